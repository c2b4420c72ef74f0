package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.MyRequirementActivity;

import org.junit.Test;

public class MeTabTest extends AccountTestBase {

    @Test
    public void loginFromMeTab() {
        MainActivity main = launchToMe();
        assertEquals("未登录", text(main, R.id.user_name));
        assertEquals("登录", text(main, R.id.goto_login));
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_register).getVisibility());

        click(main, R.id.requirement);
        BindActivity bind = startNext(main, BindActivity.class);
        type(bind, R.id.idcard, IDCARD);
        type(bind, R.id.password, "123456");
        click(bind, R.id.fwtk_radio_btn);
        click(bind, R.id.dosubmit);
        waitFor("login", bind::isFinishing);
        returnResult(main, bind);
        System.out.println("NEXT1 " + shadowOf(main).getNextStartedActivity());
        System.out.println("NEXT2 " + shadowOf(main).getNextStartedActivity());
        waitFor("profile", () -> text(main, R.id.user_name).equals("张志远"));
        System.out.println(text(main, R.id.service_time) + " / " + text(main, R.id.point_number));
    }
}
