/*
 * Posts an image file through NetClient.postImage. It reads paramValues in the order
 * ParentPresenter.uploadPic supplies them: the file path, the form field name, and a JSON string
 * of extra fields, which is parsed back into a map here. The reply is parsed as
 * ParentInfoUploadBean.
 */
package com.uni.huluzai_parent.info.parent;

import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

import java.io.File;
import java.util.HashMap;

public class ParentInfoUploadPicModel extends BaseModel {
  @Override
  public void execute(BaseObserver baseObserver) {
    HashMap<String, String> params =
        GsonUtils.GsonToBean(paramValues[2].toString(), new TypeToken<HashMap<String, String>>() {
        });
    String url = "https://center.app.example/parent/api/v1/account/headimg/upload";
    NetClient.getInstance()
        .postImage(url, new File(paramValues[0].toString()), baseObserver,
            paramValues[1].toString(), params,
            ParentInfoUploadBean.class);
  }
}
