// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.gs.server.Accounts.Account;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts and login: RSA keys, password login, cached-key login, tourists, Google/Apple login
 * and binding, accounts waiting for deletion (revoke/restore), logout.
 */
public class AccountArea implements Area {

    private GameServer server;
    private Accounts accounts;
    /** Apple's side: authorization codes handed out and not yet exchanged, code to Apple user id. */
    private final Map<String, String> appleCodes = new ConcurrentHashMap<>();

    @Override
    public void install(GameServer server) {
        this.server = server;
        this.accounts = server.accounts();
        server.on("/gapi/client/rsa", this::rsa);
        server.on("/gapi/client/rsa_public", this::rsa);
        server.on("/gapi/client/login", this::login);
        server.on("/gapi/client/cache.login", this::cacheLogin);
        server.on("/gapi/client/tourist.login", call -> accounts.login(accounts.create(true)));
        server.on("/gapi/client/sns.login", this::snsLogin);
        server.on("/gapi/client/tour.bind.sns", this::bindSns);
        server.on("/gapi/client/revoke.account", this::revoke);
        server.on("/gapi/client/restore.account", this::restore);
        server.on("/gapi/client/logout", this::logout);
    }

    private Reply rsa(Call call) {
        return Reply.ok(Reply.map("rsa_key", server.keys().publicKey(), "hash", server.keys().issueHash()));
    }

    private Reply login(Call call) {
        Account account = accounts.byLogin(call.param("user_id"));
        String pwd = server.keys().decryptPwd(call.param("pwd"));
        if (account == null || account.pwd == null || !account.pwd.equals(pwd)) {
            return Reply.error(Reply.WRONG_PASSWORD, "wrong account or password");
        }
        return loginOrPending(account);
    }

    private Reply cacheLogin(Call call) {
        Account account = accounts.byKey(call.param("access_key"));
        if (account == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        if (account.pendingDeletion) {
            return pending(account);
        }
        return Reply.ok(accounts.user(account, call.param("access_key")));
    }

    private Reply snsLogin(Call call) {
        String id = snsId(call);
        if (id == null) {
            return Reply.error(Reply.BAD_PARAMS, "invalid authorization code");
        }
        Account account = accounts.bySns(call.param("channel_type"), id);
        if (account == null) {
            account = accounts.create(false);
            account.sns.put(call.param("channel_type"), id);
        }
        return loginOrPending(account);
    }

    private Reply bindSns(Call call) {
        Account tourist = accounts.byKey(call.param("access_key"));
        if (tourist == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        String id = snsId(call);
        if (id == null) {
            return Reply.error(Reply.BAD_PARAMS, "invalid authorization code");
        }
        Account owner = accounts.bySns(call.param("channel_type"), id);
        if (owner != null && owner != tourist) {
            return Reply.error(Reply.BIND_CONFLICT, "this account is already bound");
        }
        tourist.sns.put(call.param("channel_type"), id);
        tourist.tourist = false;
        return accounts.login(tourist);
    }

    private Reply revoke(Call call) {
        Account account = accounts.byKey(call.param("access_key"));
        if (account == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        account.pendingDeletion = true;
        return Reply.ok(null);
    }

    private Reply restore(Call call) {
        Account account = accounts.byRestoreKey(call.param("access_key"));
        if (account == null || !account.uid.equals(call.param("uid"))) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        account.pendingDeletion = false;
        // The client goes on with the key it restored with, so that key becomes an ordinary one.
        accounts.activateKey(call.param("access_key"));
        return Reply.ok(accounts.user(account, call.param("access_key")));
    }

    private Reply logout(Call call) {
        if (accounts.byKey(call.param("access_key")) == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        accounts.revokeKey(call.param("access_key"));
        return Reply.ok(null);
    }

    private Reply loginOrPending(Account account) {
        return account.pendingDeletion ? pending(account) : accounts.login(account);
    }

    private Reply pending(Account account) {
        return Reply.envelope(Reply.PENDING_DELETION, "the account waits for deletion",
                Reply.map("uid", Long.parseLong(account.uid), "access_key", accounts.restoreKey(account)));
    }

    /**
     * Apple's side of Sign in with Apple: the authorization code its page puts on the redirect URL
     * once the user with this Apple user id has signed in. A code can be exchanged once.
     */
    public String appleAuthCode(String appleUserId) {
        String code = "c" + UUID.randomUUID().toString().replace("-", "");
        appleCodes.put(code, appleUserId);
        return code;
    }

    /**
     * The third-party user id, as the server learns it by exchanging the code the client sends:
     * Google's server auth code (with Google) or Apple's authorization code; null for a code that
     * is unknown or already used.
     */
    private String snsId(Call call) {
        if ("4".equals(call.param("channel_type"))) {
            String code = call.param("apple_auth_code");
            return code == null ? null : appleCodes.remove(code);
        }
        return GoogleSignIn.exchangeServerAuthCode(call.param("google_code"));
    }
}
