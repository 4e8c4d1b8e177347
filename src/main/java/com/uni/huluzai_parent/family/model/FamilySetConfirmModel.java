/*
 * Confirms a family relationship with a PUT. paramValues[0] goes into the path placeholder and
 * paramValues[1] becomes the JSON body. The reply is parsed as MainGiftDialog.GiftBean, so callers
 * receive that type rather than a family bean.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;
import com.uni.huluzai_parent.main.weight.MainGiftDialog;

public class FamilySetConfirmModel extends BaseModel {

    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().put(restFulParam("https://api.family-app.example/app/api/v1/family/relationship/?", paramValues[0].toString()), GsonUtils.GsonToString(paramValues[1]), baseObserver, MainGiftDialog.GiftBean.class);
    }
}
