/*
 * Shows the user's profile tab: avatar, name, service hours, points and whether a corps join
 * request is pending, or a signed-out placeholder when nobody is logged in. checkLogin paints the
 * header from the record cached in userModel. getUserInfo refetches that record from the server,
 * stores it through loginSuccess and repaints. onResume runs both, and pull-to-refresh runs the
 * fetch. btnClick opens each entry's screen directly, or, when that entry needs a login and there
 * is none, opens BindActivity with a request code; onActivityResult uses that code to open the
 * intended screen after a successful login.
 */
package com.selravan.drpd.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.common.CorpSelectActivity;
import com.selravan.drpd.common.LawActivity;
import com.selravan.drpd.corps.AddActivity;
import com.selravan.drpd.corps.CorpManageActivity;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.mine.EditInfoActivity;
import com.selravan.drpd.mine.FeedbackActivity;
import com.selravan.drpd.mine.MyRequirementActivity;
import com.selravan.drpd.mine.ServiceLogActivity;
import com.selravan.drpd.mine.SettingActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.ProgressLayout;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONObject;

public class MeFragment extends Fragment {
    /**
     * Request codes for startActivityForResult. Each one tells onActivityResult which screen to
     * open once the login or corps selection screen returns RESULT_OK; 200 only repaints the
     * header.
     */
    private final static int REQUEST_LOGIN_CODE = 200;
    private final static int REQUEST_LOGIN_ACTIVITY_CODE = 201;
    private final static int REQUEST_LOGIN_REQUIRE_CODE = 202;
    private final static int REQUEST_LOGIN_MYCORP_CODE = 203;
    private final static int REQUEST_LOGIN_MYCORPREGISTER_CODE = 204;
    private final static int REQUEST_LOGIN_LOG_CODE = 205;
    private final static int REQUEST_LOGIN_EDIT_CODE = 206;

    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.headimg)
    RoundedImageView headImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.goto_login)
    Button loginBtn;
    @BindView(R.id.goto_register)
    TextView registerBtn;
    @BindView(R.id.service_time)
    TextView serviceTime;
    @BindView(R.id.point_number)
    TextView pointNumber;
    @BindView(R.id.corp_join_status)
    TextView corpJoinStatus;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Created in onViewCreated, so the refresh listener, click handling and lifecycle callbacks
     * all depend on the view having been created first.
     */
    private UserModel userModel;
    /**
     * Snapshot of the user record taken by checkLogin. The signed-out branch does not reassign it,
     * so it keeps its last value after logout.
     */
    private ContentValues userInfo;
    private Unbinder unbinder;
    /**
     * Only updated when the record contains the pedding key; otherwise it keeps its previous
     * value. startCorp refuses entry while it is 1.
     */
    private int corpStatus = 0; // 待审核状态 0 无申请 1 申请中

    public static MeFragment newInstance() {
        return new MeFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_me, container, false);
        // Kept so onDestroyView can release the bound view fields; from then until the next
        // onCreateView those fields are null.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout.init();
        progressLayout.showProgress(false);
        // Must exist before checkLogin runs, because checkLogin and every click path read it.
        userModel = new UserModel(getContext());
        checkLogin();
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A signed-out pull ends the spinner at once, since there is no user to fetch.
                if (!userModel.isLogin()) {
                    pullRefreshLayout.setRefreshing(false);
                    return;
                }
                getUserInfo();
            }
        });
    }

    private void checkLogin() {
        if (userModel.isLogin()) {
            // When signed in, the login button acts as logout (btnClick checks the same state),
            // and the register entry is hidden.
            loginBtn.setText("退出");
            registerBtn.setVisibility(View.GONE);
            // If the stored record is null, only the button and the register entry change; the
            // rest of the header keeps what it showed before.
            userInfo = userModel.getUserInfo(getContext());
            if (userInfo != null) {
                Glide.with(getContext()).load(userInfo.getAsString("avatar"))
                                        .apply(Constants.recOptions)
                                        .into(headImg);
                userName.setText(userInfo.getAsString("name"));
                // The hours line is only rewritten when year_time is present. For example, time 12
                // and year_time 3 fill the two placeholders with 12 and 3 hours.
                if (userInfo.containsKey("year_time")) {
                    String info = String.format(Locale.CHINESE, "志愿服务总：%s小时 年：%s小时", userInfo.getAsString("time"), userInfo.getAsString("year_time"));
                    serviceTime.setText(info);
                }
                // ContentValues.getAsString returns null for an absent key, and string
                // concatenation then inserts the text null.
                String number = "积分：" + userInfo.getAsString("score") + "分";
                pointNumber.setText(number);
                if (userInfo.containsKey("pedding")) {
                    // The value must be numeric: getAsInteger returns null otherwise, and unboxing
                    // that null into the int field throws.
                    corpStatus = userInfo.getAsInteger("pedding");
                    if (corpStatus == 1) {
                        corpJoinStatus.setVisibility(View.VISIBLE);
                    } else {
                        corpJoinStatus.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // When signed out, every header view except corpJoinStatus is reset to its
            // placeholder.
            loginBtn.setText("登录");
            registerBtn.setVisibility(View.VISIBLE);
            headImg.setImageResource(R.mipmap.default_img);
            userName.setText("未登录");
            serviceTime.setText("服务时长：0小时");
            pointNumber.setText("积分：0分");
        }
    }

    private void getUserInfo() {
        // Checked here as well because onResume calls this method without checking the login
        // state.
        if (!userModel.isLogin()) return;
        RequestUtils.SharedInstance(getContext()).
                getUserInfo(new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decoded with the platform default charset.
                        String response = new String(responseBody);
                        LogUtil.info(getContext(), response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only errcode 0 replaces the stored record, with the whole response
                            // body handed to loginSuccess, and repaints the header; any other code
                            // just stops the spinner.
                            if (json.getInt("errcode") == 0) {
                                userModel.loginSuccess(getContext(), response);
                                checkLogin();
                            }
                            // The view may have been destroyed before the response arrives. unbind
                            // then sets this field to null, so the check avoids touching a
                            // released view.
                            if (pullRefreshLayout != null && pullRefreshLayout.isShown()) {
                                pullRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            LogUtil.info(getContext(), e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
    }

    @OnClick({R.id.feedback, R.id.headimg, R.id.goal, R.id.requirement, R.id.my_corp,
            R.id.service_log, R.id.vote, R.id.setting, R.id.goto_login, R.id.goto_register})
    public void btnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.goal:
                if (userModel.isLogin()) {
                    ToolsUtil.startWebActivity(getContext(), "答题考试",
                            "http://app.example/#/answeList", 0);
                } else {
                    ToolsUtil.startWebActivity(getContext(), "答题考试",
                            "http://app.example/#/answeList", 0);
                }
                break;
            case R.id.goto_login:
                // When signed in, this button logs out and repaints at once. When signed out, it
                // starts login with code 200, and a successful return only repaints the header.
                if (userModel.isLogin()) {
                    userModel.logout(getContext());
                    checkLogin();
                } else {
                    intent = new Intent(getActivity(), BindActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN_CODE);
                }
                break;
            case R.id.goto_register:
                intent = new Intent(getActivity(), LawActivity.class);
                startActivity(intent);
                break;
            case R.id.headimg:
                // Tapping the avatar opens profile editing, through login first if needed (code
                // 206).
                if (userModel.isLogin()) {
                    intent = new Intent(getActivity(), EditInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), BindActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN_EDIT_CODE);
                }
                break;
            case R.id.my_corp:
                if (userModel.isLogin()) {
                    startCorp();
                } else {
                    intent = new Intent(getActivity(), BindActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN_MYCORP_CODE);
                }
                break;
            case R.id.setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.requirement:
                if (userModel.isLogin()) {
                    intent = new Intent(getActivity(), MyRequirementActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), BindActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN_REQUIRE_CODE);
                }
                break;
            case R.id.service_log:
                if (userModel.isLogin()) {
                    intent = new Intent(getActivity(), ServiceLogActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), BindActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN_LOG_CODE);
                }
                break;
            case R.id.vote:
                if (userModel.isLogin()) {
                    ToolsUtil.startWebActivity(getContext(), "投票评选",
                            "http://app.example/index.html#/voteList", 0);
                } else {
                    ToolsUtil.startWebActivity(getContext(), "投票评选",
                            "http://app.example/index.html#/voteList", 0);
                }
                break;
        }
    }

    /**
     * Routes by the cached record. A pending request (corpStatus 1) only shows a notice. If gid is
     * above 0, is_owner 1 opens management and anything else opens corps info; for example, gid 7
     * with is_owner 0 opens CorpInfoActivity. If gid is 0 or below, corps selection opens, and its
     * RESULT_OK triggers a refetch. Nothing happens when userInfo is null.
     */
    private void startCorp() {
        if (userInfo != null) {
            if (corpStatus == 1) {
                ToolsUtil.showAlert(getContext(), "你的申请还没有通过，请耐心等待");
                return;
            }
            // gid must be present and numeric, because it is unboxed for the comparison.
            if (userInfo.getAsInteger("gid") > 0) {
                if (userInfo.containsKey("is_owner") &&
                        userInfo.getAsInteger("is_owner") == 1) {
                    Intent intent = new Intent(getActivity(), CorpManageActivity.class);
                    // ContentValues is Parcelable, so the whole record travels to the management
                    // screen as one extra.
                    intent.putExtra("userInfo", userInfo);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), CorpInfoActivity.class));
                }
            } else {
                startActivityForResult(new Intent(getActivity(), CorpSelectActivity.class), REQUEST_LOGIN_MYCORPREGISTER_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of login, opens nothing.
        switch (requestCode) {
            case REQUEST_LOGIN_CODE:
                if (resultCode == Activity.RESULT_OK) checkLogin();
                break;
            case REQUEST_LOGIN_ACTIVITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    startActivity(new Intent(getActivity(), AddActivity.class));
                }
                break;
            case REQUEST_LOGIN_REQUIRE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    startActivity(new Intent(getActivity(), MyRequirementActivity.class));
                }
                break;
            case REQUEST_LOGIN_LOG_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    startActivity(new Intent(getActivity(), ServiceLogActivity.class));
                }
                break;
            case REQUEST_LOGIN_MYCORPREGISTER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Refetches so the new gid or pending flag reaches userInfo and corpStatus
                    // before the next tap.
                    getUserInfo();
                }
                break;
            case REQUEST_LOGIN_MYCORP_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The result comes before onResume, so userInfo is read from the new login
                    // first.
                    checkLogin();
                    startCorp();
                }
                break;
            case REQUEST_LOGIN_EDIT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    startActivity(new Intent(getActivity(), EditInfoActivity.class));
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from every screen opened here: the stored record is shown first, then
        // replaced by the fetched one if the request succeeds.
        checkLogin();
        getUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and detaches their click listeners; callbacks that arrive
        // afterwards find null views.
        unbinder.unbind();
    }
}
