/*
 * Holds the fields of one data report as a mutable bean, with fixed defaults for SDK values,
 * device fields copied in through setters, and generated identifiers; every field except id
 * carries the RequestParamsField annotation. newLogin_uuid starts a new login identifier and
 * zeroes client_count, which clientCountIncrease then raises by one per call. newReport_time and
 * newRequest_uuid replace the time and request id each time they run. clone makes a separate
 * instance, so a snapshot can be edited without touching the source.
 */
package com.gs.android.dc.domain.model;

import com.gs.android.base.annotations.RequestParamsField;

import java.util.Locale;
import java.util.UUID;

public class DataUpModel implements Cloneable {

    //LOG 类型
    @RequestParamsField
    private int sdk_log_type = 1;
    //SDK 版本
    @RequestParamsField
    private String sdk_ver = "1.0.0";
    //当前环境
    @RequestParamsField
    private int current_env = 4;
    /**
     * Defaults to 3, the same value DeviceInfoModel.handerDevice sets.
     */
    @RequestParamsField
    private int platform = 3;
    /**
     * Defaults to "0", as DeviceInfoModel also sets it.
     */
    @RequestParamsField
    private String idfa = "0";
    @RequestParamsField
    private String udid;
    //    数据点
    @RequestParamsField
    private String action_name = "heartbeat";


    /**
     * Null until newReport_time or setReport_time runs.
     */
    @RequestParamsField
    private String report_time;
    //gs渠道
    @RequestParamsField
    private String channel_id;
    //android渠道
    @RequestParamsField
    private String mid;
    //    应用信息
    @RequestParamsField
    private String app_id;
    @RequestParamsField
    private String merchant_id;
    //4-wifi网络 5-其他
    @RequestParamsField
    private int net;
    //1-中国移动  2-中国联通  3-中国电信 5-其他；
    @RequestParamsField
    private int operators;
    //设备型号 手机型号
    @RequestParamsField
    private String model;
    //系统版本
    @RequestParamsField
    private String pf_ver;
    //true 实时性数据 false 非实时性数据
    @RequestParamsField
    private boolean real_time = true;
    /**
     * Starts at 0 and goes back to 0 whenever newLogin_uuid runs.
     */
    @RequestParamsField
    private long client_count = 0;
    /**
     * Default 120000, changed only through setInterval_time.
     */
    @RequestParamsField
    private long interval_time = 120000;

    /**
     * Overrides the field initializer, so a new instance has current_env 3, not 4.
     */
    public DataUpModel() {
        current_env = 3;
    }

    /**
     * Plain increment with no lock; only newLogin_uuid or setClient_count reset it.
     */
    public void clientCountIncrease() {
        client_count++;
    }

    public int getSdk_log_type() {
        return sdk_log_type;
    }

    public void setSdk_log_type(int sdk_log_type) {
        this.sdk_log_type = sdk_log_type;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public int getCurrent_env() {
        return current_env;
    }

    public void setCurrent_env(int current_env) {
        this.current_env = current_env;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }


    public String getReport_time() {
        return report_time;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public int getNet() {
        return net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public int getOperators() {
        return operators;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPf_ver() {
        return pf_ver;
    }

    public void setPf_ver(String pf_ver) {
        this.pf_ver = pf_ver;
    }

    public boolean isReal_time() {
        return real_time;
    }

    public void setReal_time(boolean real_time) {
        this.real_time = real_time;
    }

    public long getClient_count() {
        return client_count;
    }

    public void setClient_count(long client_count) {
        this.client_count = client_count;
    }

    @RequestParamsField
    private String uid;
    /**
     * Null until newLogin_uuid or setLogin_uuid runs.
     */
    @RequestParamsField
    private String login_uuid;
    //   请求的Id 单次生成
    @RequestParamsField
    private String client_request_uuid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    //重新生成登录 uuid 并清零计数
    public void newLogin_uuid() {
        // Uppercased random UUID of 36 characters, hex digits and dashes; the count is zeroed
        // afterwards so it restarts with this identifier.
        login_uuid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
        setClient_count(0);
    }

    //单次生成
    public void newReport_time() {
        // Current epoch milliseconds as a decimal string, a 13-digit number at present.
        this.report_time = String.valueOf(System.currentTimeMillis());
    }

    //单次生成
    public void newRequest_uuid() {
        // Replaces the previous request id with a new uppercased random UUID.
        client_request_uuid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
    }

    public String getClient_request_uuid() {
        return client_request_uuid;
    }

    public void setClient_request_uuid(String client_request_uuid) {
        this.client_request_uuid = client_request_uuid;
    }


    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    //应用版本号
    @RequestParamsField
    private String ver;
    //分辨率
    @RequestParamsField
    private String dp;


    /**
     * Returns the same field as isReal_time.
     */
    public boolean getReal_time() {
        return real_time;
    }

    public long getInterval_time() {
        return interval_time;
    }

    public void setInterval_time(long interval_time) {
        this.interval_time = interval_time;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin_uuid() {
        return login_uuid;
    }

    public void setLogin_uuid(String login_uuid) {
        this.login_uuid = login_uuid;
    }

    @Override
    public DataUpModel clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy; since every field is a primitive or an immutable
        // String, setters on the copy never change the original.
        return (DataUpModel) super.clone();
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    /**
     * Assigned only through setServer_id, and null until then.
     */
    @RequestParamsField
    private String server_id;
}
