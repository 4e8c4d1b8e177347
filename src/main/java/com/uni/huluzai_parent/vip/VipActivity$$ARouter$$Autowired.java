/*
 * Copies the "mode" route extra into VipActivity.mode on injection, keeping the field's current
 * value when the intent has no extras or no such key.
 */
package com.uni.huluzai_parent.vip;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VipActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VipActivity substitute = (VipActivity)target;
    substitute.mode = substitute.getIntent().getExtras() == null ? substitute.mode : substitute.getIntent().getExtras().getString("mode", substitute.mode);
  }
}
