/*
 * Password login screen with email-suffix completion on the username field. initView fills the
 * fields from SimpleDataModel and wires the clear buttons and the dropdown. initEvent watches both
 * fields: typing a username wipes the password, toggles the clear icons and offers suffixes from
 * GSData.sdkConfig's email list, and onItemSelect writes a picked suffix back into the field.
 * loginSubmit checks both fields and sends LoginTask; on success it tags the login type by whether
 * the username holds '@', saves the account and user, and runs AgreementTask.check. A failure with
 * code 800011 opens a BSRevokeRoleDialog whose confirm leads to onRevokeRoleConfirm, which
 * restores the account and opens the welcome screen.
 */
package com.gs.android.accountloginlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.AgreementTask;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.SpUtils;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.GSDrowdownWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 密码登录
 *
 */
@Route(path = "/emailLogin/EmailLoginActivity")
public class EmailLoginActivity extends BaseActivity implements View.OnClickListener, BSRevokeRoleDialog.DeleteRoleConfirmListener,GSDrowdownWindow.ListItemSelectListener {

    private EditText gs_id_et_username;
    /**
     * One list view serves both email suffixes and, through the dropdown icon, history accounts.
     * Its picks arrive in onItemSelect.
     */
    private GSDrowdownWindow gsDrowdownWindow;
    private TextView gs_id_find_pwd;
    private EditText gs_id_et_pwd;
    private ImageView gs_id_et_username_clear;
    private View gs_id_et_pwd_clear;
    private ImageView gs_id_et_username_dropdown;
    private CheckBox gs_id_remb_pwd;
    /**
     * Shown by the dropdown icon only when it is non-null and non-empty.
     */
    private List<String> historyAccounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by resource name through ResourceUtil, so initView must run after
        // the layout is set.
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_login"));

        initView();

        // The text watchers are attached only after initView restores saved values, so restoring
        // the username does not fire the watcher that clears the password.
        initEvent();

    }

    private void initView() {
        gs_id_et_username = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username"));
        if ("xm".equals("jp") || "xmk".equals("jp") || "xmko".equals("jp")
                ) {
            gs_id_et_username.setHint(ResourceUtil.getStringId(this, "gs_string_input_xm_account"));
        }
        gsDrowdownWindow = (GSDrowdownWindow) findViewById(ResourceUtil.getId(mContext, "gs_id_gs_dropdown_view"));
        gs_id_find_pwd = findViewById(ResourceUtil.getId(mContext, "gs_id_find_pwd"));

        gs_id_et_pwd = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));

        gs_id_et_username_clear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_clear"));
        // The clear icon starts hidden and is shown below only when a saved username is restored.
        gs_id_et_username_clear.setVisibility(View.GONE);

        gs_id_et_username_dropdown = (ImageView) findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_dropdown"));
        gs_id_et_username_dropdown.setOnClickListener(this);

        gs_id_et_pwd_clear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd_clear"));

        gs_id_remb_pwd = findViewById(ResourceUtil.getId(mContext, "gs_id_remb_pwd"));
        gs_id_et_username_clear.setOnClickListener(this);
        gs_id_et_pwd_clear.setOnClickListener(this);
        gsDrowdownWindow.setListItemSelectListener(this);

        // 回显
        SimpleDataModel simpleDataModel = new SimpleDataModel(this);
        // The history dropdown icon starts hidden.
        gs_id_et_username_dropdown.setVisibility(View.GONE);
        gs_id_et_username_clear.setImageResource(ResourceUtil.getDrawableId(mContext, "gs_close"));
        gs_id_find_pwd.setText(ResourceUtil.getStringId(this, "gs_string_forget_pwd"));
        String username = simpleDataModel.getUsername();
        String pwd = simpleDataModel.getPd();
        // A saved password is filled in, and the remember box ticked, only when it is non-empty.
        // loginSubmit saves an empty password when the box is unchecked, so the next launch
        // restores the username alone.
        if (!TextUtils.isEmpty(username)) {
            gs_id_et_username.setText(username);
            gs_id_et_username_clear.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(pwd)) {
            gs_id_et_pwd.setText(pwd);
            gs_id_et_pwd_clear.setVisibility(View.VISIBLE);
            gs_id_remb_pwd.setChecked(true);
        }

    }

    private void initEvent() {
        final List<String> emailSuffixList = new ArrayList<String>();

        gs_id_et_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The next action from the keyboard hides the clear icon and the suggestions.
                // Returning false leaves the event unconsumed, so the default focus move still
                // happens.
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    gs_id_et_username_clear.setVisibility(View.GONE);
                    gsDrowdownWindow.setVisibility(View.GONE);
                }
                return false;
            }
        });

        gs_id_et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any username edit empties the password and unticks remember, so a remembered
                // password is not left paired with a changed username.
                String username = gs_id_et_username.getText().toString();
                gs_id_et_pwd.setText("");
                gs_id_remb_pwd.setChecked(false);
                if (username.length() > 0) {
                    String strBefore = "";
                    String strAfter = "";
                    // The suggestion list is the final local created in initEvent and is rebuilt
                    // from scratch on each change.
                    emailSuffixList.clear();

                    if (username.contains("@")) {
                        // The text is split at the first '@'. For "bob@gm", strBefore is "bob" and
                        // strAfter is "@gm", and a configured suffix such as "@gmail.com" is kept
                        // because it contains "@gm".
                        strBefore = username.substring(0, username.indexOf("@"));
                        strAfter = username.substring(username.indexOf("@"));

                        for (String emailSuffix : GSData.sdkConfig.getConfig_email_list()) {
                            if (emailSuffix.contains(strAfter)) {
                                emailSuffixList.add(emailSuffix);
                            }
                        }

                    } else {
                        strBefore = username;
                    }
                    // Only the dropdown label is shortened, to 8 characters plus "...":
                    // "alexander123" shows as "alexande...". onItemSelect rebuilds the value from
                    // the field text, not from this label.
                    if (strBefore.length() > 8) {
                        strBefore = strBefore.substring(0, 8) + "...";
                    }
                    // 为空，并且包含@，不显示下拉
                    if (emailSuffixList.size() == 0 && username.contains("@")) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                    // 为空，并且不包含@，显示所有后缀
                    else if (emailSuffixList.size() == 0 && !username.contains("@")) {
                        emailSuffixList.addAll(GSData.sdkConfig.getConfig_email_list());
                        gsDrowdownWindow.setData(strBefore, emailSuffixList);
                        gsDrowdownWindow.setVisibility(View.VISIBLE);
                    }
                    // 只有一个并且和当前的一样，不在提示下拉
                    else if (emailSuffixList.size() == 1 && emailSuffixList.get(0).equals(strAfter)) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                    // 如果邮箱列表包含当前输入，但是并不相同
                    else {
                        gsDrowdownWindow.setData(strBefore, emailSuffixList);
                        gsDrowdownWindow.setVisibility(View.VISIBLE);
                    }

                    // The clear icon shows for any non-empty username, whichever dropdown branch
                    // ran.
                    gs_id_et_username_clear.setVisibility(View.VISIBLE);
                } else {
                    gs_id_et_username_clear.setVisibility(View.GONE);
                    gsDrowdownWindow.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        gs_id_et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password clear icon simply tracks whether the field is empty.
                int length = gs_id_et_pwd.getText().length();

                if (length > 0) {
                    gs_id_et_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    gs_id_et_pwd_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 隐藏下拉
     *
     */
    public void rootClicked(View view) {
        gsDrowdownWindow.setVisibility(View.GONE);
    }

    public void back(View view) {
        finish();
    }

    public void register(View view) {
        Router.getInstance().build("/emailRegistration/EmailRegistrationActivity").navigation();
    }

    public void forgetPwd(View view) {
        Router.getInstance().build("/forgetPwd/ForgetPwdActivity").navigation();
    }

    public void loginSubmit(View v) {
        // Both values are read once and captured as finals, so edits made while the request is in
        // flight do not change what is saved or how the login type is tagged.
        final String username = gs_id_et_username.getText().toString();
        final String pwd = gs_id_et_pwd.getText().toString();

        // The username is checked before the password, so at most one toast shows.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast("xm".equals("jp") || "xmk".equals("jp") || "xmko".equals("jp")?getString(ResourceUtil.getStringId(this, "gs_string_login_input_username_check"))
                    : getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }

        new LoginTask().execute(username, pwd, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User loginData) {
                if (loginData != null) {

                    // 邮箱登录类型为0，账号登录类型为6
                    if (username.contains("@")) {
                        // Any username containing '@' counts as email. Everything else, such as a
                        // phone number or a plain account name, is tagged LOGIN_TYPE_TEL.
                        loginData.setLogin_type(LoginType.LOGIN_TYPE_EMAIL);
                    }
                    else{
                        loginData.setLogin_type(LoginType.LOGIN_TYPE_TEL);
                    }

                    // The remember box decides whether the password is stored along with the
                    // username. The username is stored either way.
                    if (gs_id_remb_pwd.isChecked()) {
                        SpUtils.saveAccount(EmailLoginActivity.this, username, pwd);
                    } else {
                        SpUtils.saveAccount(EmailLoginActivity.this, username, "");
                    }
                    // The login type is reported as just set. The third argument is false here,
                    // where the cached-key login passes true.
                    CollectionApi.login(true, loginData.getLogin_type(), false, 0, "");

                    // The user is saved before AgreementTask.check takes over the flow. A null
                    // body does nothing at all.
                    UserModel.getInstance().saveUser(loginData);

                    // 校验协议
                    AgreementTask.check(EmailLoginActivity.this, false, false);


                }
            }

            @Override
            public void onRequestFailed(int failed_code, String failed_msg, Map<String, Object> loginData) {
                // Failures report the raw type number, 0 or 6, picked by the same '@' test,
                // matching the email and account types named above.
                CollectionApi.login(false, username.contains("@")? 0 : 6, false, failed_code, failed_msg);
                if (failed_code == 800011 && loginData != null && loginData.containsKey("uid") && loginData.containsKey("access_key")) {
                    Double uidDouble = (Double) loginData.get("uid");
                    String access_key = (String) loginData.get("access_key");
                    // longValue turns a uid parsed as Double, such as 12345.0, into "12345" for
                    // the dialog.
                    long uid = uidDouble.longValue();

                    BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(EmailLoginActivity.this, true, String.valueOf(uid), access_key);
                    dialog.setConfirmListener(EmailLoginActivity.this);
                    dialog.show();

                } else {
                    // Every other failure code just shows the server message and leaves the form
                    // as it is.
                    ToastUtils.showToast(failed_msg);
                }
            }
        });

    }

    /**
     * 撤销删除角色后，保存恢复的账号并跳转到welcome。
     */
    @Override
    public void onRevokeRoleConfirm(String uid, final String access_key) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder
                .builder()
                .newParam("access_key", access_key)
                .newParam("uid", uid)
                .build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User loginData) {
                if (loginData != null) {
                    // The login type is taken from the current username text, so editing the field
                    // while the dialog is open changes the type saved.
                    if (gs_id_et_username.getText().toString().contains("@")) {
                        loginData.setLogin_type(LoginType.LOGIN_TYPE_EMAIL);
                    }
                    else{
                        loginData.setLogin_type(LoginType.LOGIN_TYPE_TEL);
                    }

                    // The access key is the one from the 800011 response that opened the dialog,
                    // not one from the restore reply.
                    loginData.setAccess_key(access_key);
                    UserModel.getInstance().saveUser(loginData);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(EmailLoginActivity.this, "gs_string_revoke_account_success")));

                    finishAll();

                    // 跳转到welcome
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                } else {
                    // An empty body closes only this activity, with no toast and no callback.
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int failed_code, String failed_msg, Map<String, Object> loginData) {
                // A failed restore keeps the form open and only shows the server message.
                ToastUtils.showToast(failed_msg);
            }
        });
    }

    /**
     * Cancelling leaves the form open with no callback to the host, unlike the cached-key login
     * screen.
     */
    @Override
    public void onRevokeRoleCancel() {

    }

    @Override
    public void onClick(View v) {
        if (v.equals(gs_id_et_username_clear)) {
            // 置空
            gs_id_et_username.setText("");
            gsDrowdownWindow.setVisibility(View.GONE);
        } else if (v.equals(gs_id_et_pwd_clear)) {
            gs_id_et_pwd.setText("");
            gs_id_et_pwd_clear.setVisibility(View.GONE);
        } else if (v.equals(gs_id_et_username_dropdown)) {     // 下拉历史缓存图标
            // History accounts replace the list only when present; otherwise the dropdown reopens
            // with whatever it last held.
            if (historyAccounts != null && historyAccounts.size() > 0) {
                gsDrowdownWindow.setData("", historyAccounts);
            }
            gsDrowdownWindow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemSelect(String data) {
        String username = gs_id_et_username.getText().toString();
        if (username.contains("@")) {
            String strBefore = username.substring(0, username.indexOf("@"));
            gs_id_et_username.setText(strBefore + data);
        } else {
            gs_id_et_username.setText(username + data);
        }
        // setText above reruns the watcher, which clears the password and may reopen the dropdown
        // when several suffixes still match. Hiding the dropdown therefore has to come after it,
        // and the cursor moves to the end.
        gs_id_et_username.setSelection(gs_id_et_username.getText().toString().length());
        gsDrowdownWindow.setVisibility(View.GONE);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
