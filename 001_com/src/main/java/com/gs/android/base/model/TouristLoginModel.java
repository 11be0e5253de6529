/*
 * Keeps a one-shot flag in the "login" store, also used by UserModel under "user": "1" arms it,
 * "0" disarms it.
 */
package com.gs.android.base.model;

import android.content.Context;

public class TouristLoginModel extends Model {
    public static final String action = "login";
    public static final String key = "should_show_tourist_upgrade";

    public TouristLoginModel(Context context) {
        super(context, action, false);
    }


    public void setTouristFirstLogin() {
        put(key, "1");//1:表示第一次登陆游客帐号
    }

    public void setHasShowSecondLogin() {
        put(key, "0");//0：提示过，不需要再提示了
    }

    /**
     * Only the exact string "1" gives true; "0", a missing value or anything else gives false.
     */
    public boolean shouldShowTouristUpgrade() {
        String should = get(key);
        if ("1".equals(should)) {
            //提示一次
            return true;
        }
        return false;
    }

}
