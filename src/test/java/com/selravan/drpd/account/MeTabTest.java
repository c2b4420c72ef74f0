/*
 * Tests the "me" tab of the main screen in both login states. Logged out, a guarded entry first
 * opens the login screen; when the login result comes back to the main screen, the screen that was
 * asked for opens. Logged in, each entry's click is checked through the next intent the main
 * activity started. A pull-to-refresh shows figures changed in the backend. Every test starts from
 * launchToMe, and some call login before it.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.corps.CorpManageActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.EditInfoActivity;
import com.selravan.drpd.mine.FeedbackActivity;
import com.selravan.drpd.mine.MyRequirementActivity;
import com.selravan.drpd.mine.ServiceLogActivity;
import com.selravan.drpd.mine.SettingActivity;
import com.selravan.drpd.model.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class MeTabTest extends AccountTestBase {

    /** Logged out, a menu entry asks for the login first, then opens its screen once. */
    @Test
    public void loginFirstThenTheScreen() {
        MainActivity main = launchToMe();
        assertEquals("未登录", meText(main, R.id.user_name));
        assertEquals("登录", meText(main, R.id.goto_login));
        // While logged out, the register entry is visible; after a login it is GONE.
        assertEquals(View.VISIBLE, me(main).getView().findViewById(R.id.goto_register).getVisibility());

        // The service log entry is clicked while logged out, so the activity that starts is the
        // login screen, not the service log.
        clickMe(main, R.id.service_log);
        BindActivity bind = startNext(main, BindActivity.class);
        type(bind, R.id.idcard, IDCARD);
        type(bind, R.id.password, "123456");
        click(bind, R.id.fwtk_radio_btn);
        click(bind, R.id.dosubmit);
        waitFor("login", bind::isFinishing);
        // Only after the login screen's result reaches main does the service log screen start;
        // without this hand-back no screen would open.
        returnResult(main, bind);

        assertEquals(ServiceLogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call consumes one intent, so a null here shows that only one
        // screen followed the login.
        assertNull("started once", shadowOf(main).getNextStartedActivity());
        waitFor("profile", () -> meText(main, R.id.user_name).equals("张志远"));
        // The totals and points come from the backend profile fetched after the login, not from
        // anything typed.
        assertEquals("志愿服务总：36小时 年：12小时", meText(main, R.id.service_time));
        assertEquals("积分：120分", meText(main, R.id.point_number));
        assertEquals("退出", meText(main, R.id.goto_login));
        assertEquals(View.GONE, me(main).getView().findViewById(R.id.goto_register).getVisibility());
    }

    /** Logged in: each entry opens its screen; a refresh shows the backend's new figures; logout. */
    @Test
    public void menusRefreshAndLogout() throws Exception {
        login(IDCARD, "123456");
        MainActivity main = launchToMe();
        waitFor("profile", () -> meText(main, R.id.user_name).equals("张志远"));
        // The join-status marker is hidden for this user; pendingApplication checks the VISIBLE
        // case with a different account.
        assertEquals(View.GONE, me(main).getView().findViewById(R.id.corp_join_status).getVisibility());

        // entries and screens are parallel arrays: entry i must open screens[i], so a new entry
        // needs its class at the same index. Each loop pass reads exactly the intent from its own
        // click.
        int[] entries = {R.id.my_corp, R.id.service_log, R.id.requirement, R.id.feedback, R.id.setting, R.id.headimg,
                R.id.vote, R.id.goal};
        Class<?>[] screens = {CorpManageActivity.class, ServiceLogActivity.class, MyRequirementActivity.class,
                FeedbackActivity.class, SettingActivity.class, EditInfoActivity.class, WebActivity.class, WebActivity.class};
        for (int i = 0; i < entries.length; i++) {
            clickMe(main, entries[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // The vote and exam entries open their web pages, signed in as signed out.
        clickMe(main, R.id.vote);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("#/voteList"));
        clickMe(main, R.id.goal);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("#/answeList"));

        // The backend's record for this user is changed in place, so the new figures (40 hours,
        // 125 points) can only appear through a reload; the yearly 12 hours is left as it was.
        user(IDCARD).put("time", 40).put("score", 125);
        SwipeRefreshLayout refresh = me(main).getView().findViewById(R.id.swipeRefreshLayout);
        pull(refresh);
        // The refresh is over when the layout stops refreshing, and only then are the labels
        // compared.
        waitFor("refresh", () -> !refresh.isRefreshing());
        assertEquals("志愿服务总：40小时 年：12小时", meText(main, R.id.service_time));
        assertEquals("积分：125分", meText(main, R.id.point_number));

        // Once logged in, goto_login carries the logout label, so the same button now logs out.
        clickMe(main, R.id.goto_login);
        assertFalse(UserModel.sharedInstance(app).isLogin());
        assertEquals("未登录", meText(main, R.id.user_name));
        // After logout the exam entry still starts WebActivity directly, without the login screen
        // first.
        clickMe(main, R.id.goal);
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, the team entry asks for the login first, then opens the team of the new login. */
    @Test
    public void teamEntryAfterLogin() {
        MainActivity main = launchToMe();
        clickMe(main, R.id.my_corp);
        BindActivity bind = startNext(main, BindActivity.class);
        type(bind, R.id.idcard, IDCARD);
        type(bind, R.id.password, "123456");
        click(bind, R.id.fwtk_radio_btn);
        click(bind, R.id.dosubmit);
        waitFor("login", bind::isFinishing);
        returnResult(main, bind);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The null guard turns a missing start into an assertion mismatch instead of a
        // NullPointerException.
        assertEquals(CorpManageActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** A pending application shows on the tab, and the team entry stops at an alert. */
    @Test
    public void pendingApplication() throws Exception {
        // This account has a team application still pending in the backend's data, which is what
        // shows the join-status marker.
        login("370000199511114567", "123456");
        MainActivity main = launchToMe();
        waitFor("profile", () -> meText(main, R.id.user_name).equals("赵丽"));
        assertEquals(View.VISIBLE, me(main).getView().findViewById(R.id.corp_join_status).getVisibility());
        clickMe(main, R.id.my_corp);
        // With an application pending, the team entry starts no activity and shows a dialog
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
