/*
 * Registers the two routes of the "vip" group, which ARouter$$Root$$huluzai_parent maps to this
 * class, into the supplied map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uni.huluzai_parent.vip.VipActivity;
import com.uni.huluzai_parent.vip.record.PaymentRecordActivity;

import java.util.Map;

public class ARouter$$Group$$vip implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // VipActivity declares one extra, "mode", at code 8. PaymentRecordActivity below passes null
    // and declares none.
    atlas.put("/vip/VipActivity", RouteMeta.build(RouteType.ACTIVITY, VipActivity.class, "/vip/vipactivity", "vip", new java.util.HashMap<String, Integer>(){{put("mode", 8); }}, -1, -2147483648));
    atlas.put("/vip/record/PaymentRecordActivity", RouteMeta.build(RouteType.ACTIVITY, PaymentRecordActivity.class, "/vip/record/paymentrecordactivity", "vip", null, -1, -2147483648));
  }
}
