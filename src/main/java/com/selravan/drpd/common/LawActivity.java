package com.selravan.drpd.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.mine.RegisterSelectActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the user agreement before registering; agreeing leads to the registration type choice.
 */
public class LawActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);

        setNormalHeader("用户协议", null);

        WebView wv = findViewById(R.id.law_web_view);
        wv.loadUrl("http://portal.example/support/privacy.html");

        findViewById(R.id.law_agree_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, RegisterSelectActivity.class));
        // Finished so Back from the registration screens skips the agreement.
        finish();
    }
}
