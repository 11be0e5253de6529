/*
 * Route table of the "appleLogin" group, loaded on the first lookup of a path beginning with
 * "/appleLogin/".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.appleloginlib.AppleLoginActivity;

import java.util.Map;

public class Router$$Group$$appleLogin implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Callers must use this mixed-case key; the lowercase path inside the entry is not what Router
    // matches.
    routes.put("/appleLogin/AppleLoginActivity", RouteMeta.build(RouteType.ACTIVITY, AppleLoginActivity.class, "/applelogin/appleloginactivity", "applelogin", null, -1, -2147483648));
  }
}
