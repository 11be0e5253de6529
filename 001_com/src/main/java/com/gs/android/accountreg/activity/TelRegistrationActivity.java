/*
 * Screen for registering by phone number, or for upgrading a tourist account to a phone account
 * when the intent extra touristUpgrade is true. On creation it shows the default dialling prefix
 * and loads the country list to build a picker popup, and choosing a country updates
 * selectedCountryCode. Requesting a captcha posts the phone number and country id and keeps the
 * returned sms_ticket. submit later passes that ticket, with the typed code and password, to
 * TelRegistrationTask. On success the user is saved and a success screen opens, and the captcha
 * countdown is shut down when the screen is destroyed.
 */
package com.gs.android.accountreg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountreg.net.TelRegistrationTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.CountryCode;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.ListHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.LanguageUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.TouristUtils;
import com.gs.android.base.utils.Utils;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.CountryCodePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/emailRegistration/TelRegistrationActivity")
public class TelRegistrationActivity extends BaseActivity implements View.OnClickListener, CountryCodePopupWindow.ListItemSelectListener {

    private View gs_id_layout_input_tel;

    private View gs_id_layout_tel_suffix;

    private TextView gs_id_input_tel_prefix;

    /**
     * Built only after the country list loads with at least one entry, and null until then, so
     * code that opens it must allow for that.
     */
    private CountryCodePopupWindow gsPopupWindow;

    private CaptchaTextView gs_id_btn_captcha;

    private EditText gs_id_et_tel;
    private EditText gs_id_et_captcha;
    private EditText gs_id_et_pwd;
    private CheckBox gs_id_checkbox_contract;

    /**
     * Set by a successful captcha request and sent with the registration; it stays null if no
     * captcha was requested, and each new request replaces it.
     */
    private String smsTicket;
    /**
     * Country whose id is sent with captcha requests and shown as the prefix; the registration
     * request itself does not carry it.
     */
    private CountryCode selectedCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_tel_registration"));
        // initView must run before initData, because initData writes into the prefix label that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        gs_id_layout_tel_suffix = findViewById(ResourceUtil.getId(mContext, "gs_id_layout_tel_suffix"));
        gs_id_layout_input_tel = findViewById(ResourceUtil.getId(mContext, "gs_id_layout_input_tel"));
        gs_id_input_tel_prefix = ((TextView) findViewById(ResourceUtil.getId(mContext, "gs_id_input_email_suffix")));
        gs_id_btn_captcha = ((CaptchaTextView) findViewById(ResourceUtil.getId(mContext, "gs_id_btn_captcha")));
        // Both this button and the prefix area below are routed to onClick, which tells them apart
        // by identity.
        gs_id_btn_captcha.setOnClickListener(this);

        gs_id_et_tel = ((EditText) findViewById(ResourceUtil.getId(mContext, "gs_id_et_tel")));
        gs_id_et_captcha = ((EditText) findViewById(ResourceUtil.getId(mContext, "gs_id_et_captcha")));
        gs_id_et_pwd = ((EditText) findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd")));
        gs_id_checkbox_contract = ((CheckBox) findViewById(ResourceUtil.getId(mContext, "gs_id_checkbox_contract")));

        gs_id_layout_tel_suffix.setOnClickListener(this);
    }

    private void initData() {
        // Prefers the SDK's configured default country, and falls back to one from LanguageUtils
        // when none is configured.
        selectedCountryCode = GSData.sdkConfig.getConfig_default_country();
        if (selectedCountryCode == null) {
            selectedCountryCode = LanguageUtils.getDefaultTelZone(this);
        }
        // A country_id of 86, for example, is shown as +86.
        gs_id_input_tel_prefix.setText("+" + selectedCountryCode.getCountry_id());

        // No request parameters are sent, and the response is parsed as a list of CountryCode.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/country", null, new ListHttpCallback<CountryCode>(CountryCode.class, this) {
            @Override
            public void onRequestSuccess(List<CountryCode> data) {
                // With a null or empty list no popup is made, so taps on the prefix area then do
                // nothing.
                if (data != null && data.size() > 0) {
                    // Width and height are 260 and 160 dp, converted to pixels for this screen's
                    // density.
                    gsPopupWindow = new CountryCodePopupWindow(TelRegistrationActivity.this,
                            DensityUtil.dip2px(TelRegistrationActivity.this, 260.0F),
                            DensityUtil.dip2px(TelRegistrationActivity.this, 160.0F),
                            data, TelRegistrationActivity.this);
                    // Lets a touch outside the popup dismiss it.
                    gsPopupWindow.setOutsideTouchable(true);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    public void back(View v) {
        finish();
    }

    /**
     * 获取验证码
     */
    private void getCaptcha() {
        String tel = gs_id_et_tel.getText().toString();
        // An empty number and a number rejected by Utils.checkPhone each stop here with their own
        // toast, before any request is sent.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_telephone")));
            return;
        }
        if (!Utils.checkPhone(tel)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_correct_telephone")));
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tel", tel);
        paramMap.put("country_id", String.valueOf(selectedCountryCode.getCountry_id()));
        // The same extra read in submit decides the SMS type: "2" with the current user's
        // access_key for a tourist upgrade, "0" otherwise.
        boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        if (touristUpgrade) {
            String access_key = UserModel.getInstance().getUser().getAccess_key();
            paramMap.put("sms_type", "2");
            paramMap.put("access_key", access_key);
        } else {
            paramMap.put("sms_type", "0");
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/gk/sms.send", paramMap, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    // Kept for submit, which sends it together with the typed code.
                    smsTicket = ((String) data.get("sms_ticket"));
                    // The countdown starts only once the server has answered the send with data,
                    // not on the tap itself.
                    gs_id_btn_captcha.start();
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    public void submit(View v) {
        String tel = gs_id_et_tel.getText().toString();
        String captcha = gs_id_et_captcha.getText().toString();
        String pwd = gs_id_et_pwd.getText().toString();
        // Checks run in the order phone, code, password, agreement box, and the first failure
        // shows its toast and returns. Here the phone is only checked for being non-empty, not
        // with Utils.checkPhone.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_telephone")));
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_tel_captcha")));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }
        if (!gs_id_checkbox_contract.isChecked()) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_read_and_select_contract")));
            return;
        }
        final boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        // The access key is passed only for an upgrade, which makes TelRegistrationTask post to
        // the account-promotion path instead of plain registration.
        new TelRegistrationTask().execute(touristUpgrade ? UserModel.getInstance().getUser().getAccess_key() : null,
                touristUpgrade, tel, pwd, smsTicket, captcha, new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User data) {
                        // On upgrade, the returned user is not stored. The existing saved user is
                        // relabelled with login type 6 and saved again, and the cached tourist key
                        // for this app is deleted. All screens are closed before the bind-success screen opens,
                        // and "from_user_center" is forwarded to it.
                        if (touristUpgrade) {
                            User savedUser = UserModel.getInstance().getUser();
                            if (savedUser != null) {
                                savedUser.setLogin_type(LoginType.LOGIN_TYPE_TEL);
                                UserModel.getInstance().saveUser(savedUser);
                            }
                            new TouristUtils().deleteCachedTouristAccessKey(TelRegistrationActivity.this,
                                    GameModel.getApp_id());
                            finishAll();

                            Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                                    .withBoolean("from_user_center",
                                            getIntent().getBooleanExtra("from_user_center",
                                                    false))
                                    .navigation();

                        } else {
                            // On a plain registration a null user leaves the screen open, with
                            // nothing saved or reported.
                            if (data != null) {
                                data.setLogin_type(LoginType.LOGIN_TYPE_TEL);
                                UserModel.getInstance().saveUser(data);
                                // Reports a successful registration; the failure path below
                                // reports the server's code and message with the same second
                                // argument.
                                CollectionApi.reg(true, 6, 0, "");

                                Router.getInstance().build("/emailRegistration/TelRegSuccessActivity").navigation();
                                // Closes this screen after starting the success screen, so going
                                // back does not return to the form.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                        // Also receives failures of the key request, which TelRegistrationTask
                        // forwards with null data.
                        CollectionApi.reg(false, 6, code, msg);
                        ToastUtils.showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.equals(gs_id_layout_tel_suffix)) {
            // the popup only exists once the country list has loaded
            if (gsPopupWindow != null) {
                gsPopupWindow.showAsDropDown(gs_id_layout_input_tel);
            }

        } else if (v.equals(gs_id_btn_captcha)) {
            getCaptcha();
        }
    }

    @Override
    public void onItemSelect(CountryCode countryCode) {
        gsPopupWindow.dismiss();
        // Later captcha requests use this country's id.
        selectedCountryCode = countryCode;
        gs_id_input_tel_prefix.setText("+" + countryCode.getCountry_id());
    }

    public void showUserAgreement(View view) {
        // The game id and type=1 are appended with '&', so the configured URL must already hold a
        // query string; the privacy link below differs only in its source URL and type=2.
        String url = GSData.sdkConfig.getConfig_user_agreement_url() + "&game_id=" + GameModel.getApp_id() + "&type=1";
        Router.getInstance().build("/web/AgreementFullActivity").withString("url", url).navigation();
    }

    public void showPrivacyAgreement(View view) {
        String url = GSData.sdkConfig.getConfig_user_privacy_url() + "&game_id=" + GameModel.getApp_id() + "&type=2";
        Router.getInstance().build("/web/AgreementFullActivity").withString("url", url).navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the captcha button's countdown together with the screen.
        gs_id_btn_captcha.shutdown();
    }
}
