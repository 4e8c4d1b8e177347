/*
 * Copies intent extras into FamilyPersonActivity's @Autowired fields when inject runs. "member" is
 * read as a serializable FamilyMembersBean. "isSelfAdmin" and "familySize" fall back to the
 * fields' current values when those extras are absent. A missing "member" extra leaves fmb null,
 * and the activity's initView then fails on fmb.getId().
 */
package com.uni.huluzai_parent.family.person;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.huluzai_parent.family.FamilyMemberBean;

public class FamilyPersonActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyPersonActivity substitute = (FamilyPersonActivity)target;
    substitute.fmb = (FamilyMemberBean.FamilyMembersBean)substitute.getIntent().getSerializableExtra("member");
    substitute.isSelfAdmin = substitute.getIntent().getBooleanExtra("isSelfAdmin", substitute.isSelfAdmin);
    substitute.familySize = substitute.getIntent().getIntExtra("familySize", substitute.familySize);
  }
}
