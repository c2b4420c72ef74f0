/*
 * Wraps each server call the app makes in a method that packs its arguments into a fresh
 * RequestParams under the keys the endpoint expects. The method then hands them, with a fixed
 * endpoint URL and the caller's response handler, to doGet or doPost. Those two pass the URL
 * through ToolsUtil.buildUrl with the context held by the single shared instance and give it to
 * SimpleHttpClient, so every request in the class goes out through one of them. No method returns
 * a result; replies arrive later in the supplied AsyncHttpResponseHandler. Several methods share
 * an endpoint and differ only by a fixed extra value such as type 0, cat 0 or is_group.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Each request method builds its own RequestParams, so overlapping calls never share a parameter
 * object; the only instance state is the stored context.
 */
public class RequestUtils {

    /**
     * Set once by the private constructor and read only by doGet and doPost when they build URLs.
     */
    private Context context = null;

    /**
     * The single shared instance, created lazily on the first SharedInstance call and never
     * replaced or cleared afterwards.
     */
    private static RequestUtils requestUtils = null;

    private RequestUtils(Context mContext) {
        context = mContext;
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. Only the
     * context from the very first call is kept; a context passed on any later call is ignored, so
     * URL building always uses that first context.
     */
    public static synchronized RequestUtils SharedInstance(Context mContext) {
        if (requestUtils != null) {
            return requestUtils;
        }
        requestUtils = new RequestUtils(mContext);
        return requestUtils;
    }

    /**
     * 获取首页数据
     *
     * @param handler
     */
    public void getHomeData(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        // The page goes out as its decimal string; methods that put the int directly end up with
        // the same text value, so either form gives the same query for the same page.
        params.put("page", String.valueOf(page));
        doGet("http://api.volunteer.example/api/index/index", params, handler);
    }

    /**
     * 新闻列表
     *
     * @param page
     * @param cate
     * @param type
     * @param handler
     */
    public void getNewsItemData(int page, String cate, String type, AsyncHttpResponseHandler handler) {
        // The cate argument is sent under the key cat, and page is put as an int rather than a
        // string.
        RequestParams params = new RequestParams();

        params.put("page", page);
        params.put("cat", cate);
        params.put("type", type);


        doGet("http://api.volunteer.example/api/index/main2", params, handler);
    }

    /**
     * 获取是否有更新
     *
     * @param handler
     */
    public void checkUpdate(AsyncHttpResponseHandler handler) {
        // Passes null instead of a params object, so this method attaches no query parameters of
        // its own.
        doGet("http://api.volunteer.example/api/index/update", null, handler);
    }

    /**
     * 获取首页数据(新数据)
     *
     * @param handler
     */
    public void getNewHomeData(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("page", String.valueOf(page));
        doGet("http://api.volunteer.example/api/index/main", params, handler);
    }

    /**
     * 获取通知
     */
    public void getInform(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("page", page);
        doGet("http://api.volunteer.example/api/index/notices", params, handler);
    }

    /**
     * 资讯页新闻列表
     *
     * @param page
     * @param cat
     * @param handler
     */
    public void getNewsList(int page, String cat, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("cat", cat);
        doGet("http://api.volunteer.example/api/index/newslist", params, handler);
    }

    /**
     * 资讯页分类列表
     *
     * @param handler
     */
    public void getCatList(AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // An empty RequestParams is passed here, while getAllGroups and checkUpdate pass null;
        // both mean no parameters from this class.
        doGet("http://api.volunteer.example/api/index/cats", params, handler);
    }

    /**
     * 获取所有专业分组
     */
    public void getAllGroups(AsyncHttpResponseHandler handler) {
        doGet("http://api.volunteer.example/api/user/groups", null, handler);
    }

    /**
     * 获取所有单位列表
     */
    public void getCorpList(int page, String search, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("search", search);
        doGet("http://api.volunteer.example/api/user/grouplist", params, handler);
    }

    /**
     * 获取子单位列表
     */
    public void getChildCorpList(int page, int type, AsyncHttpResponseHandler handler) {
        // The type value is passed through as given; this class does not check its range.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type", type);
        doGet("http://api.volunteer.example/api/user/mygroups", params, handler);
    }

    /**
     * 审核子单位
     */
    public void checkChildCorp(String id, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", type);
        // Uses the same id and type pairing as doCheck, but against the groupcheck endpoint
        // instead of check.
        doGet("http://api.volunteer.example/api/user/groupcheck", params, handler);
    }

    /**
     * 删除子单位
     */
    public void deleteChildCorp(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The id is sent in the query string of a GET, like the other single-id actions in this
        // class.
        params.put("id", id);
        doGet("http://api.volunteer.example/api/user/deletegroup", params, handler);
    }

    /**
     * 获取首页活动
     *
     * @param page
     * @param search
     * @param handler
     */
    public void getActivityData(int page, String search, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        // Shares the activity/index endpoint with getRequireList, which differs only by adding
        // type 0; this request sends no type at all.
        params.put("page", String.valueOf(page));
        params.put("search", search);
        doGet("http://api.volunteer.example/api/activity/index", params, handler);

    }

    /**
     * 创建单位
     *
     * @param name
     * @param pid
     */
    public void createCorp(String name, String pid, String create_date, String owner, String tel, String gid, String desc, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        // The pid argument is sent under the key fid, not pid, so callers must pass the value the
        // server expects for fid.
        params.put("fid", pid);
        params.put("create_date", create_date);
        params.put("owner", owner);
        params.put("tel", tel);
        params.put("gid", gid);
        params.put("desc", desc);
        doPost("http://api.volunteer.example/api/user/creategroup", params, handler);

    }

    /**
     * 编辑组织机构
     *
     * @param gid
     * @param avatar
     * @param name
     * @param owner
     * @param tel
     * @param desc
     * @param handler
     */
    public void editCorp(String gid,
                         String avatar,
                         String name,
                         String owner,
                         String tel,
                         String desc,
                         AsyncHttpResponseHandler handler) {
        // Sends all six fields; updateGroupAvatar posts to the same groupedit endpoint with only
        // avatar and gid.
        RequestParams params = new RequestParams();
        params.put("avatar", avatar);
        params.put("name", name);
        params.put("owner", owner);
        params.put("tel", tel);
        params.put("gid", gid);
        params.put("desc", desc);
        doPost("http://api.volunteer.example/api/user/groupedit", params, handler);
    }

    /**
     * 意见反馈
     */
    public void feedback(String name, String mobile, String content, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        // The mobile argument goes out under the key tel, the key the registration and corp
        // methods also use for phone numbers.
        params.put("tel", mobile);
        params.put("content", content);
        doPost("http://api.volunteer.example/api/user/feed", params, handler);

    }

    /**
     * 加入组织机构
     *
     * @param corpNumber
     * @param handler
     */
    public void joinCorp(String corpNumber, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The corp number is sent as gid, the same key createCorp, editCorp and registerGroup use
        // for it.
        params.put("gid", corpNumber);
        doGet("http://api.volunteer.example/api/user/join", params, handler);
    }

    /**
     * 我的单位
     *
     * @param corpid
     * @param handler
     */
    public void myCorp(String corpid, int page, AsyncHttpResponseHandler handler) {
        // Delegates with a null search, so both overloads reach the same endpoint with the same id
        // and page keys.
        myCorp(corpid, page, null, handler);
    }

    /**
     * 我的单位，成员按姓名搜索（search 为 null 时不发送）
     */
    public void myCorp(String corpid, int page, String search, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", corpid);
        params.put("page", page);
        params.put("search", search);
        doGet("http://api.volunteer.example/api/user/group", params, handler);
    }

    /**
     * 修改单位队长
     *
     * @param userid
     * @param handler
     */
    public void changeCorpLeader(String userid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The user id goes out as id to an endpoint under activity, even though the method is
        // named for a corp.
        params.put("id", userid);
        doGet("http://api.volunteer.example/api/activity/transfer", params, handler);
    }

    /**
     * 修改活动队长
     *
     * @param userid
     * @param handler
     */
    public void setActivityLeader(String userid, String acid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", userid);
        // The acid argument is sent under the key aid, whereas joinActivity and editActivity send
        // the activity id under id.
        params.put("aid", acid);
        doGet("http://api.volunteer.example/api/activity/leader", params, handler);
    }

    /**
     * 我的活动列表
     *
     * @param page
     * @param type
     * @param handler
     */
    public void getMyActivity(int page, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("page", String.valueOf(page));
        // Same activity/list endpoint as getMyRequire, which also sends cat 0; here no cat is
        // sent, so the two requests differ only by that key.
        params.put("type", type);
        doGet("http://api.volunteer.example/api/activity/list", params, handler);
    }

    /**
     * 获取需提列表
     *
     * @param page
     * @param handler
     */
    public void getRequireList(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("page", String.valueOf(page));
        // The fixed type 0 is the only thing that separates this request from getActivityData on
        // the same endpoint, apart from the search key that this one omits.
        params.put("type", 0);
        doGet("http://api.volunteer.example/api/activity/index", params, handler);
    }

    /**
     * 认领需提
     */
    public void claimRequireMent(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("id", id);
        doGet("http://api.volunteer.example/api/activity/claim", params, handler);
    }

    /**
     * 获取需提
     *
     * @param page
     * @param type
     * @param handler
     */
    public void getMyRequire(int page, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("page", String.valueOf(page));
        params.put("type", type);
        // The fixed cat 0 is what separates this request from getMyActivity, which sends the same
        // page and type to the same endpoint.
        params.put("cat", 0);
        doGet("http://api.volunteer.example/api/activity/list", params, handler);
    }

    /**
     * 删除需提
     *
     * @param id
     * @param handler
     */
    public void delMyRequire(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("id", id);
        doGet("http://api.volunteer.example/api/activity/activitydel", params, handler);
    }

    /**
     * 获取志愿服务记录
     *
     * @param page
     * @param is_complete
     * @param handler
     */
    public void getServiceLog(int page, int is_complete, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("page", String.valueOf(page));
        // The is_complete int is passed through unchanged; which values the server accepts is not
        // checked here.
        params.put("is_complete", is_complete);
        doGet("http://api.volunteer.example/api/activity/record", params, handler);
    }

    /**
     * 成员审核接口
     *
     * @param page
     * @param corpid
     */
    public void getWaitCheckList(int page, String corpid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("page", page);
        params.put("id", corpid);
        // The type is fixed at 0 for this list, and the corp id goes out under id.
        params.put("type", 0);
        doGet("http://api.volunteer.example/api/user/groupmember", params, handler);
    }

    /**
     * 执行审核，移除成员等操作
     *
     * @param id
     * @param handler
     */
    public void doCheck(String id, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("id", id);
        // One method covers several actions; the caller picks which through type, and this class
        // sends it unchanged.
        params.put("type", type);
        doGet("http://api.volunteer.example/api/user/check", params, handler);
    }

    /**
     * 删除组织成员
     *
     * @param ids
     * @param handler
     */
    public void deleteCorpUsers(String ids, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Takes every id as one string and sends it unchanged under ids; any joining of several
        // ids is left to the caller.
        params.put("ids", ids);
        doGet("http://api.volunteer.example/api/user/userdel", params, handler);
    }

    /**
     * 活动详情
     * [id] 活动id
     */
    public void getActivityInfo(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Sends no type, unlike getRequireInfo, which hits the same detail endpoint with type 0.
        doGet("http://api.volunteer.example/api/activity/detail", params, handler);

    }

    /**
     * 需提详情
     */
    public void getRequireInfo(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // The fixed type 0 is the only difference from getActivityInfo on the same detail
        // endpoint.
        params.put("type", 0);
        doGet("http://api.volunteer.example/api/activity/detail", params, handler);
    }

    /**
     * 我的需提详情
     *
     * @param id
     * @param handler
     */
    public void getMyActivityInfo(String id, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", type);
        // Uses the mydetail endpoint, with type supplied by the caller rather than fixed.
        doGet("http://api.volunteer.example/api/activity/mydetail", params, handler);
    }

    /**
     * 编辑活动
     */
    public void editActivity(String acid, String name, String start, String end, String number, String address, String target,
                             String tel, String owner, String claim, String desc, Double lat, Double lng,
                             AsyncHttpResponseHandler handler) {
        // Carries the same keys as addActivity plus id, and posts to activityedit instead of
        // create; number goes out as num.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("id", acid);
        params.put("start", start);
        params.put("end", end);
        params.put("num", number);
        params.put("tel", tel);
        params.put("owner", owner);
        params.put("address", address);
        params.put("target", target);
        params.put("claim", claim);
        params.put("desc", desc);
        params.put("lat", lat);
        params.put("lng", lng);
        doPost("http://api.volunteer.example/api/activity/activityedit", params, handler);
    }

    /**
     * 审核队员签到
     *
     * @param id
     * @param type
     * @param handler
     */
    public void checkActivityUser(String id, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The single id is sent under the plural key ids, the same key deleteCorpUsers uses.
        params.put("ids", id);
        params.put("type", type);
        doPost("http://api.volunteer.example/api/activity/signcheck", params, handler);
    }

    /**
     * 发送验证码
     *
     * @param sign
     * @param time
     * @param handler
     */
    public void sendVerify(String sign, String time, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Both sign and time are prepared by the caller and passed through as given; nothing is
        // computed here.
        params.put("sign", sign);
        params.put("time", time);
        doGet("http://api.volunteer.example/api/user/sendmsgcaptcha", params, handler);
    }

    /**
     * 获取排行榜数据
     *
     * @param page
     * @param type
     * @param handler
     */
    public void getRankData(int page, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type", type);
        doGet("http://api.volunteer.example/api/index/rank", params, handler);
    }

    /**
     * 获取视频列表
     *
     * @param page
     * @param handler
     */
    public void getVideoList(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        // Listing lives under index/video, while getVideoDetail uses activity/video with an id.
        doGet("http://api.volunteer.example/api/index/video", params, handler);
    }

    /**
     * 获取视频详情
     *
     * @param id
     */
    public void getVideoDetail(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        doGet("http://api.volunteer.example/api/activity/video", params, handler);
    }

    /**
     * 统计视频播放
     *
     * @param id
     */
    public void countVideo(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // A fire-and-forget request: the handler is built inline, so callers get no callback and
        // cannot tell whether the count was recorded.
        doGet("http://api.volunteer.example/api/index/count", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply body is decoded with the platform default charset and only logged
                // under the tag standopen.
                Log.i("standopen", new String(responseBody));
            }

            // Failures are dropped with no logging or retry.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 获取视频STS
     *
     * @param handler
     */
    public void getVideoSts(AsyncHttpResponseHandler handler) {
        // Sends null params, so this method adds nothing to the request itself.
        doGet("http://api.volunteer.example/api/video/sts", null, handler);
    }

    /**
     * 刷新STS
     *
     * @param videoId
     * @param handler
     */
    public void refreshVideoSts(String videoId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The key is VideoId with capital letters, unlike the lower-case keys used everywhere else
        // in this class.
        params.put("VideoId", videoId);
        doGet("http://api.volunteer.example/api/video/refreshuploadvideo", params, handler);
    }

    /**
     * 注册人员
     *
     * @param realname
     * @param captcha
     * @param pwd
     * @param idCard
     * @param sex
     * @param birthday
     * @param politicsStatus
     * @param address
     * @param company
     * @param mobile
     * @param goodAt
     * @param type
     * @param serviceTime
     * @param description
     */
    public void registerPeople(String realname, String captcha, String pwd, String idCard, String sex, String birthday, String politicsStatus, String address, String company, String mobile, String goodAt, String type, String serviceTime, String description, AsyncHttpResponseHandler handler) {
        // Fields go out under server keys that differ from the parameter names, for example
        // realname as name, idCard as idcard, goodAt as speciality, mobile as tel, serviceTime as
        // serve_time and politicsStatus as zhmm.
        RequestParams params = new RequestParams();
        params.put("name", realname);
        params.put("idcard", idCard);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("zhmm", politicsStatus);
        params.put("address", address);
        params.put("company", company);
        params.put("speciality", goodAt);
        params.put("tel", mobile);
        params.put("serve_time", serviceTime);
        params.put("type", type);
        params.put("desc", description);
        params.put("captcha", captcha);
        params.put("pwd", pwd);
        // The value 0 separates this registration from registerGroup, which posts to the same reg
        // endpoint with is_group 1.
        params.put("is_group", 0);

        doPost("http://api.volunteer.example/api/user/reg", params, handler);

    }

    /**
     * 注册单位
     *
     * @param corpName
     * @param startDate
     * @param mobile
     * @param charge
     * @param chargeMobile
     * @param corpNumber
     */
    public void registerGroup(String corpName, String startDate, String mobile, String charge,
                              String chargeMobile, String corpNumber, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("name", corpName);
        // The corp number goes out under gid, and startDate under create_date, matching the keys
        // createCorp uses.
        params.put("gid", corpNumber);
        params.put("create_date", startDate);
        params.put("tel", mobile);
        params.put("charge", charge);
        params.put("charge_mobile", chargeMobile);
        params.put("is_group", 1);

        // Same reg endpoint as registerPeople; the shared endpoint tells the two apart only
        // through is_group.
        doPost("http://api.volunteer.example/api/user/reg", params, handler);
    }


    /**
     * 登录
     *
     * @param idCard
     * @param pwd
     * @param handler
     */
    public void doLogin(String idCard, String pwd, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        // The login sends the id card number as idcard, the same key registerPeople and findPwd
        // use.
        params.put("idcard", idCard);
        params.put("pwd", pwd);
        doPost("http://api.volunteer.example/api/user/login", params, handler);

    }

    /**
     * 注销账号
     *
     * @param mobile
     * @param msg_captcha
     * @param handler
     */
    public void doDeleteAccount(String mobile, String msg_captcha, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Uses add instead of put; on this fresh object with two distinct keys, each key still
        // ends up with a single value.
        params.add("mobile", mobile);
        params.add("captcha", msg_captcha);
        doPost("http://api.volunteer.example/api/user/destroy", params, handler);
    }

    public void getUserInfo(AsyncHttpResponseHandler handler) {
        // Passes null params like checkUpdate; this method sends nothing about the user.
        doGet("http://api.volunteer.example/api/user/index", null, handler);
    }

    /**
     * 发布服务信息
     *
     * @param name
     * @param start
     * @param end
     * @param number
     * @param address
     * @param target
     * @param tel
     * @param owner
     * @param claim
     * @param desc
     * @param lat
     * @param lng
     * @param handler
     */
    public void addActivity(String name, String start, String end, String number, String address, String target, String tel, String owner, String claim, String desc, Double lat, Double lng, AsyncHttpResponseHandler handler) {
        // Posts to the same create endpoint as addRequire; the only difference is that addRequire
        // also sends type 0.
        RequestParams params = new RequestParams();

        params.put("name", name);
        params.put("start", start);
        params.put("end", end);
        params.put("num", number);
        params.put("tel", tel);
        params.put("owner", owner);
        params.put("address", address);
        params.put("target", target);
        params.put("claim", claim);
        params.put("desc", desc);
        params.put("lat", lat);
        params.put("lng", lng);
        doPost("http://api.volunteer.example/api/activity/create", params, handler);

    }

    /**
     * 添加需提
     *
     * @param name
     * @param start
     * @param end
     * @param number
     * @param address
     * @param target
     * @param tel
     * @param owner
     * @param claim
     * @param desc
     */
    public void addRequire(String name,
                           String start,
                           String end,
                           String number,
                           String address,
                           String target,
                           String tel,
                           String owner,
                           String claim,
                           String desc,
                           Double lat,
                           Double lng,
                           AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("name", name);
        params.put("start", start);
        params.put("end", end);
        params.put("num", number);
        params.put("tel", tel);
        params.put("owner", owner);
        params.put("address", address);
        params.put("target", target);
        params.put("claim", claim);
        params.put("desc", desc);
        // The fixed type 0 is the only key that separates this request from addActivity on the
        // same create endpoint.
        params.put("type", 0);
        params.put("lat", lat);
        params.put("lng", lng);
        doPost("http://api.volunteer.example/api/activity/create", params, handler);
    }

    /**
     * 申请参加活动
     *
     * @param acid
     * @param handler
     */
    public void joinActivity(String acid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", acid);
        // Sends the activity id under id to sign; cancelJoinActivity sends the same key to
        // signout.
        doGet("http://api.volunteer.example/api/activity/sign", params, handler);

    }


    /**
     * 取消参加活动
     *
     * @param acid
     * @param handler
     */
    public void cancelJoinActivity(String acid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", acid);
        doGet("http://api.volunteer.example/api/activity/signout", params, handler);
    }

    /**
     * 日常巡逻，任务签到
     */
    public void doSign(String acid, String lat, String lng, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", acid);
        // Here lat and lng arrive as Strings, whereas addActivity, addRequire and editActivity
        // take them as Double.
        params.put("lat", lat);
        params.put("lng", lng);
        doGet("http://api.volunteer.example/api/user/sign", params, handler);
    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param new_pwd
     * @param msg_code
     */
    public void findPwd(String idcard, String mobile, String new_pwd, String msg_code, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The idcard, tel and captcha keys match those used by registerPeople, so the server can
        // match the account they describe.
        params.put("idcard", idcard);
        params.put("tel", mobile);
        params.put("pwd", new_pwd);
        params.put("captcha", msg_code);
        doPost("http://api.volunteer.example/api/user/forget", params, handler);
    }

    public void uploadImg(File img, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // If the file cannot be opened, the exception is only printed, and the request below is
        // still posted without a file part.
        try {
            params.put("file", img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Reached whether or not the file was attached, so the handler sees the server's reply to
        // an upload that may have no file.
        doPost("http://api.volunteer.example/api/files/uploadone", params, handler);
    }

    /**
     * The caller builds the whole parameter set; this method passes it to the endpoint unchanged.
     */
    public void editInfo(RequestParams params, AsyncHttpResponseHandler handler) {
        doPost("http://api.volunteer.example/api/user/changesetting", params, handler);
    }

    /**
     * 更新组织头像
     *
     * @param gid
     * @param avatar
     * @param handler
     */
    public void updateGroupAvatar(String gid, String avatar, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Only avatar and gid are sent to groupedit, while editCorp sends all six fields to the
        // same endpoint.
        params.put("avatar", avatar);
        params.put("gid", gid);
        doPost("http://api.volunteer.example/api/user/groupedit", params, handler);
    }

    /**
     * 修改密码
     *
     * @param old
     * @param newpwd
     * @param handler
     */
    public void editPwd(String old, String newpwd, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("old", old);
        // The old password goes under old and the new one under new; no check that they differ
        // happens here.
        params.put("new", newpwd);
        doPost("http://api.volunteer.example/api/user/changepwd", params, handler);
    }

    /**
     * 获取全市点位
     */
    public void getAllActivity(AsyncHttpResponseHandler handler) {
        // The city-wide points come from activity/map, while getAllSjzd reads index/map; both pass
        // null params.
        doGet("http://api.volunteer.example/api/activity/map", null, handler);
    }

    /**
     * 获取所有省市点位
     */
    public void getAllSjzd(AsyncHttpResponseHandler handler) {
        doGet("http://api.volunteer.example/api/index/map", null, handler);
    }

    public void doPost(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Every POST in the class goes through here; the URL is rebuilt by ToolsUtil.buildUrl with
        // the stored context and true before SimpleHttpClient sends it.
        SimpleHttpClient.post(ToolsUtil.buildUrl(url, context, true), params, responseHandler);
    }

    public void doGet(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        // Every GET in the class goes through here the same way; params may be null, as
        // checkUpdate, getUserInfo and the map methods pass.
        SimpleHttpClient.get(ToolsUtil.buildUrl(url, context, true), params, responseHandler);
    }

}
