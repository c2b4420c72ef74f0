/*
 * Signs a user in with an ID card number and a password. btnClick routes the layout's taps, and
 * the submit tap runs doLogin. doLogin checks the terms checkbox and both fields, shows a loading
 * dialog and sends the credentials through RequestUtils. A reply with errcode 0 and a token hands
 * the raw response to UserModel, returns RESULT_OK to the caller and closes the screen; any other
 * errcode shows the server's errmsg.
 */
package com.selravan.drpd.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.mine.FindPwdActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class BindActivity extends BaseActivity {
    EditText idcard;
    EditText password;
    CheckBox fwtkBtn;
    private LoadingDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        setNormalHeader("登录",null);
        ButterKnife.bind(this);
        // Created once and reused for every attempt; each callback dismisses it.
        progressDialog=new LoadingDialog(this);
        progressDialog.setMessage("正在登录");
    }
    private void doLogin(){
        // The terms check comes first, so empty fields are not reported until the box is ticked.
        if(!fwtkBtn.isChecked()){
            ToastUtils.show(this,"请同意服务条款");
            return;
        }
        String idcardString=idcard.getText().toString();
        String pwdString=password.getText().toString();
        if(idcardString.isEmpty() || pwdString.isEmpty()){
            ToastUtils.show(this,"请输入身份证和密码");
            return;
        }
        ToolsUtil.hideSoftInput(this);
        progressDialog.show();
        RequestUtils.SharedInstance(this).doLogin(idcard.getText().toString(), password.getText().toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("errcode") == 0) {
                        JSONObject data=jsonObject.getJSONObject("data");
                        if(!data.has("token") || data.getString("token")==null){
                            ToastUtils.show(BindActivity.this, "登录失败，请稍后再试");
                        }else {
                            // The whole response text, not only data.token, is handed to
                            // UserModel.
                            UserModel.sharedInstance(BindActivity.this).loginSuccess(BindActivity.this,result);

                            ToastUtils.show(BindActivity.this, "登录成功");
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the login went through.
                            BindActivity.this.setResult(RESULT_OK);
                            BindActivity.this.finish();
                        }
                    } else {
                        ToastUtils.show(BindActivity.this, jsonObject.getString("errmsg"));
                    }
                } catch (Exception e) {
                    // Malformed JSON or missing keys end up here and are reported to Umeng
                    // analytics; the dialog is already dismissed and no toast is shown.
                    MobclickAgent.reportError(BindActivity.this,e);
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure only closes the dialog and shows the user no message.
                progressDialog.dismiss();
            }
        });
    }
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.find_pwd:
                Intent intent=new Intent(BindActivity.this, FindPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.goto_register:
                // Registration opens LawActivity and finishes this screen, so going back from
                // there does not return to this login form.
                Intent rintent=new Intent(BindActivity.this, LawActivity.class);
                startActivity(rintent);
                finish();
                break;
            case R.id.dosubmit:
                doLogin();
                break;
            case R.id.tv_yhxy:
                ToolsUtil.startWebActivity(this,"用户协议","http://portal.example/support/privacy.html");
                break;
            case R.id.tv_yszc:
                ToolsUtil.startWebActivity(this,"隐私政策","http://portal.example/support/apppri.html");
                break;
        }
    }
}
