// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The accounts the server knows and the access keys it issued, in memory.
 */
public class Accounts {

    /** How long an access key stays valid. */
    public static final long KEY_LIFETIME_MS = 30L * 24 * 3600 * 1000;

    public static class Account {
        public final String uid;
        public final String mid;
        public final long regTime = System.currentTimeMillis();
        public final Map<String, String> sns = new ConcurrentHashMap<>();
        public final List<Map<String, String>> roles = new ArrayList<>();
        public volatile String name;
        public volatile String email;
        public volatile String tel;
        public volatile String pwd;
        public volatile boolean tourist;
        public volatile boolean pendingDeletion;

        Account(String uid, String mid) {
            this.uid = uid;
            this.mid = mid;
        }
    }

    private static class Key {
        final Account account;
        final long expires;
        final boolean restoreOnly;

        Key(Account account, long expires, boolean restoreOnly) {
            this.account = account;
            this.expires = expires;
            this.restoreOnly = restoreOnly;
        }
    }

    private final AtomicLong nextUid = new AtomicLong(100001);
    private final Map<String, Account> byUid = new ConcurrentHashMap<>();
    private final Map<String, Key> keys = new ConcurrentHashMap<>();

    public Account create(boolean tourist) {
        String uid = String.valueOf(nextUid.getAndIncrement());
        Account account = new Account(uid, "m" + uid);
        account.tourist = tourist;
        account.name = (tourist ? "guest" : "user") + uid;
        byUid.put(uid, account);
        return account;
    }

    public Account byUid(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    /** The account whose email, phone number or name is the given login id. */
    public Account byLogin(String login) {
        for (Account a : byUid.values()) {
            if (login != null && (login.equalsIgnoreCase(a.email) || login.equals(a.tel) || login.equals(a.name))) {
                return a;
            }
        }
        return null;
    }

    public Account bySns(String channelType, String id) {
        for (Account a : byUid.values()) {
            if (id != null && id.equals(a.sns.get(channelType))) {
                return a;
            }
        }
        return null;
    }

    /** The account of a valid access key, or null. */
    public Account byKey(String accessKey) {
        Key key = accessKey == null ? null : keys.get(accessKey);
        return key == null || key.restoreOnly || key.expires < System.currentTimeMillis() ? null : key.account;
    }

    /** The account of a key issued by restoreKey, or null. */
    public Account byRestoreKey(String accessKey) {
        Key key = accessKey == null ? null : keys.get(accessKey);
        return key == null || !key.restoreOnly ? null : key.account;
    }

    public String issueKey(Account account) {
        return issue(account, false);
    }

    /** A key that can only restore an account that waits for deletion. */
    public String restoreKey(Account account) {
        return issue(account, true);
    }

    /** Turns a key issued by restoreKey into an ordinary access key. */
    public void activateKey(String accessKey) {
        Key key = keys.get(accessKey);
        keys.put(accessKey, new Key(key.account, key.expires, false));
    }

    public void revokeKey(String accessKey) {
        if (accessKey != null) {
            keys.remove(accessKey);
        }
    }

    /** The User object the SDK stores after a login (its JSON field names). */
    public Map<String, Object> user(Account account, String accessKey) {
        Key key = keys.get(accessKey);
        return Reply.map("uid", account.uid, "mid", account.mid, "access_key", accessKey,
                "u_name", account.name, "expires", key == null ? 0 : key.expires / 1000,
                "refresh_token", UUID.randomUUID().toString().replace("-", ""), "face", "", "s_face", "");
    }

    /** Issues a new key and answers the User object with it. */
    public Reply login(Account account) {
        return Reply.ok(user(account, issueKey(account)));
    }

    private String issue(Account account, boolean restoreOnly) {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, new Key(account, System.currentTimeMillis() + KEY_LIFETIME_MS, restoreOnly));
        return key;
    }
}
