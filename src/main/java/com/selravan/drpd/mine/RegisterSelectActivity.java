/*
 * Lets the user pick a registration type, then opens UserRegisterActivity with type 1 or 2
 * depending on the button and closes itself.
 */
package com.selravan.drpd.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;

public class RegisterSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_type);
        setNormalHeader("选择注册类型", null);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.user_register, R.id.corp_register})
    public void btnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.user_register:
                intent = new Intent(this, UserRegisterActivity.class);
                // Both buttons open the same screen; only this type extra differs, 1 here and 2
                // for the other button.
                intent.putExtra("type", 1);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the
                // registration form skips it.
                this.finish();
                break;
            case R.id.corp_register:
                intent = new Intent(this, UserRegisterActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                this.finish();
                break;
        }
    }
}
