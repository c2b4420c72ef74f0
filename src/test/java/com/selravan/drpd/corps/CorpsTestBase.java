package com.selravan.drpd.corps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.AppTestBase;
import com.selravan.drpd.R;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.views.RecyclerViewAdapter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cz.msebera.android.httpclient.Header;



/** What the organisation tests share: the Me tab, clicks, lists, results and the seeded users. */
public abstract class CorpsTestBase extends AppTestBase {

    static final String OWNER = "370000199001011234";   // 张志远, owner of org 11
    static final String MEMBER = "370000198807083456";  // 王建国, member of org 11
    static final String APPLICANT = "370000199511114567"; // 赵丽, applied to org 11
    static final String PWD = "123456";

    /** The start as the user makes it, then the Me tab; kept as a controller so the main screen can pause and resume. */
    protected ActivityController<MainActivity> launchToMeController() {
        ActivityController<MainActivity> controller = launchMainController();
        click(controller.get(), R.id.tab_me);
        return controller;
    }

    /** Like startNext, but keeps the controller, so the screen can pause and resume as the system does. */
    protected static <T extends Activity> ActivityController<T> startNextController(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle();
        return controller;
    }

    /** The owner's organisation management, from the Me tab. */
    protected CorpManageActivity openManage() throws Exception {
        login(OWNER, PWD);
        MainActivity main = launchToMeController().get();
        click(main, R.id.my_corp);
        return startNext(main, CorpManageActivity.class);
    }

    /** 赵丽's pending application is rejected by the owner, so she belongs to no organisation. */
    protected void loginWithoutCorp() throws Exception {
        login(OWNER, PWD);
        reply((requests, handler) -> requests.doCheck("24", -1, handler));
        login(APPLICANT, PWD);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of the list (the load-more footer left out). */
    protected static int rows(RecyclerView rlv) {
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) rlv.getAdapter();
        return adapter.getItemCount() - (adapter.isNeedLoadMore() ? 1 : 0);
    }

    /** A request of the app's RequestUtils, as the logged-in user; its reply. */
    protected interface Call {
        void send(RequestUtils requests, AsyncHttpResponseHandler handler);
    }

    protected JSONObject reply(Call call) throws Exception {
        final String[] body = new String[1];
        call.send(RequestUtils.SharedInstance(app), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                body[0] = new String(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                body[0] = "{\"errcode\": -1}";
            }
        });
        waitFor("reply", () -> body[0] != null);
        return new JSONObject(body[0]);
    }

    /** Clicks the positive button of the dialog shown last. */
    protected static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row's view at position, laid out by the list. */
    protected static android.view.View row(RecyclerView rlv, int position) {
        rlv.measure(0, 0);
        rlv.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = rlv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The text of the view with this id in the row at position. */
    protected static String cell(RecyclerView rlv, int position, int id) {
        return ((TextView) row(rlv, position).findViewById(id)).getText().toString();
    }

    /** The child's result reaches the activity that started it, as the system hands it back. */
    protected static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** Adds n users (ids from 1001) as approved members of the organisation gid. */
    protected static void addMembers(JSONObject seed, int gid, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            seed.getJSONArray("users").put(new JSONObject().put("id", 1001 + i).put("name", "志愿者" + (i + 1))
                    .put("idcard", "37000020000101" + (1000 + i)).put("pwd", PWD).put("tel", "1390000" + (1000 + i))
                    .put("avatar", "").put("time", 1).put("year_time", 1).put("score", 0));
            seed.getJSONArray("members").put(new JSONObject().put("id", 2001 + i).put("gid", gid)
                    .put("uid", 1001 + i).put("status", 1).put("create_time", "2025-01-01 09:00"));
        }
    }
}
