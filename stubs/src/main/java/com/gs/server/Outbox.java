// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the server sent to users outside HTTP answers: mails with a confirmation link, SMS with a
 * code, and captcha images with their code. Tests read them here as a user would read them.
 */
public class Outbox {

    public static class Mail {
        public final String email;
        public final String type;
        public final String ticket;
        /** Opening this link confirms the mail, as the user's click does. */
        public final String link;
        /** Registration/bind: the password (plain) and the tourist's access key. */
        public final String pwd;
        public final String accessKey;
        public volatile boolean clicked;
        public volatile boolean checked;
        public volatile boolean used;

        Mail(String email, String type, String ticket, String link, String pwd, String accessKey) {
            this.email = email;
            this.type = type;
            this.ticket = ticket;
            this.link = link;
            this.pwd = pwd;
            this.accessKey = accessKey;
        }
    }

    public static class Sms {
        public final String tel;
        public final String countryId;
        public final String type;
        public final String ticket;
        public final String code;
        public final String accessKey;
        public volatile boolean used;

        Sms(String tel, String countryId, String type, String ticket, String code, String accessKey) {
            this.tel = tel;
            this.countryId = countryId;
            this.type = type;
            this.ticket = ticket;
            this.code = code;
            this.accessKey = accessKey;
        }
    }

    private final List<Mail> mails = new CopyOnWriteArrayList<>();
    private final List<Sms> sms = new CopyOnWriteArrayList<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();

    public Mail sendMail(String email, String type, String ticket, String link, String pwd, String accessKey) {
        Mail mail = new Mail(email, type, ticket, link, pwd, accessKey);
        mails.add(mail);
        return mail;
    }

    public Sms sendSms(String tel, String countryId, String type, String ticket, String code, String accessKey) {
        Sms message = new Sms(tel, countryId, type, ticket, code, accessKey);
        sms.add(message);
        return message;
    }

    public void captcha(String token, String code) {
        captchas.put(token, code);
    }

    /** The last mail sent to this address, or null. */
    public Mail lastMail(String email) {
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).email.equalsIgnoreCase(email)) {
                return mails.get(i);
            }
        }
        return null;
    }

    public Mail mail(String ticket) {
        for (Mail mail : mails) {
            if (mail.ticket.equals(ticket)) {
                return mail;
            }
        }
        return null;
    }

    /** The last SMS sent to this number, or null. */
    public Sms lastSms(String tel) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).tel.equals(tel)) {
                return sms.get(i);
            }
        }
        return null;
    }

    public Sms sms(String ticket) {
        for (Sms message : sms) {
            if (message.ticket.equals(ticket)) {
                return message;
            }
        }
        return null;
    }

    /** The code shown by the captcha image of this token, or null once used. */
    public String captchaCode(String token) {
        return token == null ? null : captchas.get(token);
    }

    /** Checks a typed captcha against its token; a token is good for one check. */
    public boolean checkCaptcha(String token, String typed) {
        String code = token == null ? null : captchas.remove(token);
        return code != null && code.equalsIgnoreCase(typed);
    }
}
