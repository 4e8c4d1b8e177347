/*
 * Fills ChildInfoActivity's childId from the launching intent's "childId" int extra.
 */
package com.uni.huluzai_parent.info.child;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChildInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChildInfoActivity substitute = (ChildInfoActivity)target;
    // The field's current value is passed as the default, so a missing extra leaves childId
    // unchanged (0 if nothing set it earlier).
    substitute.childId = substitute.getIntent().getIntExtra("childId", substitute.childId);

  }
}
