/*
 * Copies the "url" and "img" string extras from the launching intent into GrowUpExampleActivity's
 * fields. A field keeps its current value when the intent has no extras or lacks that key.
 */
package com.uni.huluzai_parent.video.exam;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GrowUpExampleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GrowUpExampleActivity substitute = (GrowUpExampleActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.img = substitute.getIntent().getExtras() == null ? substitute.img : substitute.getIntent().getExtras().getString("img", substitute.img);
  }
}
