/*
 * Phone-number step of password recovery. On creation it loads the country-code list and an image
 * captcha in parallel. When the user submits a phone number and the captcha text, it asks the
 * server to send an SMS code and opens the code-confirmation screen with everything that request
 * used. The selected country code and img_token are shared fields: the async callbacks and the
 * region popup write them, and nextStep reads them. Each captcha fetch overwrites img_token, so
 * the token sent is the one from the most recent successful captcha response.
 */
package com.gs.android.forgetpwdlib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.imageloader.Callback;
import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.CountryCode;
import com.gs.android.base.model.GSData;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.ListHttpCallback;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.LanguageUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.Utils;
import com.gs.android.base.widget.CountryCodePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机找回密码，输入电话号码界面
 */
@Route(path = "/forgetPwd/ForgetTelPwdActivity")
public class ForgetTelPwdActivity extends BaseActivity implements View.OnClickListener, CountryCodePopupWindow.ListItemSelectListener, Callback {

    private View gs_id_layout_tel_suffix;//区域选择按钮
    private EditText gs_id_et_tel;//电话号码
    private EditText gs_id_et_captcha;//图片验证码
    private View gs_id_layout_input_tel;//选中区域显示
    private TextView gs_id_input_email_suffix;//选中的区域显示
    private View gs_id_input_captcha_refresh;//图片验证码刷新布局
    private ImageView gs_id_input_captcha_img;//图片验证码

    /**
     * Set in initData and replaced by onItemSelect. It is read when the SMS request is built.
     */
    private CountryCode selectedCountryCode;//选中的国家（区域）码实体类
    /**
     * Stays null until the country list request returns a non-empty list, which is why onClick
     * checks it before showing.
     */
    private CountryCodePopupWindow gsPopupWindow;//区域码选择PopupWindow
    /**
     * Null until the first captcha response succeeds. It is overwritten on every successful
     * refresh.
     */
    private String img_token;//图片验证码token

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_forget_pwd_for_tel"));
        // initView must run first, because initData writes the region text and the captcha
        // callbacks touch the image views.
        initView();
        initData();
    }

    private void initView() {
        gs_id_layout_tel_suffix = findViewById(ResourceUtil.getId(this, "gs_id_layout_tel_suffix"));
        gs_id_et_tel = (EditText) findViewById(ResourceUtil.getId(this, "gs_id_et_tel"));
        gs_id_et_captcha = (EditText) findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        gs_id_layout_input_tel = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_tel"));
        gs_id_input_email_suffix = (TextView) findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix"));
        gs_id_input_captcha_refresh = findViewById(ResourceUtil.getId(this, "gs_id_input_captcha_refresh"));
        // Hidden at start. Only a failed captcha request (onRequestFailed) or a failed image load
        // (onError) makes it visible.
        gs_id_input_captcha_refresh.setVisibility(View.INVISIBLE);
        gs_id_input_captcha_refresh.setOnClickListener(this);
        gs_id_input_captcha_img = (ImageView) findViewById(ResourceUtil.getId(this, "gs_id_input_captcha_img"));
        gs_id_input_captcha_img.setOnClickListener(this);
        gs_id_layout_tel_suffix.setOnClickListener(this);
    }

    private void initData() {
        // The SDK config default is preferred. The locale-based zone from LanguageUtils is only
        // the fallback.
        selectedCountryCode = GSData.sdkConfig.getConfig_default_country();
        if (selectedCountryCode == null) {
            selectedCountryCode = LanguageUtils.getDefaultTelZone(this);
        }
        // For a country_id of 86 this shows "+86". The same displayed text is later forwarded as
        // country_code.
        gs_id_input_email_suffix.setText("+" + selectedCountryCode.getCountry_id());
        //查询区域码列表
        NetworkUtil.execute(Host.loginHost,
                "/gapi/client/country",
                null,
                new ListHttpCallback<CountryCode>(CountryCode.class, this) {
                    @Override
                    public void onRequestSuccess(List<CountryCode> data) {
                        // A null or empty list leaves gsPopupWindow null, so the region button
                        // silently does nothing.
                        if (data != null && data.size() > 0) {
                            // The popup is 260 by 160 dp, converted to pixels for this screen's
                            // density.
                            gsPopupWindow = new CountryCodePopupWindow(ForgetTelPwdActivity.this,
                                    DensityUtil.dip2px(ForgetTelPwdActivity.this, 260),
                                    DensityUtil.dip2px(ForgetTelPwdActivity.this, 160),
                                    data,
                                    ForgetTelPwdActivity.this);
                            gsPopupWindow.setOutsideTouchable(true);
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
        // Fired right after the country request without waiting for it. The two requests complete
        // independently.
        getImageCaptcha();
    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * 下一步
     */
    public void nextStep(View view) {
        final String tel = gs_id_et_tel.getText().toString();
        final String captcha = gs_id_et_captcha.getText().toString();
        // Checks run in order: empty phone, phone format via Utils.checkPhone, then empty captcha.
        // The first failure shows its toast and returns before any network call.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_telephone")));
            return;
        }
        if (!Utils.checkPhone(tel)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_correct_telephone")));
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_image_captcha")));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tel", tel);
        // Captured as a final string, so the success callback forwards the value that was actually
        // sent even if the user picks another region meanwhile.
        final String country_id = String.valueOf(selectedCountryCode.getCountry_id());
        params.put("country_id", country_id);
        // The confirm screen's resend uses the same value, so both sms.send calls carry identical
        // parameters.
        params.put("sms_type", "1");
        params.put("captcha", captcha);
        params.put("img_token", img_token);
        //发送验证码
        NetworkUtil.execute(Host.loginHost,
                "/gapi/client/gk/sms.send",
                params,
                new BasicHttpCallback(this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        // A null payload means no navigation and no message.
                        if (data != null) {
                            String sms_ticket = (String) data.get("sms_ticket");
                            // Includes the leading "+", e.g. "+86". The next screen only uses it
                            // for display.
                            String country_code = gs_id_input_email_suffix.getText().toString();
                            // Every sms.send input is forwarded so the next screen can request the
                            // code again without coming back here. from_upgrade is relayed
                            // unchanged from this screen's intent.
                            Router.getInstance()
                                    .build("/forgetPwd/ForgetTelPwdCaptchaConfirmActivity")
                                    .withString("sms_ticket", sms_ticket)
                                    .withString("country_code", country_code)
                                    .withString("country_id", country_id)
                                    .withString("captcha", captcha)
                                    .withString("img_token", img_token)
                                    .withString("tel", tel)
                                    .withBoolean("from_upgrade", getIntent().getBooleanExtra("from_upgrade", false))
                                    .navigation();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view identity. Both the captcha image and the refresh view trigger a new
        // captcha fetch.
        if (v.equals(gs_id_layout_tel_suffix)) {
            //区域码列表未加载成功时不弹出
            if (gsPopupWindow != null) {
                gsPopupWindow.showAsDropDown(gs_id_layout_input_tel);
            }
        } else if (v.equals(gs_id_input_captcha_img)) {
            getImageCaptcha();
        } else if (v.equals(gs_id_input_captcha_refresh)) {
            getImageCaptcha();
        }
    }

    /**
     * 获取图片验证码
     */
    private void getImageCaptcha() {
        //获取验证码图片
        NetworkUtil.execute(Host.loginHost,
                "/gapi/client/img/captcha",
                null,
                new BasicHttpCallback() {
                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        if (data != null) {
                            String img_url = (String) data.get("img_url");
                            // The token is replaced before the image loads, so a later image-load
                            // failure still leaves the new token in place.
                            img_token = (String) data.get("img_token");
                            // The loaded bitmap or error comes back to this activity's onSuccess
                            // or onError, since it implements the loader Callback.
                            ImageLoader.getInstance(ForgetTelPwdActivity.this)
                                    .load(img_url)
                                    .into(gs_id_input_captcha_img, ForgetTelPwdActivity.this);
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {
                        // Only the refresh view is shown, so the user can retry. The image view is
                        // left as it was.
                        gs_id_input_captcha_refresh.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    public void onItemSelect(CountryCode data) {
        // The new region is shown in the same "+id" format used by initData.
        gsPopupWindow.dismiss();
        selectedCountryCode = data;
        gs_id_input_email_suffix.setText("+" + data.getCountry_id());
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The image view is made visible again because onError may have hidden it.
        gs_id_input_captcha_refresh.setVisibility(View.GONE);
        gs_id_input_captcha_img.setVisibility(View.VISIBLE);
        gs_id_input_captcha_img.setImageBitmap(bitmap);
    }


    @Override
    public void onError(Exception e) {
        // Swaps the image for the refresh view until a later load succeeds.
        gs_id_input_captcha_refresh.setVisibility(View.VISIBLE);
        gs_id_input_captcha_img.setVisibility(View.GONE);
    }
}
