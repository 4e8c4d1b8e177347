/*
 * Reads the boolean "onlyAdmin" extra from the launching Intent into a FamilyManageActivity's
 * onlyAdmin field, keeping the field's current value when the extra is absent.
 */
package com.uni.huluzai_parent.family.manage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyManageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyManageActivity substitute = (FamilyManageActivity)target;
    substitute.onlyAdmin = substitute.getIntent().getBooleanExtra("onlyAdmin", substitute.onlyAdmin);
  }
}
