/*
 * Walks both registration paths from the "me" tab: the law page, the type choice, then the shared
 * registration form. The volunteer path fills every field and checks the stored user field by
 * field. The organisation path first triggers the local checks and a wrong SMS code, then
 * continues to the organisation's second step. Both end logged in. smsCode supplies the code the
 * backend issued, so tests never hard-code it.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selravan.drpd.R;
import com.selravan.drpd.common.LawActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.CorpRegisterActivity;
import com.selravan.drpd.mine.RegisterSelectActivity;
import com.selravan.drpd.mine.UserRegisterActivity;
import com.selravan.drpd.model.UserModel;

import org.json.JSONObject;
import org.junit.Test;

public class RegisterTest extends AccountTestBase {

    /**
     * This ID card and phone belong to no existing user: user(NEW_IDCARD) is still null after the
     * failed attempt in the organisation test.
     */
    static final String NEW_IDCARD = "370000199805206789";
    static final String NEW_PHONE = "13900000009";

    /**
     * choice is the view id clicked on the selection screen (user_register or corp_register). Both
     * choices lead to the same UserRegisterActivity, and the difference shows only after submit.
     */
    private UserRegisterActivity openRegister(MainActivity main, int choice) {
        clickMe(main, R.id.goto_register);
        LawActivity law = startNext(main, LawActivity.class);
        click(law, R.id.law_agree_btn);
        RegisterSelectActivity select = startNext(law, RegisterSelectActivity.class);
        click(select, choice);
        return startNext(select, UserRegisterActivity.class);
    }

    /** A volunteer fills every field, gets the SMS code and is logged in as the new user. */
    @Test
    public void volunteerRegisters() throws Exception {
        MainActivity main = launchToMe();
        UserRegisterActivity reg = openRegister(main, R.id.user_register);
        type(reg, R.id.register_realname, "孙晓雨");
        type(reg, R.id.register_idcard, NEW_IDCARD);
        click(reg, R.id.register_sex_female);
        click(reg, R.id.register_birthday);
        // This helper takes the calendar month as written: 1998, 5, 20 is stored as "1998-05-20"
        // below.
        pickDate(1998, 5, 20);
        type(reg, R.id.register_address, "城区");
        type(reg, R.id.register_company, "第一中学");
        type(reg, R.id.register_mobile, NEW_PHONE);
        click(reg, R.id.register_goodat);
        // The two picked list positions end up in speciality as their two labels joined by a
        // comma.
        choose(1, 5);
        click(reg, R.id.register_type);
        choose(0);
        click(reg, R.id.register_service_time);
        choose(1, 2);
        click(reg, R.id.register_politics_status);
        choose(3);
        type(reg, R.id.register_description, "喜欢帮助别人");
        // The code is requested through the form's own button, and the value the backend issued
        // for this phone is typed back.
        type(reg, R.id.register_verify_code, smsCode(reg, R.id.register_getverify, NEW_PHONE));
        type(reg, R.id.register_password, "abc12345");
        type(reg, R.id.register_confirm_pwd, "abc12345");
        click(reg, R.id.register_submit_btn);
        waitFor("registered", reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

        JSONObject user = user(NEW_IDCARD);
        // Clicking the female option stores sex as the string "1".
        assertEquals("1", user.getString("sex"));
        assertEquals("1998-05-20", user.getString("birthday"));
        assertEquals("英语,计算机", user.getString("speciality"));
        assertEquals("文化教育", user.getString("user_type"));
        assertEquals("双休日,节假日", user.getString("serve_time"));
        assertEquals("党员", user.getString("zhmm"));
        assertEquals("abc12345", user.getString("pwd"));
        assertTrue(UserModel.sharedInstance(app).isLogin());
        // Returning to main makes the tab show the new user's name, which proves the session is
        // used there and not only stored.
        backTo(main, null);
        waitFor("profile", () -> meText(main, R.id.user_name).equals("孙晓雨"));
    }

    /** Mismatched passwords and a wrong SMS code stop; an organisation goes on to its step two. */
    @Test
    public void organisationRulesAndStepTwo() throws Exception {
        MainActivity main = launchToMe();
        UserRegisterActivity reg = openRegister(main, R.id.corp_register);
        type(reg, R.id.register_realname, "孙晓雨");
        type(reg, R.id.register_idcard, NEW_IDCARD);
        // With only the name and ID card filled, the phone check is the one that stops the submit.
        click(reg, R.id.register_submit_btn);
        assertEquals("请输入手机号", toast());

        type(reg, R.id.register_mobile, NEW_PHONE);
        String code = smsCode(reg, R.id.register_getverify, NEW_PHONE);
        // The wrong code is chosen so that it can never equal the real one: 654321 if the real
        // code is 123456, otherwise 123456.
        type(reg, R.id.register_verify_code, code.equals("123456") ? "654321" : "123456");
        type(reg, R.id.register_password, "abc12345");
        // The confirmation differs only in its last character. The mismatch is caught on the
        // device, so the toast is read at once without waiting.
        type(reg, R.id.register_confirm_pwd, "abc12346");
        click(reg, R.id.register_submit_btn);
        assertEquals("两次密码输入不一致", toast());

        type(reg, R.id.register_confirm_pwd, "abc12345");
        click(reg, R.id.register_submit_btn);
        // Only the backend can reject the code, so the message is awaited. Focus then moves to the
        // code field, and no user record exists yet.
        waitFor("reply", () -> "短信验证码错误".equals(toast()));
        assertTrue(reg.findViewById(R.id.register_verify_code).hasFocus());
        assertEquals(null, user(NEW_IDCARD));

        type(reg, R.id.register_verify_code, code);
        click(reg, R.id.register_submit_btn);
        waitFor("registered", reg::isFinishing);
        // On the organisation path the form finishes into CorpRegisterActivity, already logged in.
        startNext(reg, CorpRegisterActivity.class);
        assertTrue(UserModel.sharedInstance(app).isLogin());
    }
}
