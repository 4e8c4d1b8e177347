/*
 * Copies the name and url string extras from the launching Intent into an
 * AnalysisReportDetailActivity. Each keeps its current value when the extra is missing or the
 * Intent has no extras bundle, so both stay null by default.
 */
package com.uni.huluzai_parent.analysis.reportDetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AnalysisReportDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AnalysisReportDetailActivity substitute = (AnalysisReportDetailActivity)target;
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
