package com.gs.android.base.model;

/**
 * The agreement version a user has read, as kept in SimpleDataModel's agreement data.
 */
public class AgreementReadModel {
    /**
     * Both values are stored as given; there are no setters, so the model is fixed once built.
     */
    private String uid;
    private String agreement_version;

    public AgreementReadModel(String uid, String agreement_version) {
        this.uid = uid;
        this.agreement_version = agreement_version;
    }

    public String getUid() {
        return uid;
    }

    public String getAgreement_version() {
        return agreement_version;
    }
}
