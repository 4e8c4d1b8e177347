package com.uni.huluzai_parent.about;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

/**
 * Fetches the latest version info with no parameters; the response is parsed as UpdateBean.
 * Same address as the check MainActivity runs through UpdateHelper.
 */
public class UpdateModel extends BaseModel<UpdateBean> {
    @Override
    public void execute(BaseObserver<UpdateBean> baseObserver) {
        NetClient.getInstance().get("https://api.example/app/api/v1/account/version/update", null, baseObserver, UpdateBean.class);
    }
}
