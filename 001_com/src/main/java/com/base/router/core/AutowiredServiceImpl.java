/*
 * Injects fields into an object by instantiating a helper class whose name is the object's class
 * name plus "$$Router$$Autowired". Helpers are cached per class name, and any failure blacklists
 * that class so later calls skip it.
 */
package com.base.router.core;

import android.content.Context;
import android.util.LruCache;

import com.base.annotation.annotation.Route;
import com.base.router.facade.service.AutowiredService;
import com.base.router.facade.template.ISyringe;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Router/service/autowired")
public class AutowiredServiceImpl implements AutowiredService {

    private LruCache<String, ISyringe> classCache;
    private List<String> blackList;

    @Override
    public void init(Context context) {
        // Holds helpers for up to 66 class names, evicting the least recently used one.
        classCache = new LruCache<>(66);
        blackList = new ArrayList<>();
    }

    @Override
    public void autowire(Object instance) {
        // A null instance throws here, outside the try, so it is not blacklisted.
        String className = instance.getClass().getName();

        try {
            if (!blackList.contains(className)) {
                ISyringe autowiredHelper = classCache.get(className);
                if (null == autowiredHelper) {  // No cache.
                    // The helper needs a public no-argument constructor, and a missing class or
                    // constructor lands in the catch.
                    autowiredHelper = (ISyringe) Class.forName(instance.getClass().getName() + "$$Router$$Autowired").getConstructor().newInstance();
                }
                autowiredHelper.inject(instance);
                classCache.put(className, autowiredHelper);
            }
        } catch (Exception ex) {
            // Any exception, including one thrown by inject itself, blacklists the class for this
            // service's lifetime.
            blackList.add(className);    // This instance need not autowired.
        }
    }
}
