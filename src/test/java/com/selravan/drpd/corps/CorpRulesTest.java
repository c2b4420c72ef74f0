/*
 * Edge-case tests for organisation screens, most run against the test backend. They cover
 * registration without a name and at city level, parent choice across levels, recovery after the
 * network is lost, paging after a failure, joining while pending, and the member deletion,
 * transfer and pending-check rules. The static helpers list, layout, values, checked and check
 * bind item objects into the app's RecyclerViewAdapter on a plain Activity. That lets the later
 * tests check rebinding without a server, and ActivityRulesTest uses list and values too. dialog
 * reads a screen's private progressDialog by reflection, so a test can see the dialog close.
 */
package com.selravan.drpd.corps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.selravan.drpd.R;
import com.selravan.drpd.items.ActivityUserItem;
import com.selravan.drpd.items.CorpInfoItem;
import com.selravan.drpd.items.CorpListItem;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.mine.CorpListActivity;
import com.selravan.drpd.mine.CorpRegisterActivity;
import com.selravan.drpd.mine.MyActivity;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class CorpRulesTest extends CorpsTestBase {

    /** Register: the server's message for an empty name keeps the form; a city-level one has no parent. */
    @Test
    public void registerEmptyNameThenCityLevel() throws Exception {
        loginWithoutCorp();
        final CorpRegisterActivity register = Robolectric.buildActivity(CorpRegisterActivity.class).setup().get();
        waitFor("parents", () -> "城区志愿者协会".equals(text(register, R.id.register_parent_corp)));
        // The empty form is sent and refused by the server, so the toast is the server's message
        // and the form stays open.
        click(register, R.id.register_submit_btn);
        waitFor("refused", () -> "请输入组织名称".equals(toast()));
        assertFalse(register.isFinishing());

        // At city level the parent row is hidden, so a name alone is enough for the form.
        click(register, R.id.register_level_city);
        assertEquals(View.GONE, register.findViewById(R.id.register_parent_layout).getVisibility());
        type(register, R.id.register_corpname, "新城志愿者联合会");
        click(register, R.id.register_submit_btn);
        waitFor("registered", register::isFinishing);
        // The profile read back from the server has pedding 1 and type 1 after the city-level
        // registration.
        JSONObject profile = reply((requests, handler) -> requests.getUserInfo(handler)).getJSONObject("data");
        assertEquals(1, profile.getInt("pedding"));
        assertEquals(1, profile.getInt("type"));
    }

    /** Register: after a row is picked at one level, the other level's dialog confirmed untouched takes the row it shows. */
    @Test
    public void registerParentAsShown() throws Exception {
        loginWithoutCorp();
        final CorpRegisterActivity register = Robolectric.buildActivity(CorpRegisterActivity.class).setup().get();
        waitFor("parents", () -> "城区志愿者协会".equals(text(register, R.id.register_parent_corp)));
        click(register, R.id.register_parent_corp);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks position 1, the second parent, then confirms, so the shown parent changes to that
        // row.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("青年志愿者服务中心", text(register, R.id.register_parent_corp));

        // After the level switch the chooser is confirmed without a click. The parent must become
        // the row that dialog shows for the new level, not position 1 picked at the other level.
        click(register, R.id.register_level_country);
        click(register, R.id.register_parent_corp);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("东城街道志愿服务队", text(register, R.id.register_parent_corp));
    }

    /** Offline on opening: the wait dialog closes, and each list loads once the network is back and it is scrolled. */
    @Test
    public void screensRecoverFromLostNetwork() throws Exception {
        login(OWNER, PWD);
        // Every screen below opens with the network off, so each first load fails.
        setNetwork(false);
        final CorpRegisterActivity register = Robolectric.buildActivity(CorpRegisterActivity.class).setup().get();
        final RecyclerView requires = Robolectric.buildActivity(RequireListActivity.class).setup().get().findViewById(R.id.rlv);
        Intent intent = new Intent(app, CorpCheckActivity.class).putExtra("corpid", "11");
        final RecyclerView pending = Robolectric.buildActivity(CorpCheckActivity.class, intent).setup().get().findViewById(R.id.rlv);
        final RecyclerView activities = Robolectric.buildActivity(MyActivity.class).setup().get().findViewById(R.id.rlv);
        final CorpListActivity list = Robolectric.buildActivity(CorpListActivity.class).setup().get();
        intent = new Intent(app, CorpInfoActivity.class).putExtra("corpid", "11").putExtra("title", "城区志愿者协会");
        final CorpInfoActivity info = Robolectric.buildActivity(CorpInfoActivity.class, intent).setup().get();
        // The register screen's private wait dialog is read so the test can see it close after the
        // failed load.
        final LoadingDialog wait = dialog(register);
        waitFor("wait dialog closed", () -> !wait.isShowing());

        setNetwork(true);
        // scrolled is called on each poll, so every list is scrolled again until a load succeeds
        // and the expected row count arrives.
        waitFor("requirements", () -> { scrolled(requires); return rows(requires) == 3; });
        waitFor("pending", () -> { scrolled(pending); return rows(pending) == 1; });
        waitFor("activities", () -> { scrolled(activities); return rows(activities) == 1; });
        // The organisation list and the member page scroll an outer MyScrollView rather than the
        // RecyclerView itself.
        waitFor("organisations", () -> { scrolled(list.findViewById(R.id.my_scroll)); return rows(list.findViewById(R.id.rlv)) == 3; });
        waitFor("members", () -> { scrolled(info.findViewById(R.id.my_scroll)); return rows(info.findViewById(R.id.rlv)) == 2; });
    }

    /** My organisation: a return offline, then a failed page, then a return online: the pages are asked again. */
    @Test
    public void myCorpPagesAfterFailureAndReturn() throws Exception {
        // Extra members bring group 11 to 15, split into pages of 10 and 5.
        reseed(seed -> addMembers(seed, 11, 13));
        login(OWNER, PWD);
        ActivityController<MyCorpInfoActivity> controller = Robolectric.buildActivity(MyCorpInfoActivity.class).setup();
        final RecyclerView rlv = controller.get().findViewById(R.id.rlv);
        final MyScrollView scroll = controller.get().findViewById(R.id.my_scroll);
        waitFor("first page", () -> rows(rlv) == 10);
        setNetwork(false);
        // The return happens offline, so whatever the resume asks for fails as well.
        controller.pause().resume();
        // Scrolling to the bottom asks for page 2, which fails offline and shows the failure
        // toast.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitFor("failed", () -> "加载失败，请稍后再试".equals(toast()));

        setNetwork(true);
        // Scrolling to the top and back down is a new scroll to the end, so page 2 is asked again
        // after the failure and arrives.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitFor("second page", () -> rows(rlv) == 15);
        // A return online reloads from page 1, dropping back to 10 rows; paging then starts over,
        // so the next bottom scroll brings 15 again.
        controller.pause().resume();
        waitFor("reloaded", () -> rows(rlv) == 10);
        // Pending work runs so the scroll below sees the reloaded content's height.
        idle();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitFor("second page again", () -> rows(rlv) == 15);
    }

    /** Joining twice: the list row shows the server's refusal and can be tapped again; the page shows 审核中. */
    @Test
    public void joinWhileApplicationPending() throws Exception {
        login(APPLICANT, PWD);
        final CorpListActivity list = Robolectric.buildActivity(CorpListActivity.class).setup().get();
        final RecyclerView rlv = list.findViewById(R.id.rlv);
        waitFor("organisations", () -> rows(rlv) == 3);
        // Row 2 is an organisation this applicant already has a pending application for.
        final Button join = row(rlv, 2).findViewById(R.id.join_btn);
        join.performClick();
        // The button is disabled while the request runs and enabled again once the refusal
        // arrives, with its 加入 text back.
        waitFor("refused", () -> join.isEnabled());
        assertEquals("您的加入申请正在审核中", toast());
        assertEquals("加入", join.getText().toString());

        Intent intent = new Intent(app, CorpInfoActivity.class).putExtra("corpid", "11").putExtra("title", "城区志愿者协会");
        final CorpInfoActivity info = Robolectric.buildActivity(CorpInfoActivity.class, intent).setup().get();
        // The page loads the applicant's state itself and shows 审核中 with the button disabled.
        waitFor("page", () -> "审核中".equals(text(info, R.id.join_btn)));
        assertFalse(info.findViewById(R.id.join_btn).isEnabled());
    }

    /** Me tab: a pending applicant gets an alert; a member opens the own organisation's page, without a join button. */
    @Test
    public void meTabPendingAndMember() throws Exception {
        login(APPLICANT, PWD);
        MainActivity main = launchToMeController().get();
        click(main, R.id.my_corp);
        // A pending applicant starts no activity from my_corp; an alert dialog is shown instead.
        assertEquals(null, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        login(MEMBER, PWD);
        // Without extras the page opens the logged-in member's own organisation.
        final CorpInfoActivity mine = Robolectric.buildActivity(CorpInfoActivity.class).setup().get();
        waitFor("own organisation", () -> "城区志愿者协会".equals(text(mine, R.id.item_name)));
        // A member of the shown organisation sees no join button.
        assertEquals(View.GONE, mine.findViewById(R.id.join_btn).getVisibility());
    }

    /** Members: nothing chosen, then the owner among those deleted: the server refuses and the list stays. */
    @Test
    public void deleteMembersRules() throws Exception {
        login(OWNER, PWD);
        final MyCorpInfoActivity info = Robolectric.buildActivity(MyCorpInfoActivity.class).setup().get();
        final RecyclerView rlv = info.findViewById(R.id.rlv);
        waitFor("members", () -> rows(rlv) == 2);
        // Delete with nothing chosen is refused by a local toast, and no confirmation is shown.
        click(info, R.id.btn_delete);
        assertEquals("请选择成员", toast());
        // Choosing all includes the owner, so the server refuses the whole deletion; both rows and
        // the count of 2 stay.
        click(info, R.id.btn_checkeall);
        click(info, R.id.btn_delete);
        confirm();
        waitFor("refused", () -> "不能移除组织负责人".equals(toast()));
        assertEquals(2, rows(rlv));
        assertEquals("组织成员(2)", text(info, R.id.corp_people_number));
    }

    /** Pending applications: reject removes the row and the application; a failed request closes the wait dialog. */
    @Test
    public void rejectAndFailedCheck() throws Exception {
        // Adds a second pending application, uid 2 in group 11, so the list opens with two rows.
        reseed(seed -> seed.getJSONArray("members").put(new JSONObject()
                .put("id", 25).put("gid", 11).put("uid", 2).put("status", 0).put("create_time", "2025-06-21 10:00")));
        login(OWNER, PWD);
        Intent intent = new Intent(app, CorpCheckActivity.class).putExtra("corpid", "11");
        final CorpCheckActivity check = Robolectric.buildActivity(CorpCheckActivity.class, intent).setup().get();
        final RecyclerView rlv = check.findViewById(R.id.rlv);
        waitFor("pending", () -> rows(rlv) == 2);
        row(rlv, 0).findViewById(R.id.reject_btn).performClick();
        waitFor("rejected", () -> rows(rlv) == 1);
        // The server then holds one pending application for group 11.
        assertEquals(1, reply((requests, handler) -> requests.getWaitCheckList(1, "11", handler))
                .getJSONObject("data").getJSONArray("data").length());

        // Stopping the backend makes the pass request fail. The wait dialog must still close, the
        // failure toast must show, and the row must stay.
        backend.stop();
        row(rlv, 0).findViewById(R.id.pass_btn).performClick();
        final LoadingDialog wait = dialog(check);
        waitFor("wait dialog closed", () -> !wait.isShowing());
        assertEquals("操作失败，请稍后再试", toast());
        assertEquals(1, rows(rlv));
    }

    static LoadingDialog dialog(Object activity) throws Exception {
        // getDeclaredField looks only at the object's own class, so it throws NoSuchFieldException
        // if progressDialog is declared in a superclass or nowhere.
        Field field = activity.getClass().getDeclaredField("progressDialog");
        field.setAccessible(true);
        return (LoadingDialog) field.get(activity);
    }

    /** Transfer: nothing chosen is refused; the search keeps only the members whose name holds it. */
    @Test
    public void transferRules() throws Exception {
        login(OWNER, PWD);
        Intent intent = new Intent(app, CorpChangeLeaderActivity.class).putExtra("corpid", "11");
        final CorpChangeLeaderActivity leader = Robolectric.buildActivity(CorpChangeLeaderActivity.class, intent).setup().get();
        final RecyclerView rlv = leader.findViewById(R.id.rlv);
        waitFor("members", () -> rows(rlv) == 2);
        // Transfer with no member chosen is refused by toast.
        click(leader, R.id.btn_corp_change);
        assertEquals("请选择一个成员", toast());

        // The search keeps only members whose name holds the typed text.
        type(leader, R.id.input_edit, "王");
        click(leader, R.id.serach_btn);
        waitFor("search", () -> rows(rlv) == 1);
        assertEquals("王建国", cell(rlv, 0, R.id.item_name));
        // Clearing the search restores both rows.
        click(leader, R.id.input_clear);
        waitFor("all", () -> rows(rlv) == 2);
        ((CheckBox) row(rlv, 0).findViewById(R.id.item_radiobutton)).performClick();
        ((CheckBox) row(rlv, 1).findViewById(R.id.item_radiobutton)).performClick();
        // Clicking row 0 and then row 1 leaves only row 1 chosen.
        assertFalse(((CheckBox) row(rlv, 0).findViewById(R.id.item_radiobutton)).isChecked());
    }

    /** A list of the app's own adapter over the given rows, as the screens build it. */
    static RecyclerView list(Activity host, ArrayList<RecycleItemInterface> items) {
        // The caller keeps the items list and adds or replaces entries in it, then notifies the
        // adapter to rebind.
        RecyclerView rlv = new RecyclerView(host);
        rlv.setLayoutManager(new LinearLayoutManager(host));
        rlv.setAdapter(new RecyclerViewAdapter(host, items));
        return rlv;
    }

    /** Lays the list out at the given height; only the rows within it are bound. */
    static void layout(RecyclerView rlv, int height) {
        // Measures exactly 1080 wide and the given height, then lays out at that size. A one-row
        // height gives only position 0 a holder; a huge height gives every position one.
        rlv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 1080, height);
    }

    /** Row values from key, value pairs. */
    static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        // Reads the arguments two at a time as key and value; an odd count makes pairs[i + 1]
        // throw ArrayIndexOutOfBoundsException. For example values("name", "a", "time", "1") gives
        // two entries.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    static boolean checked(RecycleItemInterface item) {
        // Any item that is not a CorpInfoItem is cast to ActivityUserItem, so a third kind throws
        // ClassCastException; check below follows the same rule.
        return item instanceof CorpInfoItem ? ((CorpInfoItem) item).isChecked() : ((ActivityUserItem) item).isChecked();
    }

    static void check(RecycleItemInterface item, boolean b) {
        if (item instanceof CorpInfoItem) ((CorpInfoItem) item).setChecked(b); else ((ActivityUserItem) item).setChecked(b);
    }

    /** Member rows whose holders move to other members keep each member's own choice, in both kinds of member rows. */
    @Test
    public void reboundMemberRowsKeepOwnChoice() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // kind 0 runs the steps with CorpInfoItem rows and kind 1 with ActivityUserItem rows.
        for (int kind = 0; kind < 2; kind++) {
            ArrayList<RecycleItemInterface> items = new ArrayList<>();
            RecyclerView rlv = list(host, items);
            for (int i = 0; i < 3; i++) {
                ContentValues member = values("name", "志愿者" + i, "time", "1");
                items.add(kind == 0 ? new CorpInfoItem(host, member, 1) : new ActivityUserItem(host, member));
            }
            // third is taken out so it can be inserted on top later, leaving two members with only
            // second checked.
            RecycleItemInterface first = items.get(0), second = items.get(1), third = items.remove(2);
            check(second, true);
            // Row 1's height is kept so the later layout fits exactly one row.
            int height = row(rlv, 1).getHeight();
            // the rows change places: each holder now shows the other member
            Collections.swap(items, 0, 1);
            // After the swap, row 0's holder shows second and row 1's holder shows first. A holder
            // keeping its old box state or listener would leave the check on the wrong member.
            rlv.getAdapter().notifyDataSetChanged();
            // Fetching row 1 binds both rows with the swapped items.
            row(rlv, 1);
            assertFalse(checked(first));
            assertTrue(checked(second));
            // a new member on top, checked; only the top row is on screen, so the others keep old holders
            check(third, true);
            items.add(0, third);
            rlv.getAdapter().notifyDataSetChanged();
            // A one-row layout binds only position 0; the other positions keep older holders still
            // tied to earlier items.
            layout(rlv, height);
            // Unchecking second through the model must not reach third or the box on the top row.
            check(second, false);
            assertTrue(checked(third));
            // The on-screen box at position 0 must show third's checked state.
            assertTrue(((CheckBox) rlv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_radiobutton)).isChecked());
        }
    }

    /** Joining from a list row offline: the row can be tapped again; a row rebound to another organisation offers 加入 again. */
    @Test
    public void joinRowOfflineThenRebound() throws Exception {
        loginWithoutCorp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<RecycleItemInterface> items = new ArrayList<>();
        RecyclerView rlv = list(host, items);
        items.add(new CorpListItem(host, values("id", "11", "name", "城区志愿者协会", "act_num", "0")));
        final Button join = row(rlv, 0).findViewById(R.id.join_btn);
        setNetwork(false);
        // Offline, the join fails, and the button is enabled again with its 加入 text.
        join.performClick();
        waitFor("failed", join::isEnabled);
        assertEquals("加入", join.getText().toString());
        setNetwork(true);
        // Online, the same button succeeds and shows 已申请.
        join.performClick();
        waitFor("applied", () -> "已申请".equals(join.getText().toString()));
        // The row is rebound to a fresh item for organisation 13, whose button must be enabled
        // with 加入 and not show 11's applied state.
        items.set(0, new CorpListItem(host, values("id", "13", "name", "青年志愿者服务中心", "act_num", "0")));
        rlv.getAdapter().notifyDataSetChanged();
        Button other = row(rlv, 0).findViewById(R.id.join_btn);
        assertTrue(other.isEnabled());
        assertEquals("加入", other.getText().toString());
    }

    /** A list refreshed from 100 rows down to 3 rows of another kind gets rows of that kind. */
    @Test
    public void shrunkListGetsItsOwnRows() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<RecycleItemInterface> items = new ArrayList<>();
        RecyclerView rlv = list(host, items);
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) rlv.getAdapter();
        // 100 CorpInfoItem rows, laid out 1000000 px tall, so every position up to 99 gets a
        // holder.
        for (int i = 0; i < 100; i++) {
            items.add(new CorpInfoItem(host, values("name", "志愿者" + i, "time", "1"), 1));
        }
        // notifyDataChanged is RecyclerViewAdapter's own method, not RecyclerView's
        // notifyDataSetChanged.
        adapter.notifyDataChanged();
        layout(rlv, 1000000);
        assertTrue(rlv.findViewHolderForAdapterPosition(99) != null);
        // The list shrinks to 3 ActivityUserItem rows, a different row kind from the 100 holders
        // already bound.
        items.clear();
        for (int i = 0; i < 3; i++) {
            items.add(new ActivityUserItem(host, values("name", "参与者" + i)));
        }
        adapter.notifyDataChanged();
        // Row 0 must be bound as an ActivityUserItem row showing that item's name.
        assertEquals("参与者0", cell(rlv, 0, R.id.item_name));
    }
}
