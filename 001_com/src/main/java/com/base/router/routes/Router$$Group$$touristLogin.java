/*
 * Route table of the "touristLogin" group, with one activity route loaded into Router's map on
 * first use of the group.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.accountloginlib.activity.TouristSecondLoginActivity;

import java.util.Map;

public class Router$$Group$$touristLogin implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The key's group segment must match the class name suffix touristLogin exactly.
    routes.put("/touristLogin/TouristSecondLoginActivity", RouteMeta.build(RouteType.ACTIVITY, TouristSecondLoginActivity.class, "/touristlogin/touristsecondloginactivity", "touristlogin", null, -1, -2147483648));
  }
}
