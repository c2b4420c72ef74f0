// Part of the stand-in for the app's server (see stubs/BACKEND.md).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Organisations: status 0 under review, 1 approved; fid is the parent (0: city level). owner and
 * tel are the contact given on the form, owner_uid the user who manages it. A user is in at most
 * one organisation (a membership row, pending or approved); its owner is an approved member.
 */
class GroupApi {

    private final Store s;

    GroupApi(Store store) {
        this.s = store;
    }

    /** user/groups: the possible parents, [[city level], [town level]]. */
    JSONObject groups() throws JSONException {
        List<JSONObject> city = new ArrayList<>();
        List<JSONObject> town = new ArrayList<>();
        for (JSONObject g : s.groups) {
            if (g.optInt("status") != 1) {
                continue;
            }
            JSONObject parent = Store.byId(s.groups, g.optInt("fid"));
            if (g.optInt("fid") == 0) {
                city.add(g);
            } else if (parent != null && parent.optInt("fid") == 0) {
                town.add(g);
            }
        }
        return Store.ok(new JSONArray().put(Store.rows(city, "id", "name")).put(Store.rows(town, "id", "name")));
    }

    private void checkFree(JSONObject user) throws ApiError {
        JSONObject m = s.membership(user.optInt("id"));
        if (m != null) {
            throw new ApiError(m.optInt("status") == 1 ? "您已加入组织" : "您的加入申请正在审核中");
        }
    }

    private JSONObject addMember(int gid, int uid, int status) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("id", s.newId());
        m.put("gid", gid);
        m.put("uid", uid);
        m.put("status", status);
        m.put("create_time", Store.now());
        s.members.add(0, m);
        return m;
    }

    /** user/creategroup: a new organisation under review, the user its owner. */
    JSONObject create(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        checkFree(user);
        if (req.str("name").isEmpty()) {
            throw new ApiError("请输入组织名称");
        }
        // fid 0: a city-level organisation, without a parent.
        JSONObject parent = Store.byId(s.groups, req.num("fid", 0));
        if (req.num("fid", 0) != 0 && (parent == null || parent.optInt("status") != 1)) {
            throw new ApiError("请选择上级组织");
        }
        JSONObject g = new JSONObject();
        g.put("id", s.newId());
        g.put("fid", req.num("fid", 0));
        Store.update(g, req, "name", "create_date", "owner", "tel", "desc");
        g.put("avatar", "");
        g.put("status", 0);
        g.put("owner_uid", user.optInt("id"));
        g.put("time", 0);
        g.put("year_time", 0);
        g.put("create_time", Store.now());
        s.groups.add(0, g);
        addMember(g.optInt("id"), user.optInt("id"), 1);
        return Store.ok(new JSONObject(), "提交成功，请等待审核");
    }

    /** user/grouplist: approved organisations whose name holds search. */
    JSONObject list(Request req) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : s.groups) {
            if (g.optInt("status") == 1 && g.optString("name").contains(req.str("search"))) {
                rows.add(Store.pick(g, "id", "name", "avatar").put("act_num", s.actNum(g.optInt("id"))));
            }
        }
        return Store.ok(s.page(rows, req.page()));
    }

    /** user/join: applies to join gid. */
    JSONObject join(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        JSONObject g = Store.need(s.groups, req.num("gid", 0), "组织");
        if (g.optInt("status") != 1) {
            throw new ApiError("该组织还在审核中");
        }
        checkFree(user);
        addMember(g.optInt("id"), user.optInt("id"), 0);
        return Store.ok(new JSONObject(), "申请成功");
    }

    /** MEMBER rows: membership id, the member's user id as mid, name, avatar, hours. */
    private List<JSONObject> memberRows(int gid, int status) throws JSONException {
        return memberRows(gid, status, "");
    }

    /** MEMBER rows of the members whose name holds search. */
    private List<JSONObject> memberRows(int gid, int status, String search) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.groupMembers(gid, status)) {
            JSONObject u = Store.byId(s.users, m.optInt("uid"));
            if (u != null && u.optString("name").contains(search)) {
                rows.add(Store.pick(u, "name", "avatar", "time").put("id", m.optInt("id")).put("mid", u.optInt("id")));
            }
        }
        return rows;
    }

    /** user/group: an organisation (id empty: the user's own) with a page of its members (whose name holds search). */
    JSONObject group(Request req) throws JSONException, ApiError {
        JSONObject viewer = s.userByToken(req.token());
        JSONObject g;
        if (req.str("id").isEmpty()) {
            JSONObject m = s.membership(s.user(req).optInt("id"));
            if (m == null || m.optInt("status") != 1) {
                throw new ApiError("您还没有加入组织");
            }
            g = Store.need(s.groups, m.optInt("gid"), "组织");
        } else {
            g = Store.need(s.groups, req.num("id", 0), "组织");
        }
        int gid = g.optInt("id");
        JSONObject owner = Store.byId(s.users, g.optInt("owner_uid"));
        JSONObject data = Store.pick(g, "id", "fid", "name", "avatar", "status", "time", "owner", "tel", "desc");
        data.put("act_num", s.actNum(gid));
        data.put("num", s.groupMembers(gid, 1).size());
        data.put("owner_time", owner == null ? 0 : owner.optInt("time"));
        data.put("owner_avatar", owner == null ? "" : owner.optString("avatar"));
        data.put("is_owner", viewer != null && viewer.optInt("id") == g.optInt("owner_uid") ? 1 : 0);
        // join_status: -1 a member of it, 0 applied to it, 1 free to apply.
        JSONObject m = viewer == null ? null : s.membership(viewer.optInt("id"));
        int joinStatus = 1;
        if (m != null && m.optInt("gid") == gid) {
            joinStatus = m.optInt("status") == 1 ? -1 : 0;
        }
        data.put("join_status", joinStatus);
        data.put("pedding_num", s.groupMembers(gid, 0).size());
        data.put("members", s.page(memberRows(gid, 1, req.str("search")), req.page()));
        return Store.ok(data);
    }

    private JSONObject ownGroup(Request req, int gid) throws ApiError {
        JSONObject g = s.ownedGroup(s.user(req));
        if (gid != 0 && gid != g.optInt("id")) {
            throw new ApiError("无权操作");
        }
        return g;
    }

    /** user/groupmember: the pending applications to the owner's organisation. */
    JSONObject pending(Request req) throws JSONException, ApiError {
        JSONObject g = ownGroup(req, req.num("id", 0));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : memberRows(g.optInt("id"), 0)) {
            rows.add(Store.pick(row, "id", "name", "time", "avatar"));
        }
        return Store.ok(s.page(rows, req.page()));
    }

    /** user/check: approves (1) or rejects (-1) an application. */
    JSONObject check(Request req) throws JSONException, ApiError {
        JSONObject m = Store.need(s.members, req.num("id", 0), "申请");
        ownGroup(req, m.optInt("gid"));
        if (m.optInt("status") != 0) {
            throw new ApiError("该申请已处理");
        }
        if (req.num("type", 0) == 1) {
            m.put("status", 1);
            return Store.ok(new JSONObject(), "已通过");
        }
        s.members.remove(m);
        return Store.ok(new JSONObject(), "已拒绝");
    }

    /** user/userdel: removes the members (membership ids) from the owner's organisation. */
    JSONObject removeMembers(Request req) throws JSONException, ApiError {
        JSONObject g = ownGroup(req, 0);
        List<JSONObject> gone = new ArrayList<>();
        for (String id : req.str("ids").split(",")) {
            JSONObject m = Store.byId(s.members, parseId(id));
            if (m == null || m.optInt("gid") != g.optInt("id")) {
                throw new ApiError("成员不存在");
            }
            if (m.optInt("uid") == g.optInt("owner_uid")) {
                throw new ApiError("不能移除组织负责人");
            }
            gone.add(m);
        }
        s.members.removeAll(gone);
        return Store.ok(new JSONObject(), "删除成功");
    }

    static int parseId(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** activity/transfer: hands the owner's organisation to the member with user id id. */
    JSONObject transfer(Request req) throws JSONException, ApiError {
        JSONObject g = ownGroup(req, 0);
        JSONObject m = s.membership(req.num("id", 0));
        JSONObject u = Store.byId(s.users, req.num("id", 0));
        if (m == null || u == null || m.optInt("gid") != g.optInt("id") || m.optInt("status") != 1) {
            throw new ApiError("该用户不是本组织成员");
        }
        g.put("owner_uid", u.optInt("id"));
        g.put("owner", u.optString("name"));
        g.put("tel", u.optString("tel"));
        return Store.ok(new JSONObject(), "转让成功");
    }

    /** user/groupedit: the fields given, by the organisation's owner or its parent's owner. */
    JSONObject edit(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        JSONObject g = Store.need(s.groups, req.num("gid", 0), "组织");
        JSONObject parent = Store.byId(s.groups, g.optInt("fid"));
        int uid = user.optInt("id");
        if (g.optInt("owner_uid") != uid && (parent == null || parent.optInt("owner_uid") != uid)) {
            throw new ApiError("无权操作");
        }
        if (req.get("name") != null && req.str("name").isEmpty()) {
            throw new ApiError("请输入组织名称");
        }
        Store.update(g, req, "avatar", "name", "owner", "tel", "desc");
        return Store.ok(new JSONObject(), "修改成功");
    }

    /** user/mygroups: the owner's child organisations, pending (type 0) or approved (type 1). */
    JSONObject children(Request req) throws JSONException, ApiError {
        JSONObject own = ownGroup(req, 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : s.groups) {
            if (g.optInt("fid") == own.optInt("id") && g.optInt("status") == req.num("type", 0)) {
                rows.add(Store.pick(g, "id", "name", "avatar", "owner", "tel", "status", "desc")
                        .put("num", s.groupMembers(g.optInt("id"), 1).size()));
            }
        }
        return Store.ok(s.page(rows, req.page()));
    }

    private JSONObject child(Request req) throws ApiError {
        JSONObject own = ownGroup(req, 0);
        JSONObject g = Store.need(s.groups, req.num("id", 0), "组织");
        if (g.optInt("fid") != own.optInt("id")) {
            throw new ApiError("无权操作");
        }
        return g;
    }

    /** user/groupcheck: approves (1) or rejects (-1, removed) a pending child organisation. */
    JSONObject checkChild(Request req) throws JSONException, ApiError {
        JSONObject g = child(req);
        if (g.optInt("status") != 0) {
            throw new ApiError("该组织已审核");
        }
        if (req.num("type", 0) == 1) {
            g.put("status", 1);
            return Store.ok(new JSONObject(), "已通过");
        }
        remove(g);
        return Store.ok(new JSONObject(), "已拒绝");
    }

    /** user/deletegroup: removes a child organisation with its memberships and activities. */
    JSONObject deleteChild(Request req) throws JSONException, ApiError {
        remove(child(req));
        return Store.ok(new JSONObject(), "删除成功");
    }

    private void remove(JSONObject g) {
        int gid = g.optInt("id");
        s.groups.remove(g);
        Store.removeWhere(s.members, "gid", gid);
        Iterator<JSONObject> it = s.activities.iterator();
        while (it.hasNext()) {
            JSONObject a = it.next();
            if (a.optInt("gid") == gid) {
                Store.removeWhere(s.signups, "aid", a.optInt("id"));
                it.remove();
            }
        }
    }
}
