// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import com.gs.server.Accounts.Account;
import com.gs.server.Outbox.Mail;
import com.gs.server.Outbox.Sms;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Registration, binding and password reset by mail (a mail with a link the user opens, then
 * mail.check) or by SMS (a code), the image captcha they need, and the country list.
 * Mail/SMS type: 0 register, 1 reset password, 2 bind to the tourist of access_key.
 */
public class RegistrationArea implements Area {

    private static final String CAPTCHA_IMAGE = "/gapi/client/img/captcha.png";
    private static final String MAIL_LINK = "/mail/confirm";

    private final SecureRandom random = new SecureRandom();
    private GameServer server;
    private Accounts accounts;
    private Outbox outbox;

    @Override
    public void install(GameServer server) {
        this.server = server;
        this.accounts = server.accounts();
        this.outbox = server.outbox();
        server.on("/gapi/client/img/captcha", this::captcha);
        server.on(CAPTCHA_IMAGE, this::captchaImage);
        server.on("/gapi/client/gb/mail.send", this::sendMail);
        server.on("/gapi/client/gk/mail.send", this::sendMail);
        server.on(MAIL_LINK, this::openMailLink);
        server.on("/gapi/client/mail.check", this::checkMail);
        server.on("/gapi/client/reset.email", this::resetByMail);
        server.on("/gapi/client/country", call -> Reply.ok(Arrays.asList(
                Reply.map("country_id", "81", "country_name", "Japan"),
                Reply.map("country_id", "82", "country_name", "Korea"),
                Reply.map("country_id", "886", "country_name", "Taiwan"),
                Reply.map("country_id", "852", "country_name", "Hong Kong"),
                Reply.map("country_id", "1", "country_name", "United States"))));
        server.on("/gapi/client/gk/sms.send", this::sendSms);
        server.on("/gapi/client/reg.tel", this::registerByTel);
        server.on("/gapi/client/promote.account", this::registerByTel);
        server.on("/gapi/client/reset.tel", this::resetByTel);
    }

    private Reply captcha(Call call) {
        String token = UUID.randomUUID().toString().replace("-", "");
        outbox.captcha(token, String.format("%04d", random.nextInt(10000)));
        return Reply.ok(Reply.map("img_url", call.base() + CAPTCHA_IMAGE + "?img_token=" + token, "img_token", token));
    }

    /** The captcha's digits drawn as seven-segment figures (no fonts needed). */
    private Reply captchaImage(Call call) throws IOException {
        String code = outbox.captchaCode(call.param("img_token"));
        if (code == null) {
            return Reply.status(404);
        }
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] bars = {{4, 2, 16, 3}, {19, 4, 3, 14}, {19, 20, 3, 14}, {4, 34, 16, 3}, {2, 20, 3, 14}, {2, 4, 3, 14}, {4, 18, 16, 3}};
        BufferedImage image = new BufferedImage(30 * code.length() + 10, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int mask = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask >> s & 1) != 0) {
                    g.fillRect(8 + 30 * i + bars[s][0], 6 + bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private Reply sendMail(Call call) {
        String email = call.param("email");
        String type = call.param("email_type");
        String pwd = null;
        if (email == null || !email.contains("@")) {
            return Reply.error(Reply.BAD_PARAMS, "invalid email");
        }
        if ("1".equals(type)) {
            if (!outbox.checkCaptcha(call.param("img_token"), call.param("captcha"))) {
                return Reply.error(Reply.CAPTCHA_WRONG, "wrong captcha");
            }
            if (accounts.byLogin(email) == null) {
                return Reply.error(Reply.ACCOUNT_INVALID, "no account with this email");
            }
        } else if ("0".equals(type) || "2".equals(type)) {
            if ("2".equals(type) && accounts.byKey(call.param("access_key")) == null) {
                return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
            }
            if (accounts.byLogin(email) != null) {
                return Reply.error(Reply.ACCOUNT_EXISTS, "this email is already registered");
            }
            pwd = server.keys().decryptPwd(call.param("pwd"));
            if (pwd == null) {
                return Reply.error(Reply.BAD_PARAMS, "invalid password");
            }
        } else {
            return Reply.error(Reply.BAD_PARAMS, "invalid email_type");
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        outbox.sendMail(email, type, ticket, call.base() + MAIL_LINK + "?email_ticket=" + ticket, pwd, call.param("access_key"));
        return Reply.ok(Reply.map("email_ticket", ticket));
    }

    private Reply openMailLink(Call call) {
        Mail mail = outbox.mail(String.valueOf(call.param("email_ticket")));
        if (mail == null) {
            return Reply.text(404, "text/html; charset=utf-8", "<html><body>Unknown or expired link.</body></html>");
        }
        mail.clicked = true;
        return Reply.html("<html><body>" + mail.email + " confirmed. Go back to the game.</body></html>");
    }

    private Reply checkMail(Call call) {
        Mail mail = outbox.mail(String.valueOf(call.param("email_ticket")));
        if (mail == null || mail.used || !mail.email.equalsIgnoreCase(call.param("email")) || !mail.type.equals(call.param("email_type"))) {
            return Reply.error(Reply.TICKET_INVALID, "invalid email ticket");
        }
        if (!mail.clicked) {
            return Reply.error(Reply.TICKET_INVALID, "open the link in the mail first");
        }
        if ("1".equals(mail.type)) {
            mail.checked = true;
            return Reply.ok(null);
        }
        if (accounts.byLogin(mail.email) != null) {
            return Reply.error(Reply.ACCOUNT_EXISTS, "this email is already registered");
        }
        Account account = "2".equals(mail.type) ? accounts.byKey(mail.accessKey) : accounts.create(false);
        if (account == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        account.email = mail.email;
        account.pwd = mail.pwd;
        account.tourist = false;
        mail.used = true;
        return accounts.login(account);
    }

    private Reply resetByMail(Call call) {
        Mail mail = outbox.mail(String.valueOf(call.param("email_ticket")));
        if (mail == null || mail.used || !mail.checked) {
            return Reply.error(Reply.TICKET_INVALID, "invalid email ticket");
        }
        return reset(accounts.byLogin(mail.email), call, () -> mail.used = true);
    }

    private Reply sendSms(Call call) {
        String tel = call.param("tel");
        String type = call.param("sms_type");
        if (tel == null || tel.isEmpty()) {
            return Reply.error(Reply.BAD_PARAMS, "invalid phone number");
        }
        if ("1".equals(type)) {
            if (!outbox.checkCaptcha(call.param("img_token"), call.param("captcha"))) {
                return Reply.error(Reply.CAPTCHA_WRONG, "wrong captcha");
            }
            if (accounts.byLogin(tel) == null) {
                return Reply.error(Reply.ACCOUNT_INVALID, "no account with this phone number");
            }
        } else if ("0".equals(type) || "2".equals(type)) {
            if ("2".equals(type) && accounts.byKey(call.param("access_key")) == null) {
                return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
            }
            if (accounts.byLogin(tel) != null) {
                return Reply.error(Reply.ACCOUNT_EXISTS, "this phone number is already registered");
            }
        } else {
            return Reply.error(Reply.BAD_PARAMS, "invalid sms_type");
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        outbox.sendSms(tel, call.param("country_id"), type, ticket, String.format("%06d", random.nextInt(1000000)), call.param("access_key"));
        return Reply.ok(Reply.map("sms_ticket", ticket));
    }

    /** reg.tel (SMS type 0) and promote.account (type 2, the tourist of access_key). */
    private Reply registerByTel(Call call) {
        boolean promote = call.path().endsWith("promote.account");
        Sms sms = validSms(call, promote ? "2" : "0");
        if (sms == null || !sms.tel.equals(call.param("tel"))) {
            return Reply.error(Reply.SMS_CODE_WRONG, "wrong SMS code");
        }
        String pwd = server.keys().decryptPwd(call.param("pwd"));
        if (pwd == null) {
            return Reply.error(Reply.BAD_PARAMS, "invalid password");
        }
        if (accounts.byLogin(sms.tel) != null) {
            return Reply.error(Reply.ACCOUNT_EXISTS, "this phone number is already registered");
        }
        Account account = promote ? accounts.byKey(call.param("access_key")) : accounts.create(false);
        if (account == null || promote && !call.param("access_key").equals(sms.accessKey)) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        account.tel = sms.tel;
        account.pwd = pwd;
        account.tourist = false;
        sms.used = true;
        return accounts.login(account);
    }

    private Reply resetByTel(Call call) {
        Sms sms = validSms(call, "1");
        if (sms == null) {
            return Reply.error(Reply.SMS_CODE_WRONG, "wrong SMS code");
        }
        return reset(accounts.byLogin(sms.tel), call, () -> sms.used = true);
    }

    private Sms validSms(Call call, String type) {
        Sms sms = outbox.sms(String.valueOf(call.param("sms_ticket")));
        return sms == null || sms.used || !sms.type.equals(type) || !sms.code.equals(call.param("sms_code")) ? null : sms;
    }

    /** Sets the password of pwd and re_pwd; consume then spends the ticket. */
    private Reply reset(Account account, Call call, Runnable consume) {
        String pwd = server.keys().decryptPwd(call.param("pwd"));
        if (pwd == null || !pwd.equals(server.keys().decryptPwd(call.param("re_pwd")))) {
            return Reply.error(Reply.BAD_PARAMS, "the two passwords differ");
        }
        if (account == null) {
            return Reply.error(Reply.ACCOUNT_INVALID, "no such account");
        }
        account.pwd = pwd;
        consume.run();
        return Reply.ok(null);
    }
}
