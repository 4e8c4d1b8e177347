/*
 * Requests the children whose family relation is still unconfirmed, using a GET with no
 * parameters, and parses the reply into MainUnConfirmChild for the observer.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.main.MainUnConfirmChild;

public class FamilyUnConfirmModel extends BaseModel {

    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().get("https://api.family-app.example/app/api/v1/family/unconfirmed/children", null, baseObserver, MainUnConfirmChild.class);
    }
}
