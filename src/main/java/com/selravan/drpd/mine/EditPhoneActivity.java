/*
 * Lets a user change the phone number on their account in two steps: request an SMS code for the
 * entered number, then submit the number together with the code. Both buttons go through btnClick.
 * getVerify signs the phone parameter with the current time in seconds and sends it; on errcode 0
 * it disables the code button and starts a countdown on the handler, and only the handler turns
 * the button back on. doSubmit posts the number and code, and on success stores the new number in
 * the shared UserModel, returns RESULT_OK and closes. One LoadingDialog serves both requests, and
 * its message is reset before each show.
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
import com.loopj.android.http.RequestParams;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.util.TripleDES;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class EditPhoneActivity extends BaseActivity {

    @BindView(R.id.find_mobile)
    EditText mobile;

    @BindView(R.id.find_verify_code)
    EditText verifyCode;

    @BindView(R.id.find_getverify)
    Button getVerify;

    /**
     * Shared by both requests; each path sets its message and shows it, and every response
     * callback dismisses it.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        setNormalHeader("修改手机号", null);
        // Must follow setContentView, because binding looks views up in the inflated layout; until
        // it runs, mobile, verifyCode and getVerify are null.
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");
    }

    /**
     * The binding class attaches this to both the code button and the submit button; any other
     * view id falls through and does nothing.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.find_getverify:
                try {
                    // Any exception thrown while building the signature or sending is printed and
                    // swallowed, so a click cannot crash the activity.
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
        // Only emptiness is checked; the number's format is not checked before a code is
        // requested.
        if (phoneNum.isEmpty()) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }

        progressDialog.setMessage("发送中");
        progressDialog.show();
        // Whole seconds as text, e.g. 12345678 ms gives "12345"; the same string goes into the
        // signature and is also passed with the request.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        //盐
        String content = ToolsUtil.signKey;
        String params = "phone=" + phoneNum;
        // The phone number reaches sendVerify only inside this signed payload; no plain phone
        // argument is passed.
        byte[] code = TripleDES.encrypt(content, params, timestamp);
        // Converts the bytes to text using the platform's default charset.
        String sign = new String(code);

        RequestUtils.SharedInstance(this).sendVerify(sign, timestamp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultStr = new String(responseBody);
                // Dismissed before parsing, so the dialog closes even when the body is not valid
                // JSON.
                progressDialog.dismiss();
                try {
                    JSONObject resultObj = new JSONObject(resultStr);
                    int errorCode = resultObj.getInt("errcode");
                    if (errorCode != 0) {
                        ToastUtils.show(EditPhoneActivity.this, resultObj.getString("errmsg"));
                        return;
                    } else {
                        // Disabled before the countdown starts; only the handler's message 0 makes
                        // the button clickable again.
                        getVerify.setClickable(false);
                        // The message's what field carries the seconds left, so this starts a
                        // 60-step countdown.
                        handler.sendEmptyMessage(60);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP failure the button stays clickable, so the user can retry
                // at once.
                progressDialog.dismiss();
                ToastUtils.show(EditPhoneActivity.this, "发送失败");
            }
        });
    }

    private void doSubmit() {
        String mobileStr = mobile.getText().toString();
        String verifyCodeStr = verifyCode.getText().toString();

        // Checks the number first, then the code; the first empty field shows a toast and stops,
        // and no request is sent.
        if (mobileStr.isEmpty()) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (verifyCodeStr.isEmpty()) {
            ToastUtils.show(this, "请输入短信验证码");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("tel", mobileStr);
        params.put("captcha", verifyCodeStr);
        // The keyboard is hidden only after both fields pass.
        ToolsUtil.hideSoftInput(this);
        progressDialog.setMessage("请求中");
        progressDialog.show();
        RequestUtils.SharedInstance(this).editInfo(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultStr = new String(responseBody);
                LogUtil.info(EditPhoneActivity.this, new String(responseBody));
                progressDialog.dismiss();
                try {
                    JSONObject resultObj = new JSONObject(resultStr);
                    int errorCode = resultObj.getInt("errcode");
                    if (errorCode != 0) {
                        ToastUtils.show(EditPhoneActivity.this, resultObj.getString("errmsg"));
                        return;
                    } else {
                        // mobileStr is the value read at click time, so the cached "tel" matches
                        // what was submitted even if the field was edited while the request ran.
                        UserModel.sharedInstance(EditPhoneActivity.this).updateUserInfo("tel", mobileStr);
                        ToastUtils.show(EditPhoneActivity.this, "修改成功");
                        // A caller that started this activity for a result sees RESULT_OK only
                        // after the server accepted the change.
                        setResult(RESULT_OK);
                        finish();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                LogUtil.info(EditPhoneActivity.this, error.toString());
                ToastUtils.show(EditPhoneActivity.this, "修改失败");
            }
        });
    }

    /**
     * Countdown driven by message what values. Trace: 60 shows "60秒" and posts 59 one second
     * later, and so on down to 2, which shows "2秒" and posts 1; 1 changes no text and posts 0; 0
     * restores the label and clickability. So the label stops at "2秒" for two seconds and resets
     * about 60 seconds after the start. The no-argument Handler runs on the looper of the thread
     * that creates the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Dropping any queued 0 or 1 keeps a stray tick from ending the countdown a second
                // time after the reset.
                handler.removeMessages(0);
                handler.removeMessages(1);
                getVerify.setText("验证码");
                getVerify.setClickable(true);
            } else {
                // Cancels a queued message 1 before this tick schedules its own next step.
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
