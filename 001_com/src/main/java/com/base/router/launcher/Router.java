/*
 * Singleton router: after init(Application), Postcard.navigation passes each postcard here, find
 * resolves its path through the lazily loaded group tables, and the entry either starts an
 * activity or yields a provider created once per class. The route map, the tried groups and the
 * provider cache are shared state, guarded by the synchronized find and provider methods.
 */
package com.base.router.launcher;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.Postcard;
import com.base.router.facade.service.AutowiredService;
import com.base.router.facade.template.IProvider;
import com.base.router.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Resolves a path through the generated tables in com.base.router.routes. The table of a group is
 * the class named after the path's first segment exactly as written ("/userCenter/x" is served by
 * Router$$Group$$userCenter), loaded the first time one of its paths is asked for.
 */
public class Router {

    private static final String TAG = "Router";
    private static final String ROUTES_PACKAGE = "com.base.router.routes";

    private static final Router instance = new Router();
    /**
     * Stays null until init; navigation logs and returns null meanwhile.
     */
    private static Application application;

    /**
     * Keyed by the path exactly as callers write it, e.g. "/web/AgreementActivity"; filled by each
     * group table's loadInto.
     */
    private final Map<String, RouteMeta> routes = new HashMap<>();
    /**
     * A group is marked before its table is tried, so a group with no table is not searched for
     * again.
     */
    private final Set<String> loadedGroups = new HashSet<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private Router() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Router getInstance() {
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void inject(Object target) {
        // Before init, or with no table for the group "Router", this is null and the target is
        // left as it is.
        AutowiredService autowiredService = (AutowiredService) build("/Router/service/autowired").navigation();
        if (autowiredService != null) {
            autowiredService.autowire(target);
        }
    }

    /**
     * Activities are started from the application in a new task, on the main thread: callers often
     * finish every SDK activity just before they navigate.
     */
    public Object navigation(Postcard postcard) {
        if (application == null) {
            Log.e(TAG, "Router is not initialised, cannot navigate to " + postcard.getPath());
            return null;
        }
        try {
            RouteMeta meta = find(postcard.getPath());
            if (meta == null) {
                Log.e(TAG, "No route for " + postcard.getPath());
                return null;
            }
            if (meta.getType() == RouteType.PROVIDER) {
                return provider(meta.getDestination());
            }
            // Every entry that is not a provider is started as an activity.
            final Intent intent = new Intent(application, meta.getDestination());
            intent.putExtras(postcard.getExtras());
            // Needed because the application, not an activity, starts it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    application.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Reflection failures from find or provider land here and also give null.
            Log.e(TAG, "Navigation to " + postcard.getPath() + " failed", e);
        }
        return null;
    }

    private synchronized RouteMeta find(String path) throws Exception {
        RouteMeta meta = routes.get(path);
        if (meta != null || path == null || !path.startsWith("/")) {
            return meta;
        }
        // For "/web/AgreementActivity" end is 4 and the group is "web"; for "/web" end is -1 and
        // the group is again "web".
        int end = path.indexOf('/', 1);
        String group = end == -1 ? path.substring(1) : path.substring(1, end);
        if (loadedGroups.add(group)) {
            try {
                Class<?> table = Class.forName(ROUTES_PACKAGE + ".Router$$Group$$" + group);
                ((IRouteGroup) table.getConstructor().newInstance()).loadInto(routes);
            } catch (ClassNotFoundException e) {
                // The group stays marked, so later lookups in it return null without another class
                // lookup.
                return null;
            }
        }
        return routes.get(path);
    }

    /**
     * init runs before caching, so a provider whose init throws is not kept and is built again
     * next time.
     */
    private synchronized IProvider provider(Class<?> destination) throws Exception {
        IProvider provider = providers.get(destination);
        if (provider == null) {
            provider = (IProvider) destination.getConstructor().newInstance();
            provider.init(application);
            providers.put(destination, provider);
        }
        return provider;
    }
}
