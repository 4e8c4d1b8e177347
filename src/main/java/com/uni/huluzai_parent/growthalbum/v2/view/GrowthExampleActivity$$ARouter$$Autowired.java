/*
 * Fills GrowthExampleActivity's singleBean field from the launching intent whenever ARouter runs
 * injection on that activity.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthSingleBean;

public class GrowthExampleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GrowthExampleActivity substitute = (GrowthExampleActivity)target;
    // getSerializableExtra returns null when the key is absent, so the launcher must pass a
    // GrowthSingleBean under "singleBean" for the activity to have data.
    substitute.singleBean = (GrowthSingleBean) substitute.getIntent().getSerializableExtra("singleBean");
    
  }
}
