/*
 * First step of email registration, also used to bind an email to a tourist account. It builds the
 * address from the typed name plus a suffix picked from a configured list, checks the inputs and
 * the agreement box, and asks the server to send a confirmation email. On success it opens the
 * confirm screen, passing on the email, password, type, ticket, access key and the tourist,
 * user-center and pay values it received. A popup lists the suffixes and writes the chosen one
 * into the suffix label. Two handlers open the agreement and privacy pages with the game id added.
 */
package com.gs.android.accountreg.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountreg.net.EmailRegistrationTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSPopupWindow;

import java.util.Map;

@Route(path = "/emailRegistration/EmailRegistrationActivity")
public class EmailRegistrationActivity extends BaseActivity implements View.OnClickListener, GSPopupWindow.ListItemSelectListener {
    /**
     * Set to the newest instance on each onCreate, before super.onCreate runs.
     */
    public static Activity instance;
    private View gs_id_input_email_suffix_layout, gs_id_layout_input_email;
    private EditText gs_id_et_user, gs_id_et_pwd;
    private CheckBox gs_id_contract_checkbox;
    private TextView gs_id_input_email_suffix;
    private GSPopupWindow gsPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_registration"));
        initView();
    }

    private void initView() {
        gs_id_input_email_suffix_layout = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix_layout"));
        gs_id_et_user = findViewById(ResourceUtil.getId(this, "gs_id_et_user"));
        gs_id_et_pwd = findViewById(ResourceUtil.getId(this, "gs_id_et_pwd"));
        gs_id_contract_checkbox = findViewById(ResourceUtil.getId(this, "gs_id_contract_checkbox"));
        gs_id_layout_input_email = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_email"));
        gs_id_input_email_suffix = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix"));

        gs_id_input_email_suffix_layout.setOnClickListener(this);
        // The first configured suffix is the default, so the list must hold at least one entry or
        // get(0) throws.
        gs_id_input_email_suffix.setText(GSData.sdkConfig.getConfig_email_list().get(0));

        // The popup is 260 by 160 dp, converted to pixels for this screen's density; it shows the
        // same suffix list and reports picks to this activity.
        gsPopupWindow = new GSPopupWindow(this,
                DensityUtil.dip2px(this, 260),
                DensityUtil.dip2px(this, 160),
                GSData.sdkConfig.getConfig_email_list(),
                this);
        gsPopupWindow.setOutsideTouchable(true);
    }

    public void back(View view) {
        finish();
    }

    public void nextStep(View view) {
        // The typed part and the suffix label are joined with no separator added.
        final String email = gs_id_et_user.getText().toString() + gs_id_input_email_suffix.getText().toString();
        final String pwd = gs_id_et_pwd.getText().toString();

        // Checks run in order and stop at the first failure: empty name, then empty password, then
        // the unticked agreement box; only that first problem is toasted.
        if (TextUtils.isEmpty(gs_id_et_user.getText().toString())) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        } else if (!gs_id_contract_checkbox.isChecked()) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_read_and_select_contract")));
            return;
        }

        EmailRegistrationTask emailRegistrationTask = new EmailRegistrationTask();
        final boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        final String  email_type;
        final String access_key;
        // Binding sends type "2" with the current user's access key; a new registration sends "0"
        // and no key.
        if (touristUpgrade){//游客绑定
            email_type="2";
            access_key = UserModel.getInstance().getUser().getAccess_key();
        }else {
            email_type="0";
            access_key = null;
        }
        // The final locals are captured by the callback, so the same values go on to the confirm
        // screen, which resends with them.
        emailRegistrationTask.execute(email, pwd, email_type, access_key, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                // A success reply without email_ticket does nothing: no toast and no navigation.
                if (map != null && map.containsKey("email_ticket")) {
                    String email_ticket = (String) map.get("email_ticket");
                    //进入下一个界面
                    Router.getInstance().build("/emailRegistration/EmailRegConfirmActivity")
                            .withString("email", email)
                            .withString("email_type", email_type)
                            .withString("email_ticket", email_ticket)
                            .withBoolean("touristUpgrade",touristUpgrade) //游客升级绑定
                            .withString("email_type",email_type)
                            .withString("access_key",access_key)
                            .withString("pwd",pwd)
                            .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false)) //userCenter
                            .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false)) // pay
                            .withBundle("payInfo", getIntent().getBundleExtra("payInfo")) // pay
                            .navigation();

                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the suffix row opens the popup, which is anchored below the email input row.
        if (v.equals(gs_id_input_email_suffix_layout)) {
            gsPopupWindow.showAsDropDown(gs_id_layout_input_email);
        }
    }

    @Override
    public void onItemSelect(String suffix) {
        gs_id_input_email_suffix.setText(suffix);
    }

    /*
    *  协议书点击跳转页面
    * */
    public void showUserAgreement(View view) {
        String url = GSData.sdkConfig.getConfig_user_agreement_url();
        // A URL already holding game_id= is used as is. Otherwise the game id and type=1 are
        // appended after a "?", which assumes the URL has no query yet. A null URL is passed on
        // unchanged.
        if (url != null && !url.contains("game_id=")) {
            url = url + "?game_id=" + GameModel.getApp_id() + "&type=1";
        }
        Router.getInstance().build("/web/AgreementFullActivity")
                .withString("url", url)
                .navigation();
    }

    public void showPrivacyAgreement(View view) {
        String url = GSData.sdkConfig.getConfig_user_privacy_url();
        // Same rule as the user agreement, with type=2.
        if (url != null && !url.contains("game_id=")) {
            url = url + "?game_id=" + GameModel.getApp_id() + "&type=2";
        }
        Router.getInstance().build("/web/AgreementFullActivity")
                .withString("url", url)
                .navigation();
    }
}
