/*
 * Copies the url and title intent extras into a ParentWebViewActivity. ARouter's inject call in
 * BaseActivity.onCreate dispatches here before initView, so both fields are set when the page uses
 * them.
 */
package com.uni.baselib.activity.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ParentWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ParentWebViewActivity substitute = (ParentWebViewActivity)target;
    // With no extras bundle the field keeps its value, and a missing key also falls back to it as
    // the getString default.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
