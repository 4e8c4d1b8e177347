/*
 * Fills VideoGrowthActivity's videoId, toExamUrl, toExamImg and growName fields from string extras
 * of the same names on its launching intent. A field keeps its existing value when the intent has
 * no extras or lacks that key. A missing growName therefore stays null, and the activity then
 * shows the server title instead.
 */
package com.uni.huluzai_parent.video.growth;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoGrowthActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoGrowthActivity substitute = (VideoGrowthActivity)target;
    substitute.videoId = substitute.getIntent().getExtras() == null ? substitute.videoId : substitute.getIntent().getExtras().getString("videoId", substitute.videoId);
    substitute.toExamUrl = substitute.getIntent().getExtras() == null ? substitute.toExamUrl : substitute.getIntent().getExtras().getString("toExamUrl", substitute.toExamUrl);
    substitute.toExamImg = substitute.getIntent().getExtras() == null ? substitute.toExamImg : substitute.getIntent().getExtras().getString("toExamImg", substitute.toExamImg);
    substitute.growName = substitute.getIntent().getExtras() == null ? substitute.growName : substitute.getIntent().getExtras().getString("growName", substitute.growName);
  }
}
