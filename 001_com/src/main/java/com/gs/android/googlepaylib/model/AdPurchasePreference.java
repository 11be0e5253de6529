/*
 * Keeps a list of AdPurchase records as one JSON string under a single key, in the storage the
 * base Model class provides. Each method reads the whole string, parses it with Gson into a list,
 * changes it and writes the whole list back. This happens under a lock on the class object, so
 * read-modify-write steps from different instances in the same process don't interleave. Records
 * are matched by recharge order number: saving skips a number already stored, and removing drops
 * the first match.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;

import com.gs.android.base.model.Model;
import com.gs.android.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AdPurchasePreference extends Model {
    public final static String action = "ad_report";
    public final static String key = "google_ad_report";
    private final static String TAG = "AdPurchasePreference";

    public AdPurchasePreference(Context context) {
        super(context, action, false);
    }
    
    public List<AdPurchase> getAdPurchaseList(){
        // The lock is on the class, not on the instance, because each caller may create its own
        // instance over the same stored key.
        synchronized (AdPurchasePreference.class) {
            String data = get(key);
            Gson gson = new Gson();
            List<AdPurchase> list = gson.fromJson(data, new TypeToken<List<AdPurchase>>() { }.getType());
            // With nothing stored, Gson yields null, and the caller gets an empty mutable list
            // instead.
            if (list != null) {
                LogUtils.d(TAG, "getAdPurchaseList-size:" + list.size());
            } else {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    public void saveAdPurchase(AdPurchase adPurchase){
        synchronized (AdPurchasePreference.class) {
            if (adPurchase != null) {
                LogUtils.d(TAG, "saveAdPurchase-recharge_order_no:" + adPurchase.getRechargeOrderNo());
                String data = get(key);
                Gson gson = new Gson();
                List<AdPurchase> list = gson.fromJson(data, new TypeToken<List<AdPurchase>>() { }.getType());
                if (list != null) {
                    for (AdPurchase purchase : list) {
                        // A matching order number ends the call without writing, so saving order A
                        // twice still leaves one A.
                        if(purchase.getRechargeOrderNo().equals(adPurchase.getRechargeOrderNo())){
                            return;
                        }
                    }
                } else {
                    list = new ArrayList<>();
                }
                list.add(adPurchase);
                put(key, gson.toJson(list));
            }
        }
    }

    public void removeAdPurchase(AdPurchase adPurchase) {
        synchronized (AdPurchasePreference.class) {
            LogUtils.d(TAG, "removeAdPurchase-recharge_order_no:" + adPurchase.getRechargeOrderNo());
            String data = get(key);
            Gson gson = new Gson();
            List<AdPurchase> list = gson.fromJson(data, new TypeToken<List<AdPurchase>>() { }.getType());
            // With nothing stored there is nothing to remove, and no write happens.
            if (list != null) {
                for (int i=0; i<list.size(); i++) {
                    AdPurchase purchase = list.get(i);
                    if(purchase.getRechargeOrderNo().equals(adPurchase.getRechargeOrderNo())){
                        // Stops at the first match; one removal is enough because save keeps order
                        // numbers unique.
                        list.remove(i);
                        break;
                    }
                }
                // The list is written back even when no entry matched, which leaves the stored
                // content unchanged.
                put(key, gson.toJson(list));
            }
        }
    }
}
