/*
 * Route table of the "loginMenu" group with three activity routes; a lookup of any one path under
 * "/loginMenu/" loads all three into Router's map.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.menu.LoginMenuActivity;
import com.gs.android.menu.PreLoginContractsActivity;
import com.gs.android.menu.WelcomeActivity;

import java.util.Map;

public class Router$$Group$$loginMenu implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Each key here is "/loginMenu/" plus the destination's simple class name.
    routes.put("/loginMenu/LoginMenuActivity", RouteMeta.build(RouteType.ACTIVITY, LoginMenuActivity.class, "/loginmenu/loginmenuactivity", "loginmenu", null, -1, -2147483648));
    routes.put("/loginMenu/PreLoginContractsActivity", RouteMeta.build(RouteType.ACTIVITY, PreLoginContractsActivity.class, "/loginmenu/prelogincontractsactivity", "loginmenu", null, -1, -2147483648));
    // A later put with the same key would replace this entry in the shared map.
    routes.put("/loginMenu/WelcomeActivity", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/loginmenu/welcomeactivity", "loginmenu", null, -1, -2147483648));
  }
}
