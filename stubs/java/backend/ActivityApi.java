// Part of the stand-in for the app's server (see stubs/BACKEND.md).
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activities of organisations (created pending, status 0; 1 approved, 2 rejected), the sign-ups
 * their owners review, check-ins that credit hours, and requirements that organisations claim.
 */
class ActivityApi {

    static final String[] ACTIVITY = {"id", "name", "start", "end", "address"};
    static final String[] REQUIREMENT = {"id", "name", "start", "end", "address", "gid"};
    static final String[] FIELDS = {"name", "start", "end", "address", "target", "owner", "tel", "claim", "desc"};

    private final Store s;

    ActivityApi(Store store) {
        this.s = store;
    }

    private JSONObject row(JSONObject a) throws JSONException {
        JSONObject g = Store.byId(s.groups, a.optInt("gid"));
        return Store.pick(a, ACTIVITY).put("group_name", g == null ? "" : g.optString("name"));
    }

    private List<JSONObject> rows(List<JSONObject> activities) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : activities) {
            rows.add(row(a));
        }
        return rows;
    }

    private boolean isRequirement(Request req) {
        return req.get("type") != null && req.num("type", -1) == 0;
    }

    /** activity/index: approved activities whose name holds search, or (type=0) all requirements. */
    JSONObject index(Request req) throws JSONException {
        if (isRequirement(req)) {
            return Store.ok(s.page(s.requirements, req.page(), REQUIREMENT));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : s.activities) {
            if (a.optInt("status") == 1 && a.optString("name").contains(req.str("search"))) {
                found.add(a);
            }
        }
        return Store.ok(s.page(rows(found), req.page()));
    }

    private JSONObject signup(int aid, int uid) {
        for (JSONObject su : s.signups) {
            if (su.optInt("aid") == aid && su.optInt("uid") == uid) {
                return su;
            }
        }
        return null;
    }

    /** activity/detail: an activity as the viewer sees it, or (type=0) a requirement. */
    JSONObject detail(Request req) throws JSONException, ApiError {
        if (isRequirement(req)) {
            JSONObject r = Store.need(s.requirements, req.num("id", 0), "需求");
            return Store.ok(Store.pick(r, "id", "name", "address", "start", "end", "target", "owner", "tel",
                    "claim", "desc", "gid"));
        }
        JSONObject a = Store.need(s.activities, req.num("id", 0), "活动");
        JSONObject viewer = s.userByToken(req.token());
        JSONObject g = Store.byId(s.groups, a.optInt("gid"));
        JSONObject data = Store.pick(a, "id", "name", "address", "start", "end", "target", "owner", "tel",
                "claim", "desc", "gid", "lat", "lng");
        data.put("group_avatar", g == null ? "" : g.optString("avatar"));
        data.put("group_name", g == null ? "" : g.optString("name"));
        data.put("group_user_num", g == null ? 0 : s.groupMembers(g.optInt("id"), 1).size());
        data.put("group_time", g == null ? 0 : g.optInt("time"));
        int uid = viewer == null ? 0 : viewer.optInt("id");
        data.put("leader", uid != 0 && a.optInt("leader") == uid ? 1 : 0);
        // enable: 1 may sign up, 2 signed up.
        data.put("enable", signup(a.optInt("id"), uid) == null ? 1 : 2);
        return Store.ok(data);
    }

    /** activity/sign: signs the user up, pending review. */
    JSONObject signUp(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        JSONObject a = Store.need(s.activities, req.num("id", 0), "活动");
        if (a.optInt("status") != 1) {
            throw new ApiError("活动未通过审核");
        }
        if (signup(a.optInt("id"), user.optInt("id")) != null) {
            throw new ApiError("您已报名该活动");
        }
        JSONObject su = new JSONObject();
        su.put("id", s.newId());
        su.put("aid", a.optInt("id"));
        su.put("uid", user.optInt("id"));
        su.put("status", 0);
        su.put("create_time", Store.now());
        su.put("sign_time", "");
        su.put("hours", 0);
        s.signups.add(0, su);
        return Store.ok(new JSONObject(), "报名成功");
    }

    /** activity/signout: cancels the user's sign-up while not checked in. */
    JSONObject signOut(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        JSONObject su = signup(req.num("id", 0), user.optInt("id"));
        if (su == null) {
            throw new ApiError("您未报名该活动");
        }
        if (!su.optString("sign_time").isEmpty()) {
            throw new ApiError("已打卡，不能取消报名");
        }
        s.signups.remove(su);
        return Store.ok(new JSONObject(), "取消成功");
    }

    /** Copies the form's fields (those sent) into the row; name, start and end may not be empty. */
    private void fill(JSONObject row, Request req) throws JSONException, ApiError {
        String[][] required = {{"name", "请输入名称"}, {"start", "请选择开始时间"}, {"end", "请选择结束时间"}};
        for (String[] field : required) {
            if ((req.get(field[0]) != null || !row.has(field[0])) && req.str(field[0]).isEmpty()) {
                throw new ApiError(field[1]);
            }
        }
        Store.update(row, req, FIELDS);
        if (req.get("num") != null || !row.has("num")) {
            row.put("num", req.num("num", 0));
        }
        for (String key : new String[]{"lat", "lng"}) {
            if (req.get(key) != null || !row.has(key)) {
                double value = 0;
                try {
                    value = Double.parseDouble(req.str(key));
                } catch (NumberFormatException e) {
                    value = 0;
                }
                row.put(key, value);
            }
        }
    }

    /** activity/create: an activity of the user's organisation (pending), or (type=0) a requirement. */
    JSONObject create(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        JSONObject row = new JSONObject();
        row.put("id", s.newId());
        row.put("uid", user.optInt("id"));
        if (isRequirement(req)) {
            fill(row, req);
            row.put("gid", 0);
            row.put("create_time", Store.now());
            s.requirements.add(0, row);
            return Store.ok(new JSONObject(), "发布成功");
        }
        JSONObject g = s.ownedGroup(user);
        if (req.str("name").isEmpty()) {
            throw new ApiError("请输入活动名称");
        }
        fill(row, req);
        row.put("gid", g.optInt("id"));
        row.put("status", 0);
        row.put("leader", 0);
        row.put("create_time", Store.now());
        s.activities.add(0, row);
        return Store.ok(new JSONObject(), "提交成功，请等待审核");
    }

    /** The activity, when the user owns its organisation. */
    private JSONObject managed(Request req, int aid) throws ApiError {
        JSONObject user = s.user(req);
        JSONObject a = Store.need(s.activities, aid, "活动");
        JSONObject g = Store.byId(s.groups, a.optInt("gid"));
        if (g == null || g.optInt("owner_uid") != user.optInt("id")) {
            throw new ApiError("无权操作");
        }
        return a;
    }

    /** activity/activityedit: id and the fields given. */
    JSONObject edit(Request req) throws JSONException, ApiError {
        fill(managed(req, req.num("id", 0)), req);
        return Store.ok(new JSONObject(), "修改成功");
    }

    /** activity/list: the organisation's activities of status type, or (cat=0) the user's requirements. */
    JSONObject list(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        List<JSONObject> found = new ArrayList<>();
        if (req.get("cat") != null) {
            for (JSONObject r : s.requirements) {
                if (r.optInt("uid") == user.optInt("id")) {
                    found.add(r);
                }
            }
            return Store.ok(s.page(found, req.page(), REQUIREMENT));
        }
        JSONObject g = s.ownedGroup(user);
        for (JSONObject a : s.activities) {
            if (a.optInt("gid") == g.optInt("id") && a.optInt("status") == req.num("type", 0)) {
                found.add(a);
            }
        }
        return Store.ok(s.page(rows(found), req.page()));
    }

    /** activity/mydetail: an activity the user manages, with its approved (type 1) or pending (0) sign-ups. */
    JSONObject myDetail(Request req) throws JSONException, ApiError {
        JSONObject a = managed(req, req.num("id", 0));
        JSONObject data = Store.pick(a, "id", "name", "address", "start", "end", "num", "target", "owner", "tel",
                "claim", "desc");
        data.put("start2", a.optString("start"));
        data.put("end2", a.optString("end"));
        data.put("lat", a.optDouble("lat", 0));
        data.put("lng", a.optDouble("lng", 0));
        int pending = 0;
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject su : s.signups) {
            if (su.optInt("aid") != a.optInt("id")) {
                continue;
            }
            if (su.optInt("status") == 0) {
                pending++;
            }
            JSONObject u = Store.byId(s.users, su.optInt("uid"));
            if (u != null && su.optInt("status") == req.num("type", 1)) {
                users.add(Store.pick(u, "name", "avatar", "tel").put("id", su.optInt("id"))
                        .put("mid", u.optInt("id")).put("create_time", su.optString("create_time")));
            }
        }
        data.put("pedding_num", pending);
        data.put("users", Store.rows(users));
        return Store.ok(data);
    }

    /** activity/signcheck: approves (1) or rejects (-1, removed) the sign-ups ids. */
    JSONObject checkSignups(Request req) throws JSONException, ApiError {
        List<JSONObject> chosen = new ArrayList<>();
        for (String id : req.str("ids").split(",")) {
            JSONObject su = Store.need(s.signups, GroupApi.parseId(id), "报名");
            managed(req, su.optInt("aid"));
            if (su.optInt("status") != 0) {
                throw new ApiError("该报名已审核");
            }
            chosen.add(su);
        }
        for (JSONObject su : chosen) {
            if (req.num("type", 0) == 1) {
                su.put("status", 1);
            } else {
                s.signups.remove(su);
            }
        }
        return Store.ok(new JSONObject(), "审核成功");
    }

    /** activity/leader: makes the approved member id (user id) leader of activity aid. */
    JSONObject setLeader(Request req) throws JSONException, ApiError {
        JSONObject a = managed(req, req.num("aid", 0));
        JSONObject su = signup(a.optInt("id"), req.num("id", 0));
        if (su == null || su.optInt("status") != 1) {
            throw new ApiError("该用户不是活动成员");
        }
        a.put("leader", su.optInt("uid"));
        return Store.ok(new JSONObject(), "设置成功");
    }

    /** activity/claim: the user's organisation claims a requirement. */
    JSONObject claim(Request req) throws JSONException, ApiError {
        JSONObject g = s.ownedGroup(s.user(req));
        JSONObject r = Store.need(s.requirements, req.num("id", 0), "需求");
        if (r.optInt("gid") != 0) {
            throw new ApiError("该需求已被认领");
        }
        r.put("gid", g.optInt("id"));
        return Store.ok(new JSONObject(), "认领成功");
    }

    /** activity/activitydel: deletes the user's own requirement while unclaimed. */
    JSONObject deleteRequirement(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        JSONObject r = Store.need(s.requirements, req.num("id", 0), "需求");
        if (r.optInt("uid") != user.optInt("id")) {
            throw new ApiError("无权操作");
        }
        if (r.optInt("gid") != 0) {
            throw new ApiError("需求已被认领，不能删除");
        }
        s.requirements.remove(r);
        return Store.ok(new JSONObject(), "删除成功");
    }

    /**
     * activity/record: the user's service log. is_complete 0: approved, not checked in; 1: checked
     * in; 2: awaiting review. Rows: the activity's fields with time (hours credited), sign_time.
     */
    JSONObject record(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        int tab = req.num("is_complete", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject su : s.signups) {
            JSONObject a = Store.byId(s.activities, su.optInt("aid"));
            if (a == null || su.optInt("uid") != user.optInt("id")) {
                continue;
            }
            boolean signed = !su.optString("sign_time").isEmpty();
            int state = su.optInt("status") == 0 ? 2 : (signed ? 1 : 0);
            if (state == tab) {
                found.add(row(a).put("time", su.optInt("hours")).put("sign_time", su.optString("sign_time"))
                        .put("status", su.optInt("status")).put("create_time", su.optString("create_time")));
            }
        }
        return Store.ok(s.page(found, req.page()));
    }

    /** activity/map: the approved activities with their places. */
    JSONObject map() throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : s.activities) {
            if (a.optInt("status") == 1) {
                found.add(row(a).put("lat", a.optDouble("lat", 0)).put("lng", a.optDouble("lng", 0)));
            }
        }
        return Store.ok(Store.rows(found));
    }

    /**
     * user/sign: checks an approved member in at an approved activity, once; credits the
     * activity's length in whole hours (at least 1) to the user and its organisation.
     */
    JSONObject checkIn(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        JSONObject a = Store.need(s.activities, req.num("id", 0), "活动");
        JSONObject su = signup(a.optInt("id"), user.optInt("id"));
        if (a.optInt("status") != 1 || su == null || su.optInt("status") != 1) {
            throw new ApiError("您没有通过该活动的报名审核");
        }
        if (!su.optString("sign_time").isEmpty()) {
            throw new ApiError("您已打过卡");
        }
        int hours = hours(a.optString("start"), a.optString("end"));
        su.put("sign_time", Store.now());
        su.put("hours", hours);
        su.put("lat", req.str("lat"));
        su.put("lng", req.str("lng"));
        credit(user, hours);
        JSONObject g = Store.byId(s.groups, a.optInt("gid"));
        if (g != null) {
            credit(g, hours);
        }
        return Store.ok(s.profile(user, req.token()), "打卡成功，服务时长增加" + hours + "小时");
    }

    private static void credit(JSONObject row, int hours) throws JSONException {
        row.put("time", row.optInt("time") + hours);
        row.put("year_time", row.optInt("year_time") + hours);
    }

    static int hours(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            long minutes = (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
            return (int) Math.max(1, Math.round(minutes / 60.0));
        } catch (ParseException e) {
            return 1;
        }
    }
}
