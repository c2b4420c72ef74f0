/*
 * Shows an account-deletion notice page in a WebView. The continue button opens
 * ConfirmDelAccountActivity and finishes this screen, so pressing Back from the confirmation does
 * not return here.
 */
package com.selravan.drpd.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.tencent.smtt.sdk.WebView;

public class DelAccountActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_account);

        setNormalHeader("注销账号", null);

        WebView wv = findViewById(R.id.wv);
        wv.loadUrl("http://app.example/support/zxxz.html");

        findViewById(R.id.btn_goon).setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        startActivity(new Intent(this, ConfirmDelAccountActivity.class));
        finish();
    }
}
