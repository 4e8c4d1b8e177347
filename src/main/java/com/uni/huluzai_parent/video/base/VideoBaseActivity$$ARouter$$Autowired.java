/*
 * Copies the launch intent's videoId and from extras into VideoBaseActivity's fields, and each
 * field keeps its current value when its extra is missing. It has to run before initData sends
 * them.
 */
package com.uni.huluzai_parent.video.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoBaseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoBaseActivity substitute = (VideoBaseActivity)target;
    // With no extras bundle at all, videoId stays unchanged.
    substitute.videoId = substitute.getIntent().getExtras() == null ? substitute.videoId : substitute.getIntent().getExtras().getString("videoId", substitute.videoId);
    substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
  }
}
