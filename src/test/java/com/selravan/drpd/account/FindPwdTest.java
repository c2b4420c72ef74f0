/*
 * Exercises the forgotten password flow opened from the login screen. The id card and phone are
 * filled in by open, and a real SMS code is fetched from the backend. One test resets the password
 * and logs in with it, and also checks that neither request carried the new password in its query.
 * The other shows that mismatched passwords or a wrong code leave the stored password unchanged.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.FindPwdActivity;
import com.selravan.drpd.model.UserModel;

import org.junit.Test;

public class FindPwdTest extends AccountTestBase {

    /**
     * The reset screen is started from the login screen, so once it finishes, the same login
     * screen can be used to sign in.
     */
    private FindPwdActivity open(BindActivity bind) {
        click(bind, R.id.find_pwd);
        FindPwdActivity find = startNext(bind, FindPwdActivity.class);
        type(find, R.id.find_idcard, IDCARD);
        type(find, R.id.find_mobile, PHONE);
        return find;
    }

    private BindActivity openLogin() {
        MainActivity main = launchToMe();
        clickMe(main, R.id.goto_login);
        return startNext(main, BindActivity.class);
    }

    /** The SMS code resets the password, and the new one logs in. */
    @Test
    public void resetThenLogin() throws Exception {
        BindActivity bind = openLogin();
        FindPwdActivity find = open(bind);
        type(find, R.id.find_verify_code, smsCode(find, R.id.find_getverify, PHONE));
        type(find, R.id.find_password, "newpass88");
        type(find, R.id.find_confirm_pwd, "newpass88");
        click(find, R.id.find_submit_btn);
        waitFor("reset", find::isFinishing);
        assertEquals("找回成功，请牢记密码", toast());

        type(bind, R.id.idcard, IDCARD);
        type(bind, R.id.password, "newpass88");
        // The terms radio button is ticked before submitting.
        click(bind, R.id.fwtk_radio_btn);
        click(bind, R.id.dosubmit);
        waitFor("login", bind::isFinishing);
        assertTrue(UserModel.sharedInstance(app).isLogin());
        // The passwords go in the request body, not in the URL.
        assertFalse(backend.lastQuery("user/forget").contains("newpass88"));
        assertFalse(backend.lastQuery("user/login").contains("newpass88"));
    }

    /** Mismatched passwords and a wrong code leave the old password in place. */
    @Test
    public void resetRules() throws Exception {
        FindPwdActivity find = open(openLogin());
        String code = smsCode(find, R.id.find_getverify, PHONE);
        type(find, R.id.find_verify_code, code);
        type(find, R.id.find_password, "newpass88");
        type(find, R.id.find_confirm_pwd, "newpass89");
        click(find, R.id.find_submit_btn);
        // The mismatch is caught before any request, so no code is spent and the same code is
        // reused below.
        assertEquals("两次密码输入不一致", toast());

        type(find, R.id.find_confirm_pwd, "newpass88");
        // The typed code always differs from the one sent, so the backend must reject it.
        type(find, R.id.find_verify_code, code.equals("123456") ? "654321" : "123456");
        click(find, R.id.find_submit_btn);
        waitFor("reply", () -> "短信验证码错误".equals(toast()));
        assertFalse(find.isFinishing());
        // The password is still the seeded 123456 after both failed attempts.
        assertEquals("123456", user(IDCARD).getString("pwd"));
    }
}
