/*
 * Changes the account password. The binding routes the submit button to btnClick, and editPwd
 * validates the three fields locally before sending the old and new password through
 * RequestUtils.editPwd. The server's JSON errcode decides between showing errmsg and clearing the
 * fields, setting RESULT_OK and closing.
 */
package com.selravan.drpd.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class EditPasswordActivity extends BaseActivity {
    EditText oldPwd;
    EditText newPwd;
    EditText confirmPwd;
    private LoadingDialog progressDialog;   //进展对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        setNormalHeader("修改密码", null);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");
    }

    /**
     * Only the submit id is handled; any other id does nothing.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.edit_submit_btn:
                editPwd();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: old password present, new password
     * present, new length from 6 to 16 inclusive, then the confirmation equal to the new password.
     * A 5-character new password, for example, never reaches the match check.
     */
    private void editPwd() {
        String oldP = oldPwd.getText().toString();
        String newP = newPwd.getText().toString();
        String confirmP = confirmPwd.getText().toString();
        if (oldP.isEmpty()) {
            ToastUtils.show(this, "请输入旧密码");
            return;
        }
        if (newP.isEmpty()) {
            ToastUtils.show(this, "请输入新密码");
            return;
        }
        if (newP.length() < 6 || newP.length() > 16) {
            ToastUtils.show(this, "请输入6-16位新密码");
            return;
        }
        if (!newP.equals(confirmP)) {
            ToastUtils.show(this, "两次密码输入不一致");
            return;
        }
        // The dialog is dismissed in both callbacks, including the non-zero errcode branch.
        progressDialog.show();
        RequestUtils.SharedInstance(this).editPwd(oldP,newP,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String res = new String(bytes);
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(res);
                    if (obj.getInt("errcode") != 0) {
                        ToastUtils.show(EditPasswordActivity.this, obj.getString("errmsg"));
                    } else {
                        ToastUtils.show(EditPasswordActivity.this, "密码修改成功");
                        // The fields are cleared before finish so the typed passwords are not left
                        // in the views.
                        oldPwd.setText("");
                        newPwd.setText("");
                        confirmPwd.setText("");
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
                ToastUtils.show(EditPasswordActivity.this, "修改失败");
                // bytes can be null on failure, so it is guarded before being logged together with
                // the throwable's message.
                String res = bytes == null ? "" : new String(bytes);
                LogUtil.info(EditPasswordActivity.this, res + throwable.getMessage());
            }
        });
    }

}
