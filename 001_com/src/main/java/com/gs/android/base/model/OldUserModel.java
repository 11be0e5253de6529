/*
 * Keeps one UserParcelable, serialized to a string under ParamDefine.USER, in the "login" secure
 * store with backup turned off.
 */
package com.gs.android.base.model;

import android.content.Context;

import com.peltatia.base.api.model.UserParcelable;
import com.gs.android.base.utils.SerializeUtils;

public class OldUserModel extends Model {
    public static final String action = "login";

    public OldUserModel(Context context) {
        super(context, action, false);
    }

    public UserParcelable getUserinfo() {
        // If deserialization gives null, a new empty UserParcelable is returned instead, so
        // callers never receive null.
        UserParcelable userinfo = (UserParcelable) SerializeUtils.deSerialization(get(ParamDefine.USER));
        return (userinfo == null) ? new UserParcelable() : userinfo;
    }

    public void putUserinfo(UserParcelable value) {
        put(ParamDefine.USER, SerializeUtils.serialize(value));
    }
}
