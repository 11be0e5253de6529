package com.gs.android.usercenterlib.model;

import java.util.List;

/**
 * The account as /gapi/client/query.user.detail sends it (the field names are the JSON keys).
 */
public class UserDetail {
    private String email;
    private String tel;
    private String reg_time;
    private List<ThirdAccount> third_account_list;
    private boolean is_tourist;

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getReg_time() {
        return reg_time;
    }

    public List<ThirdAccount> getThird_account_list() {
        return third_account_list;
    }

    /**
     * The getter name follows the JSON key is_tourist, so renaming the field changes the key that
     * is read.
     */
    public boolean isIs_tourist() {
        return is_tourist;
    }
}
