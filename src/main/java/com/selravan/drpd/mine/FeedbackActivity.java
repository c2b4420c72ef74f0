/*
 * Collects a name, a phone number and free-text feedback, and sends them in one request. The
 * submit button calls submitBtnClick, which goes straight to doSubmit. Nothing is validated, so
 * empty strings are sent as they are. On errcode 0 the activity shows a toast, returns RESULT_OK
 * and closes; a nonzero errcode shows the server's errmsg and keeps the form open.
 */
package com.selravan.drpd.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_realname)
    EditText realname;

    @BindView(R.id.feedback_mobile)
    EditText mobile;

    @BindView(R.id.feedback_content)
    EditText content;

    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setNormalHeader("反馈", null);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this);
        // This message is never changed afterwards, so the dialog shows it during the submit
        // request.
        progressDialog.setMessage("加载中");
    }

    public void submitBtnClick(View v) {
        doSubmit();
    }

    private void doSubmit() {
        // The keyboard is hidden before the fields are read, whatever they contain.
        ToolsUtil.hideSoftInput(this);
        String realnameStr = realname.getText().toString();
        String mobileStr = mobile.getText().toString();
        String contentStr = content.getText().toString();

        progressDialog.show();

        RequestUtils.SharedInstance(this).feedback(realnameStr, mobileStr, contentStr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before the body is parsed, so the dialog closes even when the JSON is
                // malformed; a parse failure is only printed.
                progressDialog.dismiss();
                String resultStr = new String(responseBody);
                try {
                    JSONObject resultObj = new JSONObject(resultStr);
                    int errorCode = resultObj.getInt("errcode");
                    // On a server-side error the form stays open with its contents, so the user
                    // can correct them and resend.
                    if (errorCode != 0) {
                        ToastUtils.show(FeedbackActivity.this, resultObj.getString("errmsg"));
                        return;
                    } else {
                        ToastUtils.show(FeedbackActivity.this, "反馈成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failures show a generic toast and leave the form filled in for
                // another try.
                progressDialog.dismiss();
                ToastUtils.show(FeedbackActivity.this, "反馈失败");
            }
        });
    }
}
