// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The upload of the customer-service page (multipart: file, size, game_id, access_key), the
 * uploaded files served back, and the web pages the SDK opens in a WebView (terms, privacy,
 * customer service, questionnaire). Each page shows what it was asked with.
 */
public class WebArea implements Area {

    private static final String FILES = "/api/common/file/get";

    private final AtomicLong nextFile = new AtomicLong(1);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private Accounts accounts;

    @Override
    public void install(GameServer server) {
        this.accounts = server.accounts();
        server.on("/api/common/file/upload", this::upload);
        server.on(FILES, call -> files.containsKey(String.valueOf(call.param("id")))
                ? new Reply(200, "application/octet-stream", files.get(call.param("id"))) : Reply.status(404));
        String[][] pages = {{"/contracts/userAgreement.html", "User agreement"}, {"/contracts/privacy.html", "Privacy policy"},
                {"/contracts/terms.html", "Terms"}, {"/cs/index.html", "Customer service"},
                {"/questionnaire", "Questionnaire"}, {"/questionnaire/", "Questionnaire"}};
        for (String[] page : pages) {
            server.on(page[0], call -> page(page[1], call));
        }
    }

    private Reply upload(Call call) {
        byte[] file = call.file("file");
        if (accounts.byKey(call.param("access_key")) == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        if (file == null || !String.valueOf(file.length).equals(call.param("size"))) {
            return Reply.error(Reply.BAD_PARAMS, "no file, or its size differs");
        }
        String id = String.valueOf(nextFile.getAndIncrement());
        files.put(id, file);
        return Reply.ok(Reply.map("url", call.base() + FILES + "?id=" + id, "name", call.fileName("file"), "size", file.length));
    }

    private static Reply page(String title, Call call) {
        StringBuilder html = new StringBuilder("<html><head><title>").append(title).append("</title></head><body><h1>")
                .append(title).append("</h1><ul>");
        for (Map.Entry<String, String> p : call.params().entrySet()) {
            html.append("<li>").append(escape(p.getKey())).append(": ").append(escape(p.getValue())).append("</li>");
        }
        html.append("</ul><p id=\"upload\"></p><script>window.handleAnd = function (s) {"
                + " document.getElementById('upload').textContent = s; };</script></body></html>");
        return Reply.html(html.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
