// Part of the stand-in for the app's server (see stubs/BACKEND.md).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's server: the endpoints under /api/ that util/RequestUtils calls, with
 * the state in memory, seeded from stubs/backend-seed.json (system property backend.seed), and
 * the uploaded and seeded files under /files/. Every answer is HTTP 200 JSON
 * {errcode, errmsg, data}, errcode 0 on success and 1 on any error.
 */
public class BackendServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    private final Store store;
    private final Sms sms = new Sms();
    private final ContentApi content;
    private final AccountApi accounts;
    private final GroupApi groups;
    private final ActivityApi activities;

    private BackendServer(int port) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        String seed = System.getProperty("backend.seed", "stubs/backend-seed.json");
        try {
            store = new Store("http://localhost:" + server.getAddress().getPort(), seed);
        } catch (IOException | JSONException e) {
            server.stop(0);
            throw e;
        }
        content = new ContentApi(store);
        accounts = new AccountApi(store, sms);
        groups = new GroupApi(store);
        activities = new ActivityApi(store);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on the port (0: a free one), with fresh state from the seed. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to the phone and not used yet, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return sms.last(phone);
        }
    }

    /** The query string of the endpoint's last request (where GET parameters show), or null. */
    public String lastQuery(String endpoint) {
        return queries.get(endpoint);
    }

    /** How often the video's play has been counted (index/count). */
    public int playCount(int videoId) {
        synchronized (store) {
            JSONObject video = Store.byId(store.videos, videoId);
            return video == null ? 0 : video.optInt("play_num");
        }
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in serving on http://localhost:" + backend.getPort());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            JSONObject reply;
            queries.put(path.startsWith("/api/") ? path.substring(5) : path, String.valueOf(exchange.getRequestURI().getRawQuery()));
            try {
                Request req = new Request(exchange);
                synchronized (store) {
                    reply = route(path.startsWith("/api/") ? path.substring(5) : path, req);
                }
            } catch (ApiError e) {
                reply = new JSONObject();
                reply.put("errcode", 1);
                reply.put("errmsg", e.getMessage());
                reply.put("data", e.data);
            }
            send(exchange, 200, "application/json; charset=utf-8", ascii(reply.toString()));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONObject route(String endpoint, Request req) throws JSONException, ApiError {
        switch (endpoint) {
            case "index/cats": return content.cats();
            case "index/main2": return content.main2(req);
            case "index/newslist": return content.newslist(req);
            case "index/index": return content.index(req);
            case "index/main": return content.main(req);
            case "index/notices": return content.notices(req);
            case "index/rank": return content.rank(req);
            case "index/map": return content.map();
            case "index/video": return content.videoList(req);
            case "index/count": return content.count(req);
            case "index/update": return content.update();
            case "activity/video": return content.video(req);
            case "user/login": return accounts.login(req);
            case "user/index": return accounts.index(req);
            case "user/reg": return accounts.register(req);
            case "user/sendmsgcaptcha": return accounts.sendCode(req);
            case "user/forget": return accounts.forget(req);
            case "user/changepwd": return accounts.changePassword(req);
            case "user/changesetting": return accounts.changeSetting(req);
            case "user/destroy": return accounts.destroy(req);
            case "user/feed": return accounts.feed(req);
            case "files/uploadone": return accounts.upload(req);
            case "user/groups": return groups.groups();
            case "user/creategroup": return groups.create(req);
            case "user/grouplist": return groups.list(req);
            case "user/join": return groups.join(req);
            case "user/group": return groups.group(req);
            case "user/groupmember": return groups.pending(req);
            case "user/check": return groups.check(req);
            case "user/userdel": return groups.removeMembers(req);
            case "activity/transfer": return groups.transfer(req);
            case "user/groupedit": return groups.edit(req);
            case "user/mygroups": return groups.children(req);
            case "user/groupcheck": return groups.checkChild(req);
            case "user/deletegroup": return groups.deleteChild(req);
            case "user/sign": return activities.checkIn(req);
            case "activity/index": return activities.index(req);
            case "activity/detail": return activities.detail(req);
            case "activity/sign": return activities.signUp(req);
            case "activity/signout": return activities.signOut(req);
            case "activity/create": return activities.create(req);
            case "activity/activityedit": return activities.edit(req);
            case "activity/list": return activities.list(req);
            case "activity/mydetail": return activities.myDetail(req);
            case "activity/signcheck": return activities.checkSignups(req);
            case "activity/leader": return activities.setLeader(req);
            case "activity/claim": return activities.claim(req);
            case "activity/activitydel": return activities.deleteRequirement(req);
            case "activity/record": return activities.record(req);
            case "activity/map": return activities.map();
            default: throw new ApiError("接口不存在: " + endpoint);
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(name);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(name), bytes);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** JSON with every non-ASCII character escaped, so it reads the same in any default charset. */
    private static byte[] ascii(String json) {
        StringBuilder out = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x80) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
