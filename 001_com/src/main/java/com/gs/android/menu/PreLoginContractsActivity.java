/*
 * Runs the pre-login terms step. It first asks the contracts config host whether terms must be
 * shown. It then either reports an ignore result and finishes, or inflates one checkbox row per
 * term from the response. Checkbox changes decide whether the start button is enabled, based on
 * the set of required boxes. Agreeing sends each term's status to the server, and on success or
 * failure saves a local read record holding the server's terms version, which later runs compare
 * against to skip the screen. The outcome reaches the game through GSCallbackHelper as ignore,
 * refuse, or success with the night push choice.
 */
package com.gs.android.menu;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.TermsReadModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.Utils;
import com.gs.android.menu.model.TermsItem;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/loginMenu/PreLoginContractsActivity")
public class PreLoginContractsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These are the agreement type codes that addTermsView handles. Items with any other type are
     * inflated but never added to the screen.
     */
    private static final int terms_usage = 3;
    private static final int terms_personal_privacy = 4;

    private static final int terms_third_privacy = 5;

    private static final int terms_night_push = 6;

    private String TAG = this.getClass().getSimpleName();
    private LinearLayout gs_id_terms_container;
    private Button gs_id_btn_all_agree;
    private Button gs_id_btn_start;
    private CheckBox gs_id_terms_user_contracts;
    private CheckBox gs_id_terms_private_policy;
    private CheckBox gs_id_terms_third_policy;
    private CheckBox gs_id_terms_night_push_checkbox;
    /**
     * Required boxes decide whether start is enabled, while optional ones are only ticked by agree
     * all. addTermsView fills both sets.
     */
    private Set<CheckBox> requiredCheckBoxSet = new HashSet<>();
    private Set<CheckBox> optionalCheckBoxSet = new HashSet<>();
    /**
     * Time of the last accepted button click, shared by both buttons for the one-second debounce
     * in onClick; zero means no click yet.
     */
    private long lastClickTime;

    /**
     * Terms version taken from the config response. It stays "0" when the request failed, and
     * returnToGame saves it as the read version.
     */
    private String itemVersion = "0";
    /**
     * Tip format taken from the night push term, formatted with today's date when night push ends
     * up agreed.
     */
    private String nightPushTip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set until the config answers. The screen therefore shows nothing of its own
        // meanwhile, and nothing at all when the terms are skipped.
        loadData();
    }

    private void showView() {
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_pre_login_contracts_new"));
        initView();
        initEvent();
    }

    private void initView() {
        gs_id_terms_container = findViewById(ResourceUtil.getId(this, "gs_id_terms_container"));
        gs_id_btn_all_agree = findViewById(ResourceUtil.getId(this, "gs_id_btn_all_agree"));
        gs_id_btn_all_agree.setOnClickListener(this);
        gs_id_btn_start = findViewById(ResourceUtil.getId(this, "gs_id_btn_start"));
        gs_id_btn_start.setOnClickListener(this);
        // This runs before any row exists, so the required set is empty and start begins gray and
        // disabled.
        onCheckStateChanged();
    }

    private void loadData() {
        BasicHttpCallback basicHttpCallback = new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> result) {
                try {
                    // The values must be Double objects for this double-then-int cast. A missing
                    // key gives null and the unboxing throws, which the catch below turns into an
                    // ignore result.
                    int show_agreement_state_unique_value = (int) (double) result.get("show_agreement_state");
                    int show_item_state_unique_value = (int) (double) result.get("show_item_state");
                    int show_update = (int) (double) result.get("show_update");
                    itemVersion = (String) result.get("item_version");
                    if (show_agreement_state_unique_value == 1) {
                        //已经签署了所有同意条款，本地保存状态不用保存了，直接返回
                        GSCallbackHelper.onGameTermsIgnore();
                        finish();
                        return;
                    }

                    if (show_item_state_unique_value == 0) {
                        //全部条款状态都是不用显示，直接返回
                        GSCallbackHelper.onGameTermsIgnore();
                        finish();
                        return;
                    }
                    SimpleDataModel dataModel = new SimpleDataModel(PreLoginContractsActivity.this);
                    // The parsed record may be null, hence the null checks in both conditions
                    // below.
                    TermsReadModel termsReadModel = new Gson().fromJson(dataModel.getAgreeTermsResult(), TermsReadModel.class);
                    // With a saved read record and show_update 0, the screen is skipped whatever
                    // the versions are. With any other show_update, the next check skips it only
                    // when the versions match. Example: with saved version "2" and server version
                    // "3", show_update 0 ignores here, while show_update 1 falls through and shows
                    // the terms.
                    if (show_update == 0 && termsReadModel != null && termsReadModel.isIs_read()) {

                        if (!itemVersion.equals(termsReadModel.getTerms_version())) {
                            //不需要更新时，本地版本和远端不一致也直接返回
                            GSCallbackHelper.onGameTermsIgnore();
                            finish();
                            return;
                        }

                    }

                    if (termsReadModel != null && termsReadModel.isIs_read() && itemVersion.equals(termsReadModel.getTerms_version())) {
                        GSCallbackHelper.onGameTermsIgnore();
                        finish();
                        return;
                    }
                    //走到这里则说明需要显示协议，则展示出协议
                    showView();

                    // Rows can only be added now, because showView above set the layout and bound
                    // gs_id_terms_container. The list is serialized back to JSON with Gson and
                    // parsed again as TermsItem objects.
                    String agreement_config_listStr = new Gson().toJson(result.get("agreement_config_list"));
                    LogUtils.d(TAG, "agreement_config_list=" + agreement_config_listStr);
                    Type type = new TypeToken<List<TermsItem>>() {
                    }.getType();
                    List<TermsItem> termsItemList = new Gson().fromJson(agreement_config_listStr, type);
                    // get(0) throws on an empty list, and the catch treats that like any other
                    // parse error: it reports ignore and finishes.
                    TermsItem termsItem = termsItemList.get(0);
                    LogUtils.d(TAG, "termsItem=" + termsItem.toString());
                    for (TermsItem termsItem1 : termsItemList) {
                        addTermsView(termsItem1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.printThrowableStackTrace("terms_load",e);
                    GSCallbackHelper.onGameTermsIgnore();
                    finish();

                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                // The failure is logged through CollectionApi before the decision below.
                CollectionApi.simpleLogWithAction("game_terms", false, errorCode, errorMsg);
                //如果是请求失败，则判断之前是否已经同意过，如果之前同意过就直接返回即可
                SimpleDataModel dataModel = new SimpleDataModel(PreLoginContractsActivity.this);
                TermsReadModel termsReadModel = new Gson().fromJson(dataModel.getAgreeTermsResult(), TermsReadModel.class);
                // Any saved read record is enough to skip here, whatever version it holds, since
                // no server version arrived.
                if (termsReadModel != null && termsReadModel.isIs_read()) {
                    GSCallbackHelper.onGameTermsIgnore();
                    finish();
                } else {
                    // Otherwise the error is toasted and the screen is shown with no rows. With no
                    // required boxes, start stays disabled and only agree all can move on.
                    ToastUtils.showToast(errorMsg);
                    //展示协议
                    showView();
                }
            }
        };
        // The request is sent with no parameters; the callback above makes the whole show-or-skip
        // decision.
        NetworkUtil.execute(Host.contractsConfigHost, "/gapi/client/config", null, basicHttpCallback);
    }

    /**
     * Inflates one row and wires it by agreement type. The checkbox text is the HTML show_content,
     * a check triggers onCheckStateChanged, and must_select 1 puts the box in the required set
     * while anything else puts it in the optional set. The box is also stored in the field for its
     * type, so a second item of the same type replaces that field, but both boxes stay in the
     * sets.
     */
    private void addTermsView(TermsItem termsItem) {
        View contentView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "gs_game_terms_item_layout"), null);
        CheckBox gs_id_terms_name_checkbox = contentView.findViewById(ResourceUtil.getId(this, "gs_id_terms_name_checkbox"));
        TextView gs_id_terms_btn_detail = contentView.findViewById(ResourceUtil.getId(this, "gs_id_terms_btn_detail"));
        ImageView gs_id_terms_usage_btn_detail_arrow = contentView.findViewById(ResourceUtil.getId(this, "gs_id_terms_usage_btn_detail_arrow"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Utils.dip2px(this, 16f);
        switch (termsItem.getAgreement_type()) {
            // The usage row is added without layoutParams, so it alone gets no 16dp top margin.
            case terms_usage:
                gs_id_terms_user_contracts = gs_id_terms_name_checkbox;
                // The two-argument Html.fromHtml exists from API 24 (N), so older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gs_id_terms_name_checkbox.setText(Html.fromHtml(termsItem.getShow_content(), 0x3f));
                } else {
                    gs_id_terms_name_checkbox.setText(Html.fromHtml(termsItem.getShow_content()));
                }
                gs_id_terms_name_checkbox.setOnCheckedChangeListener(this);
                gs_id_terms_btn_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's detail link captures its own item and opens the agreement
                        // page with that item's detail URL.
                        Router.getInstance().build("/web/AgreementFullActivity").withString("url", termsItem.getAgreement_detail_url()).navigation();
                    }
                });
                gs_id_terms_container.addView(contentView);
                if (termsItem.getMust_select() == 1) {
                    requiredCheckBoxSet.add(gs_id_terms_name_checkbox);
                } else {
                    optionalCheckBoxSet.add(gs_id_terms_name_checkbox);
                }
                break;
            case terms_personal_privacy:
                gs_id_terms_private_policy = gs_id_terms_name_checkbox;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gs_id_terms_name_checkbox.setText(Html.fromHtml(termsItem.getShow_content(), 0x3f));
                } else {
                    gs_id_terms_name_checkbox.setText(Html.fromHtml(termsItem.getShow_content()));
                }
                gs_id_terms_name_checkbox.setOnCheckedChangeListener(this);
                gs_id_terms_btn_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().build("/web/AgreementFullActivity").withString("url", termsItem.getAgreement_detail_url()).navigation();
                    }
                });
                gs_id_terms_container.addView(contentView, layoutParams);
                if (termsItem.getMust_select() == 1) {
                    requiredCheckBoxSet.add(gs_id_terms_name_checkbox);
                } else {
                    optionalCheckBoxSet.add(gs_id_terms_name_checkbox);
                }
                break;
            case terms_third_privacy:
                gs_id_terms_third_policy = gs_id_terms_name_checkbox;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gs_id_terms_name_checkbox.setText(Html.fromHtml(termsItem.getShow_content(), 0x3f));
                } else {
                    gs_id_terms_name_checkbox.setText(Html.fromHtml(termsItem.getShow_content()));
                }
                gs_id_terms_name_checkbox.setOnCheckedChangeListener(this);
                gs_id_terms_btn_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().build("/web/AgreementFullActivity").withString("url", termsItem.getAgreement_detail_url()).navigation();
                    }
                });
                gs_id_terms_container.addView(contentView, layoutParams);
                if (termsItem.getMust_select() == 1) {
                    requiredCheckBoxSet.add(gs_id_terms_name_checkbox);
                } else {
                    optionalCheckBoxSet.add(gs_id_terms_name_checkbox);
                }
                break;
            case terms_night_push:
                // The night push row has no detail page, and its item also supplies the tip text
                // shown after agreeing.
                gs_id_terms_night_push_checkbox = gs_id_terms_name_checkbox;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gs_id_terms_name_checkbox.setText(Html.fromHtml(termsItem.getShow_content(), 0x3f));
                } else {
                    gs_id_terms_name_checkbox.setText(Html.fromHtml(termsItem.getShow_content()));
                }
                gs_id_terms_name_checkbox.setOnCheckedChangeListener(this);
                //隐藏详情
                gs_id_terms_btn_detail.setVisibility(View.GONE);
                gs_id_terms_usage_btn_detail_arrow.setVisibility(View.GONE);
                gs_id_terms_container.addView(contentView, layoutParams);
                //判断是不是必选
                if (termsItem.getMust_select() == 1) {
                    requiredCheckBoxSet.add(gs_id_terms_name_checkbox);
                } else {
                    optionalCheckBoxSet.add(gs_id_terms_name_checkbox);
                }
                nightPushTip = termsItem.getNight_agreement_tips();
                break;
        }
    }

    private void initEvent() {

    }


    /**
     * Refusing reports onGameTermsRefuse and finishes without saving a read record, so the next
     * run shows the terms again unless the server response skips them.
     */
    public void close(View view) {
        GSCallbackHelper.onGameTermsRefuse();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted click are dropped, and the time is updated
        // only for clicks that pass.
        if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        LogUtils.d("PreLoginContractsActivity", "clicked");
        lastClickTime = System.currentTimeMillis();
        // Agree all ticks every box, and each change fires onCheckedChanged, so the start button
        // is updated as well. syncData is then called directly, without a tap on start.
        if (v.equals(gs_id_btn_all_agree)) {
            for (CheckBox checkBox : requiredCheckBoxSet) {
                checkBox.setChecked(true);
            }
            for (CheckBox checkBox : optionalCheckBoxSet) {
                checkBox.setChecked(true);
            }

            // When the server sent no night push term, "agree all" creates an unchecked, unattached
            // CheckBox so that night push counts as not agreed and is sent as status 0.
            if (gs_id_terms_night_push_checkbox == null) {
                gs_id_terms_night_push_checkbox = new CheckBox(this);
                gs_id_terms_night_push_checkbox.setChecked(false);
            }

            syncData();
        } else if (v.equals(gs_id_btn_start)) {
            syncData();
        }
    }

    /**
     * Start is enabled only when at least one required box exists and every required box is
     * checked. Example: with two required boxes and one checked, it stays gray and disabled;
     * checking the second switches it to the outline style and enables it. Optional boxes never
     * affect it.
     */
    private void onCheckStateChanged() {

        boolean allSigned = true;
        for (CheckBox checkBox : requiredCheckBoxSet) {
            if (!checkBox.isChecked()) {
                allSigned = false;
                break;
            }
        }
        if (!allSigned || requiredCheckBoxSet.size() == 0) {
            gs_id_btn_start.setBackgroundResource(ResourceUtil.getDrawableId(this, "gs_gray_bg"));
            gs_id_btn_start.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "gs_color_C0C0C0")));
            gs_id_btn_start.setEnabled(false);
        } else {
            gs_id_btn_start.setBackgroundResource(ResourceUtil.getDrawableId(this, "gs_outline_bg"));
            gs_id_btn_start.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "gs_color_main")));
            gs_id_btn_start.setEnabled(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onCheckStateChanged();
    }

    /**
     * Builds agreement_data as a JSON string with one status per term that has a box: 1 if
     * checked, 0 if not. Terms without a box are left out entirely. Example: usage checked,
     * privacy unchecked and no third-party term gives user_agreement_status 1 and
     * privacy_agreement_status 0, with no third_agreement_status key.
     */
    private void syncData() {
        Map<String, String> requestParams = new HashMap<>();
        JsonObject jsonObject = new JsonObject();
        if (gs_id_terms_night_push_checkbox != null && gs_id_terms_night_push_checkbox.isChecked()) {
            jsonObject.addProperty("night_agreement_status", 1);
        } else if (gs_id_terms_night_push_checkbox != null) {
            jsonObject.addProperty("night_agreement_status", 0);
        }
        if (gs_id_terms_user_contracts != null && gs_id_terms_user_contracts.isChecked()) {
            jsonObject.addProperty("user_agreement_status", 1);
        } else if (gs_id_terms_user_contracts != null) {
            jsonObject.addProperty("user_agreement_status", 0);
        }
        if (gs_id_terms_private_policy != null && gs_id_terms_private_policy.isChecked()) {
            jsonObject.addProperty("privacy_agreement_status", 1);
        } else if (gs_id_terms_private_policy != null) {
            jsonObject.addProperty("privacy_agreement_status", 0);
        }
        if (gs_id_terms_third_policy != null && gs_id_terms_third_policy.isChecked()) {
            jsonObject.addProperty("third_agreement_status", 1);
        } else if (gs_id_terms_third_policy != null) {
            jsonObject.addProperty("third_agreement_status", 0);
        }
        requestParams.put("agreement_data", jsonObject.toString());
        requestParams.put("ts", String.valueOf(System.currentTimeMillis()));
        // Success and failure both end in returnToGame, so a failed sync still completes the terms
        // step.
        NetworkUtil.execute(Host.contractsConfigHost, "/gapi/client/sync_agreement_status", requestParams, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> result) {
                returnToGame();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                //走到这里，需要考虑到网络问题，也需要返回游戏
                returnToGame();
            }

        });
    }

    /**
     * 同意完之后直接返回游戏
     */
    private void returnToGame() {
        //没有夜间推送条款时视为未同意
        boolean enableNightPush = gs_id_terms_night_push_checkbox != null && gs_id_terms_night_push_checkbox.isChecked();
        SimpleDataModel dataModel = new SimpleDataModel(this);
        // The saved record marks the terms as read at itemVersion, which loadData compares against
        // on later runs.
        TermsReadModel termsReadModel = new TermsReadModel();
        termsReadModel.setIs_read(true);
        termsReadModel.setTerms_version(itemVersion);
        termsReadModel.setEnable_night_push(enableNightPush);
        String readResult = new Gson().toJson(termsReadModel);
        dataModel.saveTermsAgreeResult(readResult);
        if (enableNightPush) {
            //生成当前时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The date uses the yyyy-MM-dd pattern with the default locale and time zone, and
            // fills the tip's format placeholder. String.format ignores the extra argument when
            // the tip has no placeholder.
            String dateStr = simpleDateFormat.format(new Date());
            ToastUtils.showToast(String.format(nightPushTip, dateStr));
        }

        // The success callback runs only after the record is saved, and it carries the night push
        // choice.
        GSCallbackHelper.onGameTermsSuccess(enableNightPush);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back skips the super call and goes through close, so pressing back counts as refusing
        // the terms.
        close(null);
    }
}
