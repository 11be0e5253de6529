/*
 * Migrates a login saved in older formats into UserModel once. load reads the older account record
 * through OldUserModel and the tourist record through TouristUserModel, converts whichever
 * qualifies into a User and saves it; a regular account takes precedence over a tourist one. Any
 * exception is printed and swallowed, leaving no user saved.
 */
package com.gs.android.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.peltatia.base.api.model.TouristUserParceable;
import com.peltatia.base.api.model.UserParcelable;
import com.gs.android.base.utils.LogUtils;

public class UserCompatibleHelper {
    public void load(Context context) {
        //增加版本迁移代码，当已经迁移成功后则不会迁移
        if (UserModel.getInstance().getUser() != null){
            return;
        }
        if ("jp".equals("jp")) {
            try {
                OldUserModel oldUserModel = new OldUserModel(context);
                TouristUserModel touristUserModel = new TouristUserModel(context);
                //首先判断获取UserParcelable
                UserParcelable userParcelable = oldUserModel.getUserinfo();
                //再判断获取 TouristUserParceable
                TouristUserParceable touristUserParceable = touristUserModel.getTouristUserinfo();
                LogUtils.d("UserCompatibleHelper","userParcelable="+(userParcelable!=null));
                LogUtils.d("UserCompatibleHelper","touristUserParceable="+(touristUserParceable!=null));
                // Both the token and uid must be non-empty; otherwise the tourist record is tried
                // instead.
                if (userParcelable != null && !TextUtils.isEmpty(userParcelable.access_token) && !TextUtils.isEmpty(userParcelable.uid)) {
                    //进行迁移
                    int type = LoginType.LOGIN_TYPE_UNKNOWN;
                    // Maps the old platform number to a login type: 0 email, 1 Google, 2 Facebook,
                    // 5 Apple; any other value, such as 3, stays LOGIN_TYPE_UNKNOWN but the
                    // account is still migrated.
                    if (userParcelable.platform==0) {
                        type = LoginType.LOGIN_TYPE_EMAIL;
                    }else if(userParcelable.platform==1){
                        type = LoginType.LOGIN_TYPE_GOOGLE;
                    }else if(userParcelable.platform==2){
                        type = LoginType.LOGIN_TYPE_FACEBOOK;
                    }else if(userParcelable.platform==5){
                        type = LoginType.LOGIN_TYPE_APPLE;
                    }
                    User user = new User();
                    user.setUid(userParcelable.uid);
                    user.setLogin_type(type);
                    user.setAccess_key(userParcelable.access_token);
                    user.setS_face(userParcelable.s_avatar);
                    user.setU_name(userParcelable.username);
                    user.setExpires(userParcelable.expire_in);
                    UserModel.getInstance().saveUser(user);
                    LogUtils.d("UserCompatibleHelper","user_recover_success");
                }else  if (touristUserParceable != null && !TextUtils.isEmpty(touristUserParceable.access_token) && !TextUtils.isEmpty(touristUserParceable.uid+"") && touristUserParceable.is_login) {
                    //游客登录类型
                    int type = LoginType.LOGIN_TYPE_TOURIST;
                    //进行迁移
                    User user = new User();
                    user.setUid(touristUserParceable.uid+"");
                    user.setLogin_type(type);
                    user.setAccess_key(touristUserParceable.access_token);
                    user.setS_face(touristUserParceable.s_avatar);
                    user.setU_name(touristUserParceable.nickname);
                    user.setExpires(touristUserParceable.expire_in);
                    UserModel.getInstance().saveUser(user);
                    LogUtils.d("UserCompatibleHelper","tourist_recover_success");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
