package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.anonymous.GooglePayServiceImpl;
import com.gs.android.googlepaylib.ForeignPayActivity;

import java.util.Map;

/**
 * The activity route's key name "GPayActivity" differs from the class it maps to.
 */
public class Router$$Group$$pay implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Callers must ask for "/pay/GPayActivity" exactly; the class name ForeignPayActivity is not
    // part of the key.
    routes.put("/pay/GPayActivity", RouteMeta.build(RouteType.ACTIVITY, ForeignPayActivity.class, "/pay/gpayactivity", "pay", null, -1, -2147483648));
    routes.put("/pay/googlePayService", RouteMeta.build(RouteType.PROVIDER, GooglePayServiceImpl.class, "/pay/googlepayservice", "pay", null, -1, -2147483648));
  }
}
