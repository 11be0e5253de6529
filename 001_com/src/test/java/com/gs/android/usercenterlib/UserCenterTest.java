package com.gs.android.usercenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.GSCallback;
import com.gs.android.GameSDK;
import com.gs.android.accountloginlib.activity.TouristSecondLoginActivity;
import com.gs.android.accountreg.activity.EmailRegConfirmActivity;
import com.gs.android.accountreg.activity.EmailRegistrationActivity;
import com.gs.android.accountreg.activity.SelectRegistrationActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.ServerTestBase;
import com.gs.android.base.task.SDKConfigTask;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.forgetpwdlib.activity.SelectFindPwdActivity;
import com.gs.android.menu.WelcomeActivity;
import com.gs.server.Accounts.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import copy.google.json.JSON;

/**
 * The user centre and the screens it opens, as the game opens it (GameSDK.userCenter(), after the
 * start-up steps of GameSDK.init that these screens use). Screens are started from the intents
 * the router hands to the system; the server stand-in answers as ServerTestBase sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends ServerTestBase {

    private final List<String> calls = new ArrayList<>();
    private final List<Bundle> upgrades = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = activity.getApplication();
        // the rest of GameSDK.init, in its order
        Router.init(app);
        ToastUtils.init(app).apply();
        server.settings().put("config_account_revoke_switch", "1");
        new SDKConfigTask().doGetConfig(app);
        await(() -> GSData.sdkConfig.getConfig_account_revoke_switch());
        GSCallbackHelper.init((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
                new Class<?>[]{GSCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("onUserUpgrade")) {
                        upgrades.add((Bundle) args[0]);
                    }
                    return null;
                }));
    }

    /** An account of the server, logged in as the login screens leave it. */
    private Account login(boolean tourist, String email, String pwd, int loginType) {
        Account account = server.accounts().create(tourist);
        account.email = email;
        account.pwd = pwd;
        Map<String, Object> json = server.accounts().user(account, server.accounts().issueKey(account));
        User user = new JSON().fromJson(new JSON().toJson(json), User.class);
        user.setLogin_type(loginType);
        UserModel.getInstance().saveUser(user);
        return account;
    }

    /** GameSDK.userCenter(): the user centre, once its detail request has built the screen. */
    private UserCenterActivity openUserCenter() throws InterruptedException {
        GameSDK.getInstance().userCenter();
        UserCenterActivity centre = open(UserCenterActivity.class);
        await(() -> centre.findViewById(id("gs_id_user_center_gridview")) != null);
        return centre;
    }

    /** Clicks the grid cell as AbsListView does, with the adapter's item id; returns the types shown. */
    private List<Long> clickMenu(UserCenterActivity centre, long type) {
        GridView grid = centre.findViewById(id("gs_id_user_center_gridview"));
        List<Long> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            types.add(grid.getAdapter().getItemId(i));
        }
        int position = types.indexOf(type);
        if (position >= 0) {
            grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return types;
    }

    /** The next screen the router started, created as the system would. */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent started() throws InterruptedException {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return intent[0];
    }

    private int id(String name) {
        return ResourceUtil.getId(app, name);
    }

    private String string(String name) {
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    private String text(Activity activity, String name) {
        return ((TextView) activity.findViewById(id(name))).getText().toString();
    }

    private void type(Activity activity, String name, String text) {
        ((EditText) activity.findViewById(id(name))).setText(text);
    }

    private String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheAccountOfTheLoggedInUser() throws InterruptedException {
        Account account = login(false, "a@example.com", "pw1", 0);

        UserCenterActivity centre = openUserCenter();

        assertEquals(account.uid, text(centre, "gs_id_tv_user_center_uid"));
        assertEquals(string("gs_string_account_type_email"), text(centre, "gs_id_tv_user_center_account_type"));
        assertFalse(text(centre, "gs_id_tv_user_center_registration_time").isEmpty());
        // reset password, customer service, delete account (switch on), log out
        assertEquals(List.of(1L, 2L, 3L, 4L), clickMenu(centre, -1));
    }

    /** A key the server no longer knows: the user is cleared, the game told, the screen closed. */
    @Test
    public void invalidKeyEndsTheSession() throws InterruptedException {
        login(false, "a@example.com", "pw1", 0);
        server.accounts().revokeKey(UserModel.getInstance().getUser().getAccess_key());

        GameSDK.getInstance().userCenter();
        UserCenterActivity centre = open(UserCenterActivity.class);
        await(centre::isFinishing);

        assertNull(UserModel.getInstance().getUser());
        assertEquals(List.of("onAccountInvalid"), calls);
    }

    @Test
    public void resetPassword() throws InterruptedException {
        Account account = login(false, "a@example.com", "pw1", 0);
        clickMenu(openUserCenter(), 1);
        UserCenterResetPwdActivity reset = open(UserCenterResetPwdActivity.class);
        assertEquals("a@example.com", text(reset, "gs_reset_pwd_account_id"));

        type(reset, "gs_reset_pwd_old_pwd", "pw1");
        type(reset, "gs_reset_pwd_new_pwd", "pw2");
        type(reset, "gs_reset_pwd_confirm_pwd", "pw2");
        reset.submit(null);

        open(UserCenterResetPwdSuccessActivity.class);
        assertEquals("pw2", account.pwd);
        assertTrue(reset.isFinishing());
    }

    /** Checked on the device first (confirm differs, new equals old), then by the server (old wrong). */
    @Test
    public void resetPasswordRefusals() throws InterruptedException {
        Account account = login(false, "a@example.com", "pw1", 0);
        clickMenu(openUserCenter(), 1);
        UserCenterResetPwdActivity reset = open(UserCenterResetPwdActivity.class);

        type(reset, "gs_reset_pwd_old_pwd", "pw1");
        type(reset, "gs_reset_pwd_new_pwd", "pw2");
        type(reset, "gs_reset_pwd_confirm_pwd", "pw3");
        reset.submit(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("gs_string_two_pwd_is_different"), lastToast());

        type(reset, "gs_reset_pwd_confirm_pwd", "pw1");
        type(reset, "gs_reset_pwd_new_pwd", "pw1");
        reset.submit(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("gs_string_new_pwd_must_be_different"), lastToast());
        assertTrue(server.calls("/gapi/client/change.password").isEmpty());

        type(reset, "gs_reset_pwd_old_pwd", "wrong");
        reset.submit(null);
        await(() -> "wrong password".equals(lastToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("pw1", account.pwd);
    }

    @Test
    public void deleteAccount() throws InterruptedException {
        Account account = login(false, "a@example.com", "pw1", 0);
        String key = UserModel.getInstance().getUser().getAccess_key();
        UserCenterActivity centre = openUserCenter();
        clickMenu(centre, 3);
        UserCenterDeleteRoleActivity delete = open(UserCenterDeleteRoleActivity.class);

        type(delete, "gs_account_delete_key", "delete me");
        delete.deleteAccount(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("gs_string_please_input_revoke_apply"), lastToast());
        assertFalse(account.pendingDeletion);

        type(delete, "gs_account_delete_key", string("gs_string_delete_role_keyword"));
        delete.deleteAccount(null);
        await(() -> calls.contains("onLogout"));

        assertTrue(account.pendingDeletion);
        assertNull(UserModel.getInstance().getUser());
        assertEquals(key, server.awaitCall("/gapi/client/logout", 0, 10000).param("access_key"));
        assertTrue(delete.isFinishing());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void logOutFromTheUserCentre() throws InterruptedException {
        login(false, "a@example.com", "pw1", 0);
        String key = UserModel.getInstance().getUser().getAccess_key();
        UserCenterActivity centre = openUserCenter();

        clickMenu(centre, 4);

        assertNull(UserModel.getInstance().getUser());
        assertEquals(List.of("onLogout"), calls);
        assertTrue(centre.isFinishing());
        assertEquals(key, server.awaitCall("/gapi/client/logout", 0, 10000).param("access_key"));
        assertNull(server.accounts().byKey(key));
    }

    /** From the open upgrade menu: bind the existing account a@example.com; the bind-success screen. */
    private UserCenterBindSuccessActivity bindExistingAccount() throws InterruptedException {
        UserCenterTouristUpgradeMenuActivity menu = open(UserCenterTouristUpgradeMenuActivity.class);
        menu.bindAccount(null);
        UserCenterBindEmailActivity bind = open(UserCenterBindEmailActivity.class);
        assertTrue(bind.getIntent().getBooleanExtra("touristUpgrade", false));
        type(bind, "gs_id_et_username", "a@example.com");
        type(bind, "gs_id_et_pwd", "pw1");
        bind.bind(null);
        UserCenterBindSuccessActivity success = open(UserCenterBindSuccessActivity.class);
        assertTrue(bind.isFinishing() && menu.isFinishing());
        return success;
    }

    /** Tourist -> upgrade menu -> bind an existing email account -> bind success -> the game. */
    @Test
    public void touristUpgradedByEmailAccount() throws InterruptedException {
        Account owner = login(false, "a@example.com", "pw1", 0);
        login(true, null, null, 3);
        UserCenterActivity centre = openUserCenter();
        assertEquals(string("gs_string_account_type_tourist"), text(centre, "gs_id_tv_user_center_account_type"));
        assertEquals(List.of(0L, 2L, 4L), clickMenu(centre, 0));

        UserCenterBindSuccessActivity success = bindExistingAccount();

        assertTrue(centre.isFinishing());
        assertEquals(1, upgrades.size());
        assertEquals(owner.uid, upgrades.get(0).getString("uid"));
        assertEquals(0, upgrades.get(0).getInt("login_type"));
        assertEquals(0, UserModel.getInstance().getUser().getLogin_type());
        success.confirm(null);
        assertEquals(UserCenterActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Tourist -> upgrade menu -> email/phone -> a new email registered to the tourist's account. */
    @Test
    public void touristUpgradedByRegisteringAnEmail() throws Exception {
        Account tourist = login(true, null, null, 3);
        clickMenu(openUserCenter(), 0);
        open(UserCenterTouristUpgradeMenuActivity.class).upgradePlatform(null);
        open(SelectRegistrationActivity.class).emailReg(null);
        EmailRegistrationActivity reg = open(EmailRegistrationActivity.class);
        type(reg, "gs_id_et_user", "bob");
        type(reg, "gs_id_et_pwd", "secret1");
        ((CheckBox) reg.findViewById(id("gs_id_contract_checkbox"))).setChecked(true);
        reg.nextStep(null);
        EmailRegConfirmActivity confirm = open(EmailRegConfirmActivity.class);
        new URL(server.lastMail("bob@gmail.com").link).openStream().close();
        confirm.nextStep(null);

        open(UserCenterBindSuccessActivity.class);
        assertEquals("bob@gmail.com", tourist.email);
        assertEquals(tourist.uid, upgrades.get(0).getString("uid"));
        assertEquals(0, upgrades.get(0).getInt("login_type"));
    }

    /** The bind screen's forgot-password link starts the reset flow as an upgrade's. */
    @Test
    public void forgotPasswordLinkMarksTheResetAsAnUpgrades() throws InterruptedException {
        login(true, null, null, 3);
        clickMenu(openUserCenter(), 0);
        open(UserCenterTouristUpgradeMenuActivity.class).bindAccount(null);
        open(UserCenterBindEmailActivity.class).forgetPwd(null);

        assertTrue(open(SelectFindPwdActivity.class).getIntent().getBooleanExtra("from_upgrade", false));
    }

    /** The upgrade offered after a tourist login ends that login at Welcome, as the upgraded user. */
    @Test
    public void upgradeDuringLoginEndsTheLogin() throws InterruptedException {
        Account owner = login(false, "a@example.com", "pw1", 0);
        login(true, null, null, 3);
        Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
        open(TouristSecondLoginActivity.class).bindNow(null);

        bindExistingAccount().confirm(null);
        open(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(List.of("onUserUpgrade", "onLoginSuccess"), calls);
        assertEquals(owner.uid, UserModel.getInstance().getUser().getUid());
    }

    /** A payment refused for a tourist (add.order -15) offers the upgrade; it returns to the payment. */
    @Test
    public void upgradeDuringPaymentGoesBackToPayment() throws InterruptedException {
        login(false, "a@example.com", "pw1", 0);
        login(true, null, null, 3);
        Bundle payInfo = new Bundle();
        payInfo.putString("product_id", "gem_1");
        Router.getInstance().build("/touristLogin/TouristSecondLoginActivity")
                .withBoolean("from_pay", true)
                .withBundle("payInfo", payInfo)
                .navigation();
        open(TouristSecondLoginActivity.class).bindNow(null);

        bindExistingAccount().confirm(null);

        Intent pay = started();
        assertEquals("com.gs.android.googlepaylib.ForeignPayActivity", pay.getComponent().getClassName());
        assertEquals("gem_1", pay.getBundleExtra("payInfo").getString("product_id"));
        assertEquals(List.of("onUserUpgrade"), calls);
    }
}
