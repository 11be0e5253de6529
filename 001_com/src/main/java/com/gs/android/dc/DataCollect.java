/*
 * Runs the collection lifecycle for an Activity. dCInit checks the params and fills the shared
 * DataUpModel with caller data, device info, a new login uuid and a channel id. It then sets
 * inited, sets up DataHost and the CDN config, and calls appOnline. appOnline binds DcUpService
 * the first time, and DataCollectConnection starts the service with a clone of upModel; later
 * calls resume or restart it. appOffline pauses the service and appDestroy unbinds it and drops
 * the singleton. dCInit must succeed first, because the other three methods do nothing until
 * inited is true.
 */
package com.gs.android.dc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.gs.android.dc.api.NetworkApi;
import com.gs.android.dc.domain.model.DataHost;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.domain.model.DeviceInfoModel;
import com.gs.android.dc.service.DcUpService;
import com.gs.android.dc.service.DcServiceBinder;
import com.gs.android.dc.utils.DataUtils;
import com.gs.android.dc.utils.DcLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class DataCollect {

    private static volatile DataCollect instance;

    /**
     * Binder set and cleared by DataCollectConnection; while it is null, appOnline binds the
     * service instead of talking to it.
     */
    DcServiceBinder service = null;

    /**
     * Serialises dCInit and appOnline so that upModel is never filled and handed to the service at
     * the same time.
     */
    private final Object lock = new Object();

    private ServiceConnection serviceConnection = new DataCollectConnection(this);

    /**
     * Set only after checkParams reports no error; appOnline, appOffline and the unbind in
     * appDestroy all depend on it.
     */
    private boolean inited;

    /**
     * Working model; the service is always given upModel.clone() results rather than this object.
     */
    DataUpModel upModel = new DataUpModel();

    public static DataCollect getInstance() {
        if (instance == null) {
            synchronized (DataCollect.class) {
                if (instance == null) {
                    synchronized (DataCollect.class) {
                        instance = new DataCollect();
                    }
                }
            }
        }
        return instance;
    }

    /***
     * 初始化SDK
     */
    public void dCInit(Activity context, DataParamsModel data) {
        try {
            synchronized (lock) {
                // checkParams returns an error text, and an empty or null result means the params
                // are valid.
                String paramsError = DataUtils.getInstance().checkParams(data);
                if (TextUtils.isEmpty(paramsError)) {
                    // 传入数据
                    DataUtils.getInstance().fillParams(upModel, data);
                    // 采集设备数据
                    DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
                    deviceInfoModel.handerDevice(context);
                    DataUtils.getInstance().fillDeviceInfo(upModel, deviceInfoModel);
                    // 生成当前设备登录uuid
                    upModel.newLogin_uuid();
                    // 获取渠道号
                    String channel = "";
                    try {
                        // Only the first line of distributor.txt is used as the channel; a missing
                        // asset or an empty file leaves channel empty, so "1" is used below.
                        InputStream stream = context.getAssets().open("distributor.txt");
                        InputStreamReader reader = new InputStreamReader(stream, Charset.defaultCharset());
                        String line = new BufferedReader(reader).readLine();
                        if (line != null) {
                            channel = line;
                        }
                        reader.close();
                    } catch (Throwable e) {
                        DcLog.exception(e);
                    }
                    if (!TextUtils.isEmpty(channel)) {
                        upModel.setChannel_id(channel);
                    } else upModel.setChannel_id("1");
                    // 设置SDK日志类型
                    upModel.setSdk_log_type(1);
                    // 初始化完成
                    this.inited = true;
                    // Must run before fetchCdnConfig, which reads DataHost.data_cdn_url.
                    DataHost.init(context);

                    NetworkApi.getInstance().fetchCdnConfig(context);
                    //发送上线
                    appOnline(context);
                } else {
                    DcLog.error(paramsError);
                }
            }
        } catch (Exception e) {
            DcLog.exception(e);
        }
    }

    /***
     * 可以在onResumer
     * 当前程序上线（打卡时间点，第一次和其他不同）
     */
    public void appOnline(Activity context) {
        try {
            synchronized (lock) {
                if (context != null && inited) {
                    if (service == null) {
                        DcLog.debug("startService");
                        Intent intent = new Intent(context, DcUpService.class);
                        // Binding is asynchronous, so service stays null until onServiceConnected
                        // runs, and another appOnline call before then also takes this branch.
                        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    } else {
                        DataUpModel upModelOld = service.getUpModel();
                        // The same uid and server_id means the running session continues and is
                        // resumed; otherwise it is stopped and restarted from a fresh clone with
                        // client_count reset to 0.
                        if (TextUtils.equals(upModel.getUid(), upModelOld.getUid()) && TextUtils.equals(upModel.getServer_id(), upModelOld.getServer_id())) {
                            service.resume();
                        } else {
                            service.stop();
                            upModel.setClient_count(0L);
                            try {
                                service.start(upModel.clone());
                            } catch (Exception e) {
                                DcLog.exception(e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DcLog.exception(e);
        }
    }

    /***
     * 当前程序已下线（打卡时间点，当前程序已经不在前台进程，用户按home健回到桌面）
     */
    public void appOffline(Activity context) {

        try {
            if (context != null && inited) {
                if (service != null) {
                    // Only pauses; the binding stays, so a later appOnline can resume the same
                    // service.
                    service.pause();
                }
            }
        } catch (Exception e) {
            DcLog.exception(e);
        }
    }

    /***
     * 可以在onDestra()
     */
    public void appDestroy(Activity context) {
        try {
            // 必须调用
            if (context != null && inited) {
                context.unbindService(serviceConnection);
            }
            synchronized (this) {
                // After this, getInstance builds a new DataCollect that needs dCInit again.
                instance = null;
            }
            this.service = null;
            this.upModel = null;
        } catch (Exception e) {
            DcLog.exception(e);
        }
    }
}
