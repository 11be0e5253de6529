/*
 * Repeats a cached-token login once a minute until it succeeds or the account is rejected. start
 * schedules doLogin on a shared single-thread executor, and shutdown stops it.
 */
package com.gs.android.base.model;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.TouristUtils;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CacheLoginRetryTask {

    private static ScheduledExecutorService scheduledExecutorService;

    /**
     * The first attempt runs after 60 seconds and then every 60 seconds; calling start again
     * before shutdown adds a second repeating task to the same executor.
     */
    public static void start(final String access_key, final int login_type) {
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                doLogin(access_key, login_type);
            }
        }, 60 * 1000, 60 * 1000, TimeUnit.MILLISECONDS);
    }

    private static void doLogin(final String access_key, final int login_type) {
        CacheLoginTask.doLogin(access_key, new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    user.setAccess_key(access_key);
                    user.setLogin_type(login_type);
                    UserModel.getInstance().saveUser(user);
                }

                shutdown();
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                // Codes -101 and 500002 end the session: the task stops, the saved user and any
                // cached tourist key are removed, and the game is told the account is invalid.
                // Other failures leave the schedule running for the next minute.
                if (code == -101 || code == 500002) {
                    //无权或账号无效，下线用户，取消验证任务
                    shutdown();
                    UserModel.getInstance().clearUser();

                    if(login_type == LoginType.LOGIN_TYPE_TOURIST){
                        new TouristUtils().deleteCachedTouristAccessKey(GameModel.getApplicationContext(), GameModel.getApp_id());
                    }

                    GSCallbackHelper.onAccountInvalid();
                }
            }
        });
    }

    /**
     * Setting the field to null lets the next start create a fresh executor.
     */
    public static void shutdown(){
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }
}
