/*
 * Fetches the account's list of children with a GET that sends no parameters, delivering a
 * PersonChildList result to the observer passed in.
 */
package com.uni.huluzai_parent.person;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class PersonGetChildModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().get("https://center.example/app/api/v1/account/children", null, baseObserver, PersonChildList.class);
    }
}
