/*
 * Copies the showShare, name, url and id extras from the launching intent into GrowthH5Activity's
 * fields during ARouter injection. Each field keeps its current value when its extra is missing,
 * so showShare stays false and the strings stay null.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GrowthH5Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GrowthH5Activity substitute = (GrowthH5Activity)target;
    substitute.showShare = substitute.getIntent().getBooleanExtra("showShare", substitute.showShare);
    // The bundle is null-checked before getString. getBooleanExtra above already returns the
    // default when the intent has no extras.
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    // The "id" extra is stored in albumId, which the share request later sends.
    substitute.albumId = substitute.getIntent().getExtras() == null ? substitute.albumId : substitute.getIntent().getExtras().getString("id", substitute.albumId);
    
  }
}
