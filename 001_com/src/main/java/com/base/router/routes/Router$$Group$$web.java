/*
 * Route table of the "web" group: five activity routes, all loaded together the first time any
 * "/web/" path is looked up.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.weblib.AgreementActivity;
import com.gs.android.weblib.CustomerServiceActivity;
import com.gs.android.weblib.NotificationActivity;
import com.gs.android.weblib.QuestionnaireActivity;
import com.gs.android.weblib.TermsDetailActivity;

import java.util.Map;

public class Router$$Group$$web implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Keys follow "/web/" plus the destination's simple class name, except the last entry.
    routes.put("/web/AgreementActivity", RouteMeta.build(RouteType.ACTIVITY, AgreementActivity.class, "/web/agreementactivity", "web", null, -1, -2147483648));
    routes.put("/web/CustomerServiceActivity", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceActivity.class, "/web/customerserviceactivity", "web", null, -1, -2147483648));
    routes.put("/web/NotificationActivity", RouteMeta.build(RouteType.ACTIVITY, NotificationActivity.class, "/web/notificationactivity", "web", null, -1, -2147483648));
    routes.put("/web/QuestionnaireActivity", RouteMeta.build(RouteType.ACTIVITY, QuestionnaireActivity.class, "/web/questionnaireactivity", "web", null, -1, -2147483648));
    // This key names AgreementFullActivity but leads to TermsDetailActivity; navigating to
    // "/web/TermsDetailActivity" would find no entry, and since the group is already marked the
    // table is not reloaded.
    routes.put("/web/AgreementFullActivity", RouteMeta.build(RouteType.ACTIVITY, TermsDetailActivity.class, "/web/agreementfullactivity", "web", null, -1, -2147483648));
  }
}
