package com.gs.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.GSCallback;
import com.gs.android.accountloginlib.activity.CacheLoginActivity;
import com.gs.android.accountloginlib.activity.EmailLoginActivity;
import com.gs.android.accountloginlib.activity.TouristSecondLoginActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.ServerTestBase;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.weblib.AgreementActivity;
import com.gs.server.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login flow against the server stand-in, screen by screen as the Router opens them. GameSDK.init
 * runs once per process and points the hosts at the fixed port, so the SDK is set up as in the other
 * server tests, login() below does what GameSdkCenter.login and GameSDK.login do, and the results
 * are read where GameSDK registers its callback (GSCallbackHelper), which GameSdkCenter relays to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends ServerTestBase {

    private final List<Object[]> callbacks = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // no agreement due, unless a test asks for it
        server.settings().put("show_agreement_state", 0);
        sdkInit();
        UserModel.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        ActivityManager.getInstance().finishAllActivity();
        idle();
    }

    // ---- what GameSDK does (see the class comment)

    /** The rest of GameSDK.init (ServerTestBase does hosts, game model and HTTP client). */
    private void sdkInit() {
        Router.init(app);
        ToastUtils.init(app).apply();
        GSCallbackHelper.init((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
                new Class<?>[]{GSCallback.class}, (proxy, method, args) -> {
                    callbacks.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    // GameSdkCenter logs in again after the terms are agreed or ignored
                    if (method.getName().equals("onGameTermsSuccess") || method.getName().equals("onGameTermsIgnore")) {
                        login();
                    }
                    return null;
                }));
    }

    private void login() {
        User user = UserModel.getInstance().getUser();
        if (GSData.sdkConfig.getConfig_cache_login_switch() && user != null) {
            Router.getInstance().build("/emailLogin/CacheLoginActivity")
                    .withString("access_key", user.getAccess_key())
                    .withInt("login_type", user.getLogin_type())
                    .navigation();
            return;
        }
        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
    }

    // ---- helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the activity the SDK started last, as the system would, and checks its class. */
    private <T extends Activity> T open(Class<T> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    private Object callback(String name) {
        for (Object[] call : callbacks) {
            if (call[0].equals(name)) {
                return call[1] == null ? name : call[1];
            }
        }
        return null;
    }

    private static <V extends View> V view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    /** The button showing this string (the agreement buttons have no id). */
    private static View button(Activity activity, String text) {
        String shown = activity.getString(ResourceUtil.getStringId(activity, text));
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !shown.equals(((TextView) v).getText().toString()));
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Accounts.Account account(String email, String pwd) {
        Accounts.Account account = server.accounts().create(false);
        account.email = email;
        account.pwd = pwd;
        return account;
    }

    /** The user the SDK keeps after a login with this account. */
    private void cacheUser(Accounts.Account account, String accessKey, int loginType) {
        User user = new copy.google.json.JSON().fromJson(
                new copy.google.json.JSON().toJson(server.accounts().user(account, accessKey)), User.class);
        user.setLogin_type(loginType);
        UserModel.getInstance().saveUser(user);
    }

    private EmailLoginActivity emailLoginFromMenu() throws InterruptedException {
        login();
        LoginMenuActivity menu = open(LoginMenuActivity.class);
        view(menu, "gs_layout_id_account_login").performClick();
        return open(EmailLoginActivity.class);
    }

    private void submit(EmailLoginActivity screen, String email, String pwd) {
        ((EditText) view(screen, "gs_id_et_username")).setText(email);
        ((EditText) view(screen, "gs_id_et_pwd")).setText(pwd);
        view(screen, "gs_id_bt_login").performClick();
    }

    /** Welcome reports the login after 3 s; the uid it reports. */
    private String welcomeReportsLogin() throws InterruptedException {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertNull(callback("onLoginSuccess"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        return ((Bundle) callback("onLoginSuccess")).getString("uid");
    }

    // ---- the jobs

    /** Agreeing leads to the login menu; once agreed, the terms are skipped (ignore) and login goes on. */
    @Test
    public void termsAgreedLeadToLoginMenuAndAreSkippedNextTime() throws Exception {
        Router.getInstance().build("/loginMenu/PreLoginContractsActivity").navigation();
        PreLoginContractsActivity terms = open(PreLoginContractsActivity.class);
        await(() -> view(terms, "gs_id_terms_container") != null
                && ((LinearLayout) view(terms, "gs_id_terms_container")).getChildCount() == 4);
        assertFalse(view(terms, "gs_id_btn_start").isEnabled());

        view(terms, "gs_id_btn_all_agree").performClick();
        await(() -> callback("onGameTermsSuccess") != null);

        assertEquals(true, callback("onGameTermsSuccess"));
        assertTrue(server.lastCall("/gapi/client/sync_agreement_status").param("agreement_data")
                .contains("\"user_agreement_status\":1"));
        LoginMenuActivity menu = open(LoginMenuActivity.class);
        assertEquals(View.VISIBLE, view(menu, "gs_layout_id_account_login").getVisibility());
        assertEquals(View.VISIBLE, view(menu, "gs_layout_id_tourist_login").getVisibility());
        assertEquals(View.GONE, view(menu, "gs_layout_id_apple_login").getVisibility());

        Router.getInstance().build("/loginMenu/PreLoginContractsActivity").navigation();
        PreLoginContractsActivity again = open(PreLoginContractsActivity.class);
        await(() -> callback("onGameTermsIgnore") != null);
        assertTrue(again.isFinishing());
        open(LoginMenuActivity.class);
    }

    @Test
    public void termsClosedAreRefused() throws Exception {
        Router.getInstance().build("/loginMenu/PreLoginContractsActivity").navigation();
        PreLoginContractsActivity terms = open(PreLoginContractsActivity.class);
        await(() -> view(terms, "gs_id_btn_start") != null);

        terms.onBackPressed();

        assertNotNull(callback("onGameTermsRefuse"));
        assertTrue(terms.isFinishing());
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emailLoginReportsTheAccountsUid() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        server.settings().put("show_agreement_state", 1);
        EmailLoginActivity screen = emailLoginFromMenu();
        submit(screen, "player@example.com", "secret1");
        button(open(AgreementActivity.class), "gs_string_agreement_view_btn_ok").performClick();

        assertEquals(account.uid, welcomeReportsLogin());
        assertEquals(0, ((Bundle) callback("onLoginSuccess")).getInt("login_type"));
        assertEquals(account.uid, UserModel.getInstance().getUser().getUid());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        account("player@example.com", "secret1");
        EmailLoginActivity screen = emailLoginFromMenu();
        submit(screen, "player@example.com", "wrong");
        await(() -> server.lastCall("/gapi/client/login") != null && ShadowToast.getTextOfLatestToast() != null);

        assertEquals("wrong account or password", lastToast());
        assertFalse(screen.isFinishing());
        assertNull(UserModel.getInstance().getUser());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyEmailOrPasswordIsToldAndNotSent() throws Exception {
        EmailLoginActivity screen = emailLoginFromMenu();
        submit(screen, "", "");
        idle();
        assertEquals(screen.getString(ResourceUtil.getStringId(screen, "gs_string_please_input_email")), lastToast());
        submit(screen, "player@example.com", "");
        idle();
        assertEquals(screen.getString(ResourceUtil.getStringId(screen, "gs_string_please_input_pwd")), lastToast());
        Thread.sleep(200);
        assertNull(server.lastCall("/gapi/client/rsa"));
    }

    @Test
    public void cachedUserLogsInThroughCacheLogin() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        String key = server.accounts().issueKey(account);
        cacheUser(account, key, 0);

        login();
        open(CacheLoginActivity.class);

        assertEquals(account.uid, welcomeReportsLogin());
        assertEquals(key, server.lastCall("/gapi/client/cache.login").param("access_key"));
    }

    @Test
    public void cachedUserWithInvalidKeyIsClearedAndMenuShown() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        cacheUser(account, "expired-key", 0);

        login();
        open(CacheLoginActivity.class);
        open(LoginMenuActivity.class);

        assertNull(UserModel.getInstance().getUser());
        assertNull(callback("onLoginSuccess"));
    }

    /** A pending deletion offers the restore dialog; restoring logs in. */
    @Test
    public void cachedUserPendingDeletionIsRestored() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        cacheUser(account, server.accounts().issueKey(account), 0);
        account.pendingDeletion = true;

        login();
        CacheLoginActivity screen = open(CacheLoginActivity.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof BSRevokeRoleDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(screen, "gs_id_under_delete_revoke")).performClick();

        assertEquals(account.uid, welcomeReportsLogin());
        assertFalse(account.pendingDeletion);
        // The key the client keeps after the restore is the one the server honours.
        assertSame(account, server.accounts().byKey(UserModel.getInstance().getUser().getAccess_key()));
    }

    /** First tourist login goes to Welcome; the next login offers the upgrade screen, skipped here. */
    @Test
    public void touristLogsInAndIsOfferedTheUpgradeNextTime() throws Exception {
        login();
        LoginMenuActivity menu = open(LoginMenuActivity.class);
        view(menu, "gs_layout_id_tourist_login").performClick();

        String uid = welcomeReportsLogin();
        assertTrue(server.accounts().byUid(uid).tourist);
        assertEquals(3, ((Bundle) callback("onLoginSuccess")).getInt("login_type"));

        callbacks.clear();
        login();
        open(CacheLoginActivity.class);
        TouristSecondLoginActivity second = open(TouristSecondLoginActivity.class);
        assertEquals(server.accounts().byUid(uid).name, ((TextView) view(second, "gs_id_tv_tourist_id")).getText().toString());
        view(second, "gs_id_tv_tourist_skip").performClick();
        assertEquals(uid, welcomeReportsLogin());
    }

    @Test
    public void switchAccountOnWelcomeReturnsToTheMenuWithoutLogin() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        cacheUser(account, server.accounts().issueKey(account), 0);
        login();
        open(CacheLoginActivity.class);
        WelcomeActivity welcome = open(WelcomeActivity.class);

        view(welcome, "tv_gs_wel_switch").performClick();
        open(LoginMenuActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(callback("onLoginSuccess"));
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        String key = server.accounts().issueKey(account);
        cacheUser(account, key, 0);

        new LogoutTask().logout();
        GSCallbackHelper.onLogout();
        await(() -> server.lastCall("/gapi/client/logout") != null);

        assertNotNull(callback("onLogout"));
        assertNull(UserModel.getInstance().getUser());
        assertNull(server.accounts().byKey(key));
    }

    /**
     * The agreement AgreementTask asks for after a login: the version agreed to is kept, so the next
     * login goes straight on; refusing a new version ends the login as a failure.
     */
    @Test
    public void agreementReadIsKeptAndRefusingEndsTheLogin() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        String key = server.accounts().issueKey(account);
        cacheUser(account, key, 0);
        server.settings().put("show_agreement_state", 1);

        login();
        open(CacheLoginActivity.class);
        button(open(AgreementActivity.class), "gs_string_agreement_view_btn_ok").performClick();
        assertEquals(account.uid, welcomeReportsLogin());

        login();
        open(CacheLoginActivity.class);
        open(WelcomeActivity.class);

        callbacks.clear();
        server.settings().put("agreement_version", "2");
        login();
        open(CacheLoginActivity.class);
        button(open(AgreementActivity.class), "gs_string_agreement_view_btn_cancel").performClick();
        assertEquals(1, callback("onLoginFailure"));
        assertNull(UserModel.getInstance().getUser());
        await(() -> server.accounts().byKey(key) == null);
    }
}
