/*
 * Chooses the screen shown after the client config is fetched: the first-time agreement page, the
 * agreement-update page, the tourist upgrade page, or the welcome page. check sends one request
 * with region "3". On success it compares the server's show_agreement_state and agreement_version
 * with the version stored locally for the current user. On failure it falls back to the local
 * config flag. Every route first closes all activities, and a response carrying
 * show_agreement_state also clears the static tourist-first-login flag after navigating.
 */
package com.gs.android.base.agreement;

import android.app.Activity;
import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class AgreementTask {
    /**
     * Keys read from the response map of "/gapi/client/config".
     */
    private static final String FLAG_SHOW_AGREEMENT_STATE = "show_agreement_state";
    private static final String FLAG_AGREEMENT_VERSION = "agreement_version";
    private static final String FLAG_CONFIG_URL = "config_url";
    private static String TAG = "AgreementTask";

    /**
     * sdcard is only forwarded to the agreement page; isTourist matters only when no agreement
     * page is needed.
     */
    public static void check(final Activity context, final boolean isTourist, final boolean sdcard) {
        Map<String, String> params = ParamsBuilder.builder().newParam("region", "3").build();
        NetworkUtil.execute(Host.contractsConfigHost, "/gapi/client/config", params, new BasicHttpCallback(context) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // A null payload goes straight to the welcome page and skips the
                // tourist-first-login reset below.
                if (data == null) {
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    return;
                }

                // Without this key the method returns without navigating, so the current screens
                // stay open.
                if (!data.containsKey(FLAG_SHOW_AGREEMENT_STATE)) {
                    return;
                }
                // The cast expects a Double; a value of any other type throws ClassCastException
                // here.
                Double show_agreement_state_double = (Double) data.get(FLAG_SHOW_AGREEMENT_STATE);
                String agreement_version = (String) data.get(FLAG_AGREEMENT_VERSION);
                String config_url = (String) data.get(FLAG_CONFIG_URL);

                // The local default must be an integer string; it is used only when the key is
                // present but its value is null. A server value of 1.0 gives 1 through intValue.
                int show_agreement_state = Integer.parseInt(LocalConfigManager.getInstance().getShowAgreementView());
                if (show_agreement_state_double != null) {
                    show_agreement_state = show_agreement_state_double.intValue();
                }


                LogUtils.d(TAG, "show_agreement_state=" + show_agreement_state);
                LogUtils.d(TAG, "agreement_version=" + agreement_version);

                // Stays null when there is no stored data or no entry for the current user, which
                // selects the first-time agreement branch if the state is 1.
                String local_agreement_version = null;
                String local_agreement_json = new SimpleDataModel(context).getAgreementData();
                if (!TextUtils.isEmpty(local_agreement_json)) {
                    List<AgreementReadModel> list = JsonUtils.jsonToList(local_agreement_json, AgreementReadModel.class);
                    if (list != null) {
                        // Requires a logged-in user with a non-null uid whenever local agreement
                        // data exists; the first entry matching the uid wins.
                        User user = UserModel.getInstance().getUser();
                        for (AgreementReadModel model : list) {
                            if (user.getUid().equals(model.getUid())) {
                                local_agreement_version = model.getAgreementVersion();
                                break;
                            }
                        }
                    }
                }

                LogUtils.d(TAG, "local_agreement_version=" + local_agreement_version);
                /* 去首次同意协议页面 */
                if (show_agreement_state == 1 && TextUtils.isEmpty(local_agreement_version)) {
                    // Type "1" is sent for first-time acceptance and type "2" below for updates;
                    // both carry the server version and config url.
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance()
                            .build("/web/AgreementActivity")
                            .withBoolean("sdcard", sdcard)
                            .withString("type", "1")
                            .withString("agreement_version", agreement_version)
                            .withString("url", config_url)
                            .navigation();
                }
                /* 去提示更新协议页面 */
                else if (show_agreement_state == 1 && !TextUtils.equals(agreement_version, local_agreement_version)) {
                    // Reached only with a non-empty local version. TextUtils.equals treats a null
                    // server version as different, e.g. local "3" with server "4" or null both
                    // open type "2".
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance()
                            .build("/web/AgreementActivity")
                            .withBoolean("sdcard", sdcard)
                            .withString("type", "2")
                            .withString("agreement_version", agreement_version)
                            .withString("url", config_url)
                            .navigation();
                } else {
                    // Reached when the state is not 1 or when the local and server versions match.
                    TouristLoginModel model = new TouristLoginModel(GameModel.getApplicationContext());
                    //游客到登录页面需要引导升级
                    if (isTourist && model.shouldShowTouristUpgrade()) {
                        LogUtils.d(TAG, "shouldShowTouristUpgrade:true");
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
                    } else {
                        LogUtils.d(TAG, "shouldShowTouristUpgrade:false");
                        //进入登录界面
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    }
                }
                // Runs after whichever navigation above was chosen, so the first-login mark is
                // written once and the static flag is cleared until something sets it again.
                if (AgreementConstant.isTouristFirstLogin) {
                    TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
                    touristLoginModel.setTouristFirstLogin();
                    AgreementConstant.isTouristFirstLogin = false;
                }

            }

            @Override
            public void onRequestFailed(int code, String msg) {
                LogUtils.d(TAG, "onRequestFailed:code=" + code + ",message=" + msg);
                // The failure is logged with the HTTP code and message before the fallback
                // navigation.
                CollectionApi.simpleLogWithAction("agreement", false, code, msg);

                // The local flag replaces the server decision; the url is the fixed userAgreement
                // page on loginContractHost, and no agreement_version is passed.
                if (LocalConfigManager.getInstance().isShowAgreementView()) {
                    ActivityManager.getInstance().finishAllActivity();
                    String url = Host.loginContractHost + "/userAgreement.html";
                    Router.getInstance()
                            .build("/web/AgreementActivity")
                            .withBoolean("sdcard", sdcard)
                            .withString("type", "1")
                            .withString("url", url)
                            .navigation();
                } else {
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                }
            }
        });
    }
}
