/*
 * Exercises the requirement list of the logged-in user: adding one through the form with date
 * pickers and a map pick, opening and deleting one, recovering from a lost network, and a failing
 * keyword search on the map. Rows are read from the laid-out RecyclerView children as
 * "name/status" strings. Backend rows are checked through state("requirements"). Most tests go
 * through open(), which waits for the user's single seeded requirement.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selravan.drpd.R;
import com.selravan.drpd.common.SelectPosActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.AddRequireMentActivity;
import com.selravan.drpd.mine.MyRequirementActivity;
import com.selravan.drpd.mine.RequireDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class RequirementTest extends AccountTestBase {

    /**
     * open returns only once exactly one row is shown, so each test starts from the same list.
     */
    private MyRequirementActivity open() throws Exception {
        login(IDCARD, "123456");
        MainActivity main = launchToMe();
        clickMe(main, R.id.requirement);
        MyRequirementActivity list = startNext(main, MyRequirementActivity.class);
        waitFor("list", () -> names(list).size() == 1);
        return list;
    }

    /**
     * Only rows currently laid out are read, not the whole adapter. Children without item_name are
     * skipped, so a footer or other item type adds nothing.
     */
    private static List<String> names(MyRequirementActivity list) {
        RecyclerView rlv = list.findViewById(R.id.rlv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rlv.getChildCount(); i++) {
            TextView name = rlv.getChildAt(i).findViewById(R.id.item_name);
            if (name != null) {
                names.add(name.getText().toString() + "/" + ((TextView) rlv.getChildAt(i).findViewById(R.id.item_status)).getText());
            }
        }
        return names;
    }

    /** A new requirement with its times from the pickers and its place from the map. */
    @Test
    public void addRequirement() throws Exception {
        MyRequirementActivity list = open();
        assertEquals("[社区老人助餐需求/待认领]", names(list).toString());
        click(list, R.id.add_require);
        AddRequireMentActivity add = startNext(list, AddRequireMentActivity.class);
        type(add, R.id.require_name, "周末图书整理");
        click(add, R.id.require_start_time);
        // The five-argument pickDate sets date and time; the field shows them as yyyy-MM-dd HH:mm.
        pickDate(2025, 9, 6, 9, 0);
        click(add, R.id.require_end_time);
        pickDate(2025, 9, 6, 11, 30);
        assertEquals("2025-09-06 09:00", text(add, R.id.require_start_time));
        assertEquals("2025-09-06 11:30", text(add, R.id.require_end_time));
        type(add, R.id.require_number, "6");
        type(add, R.id.require_address, "城区图书馆");
        type(add, R.id.require_target, "读者");
        type(add, R.id.require_charge, "张志远");
        type(add, R.id.require_charge_mobile, PHONE);
        type(add, R.id.require_demand, "会整理书架");
        type(add, R.id.require_description, "整理归还的图书");

        click(add, R.id.require_pos);
        SelectPosActivity pos = startNext(add, SelectPosActivity.class);
        // The header's right button confirms the map position. returnResult passes it back to the
        // form, whose field then reads as selected.
        click(pos, R.id.header_right_layout);
        returnResult(add, pos);
        assertEquals("已选择", text(add, R.id.require_pos));

        click(add, R.id.require_submit_btn);
        waitFor("published", add::isFinishing);
        returnResult(list, add);
        waitFor("reloaded", () -> names(list).size() == 2);
        // The new requirement is listed before the older one, and get(0) of the store is the row
        // just written.
        assertEquals("[周末图书整理/待认领, 社区老人助餐需求/待认领]", names(list).toString());
        JSONObject row = this.<List<JSONObject>>state("requirements").get(0);
        assertEquals("2025-09-06 09:00", row.getString("start"));
        assertEquals("6", row.getString("num"));
        // Coordinates are doubles, so they are compared within 0.001 of the map pick's values.
        assertEquals(36.776875, row.getDouble("lat"), 0.001);
        assertEquals(119.988454, row.getDouble("lng"), 0.001);
    }

    /** One's own unclaimed requirement shows in full and is deleted after the confirmation. */
    @Test
    public void detailAndDelete() throws Exception {
        MyRequirementActivity list = open();
        ((RecyclerView) list.findViewById(R.id.rlv)).getChildAt(0).performClick();
        RequireDetailActivity detail = startNext(list, RequireDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.activity_name).equals("社区老人助餐需求"));
        assertEquals("张志远(13800000001)", text(detail, R.id.activity_contact));
        assertEquals("删除", text(detail, R.id.require_btn));
        click(detail, R.id.require_btn);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete. Idling the main looper runs the posted work
        // that sends the request.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("deleted", detail::isFinishing);
        assertEquals("删除成功", toast());
        returnResult(list, detail);
        waitFor("reloaded", () -> names(list).isEmpty());
        // This user's list is empty while the shared store still holds two rows.
        assertEquals(2, this.<List<JSONObject>>state("requirements").size());
    }

    /** Offline on opening: the list loads once the network is back and it is scrolled. */
    @Test
    public void loadsAfterLostNetwork() throws Exception {
        login(IDCARD, "123456");
        // The network is cut before the activity is built, so its first load fails and shows the
        // failure toast.
        setNetwork(false);
        MyRequirementActivity list = Robolectric.buildActivity(MyRequirementActivity.class).setup().get();
        waitFor("failed", () -> "加载失败，请检查后重试".equals(toast()));
        setNetwork(true);
        // Each poll also scrolls the list; the scroll is what asks for the reload once the network
        // is back.
        waitFor("list", () -> { scrolled(list.findViewById(R.id.rlv)); return names(list).size() == 1; });
    }

    /** Keyword tips come from the map's own service; its failure shows the code it gave. */
    @Test
    public void placeTipsFailure() throws Exception {
        MyRequirementActivity list = open();
        click(list, R.id.add_require);
        AddRequireMentActivity add = startNext(list, AddRequireMentActivity.class);
        click(add, R.id.require_pos);
        SelectPosActivity pos = startNext(add, SelectPosActivity.class);
        type(pos, R.id.input_edit, "图书馆");
        // Typing a keyword fires the tips request; on failure the toast carries the raw code the
        // map service returned.
        waitFor("tips", () -> "1804".equals(toast()));
    }
}
