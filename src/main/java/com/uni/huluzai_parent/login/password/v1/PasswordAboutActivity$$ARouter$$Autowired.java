/*
 * Copies the route extras "step", "session" and "phone" from the launching Intent into the
 * matching public fields of PasswordAboutActivity, keeping each field's current value when the
 * extra is absent.
 */
package com.uni.huluzai_parent.login.password.v1;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PasswordAboutActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // ARouter's serialization service is looked up on every injection before any field is filled.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PasswordAboutActivity substitute = (PasswordAboutActivity)target;
    // getIntExtra returns the given default for a missing key, so unlike the two string fields
    // below this line needs no null check on the extras Bundle.
    substitute.step = substitute.getIntent().getIntExtra("step", substitute.step);
    // getExtras() can return null when the Intent carries no extras at all, so the null check
    // keeps the existing field value instead of throwing.
    substitute.sessionId = substitute.getIntent().getExtras() == null ? substitute.sessionId : substitute.getIntent().getExtras().getString("session", substitute.sessionId);
    substitute.phone = substitute.getIntent().getExtras() == null ? substitute.phone : substitute.getIntent().getExtras().getString("phone", substitute.phone);
  }
}
