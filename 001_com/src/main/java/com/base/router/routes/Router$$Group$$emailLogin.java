/*
 * Route table of the "emailLogin" group: two activity routes, both added to Router's map together
 * on the first lookup under "/emailLogin/".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.accountloginlib.activity.CacheLoginActivity;
import com.gs.android.accountloginlib.activity.EmailLoginActivity;

import java.util.Map;

public class Router$$Group$$emailLogin implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Keys keep the case of the group name, since Router takes the group from the path as written;
    // "/emaillogin/..." would look up a differently named table.
    routes.put("/emailLogin/CacheLoginActivity", RouteMeta.build(RouteType.ACTIVITY, CacheLoginActivity.class, "/emaillogin/cacheloginactivity", "emaillogin", null, -1, -2147483648));
    routes.put("/emailLogin/EmailLoginActivity", RouteMeta.build(RouteType.ACTIVITY, EmailLoginActivity.class, "/emaillogin/emailloginactivity", "emaillogin", null, -1, -2147483648));
  }
}
