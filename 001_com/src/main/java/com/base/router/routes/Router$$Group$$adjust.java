package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.adjustlib.AdjustServiceImpl;

import java.util.Map;

public class Router$$Group$$adjust implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    routes.put("/adjust/service", RouteMeta.build(RouteType.PROVIDER, AdjustServiceImpl.class, "/adjust/service", "adjust", null, -1, -2147483648));
  }
}
