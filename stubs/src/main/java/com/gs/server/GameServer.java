// Stand-in for a game's account server, not the game maker's server: a small HTTP server on the
// JDK's built-in com.sun.net.httpserver that answers the SDK's requests from state it keeps in
// memory. It listens on 127.0.0.1:18600, where the SDK's host string resources point.
// Run alone: java -cp stubs/target/stubs-1.0.jar com.gs.server.GameServer [port]
package com.gs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The core: server, routes, recorded calls, endpoint failures and the state that several areas
 * share (accounts and keys, RSA keys, outbox, settings). Each area (ConfigArea,
 * AccountArea, RegistrationArea, UserCentreArea, PayArea, WebArea, CollectionArea) registers its
 * own paths and keeps its own state; a new area is one class added to the list below.
 */
public class GameServer {

    public static final int PORT = 18600;

    /** Answers one call; an exception becomes HTTP 500. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private final List<Area> areas = List.of(new ConfigArea(), new AccountArea(), new RegistrationArea(),
            new UserCentreArea(), new PayArea(), new WebArea(), new CollectionArea());
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Reply> failures = new ConcurrentHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Accounts accounts = new Accounts();
    private final Keys keys = new Keys();
    private final Outbox outbox = new Outbox();
    private final Map<String, Object> settings = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public GameServer() {
        for (Area area : areas) {
            area.install(this);
        }
    }

    /** Starts a server on 127.0.0.1:18600. */
    public static GameServer start() throws IOException {
        return start(PORT);
    }

    public static GameServer start(int port) throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        gameServer.server.createContext("/", gameServer::serve);
        gameServer.executor = Executors.newCachedThreadPool();
        gameServer.server.setExecutor(gameServer.executor);
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        GameServer gameServer = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("game server stand-in listening on " + gameServer.base());
    }

    /** "http://127.0.0.1:port". */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers the handler of a path (exact match); the last one registered wins. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---- state shared by the areas

    public Accounts accounts() {
        return accounts;
    }

    public Keys keys() {
        return keys;
    }

    public Outbox outbox() {
        return outbox;
    }

    /** Settings read by the areas (config switches, dc timeouts, ...); tests may change them. */
    public Map<String, Object> settings() {
        return settings;
    }

    // ---- test API

    /** The installed area of a class, e.g. area(PayArea.class).orders(). */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    /** Every call received so far, oldest first. */
    public List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public List<Call> calls(String path) {
        List<Call> matching = new ArrayList<>();
        for (Call call : calls) {
            if (call.path().equals(path)) {
                matching.add(call);
            }
        }
        return matching;
    }

    /** The last call to a path, or null. */
    public Call lastCall(String path) {
        List<Call> matching = calls(path);
        return matching.isEmpty() ? null : matching.get(matching.size() - 1);
    }

    /** Waits up to timeoutMs for a call to the path beyond the first `seen` ones; null on timeout. */
    public Call awaitCall(String path, int seen, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (calls) {
            while (calls(path).size() <= seen) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                calls.wait(left);
            }
        }
        return calls(path).get(seen);
    }

    public void clearCalls() {
        calls.clear();
    }

    /** From now on the path answers this reply (e.g. Reply.error(code, msg) or Reply.status(503)). */
    public void fail(String path, Reply reply) {
        failures.put(path, reply);
    }

    public void clearFailures() {
        failures.clear();
    }

    /** The last mail's code is its ticket; its link confirms it. */
    public Outbox.Mail lastMail(String email) {
        return outbox.lastMail(email);
    }

    public Outbox.Sms lastSms(String tel) {
        return outbox.lastSms(tel);
    }

    // ---- serving

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = null;
        try {
            call = new Call(exchange);
            Handler handler = routes.get(call.path());
            reply = failures.get(call.path());
            if (reply == null) {
                reply = handler == null ? Reply.status(404) : handler.handle(call);
            }
        } catch (Exception e) {
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        // recorded once handled, so a test that awaits the call sees what it changed
        if (call != null) {
            synchronized (calls) {
                calls.add(call);
                calls.notifyAll();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
