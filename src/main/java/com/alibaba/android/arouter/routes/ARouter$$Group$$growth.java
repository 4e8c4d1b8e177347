/*
 * Fills the given map with the four activity routes of the "growth" group, all pointing at classes
 * in the growthalbum v2 view package. ARouter$$Root$$huluzai_parent maps "growth" to this class,
 * so this loadInto supplies the entries for every "/growth/..." key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uni.huluzai_parent.growthalbum.v2.view.GrowthExampleActivity;
import com.uni.huluzai_parent.growthalbum.v2.view.GrowthH5Activity;
import com.uni.huluzai_parent.growthalbum.v2.view.GrowthListActivity;
import com.uni.huluzai_parent.growthalbum.v2.view.GrowthSingleActivity;

import java.util.Map;

public class ARouter$$Group$$growth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "singleBean" is the only extra in this group with code 9. The H5 route below mixes code 8
    // for "name", "id" and "url" with code 0 for "showShare".
    atlas.put("/growth/v2/GrowthExampleActivity", RouteMeta.build(RouteType.ACTIVITY, GrowthExampleActivity.class, "/growth/v2/growthexampleactivity", "growth", new java.util.HashMap<String, Integer>(){{put("singleBean", 9); }}, -1, -2147483648));
    atlas.put("/growth/v2/GrowthH5Activity", RouteMeta.build(RouteType.ACTIVITY, GrowthH5Activity.class, "/growth/v2/growthh5activity", "growth", new java.util.HashMap<String, Integer>(){{put("name", 8); put("id", 8); put("showShare", 0); put("url", 8); }}, -1, -2147483648));
    // The list route and the single route on the next line pass null instead of a map, so no extra
    // names are registered for either of them.
    atlas.put("/growth/v2/GrowthListActivity", RouteMeta.build(RouteType.ACTIVITY, GrowthListActivity.class, "/growth/v2/growthlistactivity", "growth", null, -1, -2147483648));
    atlas.put("/growth/v2/GrowthSingleActivity", RouteMeta.build(RouteType.ACTIVITY, GrowthSingleActivity.class, "/growth/v2/growthsingleactivity", "growth", null, -1, -2147483648));
  }
}
