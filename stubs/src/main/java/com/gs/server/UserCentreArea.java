// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import com.gs.server.Accounts.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The user centre: account details, and the game's roles (create.role, notify.zone), which it
 * keeps under the account.
 */
public class UserCentreArea implements Area {

    private Accounts accounts;

    @Override
    public void install(GameServer server) {
        this.accounts = server.accounts();
        server.on("/gapi/client/query.user.detail", this::detail);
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
