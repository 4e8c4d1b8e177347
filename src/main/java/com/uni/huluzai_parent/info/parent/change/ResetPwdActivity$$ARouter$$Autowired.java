/*
 * Copies the "isSet" and "isReset" intent extras into the matching public fields of the
 * ResetPwdActivity passed to inject, so the activity can read its mode flags as plain fields.
 */
package com.uni.huluzai_parent.info.parent.change;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResetPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ResetPwdActivity substitute = (ResetPwdActivity)target;
    // A missing extra falls back to the field's current value, so an absent flag keeps its default
    // of false.
    substitute.isSet = substitute.getIntent().getBooleanExtra("isSet", substitute.isSet);
    substitute.isReset = substitute.getIntent().getBooleanExtra("isReset", substitute.isReset);
  }
}
