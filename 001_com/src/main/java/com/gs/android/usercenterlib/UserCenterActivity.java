/*
 * Shows the account center for the user held in UserModel, but only after the server returns that
 * user's details. onCreate calls getUserDetail, which sends the access key to the user-detail
 * endpoint; on success with non-null data the callback sets the layout, finds the views, wires the
 * grid listener, stores the detail and fills the screen, so until then no layout is set.
 * getAccountType reduces the detail to a number, and updateAccountType uses it to choose the grid
 * items and the account-type label. A failed request shows its message and closes the screen.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.usercenterlib.adapter.AccountMenuAdapter;
import com.gs.android.usercenterlib.model.AccountMenuItem;
import com.gs.android.usercenterlib.model.ThirdAccount;
import com.gs.android.usercenterlib.model.UserDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/userCenter/UserCenterActivity")
public class UserCenterActivity extends BaseActivity {
    private User user;
    /**
     * Set only in the success callback; the reset-password click returns early while it is null.
     */
    private UserDetail userDetail;


    private GridView menuGridView;
    private TextView gs_id_tv_user_center_uid;
    private View gs_id_user_center_divider;

    private TextView gs_id_tv_user_center_account_type;
    private TextView gs_id_tv_user_center_registration_time;
    private View gs_id_tv_user_center_at_layout;
    /**
     * Passed to the adapter in initView; updateAccountType adds to it and then tells the adapter
     * to refresh.
     */
    private List<AccountMenuItem> menuItemList = new ArrayList<>();
    private AccountMenuAdapter accountMenuAdapter;
    /**
     * Time of the last accepted grid click in ms; 0 means no click yet, so the first click always
     * passes.
     */
    private long lastClickTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are set up inside the request callback, not here.
        getUserDetail();
    }

    public void close(View view) {
        finish();
    }


    private void initView() {
        menuGridView = findViewById(ResourceUtil.getId(mContext, "gs_id_user_center_gridview"));
        gs_id_tv_user_center_uid = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_uid"));
        gs_id_user_center_divider = findViewById(ResourceUtil.getId(mContext, "gs_id_user_center_divider"));

        gs_id_tv_user_center_account_type = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_account_type"));
        gs_id_tv_user_center_registration_time = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_registration_time"));

        gs_id_tv_user_center_at_layout = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_at_layout"));

        accountMenuAdapter = new AccountMenuAdapter(menuItemList, mContext);
        menuGridView.setAdapter(accountMenuAdapter);


    }

    private void setEvent() {
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops clicks within 1000 ms of the last accepted one. Example: accepted at 5000,
                // a click at 5600 (diff 600) is dropped without updating the time, so one at 6100
                // (diff 1100) goes through.
                if (lastClickTime != 0L) {
                    long diff = System.currentTimeMillis() - lastClickTime;
                    if (diff < 1000) {
                        return;
                    }
                }
                lastClickTime = System.currentTimeMillis();

                // The branches use the same numbers that updateAccountType passes to the
                // AccountMenuItem constructors, matching each item's icon and title there.
                if (id == 1) {
                    if (userDetail == null) {
                        return;
                    }
                    String tel = "";
                    String email = "";
                    // Email wins over phone: when both are set only the email is passed and tel
                    // stays empty; when neither is set both are empty strings.
                    if (!TextUtils.isEmpty(userDetail.getEmail())) {
                        email = userDetail.getEmail();
                    } else if (!TextUtils.isEmpty(userDetail.getTel())) {
                        tel = userDetail.getTel();
                    }

                    Router.getInstance().build("/userCenter/UserCenterResetPwdActivity")
                            .withString("access_key", user.getAccess_key())
                            .withString("email", email)
                            .withString("tel", tel)
                            .navigation();

                } else if (id == 2) {

                    Router.getInstance().build("/web/CustomerServiceActivity").navigation();

                } else if (id == 3) {

                    Router.getInstance().build("/userCenter/UserCenterDeleteRoleActivity").navigation();

                } else if (id == 4) {
                    // Logout also clears the stored role id and name, notifies the game through
                    // GSCallbackHelper.onLogout and closes the screen.
                    new LogoutTask().logout();
                    GameModel.setRole_id(null);
                    GameModel.setRole_name(null);

                    GSCallbackHelper.onLogout();
                    finish();
                } else if (id == 0) {
                    Router.getInstance().build("/userCenter/UserCenterTouristUpgradeActivity")
                            .withBoolean("from_user_center", true)
                            .navigation();
                }

            }
        });
    }


    private void getUserDetail() {
        user = UserModel.getInstance().getUser();


        NetworkUtil.execute(Host.loginHost, "/gapi/client/query.user.detail", ParamsBuilder.builder()
                .newParam("access_key", user.getAccess_key())
                .build(), new SimpleHttpCallback<UserDetail>(UserDetail.class, this) {
            @Override
            public void onRequestSuccess(UserDetail data) {
                if (data != null) {
                    // The views exist only after this call, so initView and setEvent must stay
                    // after it and before the text fields are filled.
                    setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center"));
                    initView();
                    setEvent();
                    userDetail = data;
                    gs_id_tv_user_center_uid.setText(user.getUid());
                    // The number picks both the menu items and, through getLoginTypeName, the
                    // account-type label.
                    int accountType = getAccountType(userDetail);
                    updateAccountType(accountType);
                    gs_id_tv_user_center_registration_time.setText(userDetail.getReg_time());
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                //code -101 账号无效回调
                if (code == -101) {
                    // On -101 the stored user is cleared and the game is told the account is
                    // invalid before the toast; every failure then closes the screen.
                    UserModel.getInstance().clearUser();
                    GSCallbackHelper.onAccountInvalid();
                }
                ToastUtils.showToast(msg);

                finish();
            }
        });
    }

    private void updateAccountType(int accountType) {
        AccountMenuItem itemTypeResetPwd = new AccountMenuItem(1);
        itemTypeResetPwd.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_modify"));
        itemTypeResetPwd.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_reset_pwd")));

        AccountMenuItem itemTypeCustomerService = new AccountMenuItem(2);
        itemTypeCustomerService.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_service"));
        itemTypeCustomerService.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_customer_service")));

        AccountMenuItem itemTypeRoleDelete = new AccountMenuItem(3);
        itemTypeRoleDelete.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_deleteact"));
        itemTypeRoleDelete.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_role_delete")));

        AccountMenuItem itemTypeLogout = new AccountMenuItem(4);
        itemTypeLogout.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_logout"));
        itemTypeLogout.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_logout")));


        AccountMenuItem itemTypeBind = new AccountMenuItem(0);
        itemTypeBind.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_bind"));
        itemTypeBind.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_title_tourist_upgrade")));

        // Two columns and a hidden divider, whatever the account type.
        menuGridView.setNumColumns(2);
        gs_id_user_center_divider.setVisibility(View.GONE);
        // Type 3 (tourist) gets bind, customer service and logout; 0 or 6 (email or phone) also
        // get reset password; 1 or 5 (third-party channels) get no reset password; any other
        // value, such as 2 or -1, gets only customer service and logout. Role delete is added only
        // when the sdk config revoke switch is on.
        if (accountType == 3) {
            menuItemList.add(itemTypeBind);
            menuItemList.add(itemTypeCustomerService);
            menuItemList.add(itemTypeLogout);
        } else if (accountType == 6 || accountType == 0) {
            menuItemList.add(itemTypeResetPwd);
            menuItemList.add(itemTypeCustomerService);
            if (GSData.sdkConfig.getConfig_account_revoke_switch()) {
                menuItemList.add(itemTypeRoleDelete);
            }
            menuItemList.add(itemTypeLogout);
        } else if (accountType == 5 || accountType == 1) {
            menuItemList.add(itemTypeCustomerService);
            if (GSData.sdkConfig.getConfig_account_revoke_switch()) {
                menuItemList.add(itemTypeRoleDelete);
            }
            menuItemList.add(itemTypeLogout);
        } else {
            menuItemList.add(itemTypeCustomerService);
            menuItemList.add(itemTypeLogout);
        }
        // Needed because the items were added after the adapter was created over this list.
        accountMenuAdapter.notifyDataSetChanged();

        String accountTypeName = getLoginTypeName(accountType);
        // A null name, returned for any type equal to none of the listed LoginType constants,
        // hides the whole account-type row.
        if (accountTypeName == null) {
            gs_id_tv_user_center_at_layout.setVisibility(View.GONE);
        } else {
            gs_id_tv_user_center_at_layout.setVisibility(View.VISIBLE);

            gs_id_tv_user_center_account_type.setText(accountTypeName);
        }
    }

    private String getLoginTypeName(int type) {
        // Compares with LoginType constants, so a number from getAccountType gets a label only
        // where it equals one of them.
        if (type == LoginType.LOGIN_TYPE_EMAIL) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_email"));
        } else if (type == LoginType.LOGIN_TYPE_TEL) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_tel"));
        } else if (type == LoginType.LOGIN_TYPE_GOOGLE) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_google"));
        } else if (type == LoginType.LOGIN_TYPE_APPLE) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_apple"));
        } else if (type == LoginType.LOGIN_TYPE_FACEBOOK) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_facebook"));
        } else if (type == LoginType.LOGIN_TYPE_TOURIST) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_tourist"));
        }
        return null;
    }

    private int getAccountType(UserDetail detail) {
        if (detail == null) {
            return -1;
        }
        // Checks run in fixed priority: email gives 0, phone 6, then third-party channels, then
        // tourist 3, else -1.
        String email = detail.getEmail();
        System.out.println(email);
        if (!TextUtils.isEmpty(detail.getEmail())) {
            return 0;
        }
        if (!TextUtils.isEmpty(detail.getTel())) {
            return 6;
        }
        List<ThirdAccount> accountList = detail.getThird_account_list();
        // Each channel gets its own pass over the list, so channel "1" wins over "4" and "4" over
        // "2" whatever the list order. Example: with no email or phone and channels ["2", "1"],
        // the first loop matches "1" and the result is 1, not 2.
        if (accountList != null) {
            //如果已经绑定 以绑定google账号为主
            for (ThirdAccount thirdAccount : accountList) {
                if ("1".equals(thirdAccount.getChannel_type())) {
                    return 1;
                }
            }
            //如果已经绑定 以绑定apple账号为主

            for (ThirdAccount thirdAccount : accountList) {
                if ("4".equals(thirdAccount.getChannel_type())) {
                    return 5;
                }
            }
            //如果已经绑定 以绑定facebook账号为主

            for (ThirdAccount thirdAccount : accountList) {
                if ("2".equals(thirdAccount.getChannel_type())) {
                    return 2;
                }
            }

        }
        // Tourist is checked last, so a tourist with an email, phone or matching channel gets that
        // type instead of 3.
        if (detail.isIs_tourist()) {
            return 3;
        }
        return -1;
    }
}
