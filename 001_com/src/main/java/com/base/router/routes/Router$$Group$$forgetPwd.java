/*
 * Fills a caller-supplied map with the password-recovery screens, one RouteMeta per activity
 * class. Each sits under a mixed-case "/forgetPwd/" key with a lower-case path and the group
 * "forgetpwd". Only insertion happens, in the order written. Map.put overwrites a key already
 * present, and a null map fails on the first put.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.forgetpwdlib.activity.ForgetEmailPwdActivity;
import com.gs.android.forgetpwdlib.activity.ForgetEmailPwdCaptchaConfirmActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdResetPwdActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdResetSuccessActivity;
import com.gs.android.forgetpwdlib.activity.ForgetTelPwdActivity;
import com.gs.android.forgetpwdlib.activity.ForgetTelPwdCaptchaConfirmActivity;
import com.gs.android.forgetpwdlib.activity.SelectFindPwdActivity;

import java.util.Map;

public class Router$$Group$$forgetPwd implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    routes.put("/forgetPwd/ForgetEmailPwdCaptchaConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetEmailPwdCaptchaConfirmActivity.class, "/forgetpwd/forgetemailpwdcaptchaconfirmactivity", "forgetpwd", null, -1, -2147483648));
    // The key says ForgetPwdActivity but the class is ForgetEmailPwdActivity, and the path is
    // lower-cased from the key, not from the class name, so callers reach the email recovery
    // screen only through this key.
    routes.put("/forgetPwd/ForgetPwdActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetEmailPwdActivity.class, "/forgetpwd/forgetpwdactivity", "forgetpwd", null, -1, -2147483648));
    routes.put("/forgetPwd/ForgetPwdResetPwdActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPwdResetPwdActivity.class, "/forgetpwd/forgetpwdresetpwdactivity", "forgetpwd", null, -1, -2147483648));
    routes.put("/forgetPwd/ForgetPwdResetSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPwdResetSuccessActivity.class, "/forgetpwd/forgetpwdresetsuccessactivity", "forgetpwd", null, -1, -2147483648));
    routes.put("/forgetPwd/ForgetTelPwdActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetTelPwdActivity.class, "/forgetpwd/forgettelpwdactivity", "forgetpwd", null, -1, -2147483648));
    // Email and phone recovery each have a start screen and a captcha confirmation screen, and
    // both pairs are built with identical arguments apart from key, class and path.
    routes.put("/forgetPwd/ForgetTelPwdCaptchaConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetTelPwdCaptchaConfirmActivity.class, "/forgetpwd/forgettelpwdcaptchaconfirmactivity", "forgetpwd", null, -1, -2147483648));
    routes.put("/forgetPwd/SelectFindPwdActivity", RouteMeta.build(RouteType.ACTIVITY, SelectFindPwdActivity.class, "/forgetpwd/selectfindpwdactivity", "forgetpwd", null, -1, -2147483648));
  }
}
