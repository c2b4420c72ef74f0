/*
 * Two buttons each start a screen for a result under its own request code. onActivityResult treats
 * both codes the same way and closes this screen with RESULT_OK only when the child returned
 * RESULT_OK, so after a cancel the user can still choose again here.
 */
package com.selravan.drpd.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.mine.CorpListActivity;
import com.selravan.drpd.mine.CorpRegisterActivity;

/**
 * For a user without an organisation: join one from the list or register a new one. RESULT_OK is
 * passed back once the started screen finishes with RESULT_OK.
 */
public class CorpSelectActivity extends BaseActivity implements View.OnClickListener {
    private static final int CORP_JOIN_CODE = 1;
    private static final int CORP_REGISTER_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corp_select);
        setNormalHeader("我的组织", null);

        findViewById(R.id.corp_select_join).setOnClickListener(this);
        findViewById(R.id.corp_select_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view id does nothing.
        switch (view.getId()) {
            case R.id.corp_select_join:
                startActivityForResult(new Intent(this, CorpListActivity.class), CORP_JOIN_CODE);
                break;
            case R.id.corp_select_register:
                startActivityForResult(new Intent(this, CorpRegisterActivity.class), CORP_REGISTER_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves this screen open.
        if ((requestCode == CORP_JOIN_CODE || requestCode == CORP_REGISTER_CODE) && resultCode == RESULT_OK) {
            // The result is set before finish, so the screen that opened this one receives it.
            setResult(RESULT_OK);
            finish();
        }
    }
}
