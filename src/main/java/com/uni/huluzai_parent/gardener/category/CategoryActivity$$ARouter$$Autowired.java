/*
 * Copies the launching intent's "type" extra into CategoryActivity's category field when ARouter
 * injects into the activity. If the intent has no extras, or has no "type" key, the field keeps
 * the value it already had.
 */
package com.uni.huluzai_parent.gardener.category;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CategoryActivity substitute = (CategoryActivity)target;
    substitute.category = substitute.getIntent().getExtras() == null ? substitute.category : substitute.getIntent().getExtras().getString("type", substitute.category);
  }
}
