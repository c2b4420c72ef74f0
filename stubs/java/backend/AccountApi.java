// Part of the stand-in for the app's server (see stubs/BACKEND.md).
package backend;

import org.json.JSONException;
import org.json.JSONObject;

/** Accounts: login, registration, SMS codes, passwords, profile settings, feedback, uploads. */
class AccountApi {

    private final Store s;
    private final Sms sms;

    AccountApi(Store store, Sms sms) {
        this.s = store;
        this.sms = sms;
    }

    private JSONObject byIdcard(String idcard) {
        for (JSONObject u : s.users) {
            if (u.optString("idcard").equalsIgnoreCase(idcard)) {
                return u;
            }
        }
        return null;
    }

    /** user/login: idcard and pwd; answers the profile with a new token. */
    JSONObject login(Request req) throws JSONException, ApiError {
        JSONObject user = byIdcard(req.str("idcard"));
        if (user == null || !user.optString("pwd").equals(req.str("pwd"))) {
            throw new ApiError("身份证号或密码错误");
        }
        return Store.ok(s.profile(user, s.newToken(user.optInt("id"))), "登录成功");
    }

    /** user/index: the token's user. */
    JSONObject index(Request req) throws JSONException, ApiError {
        return Store.ok(s.profile(s.user(req), req.token()));
    }

    /** user/reg: a new volunteer, after checking the SMS code sent to tel. */
    JSONObject register(Request req) throws JSONException, ApiError {
        if (req.str("name").isEmpty()) {
            throw new ApiError("请输入姓名", "name");
        }
        if (req.str("idcard").isEmpty()) {
            throw new ApiError("请输入身份证号", "idcard");
        }
        if (byIdcard(req.str("idcard")) != null) {
            throw new ApiError("该身份证号已注册", "idcard");
        }
        if (req.str("tel").isEmpty()) {
            throw new ApiError("请输入手机号", "tel");
        }
        checkPassword(req.str("pwd"));
        sms.check(req.str("tel"), req.str("captcha"));
        JSONObject user = new JSONObject();
        user.put("id", s.newId());
        Store.update(user, req, "name", "idcard", "sex", "birthday", "zhmm", "address", "company",
                "speciality", "serve_time", "tel", "desc", "pwd");
        user.put("user_type", req.str("type"));
        user.put("avatar", "");
        user.put("time", 0);
        user.put("year_time", 0);
        user.put("score", 0);
        user.put("create_time", Store.now());
        s.users.add(0, user);
        return Store.ok(s.profile(user, s.newToken(user.optInt("id"))), "注册成功");
    }

    private static void checkPassword(String pwd) throws ApiError {
        if (pwd.length() < 6 || pwd.length() > 16) {
            throw new ApiError("请输入6-16位密码", "pwd");
        }
    }

    /** user/sendmsgcaptcha: sign and time, see Sms. */
    JSONObject sendCode(Request req) throws JSONException, ApiError {
        sms.send(req.str("sign"), req.str("time"));
        return Store.ok(new JSONObject(), "发送成功");
    }

    /** user/forget: a new password for the idcard whose phone got the code. */
    JSONObject forget(Request req) throws JSONException, ApiError {
        JSONObject user = byIdcard(req.str("idcard"));
        if (user == null || !user.optString("tel").equals(req.str("tel"))) {
            throw new ApiError("身份证号与手机号不匹配");
        }
        checkPassword(req.str("pwd"));
        sms.check(req.str("tel"), req.str("captcha"));
        user.put("pwd", req.str("pwd"));
        return Store.ok(new JSONObject(), "密码已重置");
    }

    /** user/changepwd: old and new. */
    JSONObject changePassword(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        if (!user.optString("pwd").equals(req.str("old"))) {
            throw new ApiError("原密码错误");
        }
        checkPassword(req.str("new"));
        user.put("pwd", req.str("new"));
        return Store.ok(new JSONObject(), "密码修改成功");
    }

    /** user/changesetting: the profile fields given, or a new tel with the code sent to it. */
    JSONObject changeSetting(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        if (req.get("tel") != null) {
            if (req.str("tel").isEmpty()) {
                throw new ApiError("请输入手机号");
            }
            sms.check(req.str("tel"), req.str("captcha"));
            user.put("tel", req.str("tel"));
            return Store.ok(new JSONObject(), "修改成功");
        }
        if (req.get("name") != null && req.str("name").isEmpty()) {
            throw new ApiError("请输入姓名");
        }
        Store.update(user, req, "name", "desc", "avatar", "speciality", "serve_time");
        if (req.get("type") != null) {
            user.put("user_type", req.str("type"));
        }
        return Store.ok(new JSONObject(), "修改成功");
    }

    /** user/destroy: deletes the account after checking the code sent to its phone. */
    JSONObject destroy(Request req) throws JSONException, ApiError {
        JSONObject user = s.user(req);
        if (!user.optString("tel").equals(req.str("mobile"))) {
            throw new ApiError("请输入本账号绑定的手机号");
        }
        sms.check(req.str("mobile"), req.str("captcha"));
        s.removeUser(user.optInt("id"));
        return Store.ok(new JSONObject(), "注销成功");
    }

    /** user/feed: keeps the feedback. */
    JSONObject feed(Request req) throws JSONException, ApiError {
        if (req.str("content").isEmpty()) {
            throw new ApiError("请输入反馈内容");
        }
        JSONObject row = new JSONObject();
        row.put("id", s.newId());
        Store.update(row, req, "name", "tel", "content");
        row.put("create_time", Store.now());
        s.feedback.add(0, row);
        return Store.ok(new JSONObject(), "提交成功");
    }

    /** files/uploadone: keeps the file; top-level path is its URL on this server. */
    JSONObject upload(Request req) throws JSONException, ApiError {
        Request.Upload file = req.uploads.get("file");
        if (file == null) {
            throw new ApiError("请选择文件");
        }
        String filename = file.filename.toLowerCase();
        int dot = filename.lastIndexOf('.');
        String extension = dot < 0 ? "" : filename.substring(dot).replaceAll("[^.a-z0-9]", "");
        String url = s.fileUrl(s.saveFile(extension, file.bytes));
        JSONObject reply = Store.ok(new JSONObject().put("path", url), "上传成功");
        reply.put("path", url);
        return reply;
    }
}
