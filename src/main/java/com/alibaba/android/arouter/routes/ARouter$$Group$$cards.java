/*
 * Adds one route to the given map: "/cards/CardsActivity" opens CardsActivity in group "cards",
 * which ARouter$$Root$$huluzai_parent maps to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uni.huluzai_parent.cards.CardsActivity;

import java.util.Map;

public class ARouter$$Group$$cards implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both extras, "cardType" and "screenType", carry code 3, the same code that "childId" and
    // "step" use in the parent group.
    atlas.put("/cards/CardsActivity", RouteMeta.build(RouteType.ACTIVITY, CardsActivity.class, "/cards/cardsactivity", "cards", new java.util.HashMap<String, Integer>(){{put("cardType", 3); put("screenType", 3); }}, -1, -2147483648));
  }
}
