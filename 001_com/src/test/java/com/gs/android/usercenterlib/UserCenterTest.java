/*
 * Drives the user centre end to end under Robolectric, from Unity's init to the screens it opens.
 * Each test starts a GameServer, runs init, saves a logged-in user taken from the server's own
 * user JSON, and then walks the screens one at a time. It does this by taking the next intent the
 * application started and building that activity from it. Because open and started take intents
 * off a queue in order, each test must open screens in the order the code started them. Results
 * are checked against the server's account state and calls, against toasts, and against
 * UnityPlayer.messages, which startUnity empties after init.
 */
package com.gs.android.usercenterlib;

import static com.gs.android.base.net.ServerTestBase.await;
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.activity.TouristSecondLoginActivity;
import com.gs.android.accountreg.activity.EmailRegConfirmActivity;
import com.gs.android.accountreg.activity.EmailRegistrationActivity;
import com.gs.android.accountreg.activity.SelectRegistrationActivity;
import com.gs.android.accountreg.activity.TelRegistrationActivity;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.menu.PreLoginContractsActivity;
import com.gs.android.menu.WelcomeActivity;
import com.gs.server.Accounts.Account;
import com.gs.server.GameServer;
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
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

/**
 * The user centre and the screens it opens, as Unity opens it: GameSdkCenter.init, then
 * GameSdkCenter.userUpgrade(). Screens are started from the intents the router hands to the
 * system; what the game hears is read from UnityPlayer.messages. The server stand-in listens on
 * 18600, where GameSDK.init points the hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Started fresh before each test and stopped after it; the tests read accounts, calls, mail
     * and SMS back from it.
     */
    private GameServer server;
    /**
     * Application of the activity built in startUnity, replaced each time startUnity runs. It is
     * used for resource lookups and for the shadow's queue of started activities.
     */
    private Application app;

    @Before
    public void startGame() throws Exception {
        server = GameServer.start();
        // Set before init so that the config init fetches has the revoke switch on. The
        // delete-account entry (type 3) in the user centre's menu depends on it.
        server.settings().put("config_account_revoke_switch", "1");
        startUnity();
    }

    /** Unity's start of the game: GameSdkCenter.init, and the config it asks the server for. */
    private void startUnity() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        app = game.getApplication();
        // Keeps the config object held before init, so the wait below can tell when init has
        // replaced it rather than pass on one left by an earlier start.
        Object config = GSData.sdkConfig;
        UnityStart.init(game);
        // Both conditions are needed: a new config object and the switch true. Together they mean
        // the server's config answer has been applied before any test step runs.
        await(() -> GSData.sdkConfig != config && GSData.sdkConfig.getConfig_account_revoke_switch());
        // Drops messages sent during init, so received() and data(index) count from the test's
        // first action. After the restart in the phone-upgrade test, data(0) is the GetUserInfo
        // answer only because of this.
        UnityPlayer.messages.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An account of the server (a@example.com / pw1, or a tourist), logged in as the login screens leave it. */
    private Account login(boolean tourist) {
        // Non-tourist accounts get fixed credentials that the reset-password and bind tests type
        // back in.
        Account account = server.accounts().create(tourist);
        if (!tourist) {
            account.email = "a@example.com";
            account.pwd = "pw1";
        }
        // The server's user JSON is round-tripped through Gson to map it onto the SDK's User
        // class.
        Object json = server.accounts().user(account, server.accounts().issueKey(account));
        User user = new Gson().fromJson(new Gson().toJson(json), User.class);
        // Login type 3 marks a tourist and 0 an email login; the user centre's account-type text
        // is asserted against each in the tests below.
        user.setLogin_type(tourist ? 3 : 0);
        // saveUser replaces any earlier user. The upgrade tests call login(false) then
        // login(true), so the tourist is current while the email account still exists on the
        // server to be bound.
        UserModel.getInstance().saveUser(user);
        return account;
    }

    /** GameSdkCenter.userUpgrade(): the user centre, once its detail request has built the screen. */
    private UserCenterActivity openUserCenter() throws InterruptedException {
        GameSdkCenter.userUpgrade();
        // userUpgrade only starts the screen, so the intent is picked up and the activity built
        // here.
        UserCenterActivity centre = open(UserCenterActivity.class);
        // The grid appears only after the detail request has answered and the screen is built, so
        // its presence marks the centre ready.
        await(() -> centre.findViewById(id("gs_id_user_center_gridview")) != null);
        return centre;
    }

    /** Clicks the grid cell as AbsListView does, with the adapter's item id; returns the types shown. */
    private List<Long> clickMenu(UserCenterActivity centre, long type) {
        // Each grid cell's item id is its menu type, so types are matched by id, not by position.
        GridView grid = centre.findViewById(id("gs_id_user_center_gridview"));
        List<Long> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            types.add(grid.getAdapter().getItemId(i));
        }
        // A type that is not shown (for example -1) gives -1 here, so nothing is clicked and the
        // call only reports the types shown.
        int position = types.indexOf(type);
        if (position >= 0) {
            // A null view is passed, the same position and id AbsListView would give, so the
            // grid's item-click listener receives the type as the id.
            grid.performItemClick(null, position, type);
        }
        // Runs the click's posted work so any screen it starts is already queued when the caller
        // calls open.
        shadowOf(Looper.getMainLooper()).idle();
        return types;
    }

    /** The next screen the router started, created as the system would. */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent intent = started();
        // Fails right away when a different screen was started, instead of at a later cast or view
        // lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and the
        // requests it sends on start are under way.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent started() throws InterruptedException {
        // A one-element array because the lambda cannot assign a local. Each poll removes one
        // intent from the queue, so the first non-null result is the next started screen.
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** What Unity received since init, each as "action code" (the form GameSdkCallBack sends). */
    private static List<String> received() throws JSONException {
        List<String> actions = new ArrayList<>();
        for (String[] sent : UnityPlayer.messages) {
            // Every message must go to GameSdkCenter.OnSdkCallback; sent[2] is its JSON payload.
            // For example, action Logout with code 10010 becomes "Logout 10010".
            assertEquals("GameSdkCenter.OnSdkCallback", sent[0] + "." + sent[1]);
            JSONObject message = new JSONObject(sent[2]);
            actions.add(message.getString("action") + " " + message.getInt("code"));
        }
        return actions;
    }

    /** The data of the message Unity received at this position, read as a JSON object. */
    private static JSONObject data(int index) throws JSONException {
        // The data field is itself a JSON string inside the message, so it is parsed a second
        // time.
        return new JSONObject(new JSONObject(UnityPlayer.messages.get(index)[2]).getString("data"));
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


    @Test
    public void showsTheAccountOfTheLoggedInUser() throws InterruptedException {
        // Email login, so the account type shown must be the email one.
        Account account = login(false);

        UserCenterActivity centre = openUserCenter();

        assertEquals(account.uid, text(centre, "gs_id_tv_user_center_uid"));
        assertEquals(string("gs_string_account_type_email"), text(centre, "gs_id_tv_user_center_account_type"));
        assertFalse(text(centre, "gs_id_tv_user_center_registration_time").isEmpty());
        // reset password, customer service, delete account (switch on), log out
        assertEquals(List.of(1L, 2L, 3L, 4L), clickMenu(centre, -1));
    }

    /** A key the server no longer knows: the user is cleared, Unity told of a logout, login started again. */
    @Test
    public void invalidKeyEndsTheSession() throws Exception {
        login(false);
        // The key is revoked on the server only; the device still holds it when the centre's
        // request is sent.
        server.accounts().revokeKey(UserModel.getInstance().getUser().getAccess_key());

        GameSdkCenter.userUpgrade();
        UserCenterActivity centre = open(UserCenterActivity.class);
        // The centre finishes once the detail request comes back refused for the key.
        await(centre::isFinishing);

        assertNull(UserModel.getInstance().getUser());
        assertEquals(List.of("Logout 10010"), received());
        // The login flow is restarted by starting the contracts screen.
        open(PreLoginContractsActivity.class);
    }

    @Test
    public void resetPassword() throws InterruptedException {
        Account account = login(false);
        clickMenu(openUserCenter(), 1);
        UserCenterResetPwdActivity reset = open(UserCenterResetPwdActivity.class);
        assertEquals("a@example.com", text(reset, "gs_reset_pwd_account_id"));

        type(reset, "gs_reset_pwd_old_pwd", "pw1");
        type(reset, "gs_reset_pwd_new_pwd", "pw2");
        type(reset, "gs_reset_pwd_confirm_pwd", "pw2");
        // Calls the button's handler directly, with no view.
        reset.submit(null);

        open(UserCenterResetPwdSuccessActivity.class);
        // The password is checked on the server's account, so the change reached the server.
        assertEquals("pw2", account.pwd);
        assertTrue(reset.isFinishing());
    }

    /** Checked on the device first (confirm differs, new equals old), then by the server (old wrong). */
    @Test
    public void resetPasswordRefusals() throws InterruptedException {
        Account account = login(false);
        clickMenu(openUserCenter(), 1);
        UserCenterResetPwdActivity reset = open(UserCenterResetPwdActivity.class);

        type(reset, "gs_reset_pwd_old_pwd", "pw1");
        type(reset, "gs_reset_pwd_new_pwd", "pw2");
        type(reset, "gs_reset_pwd_confirm_pwd", "pw3");
        reset.submit(null);
        // The toast is shown on the main thread, so the looper is run before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("gs_string_two_pwd_is_different"), ShadowToast.getTextOfLatestToast());

        // Confirm and new both become pw1, the same as the old password, so only the second device
        // check can refuse.
        type(reset, "gs_reset_pwd_confirm_pwd", "pw1");
        type(reset, "gs_reset_pwd_new_pwd", "pw1");
        reset.submit(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("gs_string_new_pwd_must_be_different"), ShadowToast.getTextOfLatestToast());
        // Neither device-side refusal sent a change.password request.
        assertTrue(server.calls("/gapi/client/change.password").isEmpty());

        // Only the old password is now wrong, so the request goes to the server.
        type(reset, "gs_reset_pwd_old_pwd", "wrong");
        reset.submit(null);
        // The server's refusal arrives asynchronously, and its message text is shown as the toast.
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // No success screen was started and the server's password is unchanged.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("pw1", account.pwd);
    }

    /** Refused without the keyword; with it the account is marked for deletion and Unity told of a logout. */
    @Test
    public void deleteAccount() throws Exception {
        Account account = login(false);
        // Read before deletion because the user is cleared afterwards, yet the logout call must
        // carry this key.
        String key = UserModel.getInstance().getUser().getAccess_key();
        UserCenterActivity centre = openUserCenter();
        clickMenu(centre, 3);
        UserCenterDeleteRoleActivity delete = open(UserCenterDeleteRoleActivity.class);

        // Any text other than the keyword string resource is refused before any deletion happens
        // on the server.
        type(delete, "gs_account_delete_key", "delete me");
        delete.deleteAccount(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("gs_string_please_input_revoke_apply"), ShadowToast.getTextOfLatestToast());
        assertFalse(account.pendingDeletion);

        type(delete, "gs_account_delete_key", string("gs_string_delete_role_keyword"));
        delete.deleteAccount(null);
        await(() -> !UnityPlayer.messages.isEmpty());

        assertEquals(List.of("Logout 10010"), received());
        assertTrue(account.pendingDeletion);
        assertNull(UserModel.getInstance().getUser());
        // Waits up to 30 seconds for the first logout call and checks that it carried the old key.
        assertEquals(key, server.awaitCall("/gapi/client/logout", 0, 30_000).param("access_key"));
        // Both the delete screen and the user centre below it are finished.
        assertTrue(delete.isFinishing() && centre.isFinishing());
    }

    @Test
    public void logOutFromTheUserCentre() throws Exception {
        login(false);
        String key = UserModel.getInstance().getUser().getAccess_key();
        UserCenterActivity centre = openUserCenter();

        // Type 4 is log out; its result is checked right after the looper has idled in clickMenu.
        clickMenu(centre, 4);

        assertEquals(List.of("Logout 10010"), received());
        assertNull(UserModel.getInstance().getUser());
        assertTrue(centre.isFinishing());
        assertEquals(key, server.awaitCall("/gapi/client/logout", 0, 30_000).param("access_key"));
        // The server no longer knows the key after logout.
        assertNull(server.accounts().byKey(key));
    }

    /** Tourist -> upgrade menu -> email/phone -> a new email registered to the tourist -> the user centre again. */
    @Test
    public void touristUpgradedByEmail() throws Exception {
        Account tourist = login(true);
        UserCenterActivity centre = openUserCenter();
        assertEquals(string("gs_string_account_type_tourist"), text(centre, "gs_id_tv_user_center_account_type"));
        // A tourist sees types 0, 2 and 4: no reset password and no delete account. Clicking 0
        // opens the upgrade menu.
        assertEquals(List.of(0L, 2L, 4L), clickMenu(centre, 0));
        open(UserCenterTouristUpgradeMenuActivity.class).upgradePlatform(null);
        open(SelectRegistrationActivity.class).emailReg(null);
        EmailRegistrationActivity reg = open(EmailRegistrationActivity.class);
        type(reg, "gs_id_et_user", "bob");
        type(reg, "gs_id_et_pwd", "secret1");
        ((CheckBox) reg.findViewById(id("gs_id_contract_checkbox"))).setChecked(true);
        reg.nextStep(null);
        EmailRegConfirmActivity confirm = open(EmailRegConfirmActivity.class);
        // Opening the link from the confirmation mail the server recorded confirms the address
        // before nextStep checks it.
        new URL(server.lastMail("bob@gmail.com").link).openStream().close();
        confirm.nextStep(null);

        // The new email ends up on the tourist's own account, which keeps its uid.
        UserCenterBindSuccessActivity success = open(UserCenterBindSuccessActivity.class);
        assertEquals("bob@gmail.com", tourist.email);
        assertTrue(centre.isFinishing());
        assertEquals(List.of("UserUpgrade 10010"), received());
        assertEquals(tourist.uid, data(0).getString("uid"));
        // The upgraded user is reported to the game with login type 0.
        assertEquals("0", data(0).getString("login_type"));
        success.confirm(null);
        open(UserCenterActivity.class);
    }

    /** Tourist -> upgrade menu -> phone; after a fresh start the game still hears login type 6. */
    @Test
    public void touristUpgradedByPhoneStaysUpgradedAfterARestart() throws Exception {
        Account tourist = login(true);
        clickMenu(openUserCenter(), 0);
        open(UserCenterTouristUpgradeMenuActivity.class).upgradePlatform(null);
        open(SelectRegistrationActivity.class).telReg(null);
        TelRegistrationActivity reg = open(TelRegistrationActivity.class);
        type(reg, "gs_id_et_tel", "09012345678");
        View captcha = reg.findViewById(id("gs_id_btn_captcha"));
        captcha.performClick();
        // The countdown starts once the SMS ticket has come back.
        await(() -> !captcha.isEnabled());
        // The code comes from the SMS the server recorded for this number.
        type(reg, "gs_id_et_captcha", server.lastSms("09012345678").code);
        type(reg, "gs_id_et_pwd", "secret2");
        ((CheckBox) reg.findViewById(id("gs_id_checkbox_contract"))).setChecked(true);
        reg.submit(null);
        open(UserCenterBindSuccessActivity.class);
        assertEquals("09012345678", tourist.tel);

        // A second init with a new activity and a fresh config wait; it empties the messages
        // again.
        startUnity();
        GameSdkCenter.getUserInfo();

        // After the restart, GetUserInfo still reports the tourist's uid with login type 6.
        assertEquals(List.of("GetUserInfo 10010"), received());
        assertEquals(tourist.uid, data(0).getString("uid"));
        assertEquals("6", data(0).getString("login_type"));
    }

    /** From the open upgrade menu: bind the existing account a@example.com; the bind-success screen. */
    private UserCenterBindSuccessActivity bindExistingAccount() throws InterruptedException {
        // Expects the upgrade menu's intent to be queued already, whether the user centre or the
        // tourist second-login screen started it.
        UserCenterTouristUpgradeMenuActivity menu = open(UserCenterTouristUpgradeMenuActivity.class);
        menu.bindAccount(null);
        UserCenterBindEmailActivity bind = open(UserCenterBindEmailActivity.class);
        type(bind, "gs_id_et_username", "a@example.com");
        type(bind, "gs_id_et_pwd", "pw1");
        bind.bind(null);
        UserCenterBindSuccessActivity success = open(UserCenterBindSuccessActivity.class);
        // Binding finishes both the bind form and the menu behind it.
        assertTrue(bind.isFinishing() && menu.isFinishing());
        return success;
    }

    /** The upgrade offered after a tourist login ends that login at Welcome, as the upgraded user. */
    @Test
    public void upgradeDuringLoginEndsTheLogin() throws Exception {
        // The owner account exists on the server, but login(true) leaves the tourist as the saved
        // user.
        Account owner = login(false);
        login(true);
        // Navigates straight to the second-login screen by its router path, as after a tourist
        // login.
        Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
        open(TouristSecondLoginActivity.class).bindNow(null);

        bindExistingAccount().confirm(null);
        open(WelcomeActivity.class);
        // Advances the main looper's clock by three seconds so that work the Welcome screen posts
        // with a delay runs; the Login message is expected only after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(List.of("UserUpgrade 10010", "Login 10010"), received());
        // Both messages carry the bound owner's uid, not the tourist's.
        assertEquals(owner.uid, data(0).getString("uid"));
        assertEquals(owner.uid, data(1).getString("uid"));
    }

    /** A payment refused for a tourist (add.order -15) offers the upgrade; it returns to the payment. */
    @Test
    public void upgradeDuringPaymentGoesBackToPayment() throws Exception {
        login(false);
        login(true);
        Bundle payInfo = new Bundle();
        payInfo.putString("product_id", "gem_1");
        // from_pay and payInfo travel with the intent; after the bind, the payment screen receives
        // the same bundle.
        Router.getInstance().build("/touristLogin/TouristSecondLoginActivity")
                .withBoolean("from_pay", true)
                .withBundle("payInfo", payInfo)
                .navigation();
        open(TouristSecondLoginActivity.class).bindNow(null);

        bindExistingAccount().confirm(null);

        Intent pay = started();
        // The payment screen is checked by its class name string and is not built.
        assertEquals("com.gs.android.googlepaylib.ForeignPayActivity", pay.getComponent().getClassName());
        assertEquals("gem_1", pay.getBundleExtra("payInfo").getString("product_id"));
        assertEquals(List.of("UserUpgrade 10010"), received());
    }
}
