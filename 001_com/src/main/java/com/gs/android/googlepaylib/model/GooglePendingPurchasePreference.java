/*
 * Persists purchases that still need server verification as one JSON list under a single key, in
 * the storage the base Model class provides. ProductConsumer adds a record before it sends a
 * verify request. Both ProductConsumer and GoogleVerifyHelper remove it once the server accepts
 * it, and GoogleVerifyHelper reads the list to retry what is left. Every method parses the whole
 * list with Gson, edits it and writes it back while holding a lock on the class object. Records
 * are identified only by Google order id.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;

import com.gs.android.base.model.Model;
import com.gs.android.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GooglePendingPurchasePreference extends Model {
    public final static String action = "google_pay";
    public final static String GOOGLE_PURCHASE = "google_pending_purchase";
    private final static String TAG = "GooglePurchasePreference";

    public GooglePendingPurchasePreference(Context context) {
        super(context, action, false);
    }
    
    public List<PendingPurchase> getPendingPurchaseList() {
        // The lock is on the class because the verify helper, the consumer and their executor
        // threads each build separate instances over the same key.
        synchronized (GooglePendingPurchasePreference.class) {
            String data = get(GOOGLE_PURCHASE);
            Gson gson = new Gson();
            List<PendingPurchase> list = gson.fromJson(data, new TypeToken<List<PendingPurchase>>() { }.getType());
            // With no stored data, Gson returns null, so callers always get a list, possibly
            // empty, that they can add to.
            if (list != null) {
                LogUtils.d(TAG, "getPendingPurchaseList-size:" + list.size());
            } else {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    public void savePendingPurchase(PendingPurchase pendingPurchase){
        synchronized (GooglePendingPurchasePreference.class) {
            if (pendingPurchase != null) {
                LogUtils.d(TAG, "savePendingPurchase-google_order_id:" + pendingPurchase.getGoogle_order_id());
                String data = get(GOOGLE_PURCHASE);
                Gson gson = new Gson();
                List<PendingPurchase> list = gson.fromJson(data, new TypeToken<List<PendingPurchase>>() { }.getType());
                if (list != null) {
                    for (PendingPurchase purchase : list) {
                        // An order id that is already stored makes the save a no-op, so the
                        // consumer running again over the same store purchase keeps one record.
                        if(purchase.getGoogle_order_id().equals(pendingPurchase.getGoogle_order_id())){
                            return;
                        }
                    }
                } else {
                    list = new ArrayList<>();
                }
                list.add(pendingPurchase);
                put(GOOGLE_PURCHASE, gson.toJson(list));
            }
        }
    }

    /**
     * Only the order id of the argument is compared, so a partly filled PendingPurchase with just
     * that id set is enough to remove the stored record.
     */
    public void removePendingPurchase(PendingPurchase pendingPurchase) {
        synchronized (GooglePendingPurchasePreference.class) {
            LogUtils.d(TAG, "removePendingPurchase-google_order_id:" + pendingPurchase.getGoogle_order_id());
            String data = get(GOOGLE_PURCHASE);
            Gson gson = new Gson();
            List<PendingPurchase> list = gson.fromJson(data, new TypeToken<List<PendingPurchase>>() { }.getType());
            if (list != null) {
                for (int i=0; i<list.size(); i++) {
                    PendingPurchase purchase = list.get(i);
                    if(purchase.getGoogle_order_id().equals(pendingPurchase.getGoogle_order_id())){
                        list.remove(i);
                        break;
                    }
                }
                // Rewritten even when nothing matched; without stored data this step is skipped.
                put(GOOGLE_PURCHASE, gson.toJson(list));
            }
        }
    }
}
