/*
 * Ends the current SDK session. Both methods stop the cached-login retry task and drop the
 * in-memory user. logout also asks the server to invalidate the user's access key, except for
 * tourist logins, while logoutLocal never contacts the server. With no current user, both return
 * right after stopping the retry task.
 */
package com.gs.android.base.task;

import com.gs.android.base.model.CacheLoginRetryTask;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class LogoutTask {

    public void logout() {
        CacheLoginRetryTask.shutdown();
        LogUtils.d("LogoutTask", "logout");
        // The user is read before clearUser, so its access key and login type stay usable after
        // the model is cleared.
        final User user = UserModel.getInstance().getUser();
        if (user == null)
            return;
        // 清除当前运行时保存的SDK用户信息
        UserModel.getInstance().clearUser();
        if (user.getLogin_type() == LoginType.LOGIN_TYPE_TOURIST) {
            // 该登录类型不请求服务端注销接口
            return;
        }
        // The server's answer is only logged. The local user is already cleared, whichever
        // callback fires.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/logout", ParamsBuilder.builder()
                .newParam("access_key", user.getAccess_key())
                .build(), new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> response) {
                LogUtils.d("logout server succeed");
            }

            @Override
            public void onRequestFailed(int code, String message) {
                LogUtils.d("logout server succeed");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void logoutLocal() {
        CacheLoginRetryTask.shutdown();
        LogUtils.d("LogoutTask", "logout");
        final User user = UserModel.getInstance().getUser();
        if (user == null)
            return;
        // 清除当前运行时保存的SDK用户信息
        UserModel.getInstance().clearUser();
    }
}
