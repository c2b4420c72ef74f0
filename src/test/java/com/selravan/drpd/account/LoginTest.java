/*
 * Drives the login screen through three failing submissions in a fixed order: terms box unticked,
 * password blank, then a password the backend rejects. Each step is checked by the toast it
 * leaves. The last step also checks that the screen stays open and no login is stored.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.model.UserModel;

import org.junit.Test;

public class LoginTest extends AccountTestBase {

    /** The terms box, empty fields and a wrong password each stop the login with their message. */
    @Test
    public void loginRules() {
        MainActivity main = launchToMe();
        clickMe(main, R.id.goto_login);
        BindActivity bind = startNext(main, BindActivity.class);
        type(bind, R.id.idcard, IDCARD);
        type(bind, R.id.password, "123456");
        click(bind, R.id.dosubmit);
        assertEquals("请同意服务条款", toast());

        // Ticking the terms box first means the next toast comes from the empty-field check and
        // not again from the terms check.
        click(bind, R.id.fwtk_radio_btn);
        type(bind, R.id.password, "");
        click(bind, R.id.dosubmit);
        assertEquals("请输入身份证和密码", toast());

        type(bind, R.id.password, "654321");
        click(bind, R.id.dosubmit);
        // The wrong-password message only exists after the backend answers, so this polls instead
        // of asserting at once, unlike the two local checks above.
        waitFor("reply", () -> "身份证号或密码错误".equals(toast()));
        assertFalse(bind.isFinishing());
        assertFalse(UserModel.sharedInstance(app).isLogin());
    }
}
