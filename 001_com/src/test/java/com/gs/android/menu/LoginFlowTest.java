/*
 * Each test starts with a new GameServer, agreement state 0, a plain Activity given to
 * UnityStart.init, and no saved user. tearDown finishes every SDK activity and runs the looper so
 * those finishes complete, then stops the server. Helpers chain into flows: loginAgreeingTerms
 * passes the terms gate, open consumes the next started intent and creates that screen, and
 * welcomeReportsLogin waits out Welcome's timer and reads the uid. A test's order of open calls
 * must therefore match the order in which the SDK starts screens.
 */
package com.gs.android.menu;

import static com.gs.android.base.net.ServerTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.android.accountloginlib.activity.CacheLoginActivity;
import com.gs.android.accountloginlib.activity.EmailLoginActivity;
import com.gs.android.accountloginlib.activity.TouristSecondLoginActivity;
import com.gs.android.base.model.TouristUserModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.weblib.AgreementActivity;
import com.gs.server.Accounts;
import com.gs.server.GameServer;
import com.peltatia.base.api.model.TouristUserParceable;
import com.pelvirex.blacksurgenight.GameSdkCenter;
import com.pelvirex.blacksurgenight.UnityStart;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The login flow as Unity drives it: GameSdkCenter.init with the game's activity as
 * UnityPlayer.currentActivity, then GameSdkCenter.login(); each screen the Router opens is created
 * as the system would, and the result is the message Unity receives (UnityPlayer.messages). The
 * server stand-in listens on 18600, where GameSDK.init points the hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private GameServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps accounts, keys and settings from leaking between tests.
        server = GameServer.start();
        // no agreement due after a login, unless a test asks for it
        server.settings().put("show_agreement_state", 0);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        app = game.getApplication();
        UnityStart.init(game);
        // UserModel is a singleton that can hold a user saved by an earlier test; left set, login
        // would take the cached path.
        UserModel.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        // Activities are finished, and their pending work run, before the server stops.
        ActivityManager.getInstance().finishAllActivity();
        idle();
        server.stop();
    }

    // ---- helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the activity the SDK started last, as the system would, and checks its class. */
    private <T extends Activity> T open(Class<T> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each open consumes exactly one
        // start. The one-element array lets the polling lambda hand that intent out.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's views and the work begun in
        // onCreate exist before the caller touches them.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The last message Unity received for this action ({"action", "code", "data"}), or null. */
    private static JSONObject unity(String action) throws JSONException {
        JSONObject last = null;
        // sent[2] is the JSON payload; later matches overwrite earlier ones, so the newest message
        // for the action wins, and null means none arrived.
        for (String[] sent : UnityPlayer.messages.toArray(new String[0][])) {
            JSONObject message = new JSONObject(sent[2]);
            if (action.equals(message.getString("action"))) {
                last = message;
            }
        }
        return last;
    }

    private static <V extends View> V view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    /** The button showing this string (the agreement buttons have no id). */
    private static View button(Activity activity, String text) {
        String shown = activity.getString(ResourceUtil.getStringId(activity, text));
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText can match labels that only contain the text, so exact matches are
        // kept. Requiring exactly one makes an ambiguous label fail the test.
        found.removeIf(v -> !shown.equals(((TextView) v).getText().toString()));
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Accounts.Account account(String email, String pwd) {
        // create(false) makes a non-tourist account; create(true) is used for tourists. Setting
        // email and pwd on the server's record makes that pair a valid login.
        Accounts.Account account = server.accounts().create(false);
        account.email = email;
        account.pwd = pwd;
        return account;
    }

    /** The user the SDK keeps after a login with this account. */
    private void cacheUser(Accounts.Account account, String accessKey, int loginType) {
        User user = new com.google.gson.Gson().fromJson(
                new com.google.gson.Gson().toJson(server.accounts().user(account, accessKey)), User.class);
        // The login type is set by the caller because the server record does not fix it; 0 is used
        // here for email accounts, and tourists show up as 3.
        user.setLogin_type(loginType);
        UserModel.getInstance().saveUser(user);
    }

    /**
     * Unity's first login() after init: the terms screen, where the required terms hold the start
     * button back until all are agreed; GameSdkCenter then logs in.
     */
    private void loginAgreeingTerms() throws InterruptedException {
        GameSdkCenter.login();
        PreLoginContractsActivity terms = open(PreLoginContractsActivity.class);
        // Four rows in the terms container mean the terms have loaded; until all are agreed, the
        // start button stays disabled.
        await(() -> view(terms, "gs_id_terms_container") != null
                && ((LinearLayout) view(terms, "gs_id_terms_container")).getChildCount() == 4);
        assertFalse(view(terms, "gs_id_btn_start").isEnabled());
        // Agreeing to all lets GameSdkCenter go on with the login; the caller opens whatever
        // screen comes next.
        view(terms, "gs_id_btn_all_agree").performClick();
    }

    private EmailLoginActivity emailLoginFromMenu() throws InterruptedException {
        loginAgreeingTerms();
        LoginMenuActivity menu = open(LoginMenuActivity.class);
        view(menu, "gs_layout_id_account_login").performClick();
        return open(EmailLoginActivity.class);
    }

    private void submit(EmailLoginActivity screen, String email, String pwd) {
        ((EditText) view(screen, "gs_id_et_username")).setText(email);
        ((EditText) view(screen, "gs_id_et_pwd")).setText(pwd);
        view(screen, "gs_id_bt_login").performClick();
    }

    /** Welcome reports the login after 3 s; the uid of Unity's Login message. */
    private String welcomeReportsLogin() throws Exception {
        // Welcome shows "<name>, welcome back" and sends nothing at first. Moving the main looper
        // clock on 3 s fires its timer, which finishes it and sends Login with code 10010 and a
        // JSON data string holding the uid.
        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertEquals(UserModel.getInstance().getUser().getU_name() + ", welcome back",
                ((TextView) view(welcome, "tv_gs_wel_name")).getText().toString());
        assertNull(unity("Login"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        JSONObject login = unity("Login");
        assertEquals(10010, login.getInt("code"));
        return new JSONObject(login.getString("data")).getString("uid");
    }

    // ---- the jobs

    /** Agreeing leads to the login menu; at the next start the agreed terms are skipped (ignore). */
    @Test
    public void termsAgreedLeadToLoginMenuAndAreSkippedNextTime() throws Exception {
        loginAgreeingTerms();

        LoginMenuActivity menu = open(LoginMenuActivity.class);
        // The sync call sent after agreeing must carry user_agreement_status 1 in agreement_data.
        assertTrue(server.lastCall("/gapi/client/sync_agreement_status").param("agreement_data")
                .contains("\"user_agreement_status\":1"));
        assertEquals(View.VISIBLE, view(menu, "gs_layout_id_account_login").getVisibility());
        assertEquals(View.VISIBLE, view(menu, "gs_layout_id_tourist_login").getVisibility());
        // With the server's default config, the Apple row is hidden while the account and tourist
        // rows show.
        assertEquals(View.GONE, view(menu, "gs_layout_id_apple_login").getVisibility());

        // the next start of the game: init closes the terms gate again
        GameSdkCenter.init(false, "m1", "1001", "s1", "app-key");
        // After init, login() opens the terms screen again. Because the terms were agreed it goes
        // straight on to the menu, so the menu is opened before the terms screen is checked as
        // finishing.
        GameSdkCenter.login();
        PreLoginContractsActivity again = open(PreLoginContractsActivity.class);
        open(LoginMenuActivity.class);
        assertTrue(again.isFinishing());
    }

    /** Closing the terms refuses them: nothing opens, and the next login() shows them again. */
    @Test
    public void termsClosedAreRefused() throws Exception {
        GameSdkCenter.login();
        PreLoginContractsActivity terms = open(PreLoginContractsActivity.class);
        await(() -> view(terms, "gs_id_btn_start") != null);

        // Backing out of the terms screen refuses them: it finishes, no further screen starts, and
        // Login is never sent.
        terms.onBackPressed();

        assertTrue(terms.isFinishing());
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        GameSdkCenter.login();
        open(PreLoginContractsActivity.class);
        assertNull(unity("Login"));
    }

    @Test
    public void emailLoginReportsTheAccountsUid() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        // show_agreement_state 1 makes the server ask for the agreement after login, so
        // AgreementActivity comes between login and Welcome and must be accepted.
        server.settings().put("show_agreement_state", 1);
        EmailLoginActivity screen = emailLoginFromMenu();
        submit(screen, "player@example.com", "secret1");
        button(open(AgreementActivity.class), "gs_string_agreement_view_btn_ok").performClick();

        assertEquals(account.uid, welcomeReportsLogin());
        assertEquals(account.uid, UserModel.getInstance().getUser().getUid());
        // An email login is saved with login type 0.
        assertEquals(0, UserModel.getInstance().getUser().getLogin_type());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        account("player@example.com", "secret1");
        EmailLoginActivity screen = emailLoginFromMenu();
        // The toast count is taken before submitting, so the wait needs a new toast, not one left
        // from earlier.
        int toasts = ShadowToast.shownToastCount();
        submit(screen, "player@example.com", "wrong");
        await(() -> server.lastCall("/gapi/client/login") != null && ShadowToast.shownToastCount() > toasts);

        // The server's message is shown as sent. The screen stays open, no user is saved, no
        // screen starts, and Unity hears nothing.
        assertEquals("wrong account or password", lastToast());
        assertFalse(screen.isFinishing());
        assertNull(UserModel.getInstance().getUser());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(unity("Login"));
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
        // The sleep gives any request that was started time to reach the server. No call to
        // /gapi/client/rsa shows that empty fields were not sent.
        Thread.sleep(200);
        assertNull(server.lastCall("/gapi/client/rsa"));
    }

    @Test
    public void cachedUserLogsInThroughCacheLogin() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        String key = server.accounts().issueKey(account);
        cacheUser(account, key, 0);

        loginAgreeingTerms();
        // With a saved user, login goes past the terms to CacheLoginActivity instead of the menu.
        open(CacheLoginActivity.class);

        assertEquals(account.uid, welcomeReportsLogin());
        // The saved access key must be the one sent to cache.login.
        assertEquals(key, server.lastCall("/gapi/client/cache.login").param("access_key"));
    }

    @Test
    public void cachedUserWithInvalidKeyIsClearedAndMenuShown() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        // "expired-key" was never issued by the server, so cache login is refused. The saved user
        // is cleared, the menu opens, and no Login is sent.
        cacheUser(account, "expired-key", 0);

        loginAgreeingTerms();
        open(CacheLoginActivity.class);
        open(LoginMenuActivity.class);

        assertNull(UserModel.getInstance().getUser());
        assertNull(unity("Login"));
    }

    /** A pending deletion offers the restore dialog; restoring logs in. */
    @Test
    public void cachedUserPendingDeletionIsRestored() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        cacheUser(account, server.accounts().issueKey(account), 0);
        // The flag is set after the key is issued, so the key stays valid while the account reads
        // as pending deletion.
        account.pendingDeletion = true;

        loginAgreeingTerms();

        assertEquals(account.uid, restoreConfirmed());
        assertFalse(account.pendingDeletion);
        // The key the client keeps after the restore is the one the server honours.
        assertSame(account, server.accounts().byKey(UserModel.getInstance().getUser().getAccess_key()));
    }

    /** With no cached user, a tourist recovered from the previous SDK's record is restored as a tourist. */
    @Test
    public void recoveredTouristPendingDeletionIsRestored() throws Exception {
        Accounts.Account tourist = server.accounts().create(true);
        // The tourist is saved only in TouristUserModel's record; setUp cleared UserModel. Login
        // must recover it and go through cache login.
        TouristUserParceable record = new TouristUserParceable();
        record.uid = Long.parseLong(tourist.uid);
        record.access_token = server.accounts().issueKey(tourist);
        record.is_login = true;
        new TouristUserModel(app).putTouristUserinfo(record);
        tourist.pendingDeletion = true;

        loginAgreeingTerms();

        assertEquals(tourist.uid, restoreConfirmed());
        // The restored user is saved as a tourist, with login type 3.
        assertEquals(3, UserModel.getInstance().getUser().getLogin_type());
    }

    /** The restore dialog that the cache login offers for a pending deletion, confirmed; the uid Welcome reports. */
    private String restoreConfirmed() throws Exception {
        CacheLoginActivity screen = open(CacheLoginActivity.class);
        // The restore dialog appears while CacheLoginActivity stays open; waiting for it keeps the
        // click from running before the dialog shows.
        await(() -> ShadowDialog.getLatestDialog() instanceof BSRevokeRoleDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        // Choosing revoke in the dialog restores the account and continues to Welcome.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(screen, "gs_id_under_delete_revoke")).performClick();
        return welcomeReportsLogin();
    }

    /** First tourist login goes to Welcome; the next login() offers the upgrade screen, skipped here. */
    @Test
    public void touristLogsInAndIsOfferedTheUpgradeNextTime() throws Exception {
        loginAgreeingTerms();
        LoginMenuActivity menu = open(LoginMenuActivity.class);
        view(menu, "gs_layout_id_tourist_login").performClick();

        String uid = welcomeReportsLogin();
        // The tourist row makes the server create a tourist account, saved with login type 3.
        assertTrue(server.accounts().byUid(uid).tourist);
        assertEquals(3, UserModel.getInstance().getUser().getLogin_type());

        // Messages are cleared because welcomeReportsLogin first checks that no Login message
        // exists yet.
        UnityPlayer.messages.clear();
        GameSdkCenter.login();
        open(CacheLoginActivity.class);
        // For a tourist, the second login passes cache login and opens the upgrade offer showing
        // the account's server-side name; skipping goes on to Welcome with the same uid.
        TouristSecondLoginActivity second = open(TouristSecondLoginActivity.class);
        assertEquals(server.accounts().byUid(uid).name, ((TextView) view(second, "gs_id_tv_tourist_id")).getText().toString());
        view(second, "gs_id_tv_tourist_skip").performClick();
        assertEquals(uid, welcomeReportsLogin());
    }

    @Test
    public void switchAccountOnWelcomeReturnsToTheMenuWithoutLogin() throws Exception {
        Accounts.Account account = account("player@example.com", "secret1");
        cacheUser(account, server.accounts().issueKey(account), 0);
        loginAgreeingTerms();
        open(CacheLoginActivity.class);
        WelcomeActivity welcome = open(WelcomeActivity.class);

        // Switching account opens the menu. Advancing the clock 3 s checks that Welcome's timer no
        // longer sends Login.
        view(welcome, "tv_gs_wel_switch").performClick();
        open(LoginMenuActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(unity("Login"));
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
        // From here the server asks for agreement version acceptance after each login unless the
        // version was already agreed.
        server.settings().put("show_agreement_state", 1);

        loginAgreeingTerms();
        open(CacheLoginActivity.class);
        button(open(AgreementActivity.class), "gs_string_agreement_view_btn_ok").performClick();
        assertEquals(account.uid, welcomeReportsLogin());

        // The agreed version is kept, so this login goes from cache login straight to Welcome
        // without AgreementActivity.
        GameSdkCenter.login();
        open(CacheLoginActivity.class);
        open(WelcomeActivity.class);

        // Messages are cleared so the code read below comes only from the refused login.
        UnityPlayer.messages.clear();
        // A new agreement version makes the server ask again at the next login.
        server.settings().put("agreement_version", "2");
        GameSdkCenter.login();
        open(CacheLoginActivity.class);
        button(open(AgreementActivity.class), "gs_string_agreement_view_btn_cancel").performClick();
        // Refusing ends the login with code 1 and clears the saved user. The server drops the old
        // key later, so the test waits for byKey to return null.
        assertEquals(1, unity("Login").getInt("code"));
        assertNull(UserModel.getInstance().getUser());
        await(() -> server.accounts().byKey(key) == null);
    }
}
