// Part of the stand-in for the app's server (see stubs/BACKEND.md).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server's whole state, in memory, read from the seed file at start. Rows are JSONObjects;
 * every list is kept newest first (new rows go in at index 0). Ids are unique across all lists.
 */
class Store {

    final String host;
    final int pageSize;

    final List<JSONObject> categories;
    final List<JSONObject> news;
    final List<JSONObject> videos;
    final List<JSONObject> banners;
    final List<JSONObject> notices;
    final List<JSONObject> sites;
    final List<JSONObject> users;
    final List<JSONObject> groups;
    /** Organisation memberships: id, gid, uid, status (0 pending, 1 approved), create_time. */
    final List<JSONObject> members;
    /** Activities (type 1): gid, uid, status (0 pending, 1 approved, 2 rejected), leader (uid). */
    final List<JSONObject> activities;
    /** Requirements: uid (who asked), gid (the claiming organisation, 0 while unclaimed). */
    final List<JSONObject> requirements;
    /** Activity sign-ups: aid, uid, status (0 pending, 1 approved), sign_time, hours. */
    final List<JSONObject> signups;
    final List<JSONObject> feedback = new ArrayList<>();
    final JSONObject version;
    final JSONObject wmsj;
    final JSONObject bqw;
    final JSONObject sjzd;

    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Store(String host, String seedPath) throws IOException, JSONException {
        this.host = host;
        JSONObject seed = new JSONObject(readText(seedPath).replace("{host}", host));
        pageSize = seed.optInt("page_size", 10);
        categories = list(seed, "categories");
        news = list(seed, "news");
        videos = list(seed, "videos");
        banners = list(seed, "banners");
        notices = list(seed, "notices");
        sites = list(seed, "sites");
        users = list(seed, "users");
        groups = list(seed, "groups");
        members = list(seed, "members");
        activities = list(seed, "activities");
        requirements = list(seed, "requirements");
        signups = list(seed, "signups");
        version = seed.getJSONObject("version");
        wmsj = seed.getJSONObject("wmsj");
        bqw = seed.getJSONObject("bqw");
        sjzd = seed.getJSONObject("sjzd");
        JSONArray seedFiles = seed.getJSONArray("files");
        for (int i = 0; i < seedFiles.length(); i++) {
            JSONObject f = seedFiles.getJSONObject(i);
            byte[] bytes = f.has("base64") ? Base64.getDecoder().decode(f.getString("base64"))
                    : f.getString("text").getBytes(StandardCharsets.UTF_8);
            files.put(f.getString("name"), bytes);
        }
    }

    private static String readText(String path) throws IOException {
        InputStream in = new FileInputStream(new File(path));
        try {
            return new String(Request.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            JSONObject row = array.getJSONObject(i);
            nextId = Math.max(nextId, row.optInt("id") + 1);
            rows.add(row);
        }
        return rows;
    }

    int newId() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    // ---- replies ----

    static JSONObject ok(Object data) throws JSONException {
        return ok(data, "成功");
    }

    static JSONObject ok(Object data, String message) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("errmsg", message);
        reply.put("data", data);
        return reply;
    }

    /** One page of rows, each cut down to the keys given: {count: pages, data: [...]}. */
    JSONObject page(List<JSONObject> rows, int page, String... keys) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("count", Math.max(1, (rows.size() + pageSize - 1) / pageSize));
        result.put("data", rows(slice(rows, page), keys));
        return result;
    }

    List<JSONObject> slice(List<JSONObject> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    static JSONArray rows(List<JSONObject> rows, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            out.put(keys.length == 0 ? row : pick(row, keys));
        }
        return out;
    }

    static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, row.opt(key) == null ? "" : row.opt(key));
        }
        return out;
    }

    static JSONObject copy(JSONObject row) throws JSONException {
        return new JSONObject(row.toString());
    }

    static JSONObject byId(List<JSONObject> rows, int id) {
        for (JSONObject row : rows) {
            if (row.optInt("id") == id) {
                return row;
            }
        }
        return null;
    }

    static JSONObject need(List<JSONObject> rows, int id, String what) throws ApiError {
        JSONObject row = byId(rows, id);
        if (row == null) {
            throw new ApiError(what + "不存在");
        }
        return row;
    }

    /** Copies the given form fields (those that were sent) into the row. */
    static void update(JSONObject row, Request req, String... keys) throws JSONException {
        for (String key : keys) {
            if (req.get(key) != null) {
                row.put(key, req.str(key));
            }
        }
    }

    // ---- users and tokens ----

    JSONObject userByToken(String token) {
        Integer uid = tokens.get(token);
        return uid == null ? null : byId(users, uid);
    }

    /** The token's user; errcode 1 without a valid token. */
    JSONObject user(Request req) throws ApiError {
        JSONObject user = userByToken(req.token());
        if (user == null) {
            throw new ApiError("请先登录");
        }
        return user;
    }

    String newToken(int uid) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            token.append(String.format("%02x", random.nextInt(256)));
        }
        tokens.put(token.toString(), uid);
        return token.toString();
    }

    void removeUser(int uid) {
        users.remove(byId(users, uid));
        Iterator<Map.Entry<String, Integer>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == uid) {
                it.remove();
            }
        }
        removeWhere(members, "uid", uid);
        removeWhere(signups, "uid", uid);
    }

    static void removeWhere(List<JSONObject> rows, String key, int value) {
        Iterator<JSONObject> it = rows.iterator();
        while (it.hasNext()) {
            if (it.next().optInt(key) == value) {
                it.remove();
            }
        }
    }

    /** PROFILE: the user as login, registration, user/index and user/sign answer it. */
    JSONObject profile(JSONObject user, String token) throws JSONException {
        JSONObject p = pick(user, "name", "avatar", "time", "year_time", "score", "tel",
                "speciality", "serve_time", "user_type", "desc");
        JSONObject m = membership(user.optInt("id"));
        JSONObject group = m != null && m.optInt("status") == 1 ? byId(groups, m.optInt("gid")) : null;
        p.put("token", token);
        // pedding: an application to join, or the user's own organisation, still under review.
        p.put("pedding", m != null && m.optInt("status") == 0 || group != null && group.optInt("status") == 0 ? 1 : 0);
        p.put("gid", group == null ? 0 : group.optInt("id"));
        p.put("is_owner", group != null && group.optInt("owner_uid") == user.optInt("id") ? 1 : 0);
        // type: the level of the user's organisation, 1 city (no parent), 2 town, 0 none.
        p.put("type", group == null ? 0 : (group.optInt("fid") == 0 ? 1 : 2));
        return p;
    }

    // ---- organisations ----

    /** The user's membership (pending or approved), or null; a user has at most one. */
    JSONObject membership(int uid) {
        for (JSONObject m : members) {
            if (m.optInt("uid") == uid) {
                return m;
            }
        }
        return null;
    }

    /** The organisation that the user owns (approved or not); errcode 1 when there is none. */
    JSONObject ownedGroup(JSONObject user) throws ApiError {
        for (JSONObject g : groups) {
            if (g.optInt("owner_uid") == user.optInt("id")) {
                return g;
            }
        }
        throw new ApiError("您不是组织负责人");
    }

    List<JSONObject> groupMembers(int gid, int status) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : members) {
            if (m.optInt("gid") == gid && m.optInt("status") == status) {
                rows.add(m);
            }
        }
        return rows;
    }

    /** Number of the organisation's approved activities. */
    int actNum(int gid) {
        int n = 0;
        for (JSONObject a : activities) {
            if (a.optInt("gid") == gid && a.optInt("status") == 1) {
                n++;
            }
        }
        return n;
    }

    // ---- files ----

    /** Keeps the bytes under a new name with the given extension; returns the name. */
    String saveFile(String extension, byte[] bytes) {
        String name = "upload" + newId() + extension;
        files.put(name, bytes);
        return name;
    }

    String fileUrl(String name) {
        return host + "/files/" + name;
    }
}
