/*
 * Tests the team management flow end to end from the manage screen. A new activity is added with
 * date-time pickers and a simulated map result, then the my-activities tabs are shown. For
 * activity 62 the test reviews the sign-ups, edits the name, sets a leader and shows the QR code.
 * Each step finishes a child screen and hands its result back to the info screen, which then
 * reloads. Row lookups go through find, which fails the test when no row matches.
 */
package com.selravan.drpd.corps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.selravan.drpd.R;
import com.selravan.drpd.common.SelectPosActivity;
import com.selravan.drpd.mine.MyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class ActivitiesTest extends CorpsTestBase {

    /**
     * Returns the first matching row index; rows(rlv) bounds the search, so an empty list goes
     * straight to the AssertionError.
     */
    static int find(RecyclerView rlv, String name) {
        for (int i = 0; i < rows(rlv); i++) {
            if (name.equals(cell(rlv, i, R.id.item_name))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Picks a date and then a time in the app's DatePickerDialog. */
    static void pickDateTime(int year, int month0, int day, int hour, int minute) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based here: (2025, 7, 1) is shown as 2025-08-01.
        date.updateDate(year, month0, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the date's confirm lets the time dialog open, so the next getLatestDialog
        // call returns it.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Add an activity → my activities (tabs) → one activity: review sign-ups, edit, set the leader, QR code. */
    @Test
    public void addReviewEditLeaderAndQrcode() throws Exception {
        CorpManageActivity manage = openManage();
        click(manage, R.id.activity_add);
        AddActivity add = startNext(manage, AddActivity.class);
        type(add, R.id.activity_name, "公园捡拾垃圾");
        click(add, R.id.activity_start_time);
        pickDateTime(2025, 7, 1, 9, 0);
        assertEquals("2025-08-01 09:00", text(add, R.id.activity_start_time));
        click(add, R.id.activity_end_time);
        pickDateTime(2025, 7, 1, 11, 30);
        click(add, R.id.activity_pos);
        Intent pos = shadowOf(add).getNextStartedActivity();
        assertEquals(SelectPosActivity.class.getName(), pos.getComponent().getClassName());
        // The map screen is never run; its answer with lat and lng is fed straight to the form,
        // which marks the position as chosen.
        shadowOf(add).receiveResult(pos, Activity.RESULT_OK, new Intent().putExtra("lat", 36.78).putExtra("lng", 119.96));
        assertEquals("已选择", text(add, R.id.activity_pos));
        type(add, R.id.activity_number, "10");
        type(add, R.id.activity_address, "城区公园");
        type(add, R.id.activity_target, "社区居民");
        type(add, R.id.activity_charge, "张志远");
        type(add, R.id.activity_charge_mobile, "13800000001");
        type(add, R.id.activity_demand, "自带手套");
        type(add, R.id.activity_description, "清理公园垃圾");
        click(add, R.id.activity_submit_btn);
        waitFor("added", add::isFinishing);

        final MyActivity mine = startNext(add, MyActivity.class);
        final RecyclerView rlv = mine.findViewById(R.id.rlv);
        // The pending tab holds two rows with the new activity first. The rejected tab is empty
        // and the approved tab holds two.
        waitFor("pending tab", () -> rows(rlv) == 2);
        assertEquals("公园捡拾垃圾", cell(rlv, 0, R.id.item_name));
        assertEquals("2025-08-01 09:00--2025-08-01 11:30", cell(rlv, 0, R.id.item_time));
        click(mine, R.id.activity_reject);
        waitFor("rejected tab", () -> rows(rlv) == 0);
        click(mine, R.id.activity_pass);
        waitFor("approved tab", () -> rows(rlv) == 2);

        row(rlv, find(rlv, "敬老院陪伴活动")).performClick();
        final MyActivityInfoActivity info = startNext(mine, MyActivityInfoActivity.class);
        waitFor("activity", () -> "敬老院陪伴活动".equals(text(info, R.id.activity_name)));
        // Before review, 2 sign-ups wait and 0 are accepted.
        assertEquals("待审核(2)", text(info, R.id.wait_check_number));
        assertEquals("报名人数(0)", text(info, R.id.apply_users_number));

        // review the sign-ups: approve 王建国, reject 赵丽
        click(info, R.id.wait_check_number);
        final ActivityCheckUsersActivity check = startNext(info, ActivityCheckUsersActivity.class);
        final RecyclerView pending = check.findViewById(R.id.rlv);
        waitFor("sign-ups", () -> rows(pending) == 2);
        // Each pass or reject removes that row from the pending list, so the next wait counts down
        // by one.
        row(pending, find(pending, "王建国")).findViewById(R.id.pass_btn).performClick();
        waitFor("approved", () -> rows(pending) == 1);
        assertEquals("赵丽", cell(pending, 0, R.id.item_name));
        row(pending, 0).findViewById(R.id.reject_btn).performClick();
        waitFor("rejected", () -> rows(pending) == 0);
        // The check screen is finished and its result passed back, so the info screen reloads and
        // counts the one accepted member.
        check.finish();
        returnResult(info, check);
        final RecyclerView users = info.findViewById(R.id.rlv);
        waitFor("members", () -> "报名人数(1)".equals(text(info, R.id.apply_users_number)));
        assertEquals("王建国", cell(users, 0, R.id.item_name));

        // edit
        click(info, R.id.activity_edit);
        EditActivityInfoActivity edit = startNext(info, EditActivityInfoActivity.class);
        assertEquals("敬老院陪伴活动", text(edit, R.id.activity_name));
        assertEquals("城区敬老院", text(edit, R.id.activity_address));
        // The edit form opens prefilled with the activity's stored name, address and position.
        assertEquals("已选择", text(edit, R.id.activity_pos));
        type(edit, R.id.activity_name, "敬老院重阳陪伴");
        click(edit, R.id.activity_submit_btn);
        waitFor("saved", edit::isFinishing);
        returnResult(info, edit);
        waitFor("edited", () -> "敬老院重阳陪伴".equals(text(info, R.id.activity_name)));

        // the leader
        click(info, R.id.activity_set_leader);
        final ActivityLeaderChangeActivity leader = startNext(info, ActivityLeaderChangeActivity.class);
        final RecyclerView members = leader.findViewById(R.id.rlv);
        waitFor("members", () -> rows(members) == 1);
        row(members, 0).findViewById(R.id.item_radiobutton).performClick();
        click(leader, R.id.btn_submit);
        // Confirms the dialog that the submit opens, before the leader change is sent.
        confirm();
        waitFor("leader set", leader::isFinishing);
        assertEquals("设置成功", toast());
        // Logs in as a member and reads activity 62 straight from the backend, checking that the
        // leader field holds 1.
        login(MEMBER, PWD);
        assertEquals(1, reply((requests, handler) -> requests.getActivityInfo("62", handler)).getJSONObject("data").getInt("leader"));

        // the QR code, with its copy in the pictures folder
        click(info, R.id.activity_qrcode);
        AlertDialog qr = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.qrcode_img)).getDrawable());
        // Showing the QR code also writes a copy into the pictures folder under drpd; exactly one
        // file is expected there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "drpd").listFiles();
        assertEquals(1, saved.length);
    }
}
