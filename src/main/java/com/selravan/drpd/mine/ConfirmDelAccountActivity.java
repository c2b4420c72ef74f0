/*
 * Lets a signed-in user delete their account after proving control of the phone number bound to
 * it. Both actions first require the typed number to look like a mobile number and to equal the
 * stored "tel" value. getVerify then posts an encrypted request for an SMS code and starts a
 * 60-second countdown on the button, while doDelAccount sends the number with the typed code and,
 * on errcode 0, logs out, broadcasts a login action locally and closes. The countdown runs through
 * TickHandler, whose message what field carries the seconds left and which reaches the activity
 * only through a weak reference.
 */
package com.selravan.drpd.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.util.TripleDES;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ConfirmDelAccountActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_ver;
    private Button btn_ver, btn_confirm_del;
    private LoadingDialog pd;
    /**
     * Created in onCreate; timeTick and the verify success path both post to it, so neither may
     * run before onCreate.
     */
    private ConfirmDelAccountActivity.TickHandler handler = null;
    UserModel userModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_confirm_del_account);
        this.setNormalHeader("注销账号", null);

        pd = new LoadingDialog(this);
        pd.setMessage(getString(R.string.loading));

        btn_ver = findViewById(R.id.btn_ver);
        btn_confirm_del = findViewById(R.id.btn_confirm_del);
        btn_ver.setOnClickListener(this);
        btn_confirm_del.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone_num);
        et_ver = findViewById(R.id.et_ver);

        userModel = new UserModel(this);
        handler = new ConfirmDelAccountActivity.TickHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_del:
                doDelAccount();
                break;
            case R.id.btn_ver:
                // Any exception from getVerify is swallowed here, so a failure while building the
                // request shows no message.
                try {
                    getVerify();
                } catch (Exception e) {
                }
                break;
        }
    }

    protected void getVerify() throws Exception {
        String phone = et_phone.getText().toString();
        if (phone.isEmpty() || !ToolsUtil.isMobile(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        // The number must match the account's stored tel exactly, so getVerify requests a code
        // only for the bound phone.
        if (!userModel.getUserInfo(this).get("tel").equals(phone)) {
            ToastUtils.show(this, "请输入本账号绑定的手机号");
            return;
        }
        hideKeyBoard();
        if (pd != null) {
            pd.show();
        }
        // Timestamp in whole seconds; the same string is passed to the encryption and sent
        // alongside the cipher text.
        String millis = String.valueOf(System.currentTimeMillis() / 1000);
        String post = "phone=" + phone;
        // The phone=... form body is encrypted with ToolsUtil.signKey and the timestamp, and the
        // resulting bytes become a String in the platform default charset.
        String postCrypt = new String(TripleDES.encrypt(ToolsUtil.signKey, post, millis));

        RequestUtils.SharedInstance(this).sendVerify(postCrypt, millis, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);
                    if (jo.getInt("errcode") == 0) {
                        ToastUtils.show(ConfirmDelAccountActivity.this, "发送成功");
                        // The button is disabled and the first tick queued one second later with
                        // what=60; timeTick then counts down and re-enables it.
                        btn_ver.setClickable(false);
                        handler.sendEmptyMessageDelayed(60, 1000);
                    } else if (jo.getString("errmsg") != null) {
                        ToastUtils.show(ConfirmDelAccountActivity.this, jo.getString("errmsg"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(ConfirmDelAccountActivity.this, "发送失败,请稍后再试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastUtils.show(ConfirmDelAccountActivity.this, "发送失败,请稍后再试");
            }
        });
    }

    protected void doDelAccount() {
        String phone = et_phone.getText().toString();
        if (phone.isEmpty() || !ToolsUtil.isMobile(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        if (!userModel.getUserInfo(this).get("tel").equals(phone)) {
            ToastUtils.show(this, "请输入本账号绑定的手机号");
            return;
        }
        String verify = et_ver.getText().toString();
        // Only emptiness is checked for the code; whether it is correct is decided by the server's
        // reply.
        if (verify.isEmpty()) {
            ToastUtils.show(this, "请输入短信验证码");
            return;
        }
        hideKeyBoard();
        if (pd != null) {
            pd.show();
        }
        RequestUtils.SharedInstance(this).doDeleteAccount(phone, verify, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);
                    // The server's errmsg is shown for every parsed reply, success included; a
                    // reply without errmsg throws here and skips the logout.
                    ToastUtils.show(ConfirmDelAccountActivity.this, jo.getString("errmsg"));
                    if (jo.has("errcode") && jo.getInt("errcode") == 0) {
                        // On success the local session is cleared, listeners for the login action
                        // are notified through LocalBroadcastManager, and this screen finishes.
                        userModel.logout(ConfirmDelAccountActivity.this);
                        Intent intent = new Intent("com.selravan.drpd.main.login");
                        LocalBroadcastManager.getInstance(ConfirmDelAccountActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (responseBody != null) {
                    Log.i("standopen", new String(responseBody));
                }
                ToastUtils.show(ConfirmDelAccountActivity.this, "注销失败，请稍后再试");
            }
        });
    }

    /**
     * Called once per second with the seconds left. At 60 the button shows 60 followed by the
     * seconds unit and message 59 is queued. At 0 the button is reset and re-enabled, about 60
     * seconds after the first tick.
     */
    public void timeTick(int i) {
        if (i <= 0) {
            // Drops any still-queued message with what 0 or 1 before the button is reset.
            handler.removeMessages(0);
            handler.removeMessages(1);
            btn_ver.setText("获取验证码");
            btn_ver.setClickable(true);
        } else {
            btn_ver.setText(i + "秒");
            // Each tick posts the next lower count, so from 60 the button shows 60 down to 1
            // before the 0 message resets it.
            handler.sendEmptyMessageDelayed(i - 1, 1000);
        }
    }

    protected void hideKeyBoard() {
        // The decor view's window token is used, so the keyboard closes whichever field has focus.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);  //隐藏键盘
    }

    /**
     * Static and holding only a weak reference, so queued ticks do not keep the activity alive;
     * once the activity is collected, the remaining ticks are ignored.
     */
    private static class TickHandler extends Handler {
        private WeakReference<ConfirmDelAccountActivity> mTarget;

        public TickHandler(ConfirmDelAccountActivity baseActivity) {
            mTarget = new WeakReference<>(baseActivity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConfirmDelAccountActivity target = mTarget.get();
            if (target != null) {
                // msg.what is the remaining second count, not a message type.
                target.timeTick(msg.what);
            }
        }
    }
}
