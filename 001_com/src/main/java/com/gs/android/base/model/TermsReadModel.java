/*
 * Plain holder for a terms version string and two flags, read state and night push, with a getter
 * and setter for each and no other logic; a new object reports null and false.
 */
package com.gs.android.base.model;

public class TermsReadModel {

    private String terms_version;//用户协议版本
    private boolean is_read;//是否阅读
    private boolean enable_night_push;//夜间是否推送

    public String getTerms_version() {
        return terms_version;
    }

    public void setTerms_version(String terms_version) {
        this.terms_version = terms_version;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean isEnable_night_push() {
        return enable_night_push;
    }

    public void setEnable_night_push(boolean enable_night_push) {
        this.enable_night_push = enable_night_push;
    }
}
