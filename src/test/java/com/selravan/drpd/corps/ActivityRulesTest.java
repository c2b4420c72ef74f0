/*
 * Drives activity-related screens under Robolectric against the test backend set up by
 * CorpsTestBase. Each backend test logs in, builds a screen from an intent and waits for its list
 * to fill. It then acts on views and checks toasts, whether the screen finished, or the server's
 * own data fetched through reply. Row order from the server is never assumed: the leader test
 * finds the named member's row before clicking. The last test needs no login; it binds item
 * objects straight into a list built by CorpRulesTest.list and checks what rebound rows show.
 */
package com.selravan.drpd.corps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.selravan.drpd.R;
import com.selravan.drpd.fragments.OrgCheckFragment;
import com.selravan.drpd.items.ChildCorpItem;
import com.selravan.drpd.items.InformItem;
import com.selravan.drpd.mine.RequireDetailActivity;
import com.selravan.drpd.views.RecycleItemInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class ActivityRulesTest extends CorpsTestBase {

    /** Setting the leader: choosing one member unchecks the other, and the one chosen last is sent. */
    @Test
    public void leaderIsASingleChoice() throws Exception {
        login(OWNER, PWD);
        // Activity 61 is read by the leader screen from the "acid" extra, and its member list must
        // load as exactly two rows.
        Intent intent = new Intent(app, ActivityLeaderChangeActivity.class).putExtra("acid", "61");
        final ActivityLeaderChangeActivity leader = Robolectric.buildActivity(ActivityLeaderChangeActivity.class, intent).setup().get();
        final RecyclerView rlv = leader.findViewById(R.id.rlv);
        waitFor("members", () -> rows(rlv) == 2);
        // Submitting before any row is chosen is refused with a toast, and the screen stays open.
        click(leader, R.id.btn_submit);
        assertEquals("请选择一个成员", toast());
        // zhang is the index, 0 or 1, of the named member's row, so 1 - zhang is the remaining row
        // whichever order the server returns them in.
        int zhang = "张志远".equals(cell(rlv, 0, R.id.item_name)) ? 0 : 1;
        CheckBox other = row(rlv, 1 - zhang).findViewById(R.id.item_radiobutton);
        CheckBox me = row(rlv, zhang).findViewById(R.id.item_radiobutton);
        // the later row first, then the earlier one
        (zhang == 0 ? other : me).performClick();
        (zhang == 0 ? me : other).performClick();
        // In both orders row 1 is clicked first and row 0 last. For zhang == 0 that is other then
        // me, so other must read unchecked; for zhang == 1 it is me then other, so me must read
        // unchecked.
        assertFalse((zhang == 0 ? other : me).isChecked());
        click(leader, R.id.btn_submit);
        // Confirming the dialog sends the request, and the screen finishes on success, which the
        // wait below polls for.
        confirm();
        waitFor("set", leader::isFinishing);
        // The expected leader value belongs to row 0, the row clicked last: 1 when it holds the
        // named member, 0 when it holds the other.
        int expected = zhang == 0 ? 1 : 0;
        // Reads the activity back from the server, so the check covers what was stored and not
        // just what the screen showed.
        assertEquals(expected, reply((requests, handler) -> requests.getActivityInfo("61", handler)).getJSONObject("data").getInt("leader"));
    }

    /** A new activity without a name: the server's message, and the form stays; offline, a failure toast. */
    @Test
    public void addWithoutName() throws Exception {
        login(OWNER, PWD);
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        // The empty form still reaches the server, and the server's refusal text comes back as the
        // toast.
        click(add, R.id.activity_submit_btn);
        waitFor("refused", () -> "请输入活动名称".equals(toast()));
        assertFalse(add.isFinishing());
        // With the network off, the same submit fails in transport, giving the generic failure
        // toast, and the form still does not finish.
        setNetwork(false);
        click(add, R.id.activity_submit_btn);
        waitFor("failed", () -> "提交失败，请稍后再试".equals(toast()));
        assertFalse(add.isFinishing());
    }

    /** A rejected child organisation leaves the pending list and the server. */
    @Test
    public void rejectChildOrganisation() throws Exception {
        // Adds a group with status 0 under parent 11, so the pending list starts with exactly one
        // row.
        reseed(seed -> seed.getJSONArray("groups").put(new JSONObject("{\"id\": 14, \"name\": \"西城社区服务队\","
                + " \"fid\": 11, \"owner_uid\": 0, \"owner\": \"孙明\", \"tel\": \"13800000009\", \"desc\": \"\","
                + " \"avatar\": \"\", \"status\": 0, \"time\": 0, \"year_time\": 0}")));
        login(OWNER, PWD);
        ChildOrgActivity activity = Robolectric.buildActivity(ChildOrgActivity.class).setup().get();
        final RecyclerView pending = ChildOrgTest.list(activity, OrgCheckFragment.class);
        waitFor("pending", () -> rows(pending) == 1);
        row(pending, 0).findViewById(R.id.reject_btn).performClick();
        waitFor("rejected", () -> rows(pending) == 0);
        // getChildCorpList is asked with second argument 0 and then 1. After the rejection the
        // first returns no rows and the second returns one.
        assertEquals(0, reply((requests, handler) -> requests.getChildCorpList(1, 0, handler))
                .getJSONObject("data").getJSONArray("data").length());
        assertEquals(1, reply((requests, handler) -> requests.getChildCorpList(1, 1, handler))
                .getJSONObject("data").getJSONArray("data").length());
    }

    /** A requirement already claimed: the server's message, and the page stays open. */
    @Test
    public void claimClaimedRequirement() throws Exception {
        login(OWNER, PWD);
        // Requirement 72 is opened with type 2 in the intent; the claim on it must be refused by
        // the server.
        Intent intent = new Intent(app, RequireDetailActivity.class).putExtra("id", "72").putExtra("type", 2);
        final RequireDetailActivity detail = Robolectric.buildActivity(RequireDetailActivity.class, intent).setup().get();
        waitFor("detail", () -> "校园安全宣传".equals(text(detail, R.id.activity_name)));
        click(detail, R.id.require_btn);
        confirm();
        waitFor("refused", () -> "该需求已被认领".equals(toast()));
        assertTrue(!detail.isFinishing());
    }

    /** Rows rebound to other entries: a pending child organisation has the layout's buttons, a notice its read count. */
    @Test
    public void reboundRowsShowTheirOwnState() throws Exception {
        // A bare Activity hosts the list, so item rows are bound without any screen or server
        // call.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<RecycleItemInterface> items = new ArrayList<>();
        RecyclerView rlv = CorpRulesTest.list(host, items);
        items.add(new ChildCorpItem(host, CorpRulesTest.values("name", "东城街道志愿服务队", "status", "1")));
        items.add(new InformItem(host, CorpRulesTest.values("title", "通知一"), ""));
        // Fetching row 1 binds both rows with the first items before they are replaced.
        row(rlv, 1);
        // The replacement organisation has status 0 where the first had 1, and the replacement
        // notice carries num where the first had none. State left over from the first binding
        // would therefore show up.
        items.set(0, new ChildCorpItem(host, CorpRulesTest.values("name", "西城社区服务队", "status", "0")));
        items.set(1, new InformItem(host, CorpRulesTest.values("title", "通知二", "num", "12"), ""));
        rlv.getAdapter().notifyDataSetChanged();
        // After rebinding, the pending row shows the layout's reject and pass texts.
        assertEquals("拒绝", cell(rlv, 0, R.id.reject_btn));
        assertEquals("通过", cell(rlv, 0, R.id.pass_btn));
        // item_view must be visible for a notice that has a num value.
        assertEquals(View.VISIBLE, row(rlv, 1).findViewById(R.id.item_view).getVisibility());
    }
}
