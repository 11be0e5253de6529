/*
 * Loads the SDK configuration on a new background thread. A cached copy is applied first, so the
 * hosts are set before the network answers. Then the config endpoint is requested over a list of
 * default hosts. A non-null reply replaces GSData.sdkConfig, updates the hosts and is cached for
 * the next start. Failures are only logged, leaving the cached or existing config in effect.
 */
package com.gs.android.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.SDKConfig;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SDKConfigTask {

    public void doGetConfig(final Context context) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SimpleDataModel model = new SimpleDataModel(context);
                String cachedConfig = model.getSDKConfig();
                if (!TextUtils.isEmpty(cachedConfig)) {
                    // A null result from the cached text is ignored, so GSData.sdkConfig keeps its
                    // previous value.
                    SDKConfig config = new Gson().fromJson(cachedConfig, SDKConfig.class);
                    if (config != null){
                        GSData.sdkConfig = config;
                        //首先根据本地设置config
                        Host.updateHost(config);
                    }
                }

                List<String> hosts = new ArrayList<>();
                // The preferred scheme comes from the current config, either cached or the
                // previous value. If it asks for HTTPS, the HTTPS defaults are listed first;
                // otherwise the HTTP defaults lead and HTTPS follows. Both sets are added in
                // either branch.
                if(GSData.sdkConfig.getConfig_https()){
                    hosts.addAll(new ArrayList<String>(Arrays.asList(Host.getDefaultBaseHttpsHost())));
                    hosts.addAll(new ArrayList<String>(Arrays.asList(Host.getDefaultBaseHttpHost())));
                }else{
                    hosts.addAll(new ArrayList<String>(Arrays.asList(Host.getDefaultBaseHttpHost())));
                    hosts.addAll(new ArrayList<String>(Arrays.asList(Host.getDefaultBaseHttpsHost())));
                }

                // Uses the one-argument callback constructor, so no dialog is shown from this
                // background thread.
                NetworkUtil.execute(hosts, "/gapi/client/config", null, new SimpleHttpCallback<SDKConfig>(SDKConfig.class) {
                    @Override
                    public void onRequestSuccess(SDKConfig sdkConfig) {
                        if (sdkConfig != null) {
                            CollectionApi.simpleLogWithAction("config", true, 0, "");
                            GSData.sdkConfig = sdkConfig;
                            Host.updateHost(sdkConfig);
                            // Saves through the application context from GameModel, not the
                            // context passed to doGetConfig.
                            SimpleDataModel model = new SimpleDataModel(GameModel.getApplicationContext());
                            model.saveSDKConfig(new Gson().toJson(sdkConfig));
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        CollectionApi.simpleLogWithAction("config", false, code, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        }.start();
    }
}
