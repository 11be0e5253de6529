/*
 * Stateless singleton around the upload model: checkParams vets the caller's data, fillParams and
 * fillDeviceInfo copy named values into a DataUpModel, and copyModel and toMap walk DataUpModel's
 * declared fields by reflection, the latter to build the request parameter map.
 */
package com.gs.android.dc.utils;

import android.text.TextUtils;

import com.gs.android.base.annotations.RequestParamsField;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.domain.model.DeviceInfoModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the caller's params and moves data between the models and the request params.
 */
public class DataUtils {

    private static final DataUtils INSTANCE = new DataUtils();

    public static DataUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the params can be reported, otherwise the reason they cannot.
     */
    public String checkParams(DataParamsModel data) {
        // Checks run in order and only the first problem is reported: with app_id and uid both
        // empty the result is "app_id is empty".
        if (data == null) {
            return "DataParamsModel is null";
        }
        if (TextUtils.isEmpty(data.getMerchant_id())) {
            return "merchant_id is empty";
        }
        if (TextUtils.isEmpty(data.getApp_id())) {
            return "app_id is empty";
        }
        if (TextUtils.isEmpty(data.getServer_id())) {
            return "server_id is empty";
        }
        if (TextUtils.isEmpty(data.getUid())) {
            return "uid is empty";
        }
        return null;
    }

    public void fillParams(DataUpModel target, DataParamsModel src) {
        target.setMerchant_id(src.getMerchant_id());
        target.setApp_id(src.getApp_id());
        target.setServer_id(src.getServer_id());
        target.setUid(src.getUid());
        // mid is copied even when null, so it overwrites any value target held.
        target.setMid(src.getMid());
    }

    public void fillDeviceInfo(DataUpModel target, DeviceInfoModel src) {
        target.setPlatform(src.getPlatform());
        target.setIdfa(src.getIdfa());
        target.setUdid(src.getUdid());
        target.setNet(src.getNet());
        target.setOperators(src.getOperators());
        target.setModel(src.getModel());
        target.setPf_ver(src.getPf_ver());
        target.setDp(src.getDp());
        target.setVer(src.getVer());
    }

    /**
     * Copies every field of src into target.
     */
    public void copyModel(DataUpModel target, DataUpModel src) {
        try {
            for (Field field : DataUpModel.class.getDeclaredFields()) {
                // Static fields belong to the class and are skipped; references are assigned as
                // they are, so mutable field values end up shared by both models.
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(target, field.get(src));
                }
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the loop, leaving target partly copied.
            DcLog.exception(e);
        }
    }

    /**
     * The @RequestParamsField fields by name; null values are left out.
     */
    public Map toMap(DataUpModel model) {
        Map<String, Object> map = new HashMap<>();
        try {
            for (Field field : DataUpModel.class.getDeclaredFields()) {
                RequestParamsField param = field.getAnnotation(RequestParamsField.class);
                // Only fields whose annotation has isParams true become params, keyed by the Java
                // field name.
                if (param != null && param.isParams()) {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // On an access failure the map built so far is returned.
            DcLog.exception(e);
        }
        return map;
    }
}
