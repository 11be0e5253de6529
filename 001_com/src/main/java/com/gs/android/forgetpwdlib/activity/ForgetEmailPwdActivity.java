/*
 * First screen of email password recovery: it loads an image captcha on start, checks the typed
 * email and captcha, then asks the login host to send a recovery mail. The email_ticket from the
 * reply is routed with the inputs to the captcha-confirm screen. getCaptcha writes img_token and
 * nextStep reads it, and the class doubles as the image loader's callback, swapping the captcha
 * image and the refresh button.
 */
package com.gs.android.forgetpwdlib.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.imageloader.Callback;
import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.GSData;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.Utils;
import com.gs.android.base.widget.GSPopupWindow;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/forgetPwd/ForgetPwdActivity")
public class ForgetEmailPwdActivity extends BaseActivity implements View.OnClickListener, GSPopupWindow.ListItemSelectListener, Callback {
    /**
     * Set in onCreate before super.onCreate, so it refers to the most recently created instance of
     * this screen.
     */
    public static Activity instance;
    private ImageView gs_id_input_captcha_img;
    private View gs_id_layout_input_email;
    private View gs_id_input_captcha_refresh;
    private EditText gs_id_et_captcha;
    /**
     * Token returned with the current captcha image; null until the first captcha request
     * succeeds.
     */
    private String img_token;
    private EditText gs_id_et_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance=ForgetEmailPwdActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext,"gs_activity_forget_pwd_for_email"));
        initView();
        getCaptcha();
    }

    private void initView() {
        gs_id_et_user = findViewById(ResourceUtil.getId(this, "gs_id_et_user"));
        gs_id_input_captcha_refresh = findViewById(ResourceUtil.getId(this, "gs_id_input_captcha_refresh"));
        // INVISIBLE rather than GONE keeps the refresh button's layout space while the first
        // captcha loads; it is shown only after a failure.
        gs_id_input_captcha_refresh.setVisibility(View.INVISIBLE);
        gs_id_et_captcha = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        gs_id_layout_input_email = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_email"));
        gs_id_input_captcha_img = findViewById(ResourceUtil.getId(this, "gs_id_input_captcha_img"));

        gs_id_input_captcha_img.setOnClickListener(this);
        gs_id_input_captcha_refresh.setOnClickListener(this);

        // Popup sized 260 by 160 dp, converted to pixels for this screen, filled with the
        // configured email list.
        gsPopupWindow=new GSPopupWindow(this, DensityUtil.dip2px(this,260), DensityUtil.dip2px(this,160), GSData.sdkConfig.getConfig_email_list(),this);
        gsPopupWindow.setOutsideTouchable(true);
    }



    private GSPopupWindow gsPopupWindow;

    public void back(View view) {
        finish();
    }

    public void nextStep(View view) {
        String mail = gs_id_et_user.getText().toString();
        String captcha = gs_id_et_captcha.getText().toString();
        // Checks run in order (empty email, malformed email, empty captcha) and the first failure
        // shows its toast and stops, so only one message appears.
        if(TextUtils.isEmpty(mail)){
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this,"gs_string_please_input_email")));
            return;
        }
        if(!Utils.checkEmail(mail)){
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this,"gs_string_please_input_correct_email")));
            return;
        }
        if(TextUtils.isEmpty(captcha)){
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this,"gs_string_please_input_image_captcha")));
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("email",mail);
        params.put("img_token",img_token);
        // The same email_type "1" is passed on to the confirm screen, which reuses it for resends
        // and for mail.check.
        params.put("email_type","1");
        params.put("captcha",captcha);

        String url;
        // The condition compares string literals and "jp".equals("jp") holds, so the gb mail.send
        // path is always used.
        if("kro".equals("jp") || "kr".equals("jp") || "jp".equals("jp")){
            url="/gapi/client/gb/mail.send";
        }else{
            url="/gapi/client/gk/mail.send";
        }

        NetworkUtil.execute(Host.loginHost, url, params,new BasicHttpCallback(this){

            @Override
            public void onRequestSuccess(Map<String,Object> result) {
                // A null result ends the flow silently, leaving the user on this screen.
                if(result!=null){
                    String email_ticket=(String)result.get("email_ticket");

                    // email_ticket from the reply is what the confirm screen later checks;
                    // from_upgrade is relayed from this screen's intent, defaulting to false.
                    Router.getInstance().build("/forgetPwd/ForgetEmailPwdCaptchaConfirmActivity")
                            .withString("email",mail)
                            .withString("img_token",img_token)
                            .withString("email_type","1")
                            .withString("email_ticket",email_ticket)
                            .withString("captcha",captcha)
                            .withBoolean("from_upgrade",getIntent().getBooleanExtra("from_upgrade",false))
                            .navigation();
                }

            }

            @Override
            public void onRequestFailed(int code,String error) {
                ToastUtils.showToast(error);
            }
        });

    }


    //获取图片验证码
    private void getCaptcha() {
        // Any failed request reveals the refresh button so the user can retry; on success the
        // image loads asynchronously and this activity, as Callback, gets onSuccess or onError.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/img/captcha", null,new BasicHttpCallback(){

            @Override
            public void onRequestSuccess(Map<String, Object> result) {
                if(result!=null){
                    String img_url=(String)result.get("img_url");
                    img_token=(String)result.get("img_token");
                    ImageLoader.getInstance(ForgetEmailPwdActivity.this).load(img_url).into(gs_id_input_captcha_img,ForgetEmailPwdActivity.this);
                }
            }

            @Override
            public void onRequestFailed(int code, String message) {
                gs_id_input_captcha_refresh.setVisibility(View.VISIBLE);
            }
        });
    }




    @Override
    public void onClick(View v) {
        // Tapping the captcha image and tapping the refresh button both request a new captcha.
        if (v.equals(gs_id_input_captcha_img)) {
            getCaptcha();
        } else if (v.equals(gs_id_input_captcha_refresh)) {
            getCaptcha();
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // Loaded image: hide the retry button and show the captcha; onError below does the
        // reverse.
        gs_id_input_captcha_refresh.setVisibility(View.GONE);
        gs_id_input_captcha_img.setVisibility(View.VISIBLE);
        gs_id_input_captcha_img.setImageBitmap(bitmap);
    }

    @Override
    public void onError(Exception e) {
        gs_id_input_captcha_refresh.setVisibility(View.VISIBLE);
        gs_id_input_captcha_img.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelect(String item) {
    }

}
