/*
 * Sends a PUT to the member-relation endpoint with paramValues[0] serialized to JSON as the body.
 * The path has no placeholders, and no response class is given to NetClient.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class FamilyChangeModel extends BaseModel {

    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().put("https://api.family-app.example/app/api/v1/family/member/relation", GsonUtils.GsonToString(paramValues[0]), baseObserver, null);
    }
}
