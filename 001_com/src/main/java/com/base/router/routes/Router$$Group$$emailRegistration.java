/*
 * Adds one route entry per registration screen to a caller-supplied map. Each entry has a
 * mixed-case "/emailRegistration/" key and a RouteMeta built for an activity class with a
 * lower-case path and the group "emailregistration". The method only writes: the caller owns the
 * map and must pass a non-null, writable one. Map.put replaces any entry already stored under the
 * same key.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.accountreg.activity.EmailRegConfirmActivity;
import com.gs.android.accountreg.activity.EmailRegSuccessActivity;
import com.gs.android.accountreg.activity.EmailRegistrationActivity;
import com.gs.android.accountreg.activity.SelectRegistrationActivity;
import com.gs.android.accountreg.activity.TelRegSuccessActivity;
import com.gs.android.accountreg.activity.TelRegistrationActivity;

import java.util.Map;

public class Router$$Group$$emailRegistration implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Every entry passes the same null, -1 and Integer.MIN_VALUE arguments; only the key, class
    // and lower-cased path differ.
    routes.put("/emailRegistration/EmailRegConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, EmailRegConfirmActivity.class, "/emailregistration/emailregconfirmactivity", "emailregistration", null, -1, -2147483648));
    // The key ends in "EmailRegSuccess" with no "Activity" suffix, so a lookup must use this exact
    // string to reach EmailRegSuccessActivity.
    routes.put("/emailRegistration/EmailRegSuccess", RouteMeta.build(RouteType.ACTIVITY, EmailRegSuccessActivity.class, "/emailregistration/emailregsuccess", "emailregistration", null, -1, -2147483648));
    routes.put("/emailRegistration/EmailRegistrationActivity", RouteMeta.build(RouteType.ACTIVITY, EmailRegistrationActivity.class, "/emailregistration/emailregistrationactivity", "emailregistration", null, -1, -2147483648));
    routes.put("/emailRegistration/SelectRegistrationActivity", RouteMeta.build(RouteType.ACTIVITY, SelectRegistrationActivity.class, "/emailregistration/selectregistrationactivity", "emailregistration", null, -1, -2147483648));
    // The two phone registration screens are filed under this email group as well.
    routes.put("/emailRegistration/TelRegSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, TelRegSuccessActivity.class, "/emailregistration/telregsuccessactivity", "emailregistration", null, -1, -2147483648));
    routes.put("/emailRegistration/TelRegistrationActivity", RouteMeta.build(RouteType.ACTIVITY, TelRegistrationActivity.class, "/emailregistration/telregistrationactivity", "emailregistration", null, -1, -2147483648));
  }
}
