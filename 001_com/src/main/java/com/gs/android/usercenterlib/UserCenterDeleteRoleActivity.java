/*
 * Checks that the typed text equals the localized keyword, then sends the current access key to
 * the revoke endpoint. On success it shows a toast and logs out. It also clears the stored role id
 * and name, tells the game about the logout and closes every SDK screen. On failure only the
 * server's message is shown and the screen stays open.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.ResourceUtil;

import java.util.Map;

/**
 * Deletes the logged-in account once the user has typed the keyword: /gapi/client/revoke.account,
 * then the user is logged out as from the user centre.
 */
@Route(path = "/userCenter/UserCenterDeleteRoleActivity")
public class UserCenterDeleteRoleActivity extends BaseActivity {
    private EditText keyInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_role_delete"));
        keyInput = findViewById(ResourceUtil.getId(mContext, "gs_account_delete_key"));
    }

    public void cancel(View view) {
        finish();
    }

    public void deleteAccount(View view) {
        // The match is exact and case-sensitive against the string resource, so an extra space or
        // a different case shows the prompt and sends nothing.
        if (!getString(ResourceUtil.getStringId(mContext, "gs_string_delete_role_keyword")).equals(keyInput.getText().toString())) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_revoke_apply")));
            return;
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/revoke.account", ParamsBuilder.builder()
                .newParam("access_key", UserModel.getInstance().getUser().getAccess_key())
                .build(), new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_success")));
                // The local logout runs before the role fields are cleared and before the game's
                // onLogout callback.
                new LogoutTask().logout();
                GameModel.setRole_id(null);
                GameModel.setRole_name(null);
                GSCallbackHelper.onLogout();
                // Every SDK screen is closed, not just this one, since the user centre behind it
                // belongs to the deleted account.
                finishAll();
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }
}
