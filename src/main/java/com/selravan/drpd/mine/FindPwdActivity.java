/*
 * Resets a forgotten password by SMS check. The user requests a code for a phone number, then
 * submits ID card text, the number, the code and the new password typed twice. The code request,
 * its signing and the handler countdown work the same way as in the phone-change screen: on
 * errcode 0 the button is disabled until the handler's final message. doSubmit checks the fields
 * locally in a fixed order before sending; on success it shows a toast and closes without setting
 * a result.
 */
package com.selravan.drpd.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.util.TripleDES;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.find_idcard)
    EditText idCard;

    @BindView(R.id.find_mobile)
    EditText mobile;

    @BindView(R.id.find_verify_code)
    EditText verifyCode;

    @BindView(R.id.find_getverify)
    Button getVerify;

    @BindView(R.id.find_password)
    EditText password;

    @BindView(R.id.find_confirm_pwd)
    EditText confirmPwd;

    /**
     * Reused by both requests, with its message set before each show and dismissed in every
     * callback.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        setNormalHeader("忘记密码", null);
        // Must come after setContentView, since the bound views come from the inflated layout.
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.find_getverify:
                try {
                    // Exceptions from signing or sending are printed and swallowed, so the click
                    // handler never throws.
                    getVerify();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.find_submit_btn:
                doSubmit();
                break;
            default:
                break;
        }
    }

    private void getVerify() throws Exception{
        ToolsUtil.hideSoftInput(this);
        String phoneNum = mobile.getText().toString();
        if (phoneNum.isEmpty()) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }

        progressDialog.setMessage("发送中");
        progressDialog.show();
        // Whole seconds as text, e.g. 12345678 ms gives "12345"; the same string is used in the
        // signature and sent with the request.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        //盐
        String content = ToolsUtil.signKey;
        String params = "phone=" + phoneNum;
        // The phone number is passed to sendVerify only inside this signed payload.
        byte[] code = TripleDES.encrypt(content, params, timestamp);
        String sign = new String(code);

        RequestUtils.SharedInstance(this).sendVerify(sign, timestamp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultStr = new String(responseBody);
                // Dismissed before the JSON is parsed, so a bad body still closes the dialog.
                progressDialog.dismiss();
                try {
                    JSONObject resultObj = new JSONObject(resultStr);
                    int errorCode = resultObj.getInt("errcode");
                    if (errorCode != 0) {
                        ToastUtils.show(FindPwdActivity.this, resultObj.getString("errmsg"));
                        return;
                    } else {
                        // Stays unclickable until the handler's message 0 arrives, about 60
                        // seconds later.
                        getVerify.setClickable(false);
                        handler.sendEmptyMessage(60);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ToastUtils.show(FindPwdActivity.this, "发送失败");
            }
        });
    }

    private void doSubmit() {
        // idCard is read but never checked, so an empty value can be sent.
        String idCardStr = idCard.getText().toString();
        String mobileStr = mobile.getText().toString();
        String verifyCodeStr = verifyCode.getText().toString();
        String passwordStr = password.getText().toString();
        String confirmPwdStr = confirmPwd.getText().toString();

        // Checks run in this order, and the first failure shows its toast and stops: number empty,
        // code empty, password empty, password length, confirmation mismatch.
        if (mobileStr.isEmpty()) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (verifyCodeStr.isEmpty()) {
            ToastUtils.show(this, "请输入短信验证码");
            return;
        }
        if (passwordStr.isEmpty()) {
            ToastUtils.show(this, "请输入新密码");
            return;
        }
        // Bounds are inclusive and count UTF-16 chars: 5 is rejected, 6 and 16 are accepted, 17 is
        // rejected.
        if (passwordStr.length() < 6 || passwordStr.length() > 16) {
            ToastUtils.show(this, "请输入6-16位新密码");
            return;
        }

        // Runs only after the length check, so the mismatch message appears only for a password of
        // valid length; an empty confirmation fails here.
        if (!passwordStr.equals(confirmPwdStr)) {
            ToastUtils.show(this, "两次密码输入不一致");
            return;
        }
        ToolsUtil.hideSoftInput(this);
        progressDialog.setMessage("请求中");
        progressDialog.show();
        // Arguments are passed as idCard, mobile, password, code, which is not the order the
        // fields are read in.
        RequestUtils.SharedInstance(this).findPwd(idCardStr, mobileStr, passwordStr, verifyCodeStr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultStr = new String(responseBody);
                LogUtil.info(FindPwdActivity.this, new String(responseBody));
                progressDialog.dismiss();
                try {
                    JSONObject resultObj = new JSONObject(resultStr);
                    int errorCode = resultObj.getInt("errcode");
                    if (errorCode != 0) {
                        ToastUtils.show(FindPwdActivity.this, resultObj.getString("errmsg"));
                        return;
                    } else {
                        ToastUtils.show(FindPwdActivity.this, "找回成功，请牢记密码");
                        // No setResult is called, so the caller gets the default result even on
                        // success.
                        finish();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure is logged through LogUtil as well as shown as a generic toast.
                progressDialog.dismiss();
                LogUtil.info(FindPwdActivity.this, error.toString());
                ToastUtils.show(FindPwdActivity.this, "找回失败");
            }
        });
    }

    /**
     * Countdown keyed by message what. Trace: 60 shows "60秒" and posts 59 a second later, down to
     * 2, which shows "2秒" and posts 1; 1 leaves the text and posts 0; 0 restores the label and
     * re-enables the button. It uses the looper of the thread that creates the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Clears any queued 0 or 1 so a leftover tick cannot run after the reset.
                handler.removeMessages(0);
                handler.removeMessages(1);
                getVerify.setText("验证码");
                getVerify.setClickable(true);
            } else {
                handler.removeMessages(1);
                if (msg.what == 1) {
                    this.sendEmptyMessageDelayed(0, 1000);
                } else {
                    getVerify.setText(String.valueOf(msg.what) + "秒");
                    this.sendEmptyMessageDelayed(msg.what - 1, 1000);
                }
            }
        }
    };
}
