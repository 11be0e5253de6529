/*
 * Keeps the static application context and two revenue listener slots. It also reaches a payment
 * processor whose class is looked up by name at run time. init stores the context, starts that
 * processor, and then loads user compatibility. The exchange-product methods each build a fresh
 * processor the same way and delegate to it. Reflection failures are logged under a tag that names
 * the step and are then swallowed, so without the class these calls do nothing.
 */
package com.gs.android.base;

import android.content.Context;

import com.gs.android.base.model.IProductProcessor;
import com.gs.android.base.model.RevenueListener;
import com.gs.android.base.model.UserCompatibleHelper;
import com.gs.android.base.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SDKLoader {
    /**
     * Set only by init, so it is null before init runs.
     */
    public static Context applicationContext;
    /**
     * Not assigned in this class, so these fields hold null unless set through their public
     * access.
     */
    public static RevenueListener revenueListener;
    public static RevenueListener firebaseRevenueListener;

    /**
     * Payment starts before user compatibility loading. A missing or unconstructible processor is
     * caught and logged, so the user helper still loads; an exception thrown by the processor's
     * start() propagates.
     */
    public static void init(Context pContext) {
        // Assigned first, so it is already set while the processor's start() and the user helper
        // run.
        applicationContext = pContext;

        loadPay(pContext);
        new UserCompatibleHelper().load(pContext);
    }


    private static void loadPay(Context pContext) {
        try {
            // Looks the processor up by its fully qualified name. A missing class raises
            // ClassNotFoundException, which is caught below.
            Class<?> payClass =
                    Class.forName("com.gs.android.anonymous.ProductProcessor");
            // getConstructor finds only a public no-argument constructor. Any other constructor
            // shape gives NoSuchMethodException.
            Constructor cons = payClass.getConstructor();
            // The cast is not covered by the catch blocks. A class that does not implement
            // IProductProcessor raises ClassCastException to the caller.
            IProductProcessor paymentProcessor = (IProductProcessor) cons.newInstance();
            paymentProcessor.start(pContext);
        } catch (ClassNotFoundException e) {
            LogUtils.e("SDKLoader", "ClassNotFoundException");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtils.e("SDKLoader", "NoSuchMethodException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtils.e("SDKLoader", "IllegalAccessException");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LogUtils.e("SDKLoader", "InstantiationException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Here InvocationTargetException can only come from the constructor throwing, because
            // start() is called directly rather than through reflection.
            LogUtils.e("SDKLoader", "InvocationTargetException");
            e.printStackTrace();
        }
    }

    /**
     * Creates a new processor on every call, so no instance is kept between this call, init and
     * receiveExchangeProduct. Log tags are prefixed "queryPointsProducts_".
     */
    public static void queryExchangeProducts(Context pContext) {
        try {
            Class<?> payClass =
                    Class.forName("com.gs.android.anonymous.ProductProcessor");
            Constructor cons = payClass.getConstructor();
            IProductProcessor paymentProcessor = (IProductProcessor) cons.newInstance();
            paymentProcessor.queryExchangeProducts(pContext);
        } catch (ClassNotFoundException e) {
            LogUtils.e("SDKLoader", "queryPointsProducts_ClassNotFoundException");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtils.e("SDKLoader", "queryPointsProducts_NoSuchMethodException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtils.e("SDKLoader", "queryPointsProducts_IllegalAccessException");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LogUtils.e("SDKLoader", "queryPointsProducts_InstantiationException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LogUtils.e("SDKLoader", "queryPointsProducts_InvocationTargetException");
            e.printStackTrace();
        }
    }


    /**
     * All six strings are handed to the processor unchanged and in the same order, with no null or
     * empty checks here. Log tags are prefixed "confirmExchange_".
     */
    public static void receiveExchangeProduct(Context pContext, String channel_order_no, String product_name, String uid, String product_id, String lead, String price) {
        try {
            Class<?> payClass = Class.forName("com.gs.android.anonymous.ProductProcessor");
            Constructor cons = payClass.getConstructor();
            IProductProcessor paymentProcessor = (IProductProcessor) cons.newInstance();
            paymentProcessor.receiveExchangeProduct(pContext, channel_order_no, product_name, uid, product_id, lead, price);
        } catch (ClassNotFoundException e) {
            LogUtils.e("SDKLoader", "confirmExchange_ClassNotFoundException");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtils.e("SDKLoader", "confirmExchange_NoSuchMethodException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtils.e("SDKLoader", "confirmExchange_IllegalAccessException");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LogUtils.e("SDKLoader", "confirmExchange_InstantiationException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LogUtils.e("SDKLoader", "confirmExchange_InvocationTargetException");
            e.printStackTrace();
        }
    }
}
