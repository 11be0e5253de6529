package com.gs.android.base.model;

/**
 * A telephone zone: country_id is the dialling code without "+", country_name the name shown.
 */
public class CountryCode {
    private String country_id;
    private String country_name;

    public CountryCode() {
    }

    /**
     * country_id has no "+": CountryListAdapter adds it for display, and getDefaultTelZone strips
     * it.
     */
    public CountryCode(String country_id, String country_name) {
        this.country_id = country_id;
        this.country_name = country_name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }
}
