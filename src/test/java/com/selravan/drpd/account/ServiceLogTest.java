/*
 * Tests the service log screen of the logged-in user. Sign-ups are added to the backend's live
 * lists through state before the screen opens, and open() logs in and navigates there from the
 * "me" tab. The three tabs are told apart by sign-up status and credited hours. Paging and the
 * lost-network case are checked by scrolling and by reading the adapter's item count and bound
 * rows.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selravan.drpd.R;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.ServiceLogActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ServiceLogTest extends AccountTestBase {

    /**
     * Callers must add their backend records before calling this, since the first load happens
     * right after it.
     */
    private ServiceLogActivity open() throws Exception {
        login(IDCARD, "123456");
        MainActivity main = launchToMe();
        clickMe(main, R.id.service_log);
        return startNext(main, ServiceLogActivity.class);
    }

    /** The names, and the given field, of the rows on screen. */
    private static List<String> rows(ServiceLogActivity log, int field) {
        RecyclerView rlv = log.findViewById(R.id.rlv);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rlv.getChildCount(); i++) {
            TextView view = rlv.getChildAt(i).findViewById(field);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Builds a sign-up for uid 1 to activity aid. status, sign_time and hours decide which tab
     * shows it and what hours it displays.
     */
    private JSONObject signup(int id, int aid, int status, String signTime, int hours) throws Exception {
        return new JSONObject().put("id", id).put("aid", aid).put("uid", 1).put("status", status)
                .put("create_time", "2025-06-26 10:00").put("sign_time", signTime).put("hours", hours);
    }

    /** The three tabs: awaiting review, approved, and checked in with the hours credited. */
    @Test
    public void threeTabs() throws Exception {
        // The returned list is the backend's own store, so an add here is what the next request
        // reads.
        List<JSONObject> signups = state("signups");
        // Status 0 with no sign time places this sign-up on the apply tab.
        signups.add(signup(90, 62, 0, "", 0));
        // Status 1 with a sign time and 2 hours places this sign-up on the checked-in tab, showing
        // 2 hours.
        signups.add(signup(91, 64, 1, "2025-07-20 09:01", 2));
        ServiceLogActivity log = open();
        waitFor("apply tab", () -> rows(log, R.id.item_name).size() == 1);
        assertEquals("[敬老院陪伴活动]", rows(log, R.id.item_name).toString());

        click(log, R.id.log_undo);
        // Each tab click reloads the list, so the test waits for the exact row text instead of a
        // count.
        waitFor("undo tab", () -> rows(log, R.id.item_name).toString().equals("[社区环境清洁日]"));
        assertEquals("[服务时长：0小时]", rows(log, R.id.item_hours).toString());

        click(log, R.id.log_done);
        waitFor("done tab", () -> rows(log, R.id.item_name).toString().equals("[街道文明劝导]"));
        assertEquals("[服务时长：2小时]", rows(log, R.id.item_hours).toString());
        // The time shown is the activity's scheduled span, not the 09:01 sign time stored on the
        // sign-up.
        assertEquals("[2025-07-20 09:00--2025-07-20 11:00]", rows(log, R.id.item_time).toString());
    }

    /** Offline on opening: the list loads once the network is back and it is scrolled. */
    @Test
    public void loadsAfterLostNetwork() throws Exception {
        this.<List<JSONObject>>state("signups").add(signup(90, 62, 0, "", 0));
        login(IDCARD, "123456");
        setNetwork(false);
        ServiceLogActivity log = Robolectric.buildActivity(ServiceLogActivity.class).setup().get();
        // The view is taken while offline, and its first load is left to fail.
        RecyclerView rlv = log.findViewById(R.id.rlv);
        setNetwork(true);
        waitFor("apply tab", () -> { scrolled(rlv); return rows(log, R.id.item_name).size() == 1; });
    }

    /** Three pages load one after another as the list scrolls, in order, and stop at the last. */
    @Test
    public void paging() throws Exception {
        List<JSONObject> activities = state("activities");
        List<JSONObject> signups = state("signups");
        // Adds 25 activities (ids 201 to 225, named 活动01 to 活动25) and 25 status-0 sign-ups (ids
        // 301 to 325), so every one lands on the apply tab and spans several pages.
        for (int i = 1; i <= 25; i++) {
            activities.add(new JSONObject().put("id", 200 + i).put("gid", 11).put("uid", 1).put("status", 1)
                    .put("name", String.format("活动%02d", i)).put("start", "2025-08-01 09:00")
                    .put("end", "2025-08-01 10:00").put("address", "城区"));
            signups.add(signup(300 + i, 200 + i, 0, "", 0));
        }
        ServiceLogActivity log = open();
        RecyclerView rlv = log.findViewById(R.id.rlv);
        // A count above 1 means the first page is in; the full count is 26, the 25 rows plus one
        // footer.
        waitFor("page 1", () -> rlv.getAdapter().getItemCount() > 1);
        // Reads the backend's private store by reflection. Holding its monitor keeps any backend
        // code that locks the same object waiting, so the scrolls below happen while a page
        // request is unanswered.
        java.lang.reflect.Field storeField = backend.BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        synchronized (storeField.get(backend)) {
            // Scrolls while a page is on its way: the next waits for it.
            for (int i = 0; i < 3; i++) {
                rlv.scrollBy(0, 400);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
        // Scrolls at most 20 times until all 26 items are in. Each pass gives the reply time to
        // arrive and be applied.
        for (int i = 0; i < 20 && rlv.getAdapter().getItemCount() < 26; i++) {
            rlv.scrollBy(0, 2000);
            waitFor("reply", () -> true);
            Thread.sleep(50);
        }
        waitFor("all pages", () -> rlv.getAdapter().getItemCount() == 26);
        List<String> names = new ArrayList<>();
        // Each position is scrolled to and the looper idled, so its holder is bound before it is
        // read. The name check then proves that no page was lost, repeated or out of order.
        for (int i = 0; i < 25; i++) {
            rlv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            names.add(((TextView) rlv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_name)).getText().toString());
        }
        for (int i = 0; i < 25; i++) {
            assertEquals(String.format("活动%02d", i + 1), names.get(i));
        }
        rlv.scrollToPosition(25);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 25 is the footer, which shows its no-more-data text once the last page is in.
        assertEquals("没有更多数据了", ((TextView) rlv.findViewHolderForAdapterPosition(25).itemView.findViewById(R.id.load_more_tip)).getText().toString());
    }
}
