/*
 * Route table of the "googleLogin" group, holding the one activity route of that group.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.googlelogin.GoogleLoginActivity;

import java.util.Map;

public class Router$$Group$$googleLogin implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Loaded only once per Router lifetime, because the group is then marked as tried.
    routes.put("/googleLogin/GoogleLoginActivity", RouteMeta.build(RouteType.ACTIVITY, GoogleLoginActivity.class, "/googlelogin/googleloginactivity", "googlelogin", null, -1, -2147483648));
  }
}
