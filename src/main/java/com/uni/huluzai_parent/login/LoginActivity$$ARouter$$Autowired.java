/*
 * Fills LoginActivity's msg field from the launching intent's "msg" extra. If the intent has no
 * extras or no such key, the field keeps its current value.
 */
package com.uni.huluzai_parent.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    // getString with a default returns substitute.msg when the key is absent, so a missing extra
    // never overwrites the field.
    substitute.msg = substitute.getIntent().getExtras() == null ? substitute.msg : substitute.getIntent().getExtras().getString("msg", substitute.msg);
  }
}
