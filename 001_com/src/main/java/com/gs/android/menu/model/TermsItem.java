/*
 * Plain data holder for one terms entry: five fields, each with an unchecked getter and setter,
 * plus a toString that lists every field.
 */
package com.gs.android.menu.model;

public class TermsItem {
    private int agreement_type;
    private String show_content;
    private String agreement_detail_url;
    private int must_select;
    private String night_agreement_tips;

    public int getAgreement_type() {
        return agreement_type;
    }

    public void setAgreement_type(int agreement_type) {
        this.agreement_type = agreement_type;
    }

    public String getShow_content() {
        return show_content;
    }

    public void setShow_content(String show_content) {
        this.show_content = show_content;
    }

    public String getAgreement_detail_url() {
        return agreement_detail_url;
    }

    public void setAgreement_detail_url(String agreement_detail_url) {
        this.agreement_detail_url = agreement_detail_url;
    }

    public int getMust_select() {
        return must_select;
    }

    public void setMust_select(int must_select) {
        this.must_select = must_select;
    }

    public String getNight_agreement_tips() {
        return night_agreement_tips;
    }

    public void setNight_agreement_tips(String night_agreement_tips) {
        this.night_agreement_tips = night_agreement_tips;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'; the int
        // fields print bare.
        return "TermsItem{" +
                "agreement_type=" + agreement_type +
                ", show_content='" + show_content + '\'' +
                ", agreement_detail_url='" + agreement_detail_url + '\'' +
                ", must_select=" + must_select +
                ", night_agreement_tips='" + night_agreement_tips + '\'' +
                '}';
    }
}
