/*
 * Copies the intent extras "cardType" and "screenType" into CardsActivity's cardType and
 * typePosition during ARouter injection. Each field's current value is the default, so a missing
 * extra leaves that field unchanged.
 */
package com.uni.huluzai_parent.cards;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CardsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CardsActivity substitute = (CardsActivity)target;
    substitute.cardType = substitute.getIntent().getIntExtra("cardType", substitute.cardType);
    substitute.typePosition = substitute.getIntent().getIntExtra("screenType", substitute.typePosition);
  }
}
