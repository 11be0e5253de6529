package com.peltatia.base.api.model;

import java.io.Serializable;

/**
 * The tourist record of the previous SDK version, kept Java-serialised by TouristUserModel.
 */
public class TouristUserParceable implements Serializable {
	/**
	 * This must stay 1, or records serialised before fail to load.
	 */
	private static final long serialVersionUID = 1L;

	public long uid;
	public String access_token;
	public String nickname;
	public String s_avatar;
	public long expire_in;
	public boolean is_login;
}
