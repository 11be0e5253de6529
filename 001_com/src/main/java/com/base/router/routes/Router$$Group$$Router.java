/*
 * Route table of the "Router" group, registering the autowired service path that Router.inject
 * navigates to as a provider.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.core.AutowiredServiceImpl;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$Router implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Router reads only the key, type and destination of this entry.
    routes.put("/Router/service/autowired", RouteMeta.build(RouteType.PROVIDER, AutowiredServiceImpl.class, "/router/service/autowired", "router", null, -1, -2147483648));
  }
}
