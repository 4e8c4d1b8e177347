/*
 * Injects the token route parameter into UnregisterAgreementActivity. The intent extra named token
 * replaces the field only when extras exist and contain that key; otherwise the field keeps its
 * current value.
 */
package com.uni.huluzai_parent.account.unreigister;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UnregisterAgreementActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UnregisterAgreementActivity substitute = (UnregisterAgreementActivity)target;
    substitute.token = substitute.getIntent().getExtras() == null ? substitute.token : substitute.getIntent().getExtras().getString("token", substitute.token);
  }
}
