/*
 * Maps four group names to their route-group classes. It stores Class objects, not instances, so
 * no group's loadInto runs here, and a group's routes are added only when a caller instantiates
 * that class and calls its loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$huluzai_parent implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("cards", ARouter$$Group$$cards.class);
    routes.put("growth", ARouter$$Group$$growth.class);
    routes.put("parent", ARouter$$Group$$parent.class);
    routes.put("vip", ARouter$$Group$$vip.class);
  }
}
