/*
 * Copies the routed intent extras "videoId", "from" and "category" into the matching public fields
 * of VideoBaseV2Activity when ARouter injects it, keeping each field's current value when the
 * extra is absent.
 */
package com.uni.huluzai_parent.video.basev2;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoBaseV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoBaseV2Activity substitute = (VideoBaseV2Activity)target;
    // String extras are read through getExtras(), which can be null, so the null check keeps the
    // existing value; the int uses getIntExtra with the current value as default.
    substitute.videoId = substitute.getIntent().getExtras() == null ? substitute.videoId : substitute.getIntent().getExtras().getString("videoId", substitute.videoId);
    substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
    substitute.category = substitute.getIntent().getExtras() == null ? substitute.category : substitute.getIntent().getExtras().getString("category", substitute.category);
  }
}
