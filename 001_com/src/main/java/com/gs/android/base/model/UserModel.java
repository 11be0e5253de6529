/*
 * Keeps the logged-in User as JSON under the key "user" in the "login" store, behind one lazily
 * created instance built from GameModel's application context. getUser parses once and caches the
 * result in a static field; saveUser and clearUser drop that cache so the next getUser reads
 * storage again.
 */
package com.gs.android.base.model;

import android.content.Context;

import com.google.gson.Gson;

public class UserModel extends Model {
    public static final String action = "login";
    public static final String key = "user";
    private static volatile User currentUser;

    private static volatile  UserModel userModel ;

    public static UserModel getInstance(){
        if(userModel == null){
            synchronized (UserModel.class){
                if(userModel == null){
                    userModel = new UserModel(GameModel.getApplicationContext());
                }
            }
        }
        return userModel;
    }
    private UserModel(Context context) {
        super(context, action, false);
    }

    public synchronized User getUser() {
        if(currentUser!=null){
            return currentUser;
        }
        try {
            currentUser = new Gson().fromJson(get(key), User.class);
        }catch (Throwable e){
        }
        return currentUser;
    }

    public synchronized void saveUser(User user) {
        // The write happens only when uid and access key are present; otherwise the old stored
        // user stays and is what the next getUser returns.
        currentUser = null;
        if (user != null && user.getUid() != null && user.getAccess_key() != null) {
            put(key, new Gson().toJson(user));
        }
    }

    public synchronized void clearUser() {
        currentUser = null;
        put(key, null);
    }
}
