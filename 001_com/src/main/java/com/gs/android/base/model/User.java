package com.gs.android.base.model;

/**
 * The logged-in account, as the server sends it and UserModel stores it (JSON; the field names are
 * the keys). login_type is set on the client: 0 email, 1 google, 2 facebook, 3 tourist, 5 apple,
 * 6 phone, -1 unknown.
 */
public class User {
    /**
     * Field names must match the JSON keys exactly; renaming one drops that value on parse.
     */
    private String uid;
    private String mid;
    private String access_key;
    private String refresh_token;
    private long expires;
    private String u_name;
    private String face;
    private String s_face;
    /**
     * Stays 0, the email value, when the JSON lacks this key and nothing sets it.
     */
    private int login_type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMid() {
        return mid;
    }

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getFace() {
        return face;
    }

    public String getS_face() {
        return s_face;
    }

    public void setS_face(String s_face) {
        this.s_face = s_face;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }
}
