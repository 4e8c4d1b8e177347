/*
 * Fills VideoCutActivity.videoId from the launching intent's extras under the key videoId. When
 * there are no extras or the key is absent, the field keeps its current value. The serialization
 * service is looked up again on each inject call.
 */
package com.uni.huluzai_parent.video.cut;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoCutActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoCutActivity substitute = (VideoCutActivity)target;
    substitute.videoId = substitute.getIntent().getExtras() == null ? substitute.videoId : substitute.getIntent().getExtras().getString("videoId", substitute.videoId);
  }
}
