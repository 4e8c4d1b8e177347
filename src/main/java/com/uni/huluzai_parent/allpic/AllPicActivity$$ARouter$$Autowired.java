/*
 * Fills an AllPicActivity's routed fields from its launching Intent: netPath as a serializable
 * string list, date and time as strings, type and from as ints. Each string or int keeps the
 * field's current value when its extra is absent, while netPath becomes null instead.
 */
package com.uni.huluzai_parent.allpic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class AllPicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not an AllPicActivity.
    AllPicActivity substitute = (AllPicActivity)target;
    substitute.netPath = (ArrayList<String>) substitute.getIntent().getSerializableExtra("netPath");
    substitute.date = substitute.getIntent().getExtras() == null ? substitute.date : substitute.getIntent().getExtras().getString("date", substitute.date);
    substitute.time = substitute.getIntent().getExtras() == null ? substitute.time : substitute.getIntent().getExtras().getString("time", substitute.time);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
  }
}
