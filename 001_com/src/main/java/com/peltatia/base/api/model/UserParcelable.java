/*
 * A serializable record of a stored account: ids, credentials, tokens, avatars, expiry times,
 * flags and a numeric platform code. GameSDK.login reads one from OldUserModel to recover an older
 * session, using access_token and platform.
 */
package com.peltatia.base.api.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

@SuppressLint("ParcelCreator")
public class UserParcelable implements Serializable {
	private static final long serialVersionUID = -4631826264873064818L;

	public String uid;
	public String username;
	public String password;
	public String nickname;
	public String original_password;

	public String access_token;

	public String avatar;

	public String s_avatar;

	public String refresh_token;

	public String third_accessKey;

	public String activation;

	public long last_login_time;
	/**
	 * accessToken有效期
	 */
	public long expire_in;
	public long long_expire_in;
	// 是否是极速注册
	public boolean is_fast_reg;
	public boolean is_original_password;
	// 保存用户名/邮箱和密码
	public String remember_passwrod;

	/**
	 * GameSDK.login turns this code into a login type: 0 email, 1 Google, 2 Facebook, 5 Apple,
	 * anything else unknown.
	 */
	public int platform;

	@Override
	public String toString() {
		return "UserParcelable [uid=" + uid + ", username=" + username
				+ ", password=" + password + ", nickname=" + nickname
				+ ", original_password=" + original_password + ", access_token="
				+ access_token + ", avatar=" + avatar + ", s_avatar="
				+ s_avatar + ", refresh_token=" + refresh_token
				+ ", third_accessKey=" + third_accessKey + ", activation="
				+ activation + ", last_login_time=" + last_login_time
				+ ", expire_in=" + expire_in + ", is_fast_reg=" + is_fast_reg
				+ ", is_original_password=" + is_original_password
				+ ", platform=" + platform + "]";
	}

	/**
	 * Builds a new instance through the constructor and copies every field one by one, without
	 * calling super.clone; the strings are shared, not copied.
	 */
	@Override
	public UserParcelable clone() {

		UserParcelable p = new UserParcelable();
		p.uid = this.uid;
		p.username = this.username;
		p.password = this.password;
		p.nickname = this.nickname;
		p.original_password = this.original_password;
		p.access_token = this.access_token;
		p.avatar = this.avatar;
		p.s_avatar = this.s_avatar;
		p.refresh_token = this.refresh_token;
		p.third_accessKey = this.third_accessKey;
		p.activation = this.activation;
		p.last_login_time = this.last_login_time;
		p.expire_in = this.expire_in;
		p.long_expire_in = this.long_expire_in;
		p.is_fast_reg = this.is_fast_reg;
		p.is_original_password = this.is_original_password;
		p.remember_passwrod = this.remember_passwrod;
		p.platform = this.platform;
		return p;
	}

}
