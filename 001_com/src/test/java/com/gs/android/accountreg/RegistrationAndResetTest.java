/*
 * Walks registration and password reset through the real screens. Each test opens a screen by
 * router path and moves on by tapping the views that show given string resources. The next screen
 * is built with Robolectric from the intent the program started, as the system would build it. The
 * server records calls, mails, SMS codes and captcha images, and the tests read these back and
 * feed them into the forms; a link from a mail is followed with a plain HTTP read. Login results
 * come through a proxy GSCallback that keeps the onLoginSuccess bundle in loggedIn, and await
 * polls the asynchronous replies while running the main looper.
 */
package com.gs.android.accountreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.GSCallback;
import com.gs.android.accountloginlib.activity.EmailLoginActivity;
import com.gs.android.accountreg.activity.EmailRegConfirmActivity;
import com.gs.android.accountreg.activity.EmailRegSuccessActivity;
import com.gs.android.accountreg.activity.EmailRegistrationActivity;
import com.gs.android.accountreg.activity.SelectRegistrationActivity;
import com.gs.android.accountreg.activity.TelRegSuccessActivity;
import com.gs.android.accountreg.activity.TelRegistrationActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.ServerTestBase;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.forgetpwdlib.activity.ForgetEmailPwdActivity;
import com.gs.android.forgetpwdlib.activity.ForgetEmailPwdCaptchaConfirmActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdResetPwdActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdResetSuccessActivity;
import com.gs.android.forgetpwdlib.activity.ForgetTelPwdActivity;
import com.gs.android.forgetpwdlib.activity.ForgetTelPwdCaptchaConfirmActivity;
import com.gs.android.forgetpwdlib.activity.SelectFindPwdActivity;
import com.gs.android.menu.WelcomeActivity;
import com.gs.server.Accounts;
import com.gs.server.Outbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;

/**
 * Registration and password reset through the screens as the program opens them (the email login
 * screen's register/forgetPwd, the route), against the account-server stand-in (ServerTestBase);
 * mails, SMS and captcha images are read back from it as a user would read them.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationAndResetTest extends ServerTestBase {

    private Application app;
    /**
     * The bundle from the last onLoginSuccess. It stays null until the welcome screen reports a
     * login, and welcomeReportsLogin checks it both before and after.
     */
    private Bundle loggedIn;

    @Before
    public void setUp() {
        // The rest of what GameSDK.init sets up for these screens, with the game's login callback.
        app = activity.getApplication();
        Router.init(app);
        ToastUtils.init(app).apply();
        // Only onLoginSuccess is kept; every other method returns null.
        GSCallbackHelper.init((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
                new Class<?>[]{GSCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLoginSuccess")) {
                        loggedIn = (Bundle) args[0];
                    }
                    return null;
                }));
        server.settings().put("show_agreement_state", 0);
    }

    @Test
    public void registersByEmailThroughTheMailLink() throws Exception {
        // The email login screen is reached through its route, and its register button leads on to
        // email registration.
        Activity login = open("/emailLogin/EmailLoginActivity", EmailLoginActivity.class);
        tap(login, "gs_string_register");
        Activity reg = next(EmailRegistrationActivity.class);
        type(reg, "gs_id_et_user", "alice");
        // The suffix starts as @gmail.com. Tapping its layout opens a popup of other suffixes, and
        // the @yahoo.com row must be shown in gs_color_999999 before it is picked.
        assertEquals("@gmail.com", text(reg, "gs_id_input_email_suffix"));
        view(reg, "gs_id_input_email_suffix_layout").performClick();
        TextView row = find(popup(), "@yahoo.com");
        assertEquals(app.getColor(ResourceUtil.getColorId(app, "gs_color_999999")), row.getCurrentTextColor());
        row.performClick();
        assertEquals("@yahoo.com", text(reg, "gs_id_input_email_suffix"));
        type(reg, "gs_id_et_pwd", "secret1");
        ((CheckBox) view(reg, "gs_id_contract_checkbox")).setChecked(true);
        tap(reg, "gs_string_next_step");

        Activity confirm = next(EmailRegConfirmActivity.class);
        Outbox.Mail mail = server.lastMail("alice@yahoo.com");
        // The registration mail must carry type "0"; the reset mail below carries "1".
        assertEquals("0", mail.type);
        // Fetching the mail's link is how the user's click on it is made here. It is done before
        // next step on the confirm screen is tapped.
        openLink(mail.link);
        tap(confirm, "gs_string_next_step");

        Activity success = next(EmailRegSuccessActivity.class);
        Accounts.Account account = server.accounts().byLogin("alice@yahoo.com");
        // The account now exists under the full address, with the password typed on the
        // registration screen.
        assertEquals("secret1", account.pwd);
        tap(success, "gs_string_confirm");
        // Confirm leads to the welcome screen, whose delayed report must carry this account's uid
        // with login_type 0.
        assertEquals(account.uid, welcomeReportsLogin().getString("uid"));
        assertEquals(0, loggedIn.getInt("login_type"));
    }

    @Test
    public void registersByPhoneWithTheSmsCode() throws Exception {
        // Phone registration starts from the registration chooser, opened by its route.
        Activity select = open("/emailRegistration/SelectRegistrationActivity", SelectRegistrationActivity.class);
        tap(select, "gs_string_tel_registration");
        Activity reg = next(TelRegistrationActivity.class);
        // The prefix opens the list once it has come; a user taps again until it does.
        await(() -> {
            view(reg, "gs_id_layout_tel_suffix").performClick();
            // The loop ends once any popup has been shown; popup() then also checks that it is
            // still showing.
            return shadowOf(app).getLatestPopupWindow() != null;
        });
        ListView countries = (ListView) popup().findViewById(ResourceUtil.getId(app, "country_list_view"));
        // The adapter builds the first row's view directly. That row must show +81, and clicking
        // it through the list must copy +81 into the prefix view.
        View japan = countries.getAdapter().getView(0, null, countries);
        assertEquals("+81", ((TextView) japan.findViewById(ResourceUtil.getId(app, "country_item_code"))).getText().toString());
        countries.performItemClick(japan, 0, 0);
        assertEquals("+81", text(reg, "gs_id_input_email_suffix"));
        type(reg, "gs_id_et_tel", "09012345678");
        view(reg, "gs_id_btn_captcha").performClick();
        // The countdown starts once the SMS ticket has come back.
        await(() -> !view(reg, "gs_id_btn_captcha").isEnabled());
        Outbox.Sms sms = server.lastSms("09012345678");
        // The SMS is looked up by the number as typed. The recorded country id is "81", the +81
        // prefix without its plus.
        assertEquals("81", sms.countryId);
        // The code from the SMS is typed back as a user would read it.
        type(reg, "gs_id_et_captcha", sms.code);
        type(reg, "gs_id_et_pwd", "secret2");
        ((CheckBox) view(reg, "gs_id_checkbox_contract")).setChecked(true);
        // Here register is on the same screen as the code, where email registration takes two
        // screens.
        tap(reg, "gs_string_register");

        next(TelRegSuccessActivity.class);
        Accounts.Account account = server.accounts().byLogin("09012345678");
        assertEquals("secret2", account.pwd);
        // Once the success screen is reached, the stored user must hold this account's uid, with
        // login type 6.
        User user = UserModel.getInstance().getUser();
        assertEquals(account.uid, user.getUid());
        assertEquals(6, user.getLogin_type());
    }

    @Test
    public void resetsThePasswordByEmail() throws Exception {
        // The account is made on the server with its email and old password set directly, before
        // any screen opens.
        Accounts.Account account = server.accounts().create(false);
        account.email = "bob@example.com";
        account.pwd = "oldpass";

        Activity login = open("/emailLogin/EmailLoginActivity", EmailLoginActivity.class);
        tap(login, "gs_string_forget_pwd");
        Activity forget = next(ForgetEmailPwdActivity.class);
        type(forget, "gs_id_et_user", "bob@example.com");
        // The code is read from the server's record of the image this screen loaded, so it matches
        // the captcha on show.
        type(forget, "gs_id_et_captcha", readCaptcha(forget));
        tap(forget, "gs_string_next_step");

        Activity confirm = next(ForgetEmailPwdCaptchaConfirmActivity.class);
        Outbox.Mail mail = server.lastMail("bob@example.com");
        // Reset mails carry type "1", against "0" for the registration mail.
        assertEquals("1", mail.type);
        openLink(mail.link);
        tap(confirm, "gs_string_next_step");

        logsInOnlyWithTheNewPassword("bob@example.com", account);
    }

    @Test
    public void resetsThePasswordByPhone() throws Exception {
        Accounts.Account account = server.accounts().create(false);
        // Set directly on the account, as the email reset does with its address.
        account.tel = "08011112222";
        account.pwd = "oldpass";

        Activity select = open("/forgetPwd/SelectFindPwdActivity", SelectFindPwdActivity.class);
        tap(select, "gs_string_find_pwd_by_tel");
        Activity forget = next(ForgetTelPwdActivity.class);
        type(forget, "gs_id_et_tel", "08011112222");
        type(forget, "gs_id_et_captcha", readCaptcha(forget));
        tap(forget, "gs_string_next_step");

        Activity confirm = next(ForgetTelPwdCaptchaConfirmActivity.class);
        // The confirm screen shows "+886" joined to the typed number, since no prefix was picked
        // on the forget screen: +886 and 08011112222 give +88608011112222.
        assertEquals("+88608011112222", text(confirm, "gs_id_tv_tel"));
        // The code is the one the server sent to that number.
        type(confirm, "gs_id_et_captcha", server.lastSms("08011112222").code);
        tap(confirm, "gs_string_next_step");

        logsInOnlyWithTheNewPassword("08011112222", account);
    }

    /** The new password set on the reset screen, then on to the login screen: the old one fails, the new one logs in. */
    private void logsInOnlyWithTheNewPassword(String loginId, Accounts.Account account) throws Exception {
        Activity reset = next(ForgetPwdResetPwdActivity.class);
        type(reset, "gs_id_pwd1", "newpass");
        type(reset, "gs_id_pwd2", "newpass");
        // Both password fields match, so confirm leads to the success screen, whose login button
        // opens the email login screen.
        tap(reset, "gs_string_input_reset_confirm");
        tap(next(ForgetPwdResetSuccessActivity.class), "gs_string_login");
        Activity login = next(EmailLoginActivity.class);
        type(login, "gs_id_et_username", loginId);
        type(login, "gs_id_et_pwd", "oldpass");
        tap(login, "gs_string_login");
        // The refusal shows as a toast with this text; await idles the looper until it does, and
        // by then no screen may have been started.
        await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        type(login, "gs_id_et_pwd", "newpass");
        tap(login, "gs_string_login");
        // The same screen with the new password logs in, and the welcome report carries the
        // account's uid.
        assertEquals(account.uid, welcomeReportsLogin().getString("uid"));
    }

    @Test
    public void inputChecksShowTheirMessagesAndSendNothing() throws Exception {
        // Each form gets input that one local check must reject: no email, an unticked contract,
        // an address without @, and two different passwords.
        Activity emailReg = open("/emailRegistration/EmailRegistrationActivity", EmailRegistrationActivity.class);
        type(emailReg, "gs_id_et_pwd", "secret1");
        tap(emailReg, "gs_string_next_step");
        assertToast("gs_string_please_input_email");

        Activity telReg = open("/emailRegistration/TelRegistrationActivity", TelRegistrationActivity.class);
        type(telReg, "gs_id_et_tel", "09012345678");
        type(telReg, "gs_id_et_captcha", "123456");
        type(telReg, "gs_id_et_pwd", "secret2");
        tap(telReg, "gs_string_register");
        assertToast("gs_string_please_read_and_select_contract");

        Activity forget = open("/forgetPwd/ForgetPwdActivity", ForgetEmailPwdActivity.class);
        type(forget, "gs_id_et_user", "bob.example.com");
        type(forget, "gs_id_et_captcha", "1234");
        tap(forget, "gs_string_next_step");
        assertToast("gs_string_please_input_correct_email");

        Activity reset = open("/forgetPwd/ForgetPwdResetPwdActivity", ForgetPwdResetPwdActivity.class);
        type(reset, "gs_id_pwd1", "newpass");
        type(reset, "gs_id_pwd2", "newpas");
        tap(reset, "gs_string_input_reset_confirm");
        assertToast("gs_string_two_pwd_is_different");

        // After a last idle, none of the calls these forms would make has reached the server and
        // no screen has been started, so each check stopped its form before any request.
        idle();
        assertNull(server.lastCall("/gapi/client/gb/mail.send"));
        assertNull(server.lastCall("/gapi/client/reg.tel"));
        assertNull(server.lastCall("/gapi/client/rsa_public"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- a user's hands and eyes

    private <T extends Activity> T open(String path, Class<T> type) throws Exception {
        // Navigates by route and returns the screen built from the intent the router started; the
        // class check in next makes a wrong route fail at once.
        Router.getInstance().build(path).navigation();
        return next(type);
    }

    /** The screen the program started last, brought up as the system would. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // Polls with the looper running until an intent is queued. peek leaves the intent in place
        // for getNextStartedActivity to take.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A screen of any other class fails here rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so views are laid out and listeners set before the
        // test types or taps.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private View view(Activity activity, String id) {
        // Ids are looked up by name at run time through ResourceUtil; if the view is missing, the
        // assert message names the id.
        View view = activity.findViewById(ResourceUtil.getId(activity, id));
        assertNotNull(id, view);
        return view;
    }

    private void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Taps the clickable view that shows the string. */
    private void tap(Activity activity, String stringName) {
        // The label is the string resource's text, so the tap follows the displayed text whatever
        // id the button has.
        String label = activity.getString(ResourceUtil.getStringId(activity, stringName));
        View button = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    /**
     * Depth-first search from the given view. The first TextView in child order that has a click
     * listener and shows exactly the label wins, and null comes back if none does. Text shown by
     * views without a listener is passed over.
     */
    private TextView find(View view, String label) {
        if (view instanceof TextView && view.hasOnClickListeners()
                && label.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The welcome screen reports the login to the game after 3 s; what it reported. */
    private Bundle welcomeReportsLogin() throws Exception {
        next(WelcomeActivity.class);
        // Still null right after the welcome screen opens, so the report cannot have come before
        // the delay.
        assertNull(loggedIn);
        // idleFor moves the looper's clock on 3 seconds and runs the delayed report without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(loggedIn);
        return loggedIn;
    }

    /** The content of the popup window shown last. */
    private View popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The popup must still be showing; a dismissed one fails here.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Waits for the captcha image on the screen and reads its code. */
    private String readCaptcha(Activity activity) throws Exception {
        View image = view(activity, "gs_id_input_captcha_img");
        // Waits for both the server's image call and the refresh view going away, so the image has
        // loaded and is shown before its token is read.
        await(() -> server.lastCall("/gapi/client/img/captcha.png") != null
                && view(activity, "gs_id_input_captcha_refresh").getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The token sent with the image request names the captcha; the server's outbox maps it to
        // the code drawn in the image.
        String token = server.lastCall("/gapi/client/img/captcha.png").param("img_token");
        return server.outbox().captchaCode(token);
    }

    private void openLink(String link) throws Exception {
        try (InputStream in = new URL(link).openStream()) {
            // Reads the whole body so the request has completed on the server before the test goes
            // on.
            in.readAllBytes();
        }
    }

    private void assertToast(String stringName) {
        // Idles first so that a toast posted to the main thread has been shown, then compares it
        // with the string resource's text.
        idle();
        assertEquals(app.getString(ResourceUtil.getStringId(app, stringName)), ShadowToast.getTextOfLatestToast());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
