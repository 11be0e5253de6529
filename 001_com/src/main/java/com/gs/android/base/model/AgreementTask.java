/*
 * Chooses the next screen by asking the server for its agreement configuration and comparing the
 * server's agreement version with the one stored locally for the current user. check sends one
 * request, and its callback calls finishAllActivity before each navigation, so the chosen screen
 * starts on an empty stack. The outcomes are the agreement page (first read or major update), the
 * tourist second-login screen, or the welcome screen.
 */
package com.gs.android.base.model;

import android.app.Activity;
import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class AgreementTask {

    private static String TAG = "AgreementTask";

    /**
     * isTourist and sdcard only matter when no agreement page is needed: the tourist-upgrade check
     * runs only for a tourist without sdcard set. sdcard is also forwarded to the agreement page.
     */
    public static void check(final Activity activity, final boolean isTourist,
                             final boolean sdcard) {
        NetworkUtil.execute(Host.contractsConfigHost, "/gapi/client/config",
            ParamsBuilder.builder()
                .newParam("region","3")
                .build(),
            new BasicHttpCallback(activity) {
                @Override
                public void onRequestSuccess(Map<String, Object> data) {
                    // A success without data skips every agreement check and goes straight to the
                    // welcome screen.
                    if (data == null) {
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        return;
                    }

                    // The number arrives as a Double; when the field is missing, the state
                    // defaults to 1, which means agreements are checked.
                    Double show_agreement_state = (Double) data.get("show_agreement_state");
                    String agreement_version = (String) data.get("agreement_version");
                    String config_url = (String) data.get("config_url");

                    int showAgreementState = show_agreement_state != null ? show_agreement_state.intValue() : 1;

                    LogUtils.d(TAG, "show_agreement_state=" + showAgreementState);
                    LogUtils.d(TAG, "agreement_version=" + agreement_version);

                    // Stored agreement data is a JSON list of per-user records, and the first
                    // record whose uid matches the current user supplies the local version. A
                    // saved user must exist whenever such data is stored, since getUid is called
                    // on it directly.
                    String local_agreement_version = null;
                    //本地协议版本号读取
                    String data_agreement = new SimpleDataModel(activity)
                            .getAgreementData();
                    if (!TextUtils.isEmpty(data_agreement)) {
                        List<AgreementReadModel> list = new Gson()
                                .fromJson(data_agreement,
                                        new TypeToken<List<AgreementReadModel>>() {
                                        }.getType());
                        if (null != list) {
                            User user = UserModel.getInstance().getUser();
                            for (AgreementReadModel agreementReadModel : list) {
                                if (user.getUid().equals(agreementReadModel.getUid())) {
                                    local_agreement_version = agreementReadModel.getAgreement_version();
                                    break;
                                }
                            }
                        }
                    }

                    LogUtils.d(TAG, "local_agreement_version=" + local_agreement_version);

                    //版本版本一致,则不弹窗
                    if (showAgreementState == 1
                            && TextUtils.isEmpty(local_agreement_version)) {
                        //首次读取协议
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/web/AgreementActivity")
                                .withBoolean("sdcard", sdcard)
                                .withString("type", "1")//阅读首次协议
                                .withString("agreement_version", agreement_version)
                                .withString("url",config_url)
                                .navigation();
                    } else if (showAgreementState == 1
                            && !TextUtils.equals(
                            agreement_version, local_agreement_version)) {
                        //重大版本升级
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/web/AgreementActivity")
                                .withBoolean("sdcard", sdcard)
                                .withString("type", "2")//重大版本升级
                                .withString("agreement_version", agreement_version)
                                .withString("url",config_url)
                                .navigation();
                    } else {
                        // A tourist without sdcard goes to the second-login screen when
                        // TouristLoginModel says an upgrade should be offered; everyone else
                        // reaches the welcome screen.
                        if(isTourist && !sdcard){
                            //游客
                            if(new TouristLoginModel(GameModel.getApplicationContext()).shouldShowTouristUpgrade()){
                                LogUtils.d(TAG,"shouldShowTouristUpgrade:true");
                                ActivityManager.getInstance().finishAllActivity();
                                Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
                            }else {
                                LogUtils.d(TAG,"shouldShowTouristUpgrade:false");
                                ActivityManager.getInstance().finishAllActivity();
                                Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                            }
                        }else {
                            ActivityManager.getInstance().finishAllActivity();
                            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        }
                    }
                }

                // A failed request is logged and reported through CollectionApi. The agreement
                // page then opens as a first read, using the static userAgreement.html on
                // loginContractHost and passing no agreement_version extra.
                @Override
                public void onRequestFailed(int code, String msg) {
                    LogUtils.d(TAG,"onRequestFailed:code=" + code +",message=" + msg);
                    CollectionApi.simpleLogWithAction("agreement",false,code,msg);

                    if("jp".equals("jp")){
                        ActivityManager.getInstance().finishAllActivity();

                        String url = Host.loginContractHost + "/userAgreement.html";

                        Router.getInstance().build("/web/AgreementActivity")
                                .withBoolean("sdcard", sdcard)
                                .withString("type", "1")//阅读首次协议
                                .withString("url",url)
                                .navigation();
                    }else {
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    }
                }
            });

    }
}
