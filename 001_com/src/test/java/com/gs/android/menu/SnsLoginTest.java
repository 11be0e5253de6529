package com.gs.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.gs.android.GSCallback;
import com.gs.android.appleloginlib.AppleLoginActivity;
import com.gs.android.appleloginlib.AppleLoginWebActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.ServerTestBase;
import com.gs.android.base.task.SDKConfigTask;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.TouristUtils;
import com.gs.android.base.widget.BSMessageDialog;
import com.gs.android.googlelogin.GoogleLoginActivity;
import com.gs.server.AccountArea;
import com.gs.server.Accounts.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Google and Apple sign-in as the login menu opens them (a tap on its Google or Apple row), and
 * a tourist binding Google as the user centre's upgrade menu opens it (the route with
 * "touristUpgrade"). Screens are started from the intents the router hands to the system; sign-in
 * results are handed back as the system would; the server stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsLoginTest extends ServerTestBase {

    /**
     * Names of every GSCallback method the game was called with, in order; a test that expects the
     * game to hear nothing asserts this stays empty.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The Bundle passed to each onLoginSuccess, in the order they came.
     */
    private final List<Bundle> logins = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = activity.getApplication();
        // Router and toasts need the application before any screen is built, because the toast
        // texts are read back through ShadowToast.
        Router.init(app);
        ToastUtils.init(app).apply();
        // terms already agreed: a login goes straight on to the welcome screen
        server.settings().put("show_agreement_state", 0);
        // A dynamic proxy answers every GSCallback method, so a method added to the interface is
        // recorded with no change here. Returning null works only while no method returns a
        // primitive; one that did would throw NullPointerException.
        GSCallbackHelper.init((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
                new Class<?>[]{GSCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("onLoginSuccess")) {
                        logins.add((Bundle) args[0]);
                    }
                    return null;
                }));
    }

    /** Taps a row of the login menu; the menu shows a row only when its switch is on. */
    private LoginMenuActivity tap(String row) {
        // setup() runs create, start and resume, so the rows already carry the visibility their
        // switches gave them.
        LoginMenuActivity menu = Robolectric.buildActivity(LoginMenuActivity.class).setup().get();
        View view = menu.findViewById(ResourceUtil.getId(app, row));
        // A switched-off row fails here instead of being clicked silently.
        assertEquals(View.VISIBLE, view.getVisibility());
        // performClick returns true only if the row has a click listener.
        assertTrue(view.performClick());
        return menu;
    }

    /** Apple sign-in is off unless the server's config turns it on (read at start-up, as GameSDK.init does). */
    private LoginMenuActivity tapApple() throws InterruptedException {
        server.settings().put("config_enable_apple_login", "1");
        // The config arrives asynchronously; the wait keeps the tap from reaching a menu built
        // before Apple was enabled.
        new SDKConfigTask().doGetConfig(app);
        await(() -> GSData.sdkConfig.getConfig_enable_apple_login());
        return tap("gs_layout_id_apple_login");
    }

    /** The next screen the router started, created as the system would. */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the assignment inside the
        // condition keeps the intent that ended the wait.
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The Google account picker: the user's choice (made by the stand-in) comes back as the result. */
    private void pickGoogleAccount(GoogleLoginActivity google, int resultCode) {
        // The sign-in was started for a result. Its intent is reused both as the request and as
        // the result data.
        ShadowActivity.IntentForResult signIn = shadowOf(google).getNextStartedActivityForResult();
        // Drops the same start from the application's list, so the next open() waits for a
        // genuinely new screen.
        shadowOf(app).getNextStartedActivity();
        // The result code alone picks the path: RESULT_OK goes on to sns.login, RESULT_CANCELED to
        // the cancel toast.
        shadowOf(google).receiveResult(signIn.intent, resultCode, signIn.intent);
    }

    /** The welcome screen after a login; its timer reports the login to the game. */
    private void welcome() throws InterruptedException {
        open(WelcomeActivity.class);
        // Moves the main looper's clock on three seconds so the welcome screen's delayed report
        // runs and onLoginSuccess is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The tourist key kept for this game, as the login menu reads it. */
    private String cachedTouristKey() throws InterruptedException {
        String[] key = new String[1];
        boolean[] read = new boolean[1];
        // The answer comes through a callback. read[] tells "answered with null" apart from "not
        // answered yet".
        new TouristUtils().getCachedTouristAccessKey(app, GameModel.getApp_id(), accessKey -> {
            key[0] = accessKey;
            read[0] = true;
        });
        await(() -> read[0]);
        return key[0];
    }

    private String string(String name) {
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    @Test
    public void googleLoginReportsTheServersUserForTheGoogleId() throws InterruptedException {
        tap("gs_layout_id_google_login");
        pickGoogleAccount(open(GoogleLoginActivity.class), Activity.RESULT_OK);
        welcome();

        // The Google id is stored under sns key "1", the same value the client sends as
        // channel_type.
        Account account = server.accounts().bySns("1", GoogleSignIn.accountId);
        assertNotNull(account);
        assertEquals(1, logins.size());
        assertEquals(account.uid, logins.get(0).getString("uid"));
        assertEquals(1, logins.get(0).getInt("login_type"));
        assertEquals("1", server.lastCall("/gapi/client/sns.login").param("channel_type"));
    }

    /** Cancelled in the account picker: a toast, the screen closes, the game hears nothing. */
    @Test
    public void googleCancelEndsInTheFailurePath() throws InterruptedException {
        GoogleSignIn.cancelNextSignIn = true;
        LoginMenuActivity menu = tap("gs_layout_id_google_login");
        GoogleLoginActivity google = open(GoogleLoginActivity.class);
        pickGoogleAccount(google, Activity.RESULT_CANCELED);
        // Runs posted main-thread work so the toast and finish() have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(string("gs_string_cancel_auth"), ShadowToast.getTextOfLatestToast());
        assertTrue(google.isFinishing());
        // Only the Google screen closes; the menu stays open for another choice.
        assertFalse(menu.isFinishing());
        assertTrue(server.calls("/gapi/client/sns.login").isEmpty());
        assertTrue(calls.isEmpty());
    }

    /** Apple's page is opened with the app's client id and return URL; the code comes on that URL. */
    @Test
    public void appleLoginFromTheRedirectCode() throws InterruptedException {
        tapApple();
        AppleLoginActivity apple = open(AppleLoginActivity.class);
        String redirect = string("apple_login_redirect_url");
        // The code is issued by the server so that sns.login can resolve it to this Apple user id.
        String code = server.area(AccountArea.class).appleAuthCode("001234.apple.user");
        // The code travels in the fragment after '#', not in the query.
        returnFromApple(apple, redirect + "#code=" + code);
        welcome();

        // The Apple id is kept under sns key "4".
        Account account = server.accounts().bySns("4", "001234.apple.user");
        assertNotNull(account);
        assertEquals(account.uid, logins.get(0).getString("uid"));
        assertEquals(5, logins.get(0).getInt("login_type"));
    }

    /** Apple sends the user back without a code (cancelled on its page): the login is cancelled. */
    @Test
    public void appleRedirectWithoutCodeIsACancel() throws InterruptedException {
        tapApple();
        AppleLoginActivity apple = open(AppleLoginActivity.class);
        // An error in the query and no code fragment: this is the cancel case.
        returnFromApple(apple, string("apple_login_redirect_url") + "?error=user_cancelled_authorize");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(string("gs_string_cancel_login"), ShadowToast.getTextOfLatestToast());
        assertTrue(apple.isFinishing());
        assertTrue(server.calls("/gapi/client/sns.login").isEmpty());
        assertTrue(calls.isEmpty());
    }

    /**
     * Opens Apple's page as AppleLoginActivity asks for it, lets the page go to a URL as Apple's
     * redirect would, and hands the page's result back to AppleLoginActivity.
     */
    private void returnFromApple(AppleLoginActivity apple, String url) {
        ShadowActivity.IntentForResult authorize = shadowOf(apple).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        AppleLoginWebActivity web = Robolectric.buildActivity(AppleLoginWebActivity.class, authorize.intent).setup().get();
        // The WebView is the container's first child, not the container itself.
        WebView page = (WebView) ((ViewGroup) web.findViewById(ResourceUtil.getId(app, "gs_layout_id_web_view"))).getChildAt(0);
        // The trailing "&" makes redirect_uri end exactly there; a longer or altered value fails.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://appleid.apple.com/auth/authorize?client_id="
                + string("apple_login_client_id") + "&redirect_uri=" + string("apple_login_redirect_url") + "&"));

        // true means the client handled the redirect itself instead of loading it, and it must
        // also finish the web screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        assertTrue(web.isFinishing());
        // Hands over the web screen's own result code and data, as the system would deliver them
        // to the caller.
        shadowOf(apple).receiveResult(authorize.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /** A tourist, logged in from the login menu. */
    private User touristLogin() throws InterruptedException {
        tap("gs_layout_id_tourist_login");
        welcome();
        // Drops the tourist login's own callbacks so later checks see only the bind.
        calls.clear();
        return UserModel.getInstance().getUser();
    }

    /** The user centre's upgrade menu opens Google sign-in this way. */
    private GoogleLoginActivity bindGoogle() throws InterruptedException {
        // The flag makes the Google result bind the current user instead of starting a new login.
        Router.getInstance().build("/googleLogin/GoogleLoginActivity").withBoolean("touristUpgrade", true).navigation();
        GoogleLoginActivity google = open(GoogleLoginActivity.class);
        pickGoogleAccount(google, Activity.RESULT_OK);
        return google;
    }

    /** The tourist's own account gets the Google id; its cached tourist key is dropped. */
    @Test
    public void touristBoundToGoogleGoesOnToBindSuccess() throws InterruptedException {
        User tourist = touristLogin();
        assertEquals(tourist.getAccess_key(), cachedTouristKey());

        bindGoogle();
        // The saved user's login type switches to 1 once the bind answer has been applied.
        await(() -> UserModel.getInstance().getUser().getLogin_type() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        Account account = server.accounts().byUid(tourist.getUid());
        assertEquals(GoogleSignIn.accountId, account.sns.get("1"));
        assertFalse(account.tourist);
        assertEquals(tourist.getUid(), UserModel.getInstance().getUser().getUid());
        // The bind removes the cached tourist key, so the login menu no longer offers it.
        assertNull(cachedTouristKey());
        assertNavigatedToBindSuccess();
    }

    /** The Google account already has an account of its own: a conflict dialog; the tourist stays. */
    @Test
    public void bindingAGoogleIdOwnedElsewhereIsRefused() throws InterruptedException {
        // Created before the tourist login so that the Google id already belongs to another
        // account when the bind asks for it.
        server.accounts().create(false).sns.put("1", GoogleSignIn.accountId);
        User tourist = touristLogin();

        GoogleLoginActivity google = bindGoogle();
        // The dialog opens only after the server's refusal comes back.
        await(() -> ShadowDialog.getLatestDialog() instanceof BSMessageDialog);
        Dialog conflict = ShadowDialog.getLatestDialog();
        assertEquals(string("gs_string_bind_email_role_conflict"),
                ((TextView) conflict.findViewById(ResourceUtil.getId(app, "gs_id_message_dialog_message"))).getText().toString());
        conflict.findViewById(ResourceUtil.getId(app, "gs_id_message_dialog_ok")).performClick();

        assertTrue(google.isFinishing());
        assertTrue(server.accounts().byUid(tourist.getUid()).tourist);
        // The saved user is still the tourist, with login type 3 from the tourist login.
        assertEquals(3, UserModel.getInstance().getUser().getLogin_type());
        assertEquals(tourist.getAccess_key(), cachedTouristKey());
    }

    /**
     * The bind-success screen comes with the user centre (branch uc): once its route table is in
     * the build the router starts it; before, the router logs that it has no route for the path.
     */
    private void assertNavigatedToBindSuccess() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Both outcomes pass, so the test holds whether or not the route table is in the build.
        if (next != null) {
            assertEquals("com.gs.android.usercenterlib.UserCenterBindSuccessActivity", next.getComponent().getClassName());
        } else {
            assertTrue(ShadowLog.getLogsForTag("Router").stream()
                    .anyMatch(log -> log.msg.equals("No route for /userCenter/UserCenterBindSuccessActivity")));
        }
    }
}
