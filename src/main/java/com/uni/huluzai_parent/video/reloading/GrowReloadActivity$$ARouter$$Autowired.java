/*
 * Copies the "url" and "img" route extras from the activity's intent into GrowReloadActivity's
 * videoUrl and imageUrl fields when ARouter injects the activity.
 */
package com.uni.huluzai_parent.video.reloading;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GrowReloadActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GrowReloadActivity substitute = (GrowReloadActivity)target;
    // If the intent has no extras, or has no such key, each field keeps its current value, because
    // getString falls back to the field itself as its default.
    substitute.videoUrl = substitute.getIntent().getExtras() == null ? substitute.videoUrl : substitute.getIntent().getExtras().getString("url", substitute.videoUrl);
    substitute.imageUrl = substitute.getIntent().getExtras() == null ? substitute.imageUrl : substitute.getIntent().getExtras().getString("img", substitute.imageUrl);
  }
}
