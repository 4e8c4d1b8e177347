/*
 * Fetches the family dictionary with a GET that has no parameters, and asks NetClient to parse the
 * reply into FamilyDirectory for the observer.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.family.FamilyDirectory;

public class FamilyDicModel extends BaseModel {

    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().get("https://api.family-app.example/app/api/v1/family/dic", null, baseObserver, FamilyDirectory.class);
    }
}
