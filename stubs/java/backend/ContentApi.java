// Part of the stand-in for the app's server (see stubs/BACKEND.md).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The news and video tabs, the volunteer home dashboard, notices, rankings, map, version. */
class ContentApi {

    static final String[] NEWS = {"id", "cover", "title", "from", "create_time", "show_num", "num", "url",
            "share_desc", "share_pic"};
    static final String[] VIDEO = {"id", "video_id", "video_url", "title", "create_time", "time", "cover",
            "desc", "url", "share_desc", "share_pic"};
    static final String[] INFORM = {"id", "title", "create_time", "num", "url", "share_desc", "share_pic"};
    static final String[] BANNER = {"cover", "url", "name"};

    private final Store s;

    ContentApi(Store store) {
        this.s = store;
    }

    /** index/cats: the root categories of both tabs. */
    JSONObject cats() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("home", children("home", 0));
        data.put("kan", children("kan", 0));
        return Store.ok(data);
    }

    private JSONArray children(String tab, int pid) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.categories) {
            if (c.optInt("pid") == pid && (tab == null || tab.equals(c.optString("tab")))) {
                rows.add(c);
            }
        }
        return Store.rows(rows, "id", "name");
    }

    /** True when the category is cat or lies below it. */
    private boolean within(int category, int cat) {
        for (int depth = 0; category != 0 && depth < 10; depth++) {
            if (category == cat) {
                return true;
            }
            JSONObject row = Store.byId(s.categories, category);
            category = row == null ? 0 : row.optInt("pid");
        }
        return false;
    }

    /** News and videos of the category and the categories below it, newest first. */
    private List<JSONObject> feed(int cat) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : s.news) {
            if (cat == 0 || within(n.optInt("cat"), cat)) {
                rows.add(Store.pick(n, NEWS).put("is_video", 0));
            }
        }
        for (JSONObject v : s.videos) {
            if (cat == 0 || within(v.optInt("cat"), cat)) {
                rows.add(Store.pick(v, VIDEO).put("is_video", 1));
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("create_time").compareTo(a.optString("create_time"));
            }
        });
        return rows;
    }

    /** index/main2: a category's mixed feed; banners (and the wmsj link) head page 1 of type home. */
    JSONObject main2(Request req) throws JSONException {
        List<JSONObject> rows = feed(req.num("cat", 0));
        JSONArray data = new JSONArray();
        if (req.page() == 1 && "home".equals(req.str("type"))) {
            data.put(new JSONObject().put("type", "banner").put("data", Store.rows(s.banners, BANNER)));
            data.put(new JSONObject().put("type", "wmsj").put("data", s.wmsj));
        }
        for (JSONObject row : s.slice(rows, req.page())) {
            boolean video = row.optInt("is_video") == 1;
            row.remove("is_video");
            data.put(new JSONObject().put("type", video ? "video" : "news").put("data", row));
        }
        JSONObject reply = Store.ok(data);
        reply.put("count", s.page(rows, 1).getInt("count"));
        return reply;
    }

    /** index/newslist: a category's children and its articles and videos. */
    JSONObject newslist(Request req) throws JSONException {
        int cat = req.num("cat", 0);
        JSONObject data = new JSONObject();
        data.put("cats", children(null, cat));
        data.put("list", s.page(feed(cat), req.page()));
        return Store.ok(data);
    }

    /** index/index: the volunteer home dashboard. */
    JSONObject index(Request req) throws JSONException {
        int approved = 0;
        for (JSONObject g : s.groups) {
            if (g.optInt("status") == 1) {
                approved++;
            }
        }
        int totalTime = 0;
        for (JSONObject u : s.users) {
            totalTime += u.optInt("time");
        }
        JSONObject data = new JSONObject();
        data.put("groups_num", approved);
        data.put("users_num", s.users.size());
        data.put("total_time", totalTime);
        data.put("banner", Store.rows(s.banners, BANNER));
        data.put("bqw", s.bqw);
        data.put("sjzd", s.sjzd);
        data.put("list", s.page(s.news, req.page(), NEWS));
        return Store.ok(data);
    }

    /** index/main: the older home screen's feed of every category. */
    JSONObject main(Request req) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("banner", Store.rows(s.banners, BANNER));
        data.put("list", s.page(feed(0), req.page()));
        return Store.ok(data);
    }

    JSONObject notices(Request req) throws JSONException {
        return Store.ok(s.page(s.notices, req.page(), INFORM));
    }

    /** index/rank: people (type 0) or approved organisations (type 1), most hours first. */
    JSONObject rank(Request req) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        if (req.num("type", 0) == 1) {
            for (JSONObject g : s.groups) {
                if (g.optInt("status") == 1) {
                    rows.add(Store.pick(g, "id", "name", "time", "year_time", "avatar")
                            .put("act_num", s.actNum(g.optInt("id"))));
                }
            }
        } else {
            for (JSONObject u : s.users) {
                rows.add(Store.pick(u, "name", "time", "year_time", "avatar"));
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optInt("time") - a.optInt("time");
            }
        });
        return Store.ok(s.page(rows, req.page()));
    }

    /** index/map: the practice sites. */
    JSONObject map() throws JSONException {
        return Store.ok(Store.rows(s.sites, "name", "desc", "lat", "lng"));
    }

    /** index/video: every video. */
    JSONObject videoList(Request req) throws JSONException {
        JSONObject page = s.page(s.videos, req.page(), VIDEO);
        JSONObject data = new JSONObject();
        data.put("count", page.get("count"));
        data.put("list", page.get("data"));
        return Store.ok(data);
    }

    /** activity/video: one video. */
    JSONObject video(Request req) throws JSONException, ApiError {
        return Store.ok(Store.pick(Store.need(s.videos, req.num("id", 0), "视频"), VIDEO));
    }

    /** index/count: counts a play. */
    JSONObject count(Request req) throws JSONException, ApiError {
        JSONObject video = Store.need(s.videos, req.num("id", 0), "视频");
        video.put("play_num", video.optInt("play_num") + 1);
        return Store.ok(new JSONObject());
    }

    JSONObject update() throws JSONException {
        return Store.ok(s.version);
    }
}
