/*
 * Copies the "sendId" intent extra into a MessageDetailActivity. When the intent has no such
 * extra, the field keeps the value it already had.
 */
package com.uni.huluzai_parent.message.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MessageDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageDetailActivity substitute = (MessageDetailActivity)target;
    // The field's current value is the fallback, so a missing extra leaves sendId at its default
    // of 0 unless it was set earlier.
    substitute.sendId = substitute.getIntent().getIntExtra("sendId", substitute.sendId);
  }
}
