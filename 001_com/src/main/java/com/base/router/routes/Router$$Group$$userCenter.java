/*
 * Puts the user-center routes into a caller-supplied map: seven activity screens and one provider,
 * each wrapped in a RouteMeta with its lower-cased path. The caller owns the map and must pass a
 * writable, non-null one. Each put overwrites any earlier value under the same key, so loading
 * this group twice still leaves these eight entries.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.usercenterlib.UserCenterActivity;
import com.gs.android.usercenterlib.UserCenterBindEmailActivity;
import com.gs.android.usercenterlib.UserCenterBindSuccessActivity;
import com.gs.android.usercenterlib.UserCenterDeleteRoleActivity;
import com.gs.android.usercenterlib.UserCenterResetPwdActivity;
import com.gs.android.usercenterlib.UserCenterResetPwdSuccessActivity;
import com.gs.android.usercenterlib.UserCenterTouristUpgradeMenuActivity;
import com.gs.android.usercenterlib.service.UserCenterServiceImpl;

import java.util.Map;

/**
 * Keys use "/userCenter/" while the path and group are lower-case "usercenter". All entries are
 * built with the same null, -1 and Integer.MIN_VALUE arguments.
 */
public class Router$$Group$$userCenter implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    routes.put("/userCenter/UserCenterActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterActivity.class, "/usercenter/usercenteractivity", "usercenter", null, -1, -2147483648));
    routes.put("/userCenter/UserCenterBindEmailActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterBindEmailActivity.class, "/usercenter/usercenterbindemailactivity", "usercenter", null, -1, -2147483648));
    routes.put("/userCenter/UserCenterBindSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterBindSuccessActivity.class, "/usercenter/usercenterbindsuccessactivity", "usercenter", null, -1, -2147483648));
    routes.put("/userCenter/UserCenterDeleteRoleActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterDeleteRoleActivity.class, "/usercenter/usercenterdeleteroleactivity", "usercenter", null, -1, -2147483648));
    routes.put("/userCenter/UserCenterResetPwdActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterResetPwdActivity.class, "/usercenter/usercenterresetpwdactivity", "usercenter", null, -1, -2147483648));
    routes.put("/userCenter/UserCenterResetPwdSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterResetPwdSuccessActivity.class, "/usercenter/usercenterresetpwdsuccessactivity", "usercenter", null, -1, -2147483648));
    // The key and path name a TouristUpgradeActivity, while the class registered is
    // UserCenterTouristUpgradeMenuActivity; lookups must use the key as written.
    routes.put("/userCenter/UserCenterTouristUpgradeActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterTouristUpgradeMenuActivity.class, "/usercenter/usercentertouristupgradeactivity", "usercenter", null, -1, -2147483648));
    // This is the only PROVIDER entry in the group, and its key ends in the plain word "service"
    // with no class name, unlike the activity keys above.
    routes.put("/userCenter/service", RouteMeta.build(RouteType.PROVIDER, UserCenterServiceImpl.class, "/usercenter/service", "usercenter", null, -1, -2147483648));
  }
}
