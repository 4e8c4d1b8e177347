/*
 * Copies the launch Intent's "step" and "phone" extras into the matching PasswordV2Activity
 * fields, keeping a field's current value when its extra is missing.
 */
package com.uni.huluzai_parent.login.password.v2;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PasswordV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PasswordV2Activity substitute = (PasswordV2Activity)target;
    substitute.step = substitute.getIntent().getIntExtra("step", substitute.step);
    // phone is read from the extras Bundle, so with no extras at all the null check keeps the
    // current phone value.
    substitute.phone = substitute.getIntent().getExtras() == null ? substitute.phone : substitute.getIntent().getExtras().getString("phone", substitute.phone);
  }
}
