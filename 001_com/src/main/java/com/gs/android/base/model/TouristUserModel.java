/*
 * Persists tourist user info as a serialized string in the "TouristLogin" store and mirrors each
 * write to a tourist backup, so a read falls back to the backup when the main copy is missing or
 * cannot be deserialized.
 */
package com.gs.android.base.model;

import android.content.Context;

import com.peltatia.base.api.model.TouristUserParceable;
import com.gs.android.base.utils.SerializeUtils;

public class TouristUserModel extends Model {
    public static final String action = "TouristLogin";
    private static final String indentification = "tourist";

    public TouristUserModel(Context context) {
        super(context, action, false);
    }

    public TouristUserParceable getTouristUserinfo() {
        String userinfo = this.get("tourist_user");
        TouristUserParceable cacheBean = (TouristUserParceable) SerializeUtils.deSerialization(userinfo);

        // getTouristUserinfo never returns null: when both copies fail it hands back a fresh empty
        // object, so callers must check its fields rather than test for null.
        if (cacheBean == null) {
            //尝试去获取公用的备份
            String backup = this.getTouristBackup(indentification);
            cacheBean = (TouristUserParceable) SerializeUtils.deSerialization(backup);
            if (cacheBean == null) {
                //如果拿了一个null的cacheBean,防止后面空指针异常，这里给个空的对象
                cacheBean = new TouristUserParceable();
            }
        }
        return cacheBean;
    }

    public void putTouristUserinfo(TouristUserParceable content) {
        String serialize = SerializeUtils.serialize(content);
        this.put("tourist_user", serialize);
        this.putTouristBackup(indentification, serialize);
    }
}
