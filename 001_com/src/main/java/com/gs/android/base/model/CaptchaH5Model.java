/*
 * Carries captcha challenge and result fields between screens as a Parcelable.
 */
package com.gs.android.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 需要验证码的时候，返回的参数model
 *
 */
public class CaptchaH5Model implements Parcelable {

    public String captcha_type;
    public String image_token;
    public String captcha_code;
    public String challenge;
    public String gt_user_id;
    public String ctoken;
    public String validate;
    public String seccode;
    public String status;

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field order, and the Parcel constructor must read in
        // exactly this sequence, so a new field has to be added at the same position in both.
        dest.writeString(this.captcha_type);
        dest.writeString(this.image_token);
        dest.writeString(this.captcha_code);
        dest.writeString(this.challenge);
        dest.writeString(this.validate);
        dest.writeString(this.seccode);
        dest.writeString(this.gt_user_id);
        dest.writeString(this.ctoken);
        dest.writeString(this.status);
    }

    public CaptchaH5Model() {
    }

    /**
     * Reads in writeToParcel's order: validate and seccode come before gt_user_id and ctoken.
     */
    protected CaptchaH5Model(Parcel in) {
        this.captcha_type = in.readString();
        this.image_token = in.readString();
        this.captcha_code = in.readString();
        this.challenge = in.readString();
        this.validate = in.readString();
        this.seccode = in.readString();
        this.gt_user_id = in.readString();
        this.ctoken = in.readString();
        this.status = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CaptchaH5Model> CREATOR = new Parcelable.Creator<CaptchaH5Model>() {
        @Override
        public CaptchaH5Model createFromParcel(Parcel source) {
            return new CaptchaH5Model(source);
        }

        @Override
        public CaptchaH5Model[] newArray(int size) {
            return new CaptchaH5Model[size];
        }
    };
}
