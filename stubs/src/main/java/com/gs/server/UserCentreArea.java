// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import com.gs.server.Accounts.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The user centre: account details, password change, binding a tourist to an existing account,
 * and the game's roles (create.role, notify.zone), which it keeps under the account.
 */
public class UserCentreArea implements Area {

    private Accounts accounts;
    private Keys keys;

    @Override
    public void install(GameServer server) {
        this.accounts = server.accounts();
        this.keys = server.keys();
        server.on("/gapi/client/query.user.detail", this::detail);
        server.on("/gapi/client/change.password", this::changePassword);
        server.on("/gapi/client/tour.bind.account", this::bindAccount);
        server.on("/gapi/client/create.role", call -> role(call, "role"));
        server.on("/gapi/client/notify.zone", call -> role(call, "role_name"));
    }

    private Reply detail(Call call) {
        Account account = accounts.byKey(call.param("access_key"));
        if (account == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        List<Map<String, Object>> third = new ArrayList<>();
        for (String channelType : account.sns.keySet()) {
            third.add(Reply.map("channel_type", channelType));
        }
        return Reply.ok(Reply.map("email", account.email, "tel", account.tel, "third_account_list", third,
                "is_tourist", account.tourist,
                "reg_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(account.regTime))));
    }

    /** old_pwd must be the password; pwd and re_pwd the same new one (all RSA-encrypted). */
    private Reply changePassword(Call call) {
        Account account = accounts.byKey(call.param("access_key"));
        if (account == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        String pwd = keys.decryptPwd(call.param("pwd"));
        if (account.pwd == null || !account.pwd.equals(keys.decryptPwd(call.param("old_pwd")))) {
            return Reply.error(Reply.WRONG_PASSWORD, "wrong password");
        }
        if (pwd == null || !pwd.equals(keys.decryptPwd(call.param("re_pwd")))) {
            return Reply.error(Reply.BAD_PARAMS, "the two passwords differ");
        }
        account.pwd = pwd;
        return Reply.ok(null);
    }

    /**
     * The tourist of access_key joins the account of user_id and pwd: its roles move there unless
     * both have roles, and the account's user (a new key) is the answer.
     */
    private Reply bindAccount(Call call) {
        Account tourist = accounts.byKey(call.param("access_key"));
        if (tourist == null || !tourist.tourist) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        Account account = accounts.byLogin(call.param("user_id"));
        if (account == null || account.pwd == null || !account.pwd.equals(keys.decryptPwd(call.param("pwd")))) {
            return Reply.error(Reply.WRONG_PASSWORD, "wrong account or password");
        }
        synchronized (account.roles) {
            if (!account.roles.isEmpty() && !tourist.roles.isEmpty()) {
                return Reply.error(Reply.BIND_CONFLICT, "both accounts have roles");
            }
            account.roles.addAll(tourist.roles);
        }
        accounts.revokeKey(call.param("access_key"));
        return accounts.login(account);
    }

    /** Records the role of the caller (notify.zone names it by access_key, create.role by uid). */
    private Reply role(Call call, String nameKey) {
        Account account = call.param("access_key") != null ? accounts.byKey(call.param("access_key")) : accounts.byUid(call.param("uid"));
        if (account == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "not logged in");
        }
        synchronized (account.roles) {
            account.roles.removeIf(r -> r.get("role_id").equals(call.param("role_id")) && r.get("cp_server_id").equals(call.param("cp_server_id")));
            account.roles.add(Map.of("role_id", String.valueOf(call.param("role_id")), "role_name", String.valueOf(call.param(nameKey)),
                    "cp_server_id", String.valueOf(call.param("cp_server_id")), "cp_server_name", String.valueOf(call.param("cp_server_name")),
                    "server_name", String.valueOf(call.param("server_name"))));
        }
        return Reply.ok(null);
    }
}
