/*
 * Drives the owner's organisation management against the test backend, each step waiting on list
 * counts, header texts or toasts, since every reply arrives asynchronously. The long test runs in
 * an order it depends on: a member is deleted, so the count drops to one; the pending applicant is
 * approved, so it rises back to two; and that approved applicant is the member later chosen as the
 * new owner. The transfer finishes the chooser, the info screen and the manage screen together.
 * The second test checks that three manage entries each start the web screen with their own title.
 */
package com.selravan.drpd.corps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.selravan.drpd.R;
import com.selravan.drpd.common.SelectPicActivity;
import com.selravan.drpd.common.WebActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

public class ManageTest extends CorpsTestBase {

    /**
     * Goes through row, which measures and lays out the list first, so the holder exists even
     * before the list has drawn.
     */
    private static CheckBox check(RecyclerView rlv, int position) {
        return (CheckBox) row(rlv, position).findViewById(R.id.item_radiobutton);
    }

    /** Owner: manage → my organisation (select all, delete, avatar) → pending (approve) → transfer, which closes the manage screens. */
    @Test
    public void manageMembersPendingAvatarAndTransfer() throws Exception {
        // openManage logs in as the owner, so every request below is sent as the owner.
        CorpManageActivity manage = openManage();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.corp_search).getVisibility());
        click(manage, R.id.corp_info);
        // Kept as a controller because the info screen is later paused, stopped and restarted
        // around the pending list, as the system would do when another screen covers it.
        ActivityController<MyCorpInfoActivity> infoController = startNextController(manage, MyCorpInfoActivity.class);
        final MyCorpInfoActivity info = infoController.get();
        final RecyclerView rlv = info.findViewById(R.id.rlv);
        // The organisation starts with two approved members and one pending applicant, which the
        // three header texts below reflect.
        waitFor("members", () -> rows(rlv) == 2);
        assertEquals("城区志愿者协会", text(info, R.id.item_name));
        assertEquals("组织成员(2)", text(info, R.id.corp_people_number));
        assertEquals("待审核(1)", text(info, R.id.wait_check_number));

        // Select-all toggles: the first click checks both rows and the second clears both, so the
        // single check that follows starts from an empty selection.
        click(info, R.id.btn_checkeall);
        assertTrue(check(rlv, 0).isChecked() && check(rlv, 1).isChecked());
        click(info, R.id.btn_checkeall);
        assertFalse(check(rlv, 0).isChecked() || check(rlv, 1).isChecked());
        // Row order is not assumed; the member to delete is found by name and is at position 0 or
        // 1.
        int wang = "王建国".equals(cell(rlv, 0, R.id.item_name)) ? 0 : 1;
        check(rlv, wang).performClick();
        click(info, R.id.btn_delete);
        // Deleting asks for confirmation first; confirm presses the positive button of the latest
        // dialog, and only then does the count fall from 2 to 1.
        confirm();
        waitFor("deleted", () -> rows(rlv) == 1);
        assertEquals("组织成员(1)", text(info, R.id.corp_people_number));

        // avatar: pick a picture, upload it, save it as the organisation's
        click(info, R.id.item_head);
        // The picker never runs here; its intent is only checked for crop set to 1, and its result
        // is handed back by hand below.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("crop", 0));
        // A real 4×4 PNG is written to the cache directory, so the upload finds an actual file at
        // the path returned.
        File picture = new File(info.getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered as RESULT_OK with the file under the "path" extra; the test then
        // expects the upload and save to end in the success toast.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        waitFor("avatar saved", () -> "修改成功".equals(toast()));

        // pending application: approve
        click(info, R.id.wait_check_number);
        // The info screen is paused and stopped before the pending list starts, and restarted
        // after it finishes, as happens when one screen covers another.
        infoController.pause().stop();
        final CorpCheckActivity checkList = startNext(info, CorpCheckActivity.class);
        final RecyclerView pending = checkList.findViewById(R.id.rlv);
        waitFor("pending", () -> rows(pending) == 1);
        assertEquals("赵丽", cell(pending, 0, R.id.rank_item_name));
        // Approving removes the row, so the pending count goes from 1 to 0.
        row(pending, 0).findViewById(R.id.pass_btn).performClick();
        waitFor("approved", () -> rows(pending) == 0);
        checkList.finish();
        // Resuming the info screen is expected to refresh its member count from 1 back to 2, now
        // that the applicant is approved.
        infoController.restart().resume();
        waitFor("member added", () -> "组织成员(2)".equals(text(info, R.id.corp_people_number)));

        // transfer to the new member
        click(info, R.id.btn_change_leader);
        final CorpChangeLeaderActivity leader = startNext(info, CorpChangeLeaderActivity.class);
        final RecyclerView members = leader.findViewById(R.id.rlv);
        waitFor("members to choose", () -> rows(members) == 2);
        // Found by name again: the chooser lists the two current members, the approved applicant
        // among them.
        int zhao = "赵丽".equals(cell(members, 0, R.id.item_name)) ? 0 : 1;
        check(members, zhao).performClick();
        click(leader, R.id.btn_corp_change);
        confirm();
        // Waits until the chooser finishes; the toast and the finishing of the info and manage
        // screens are checked only afterwards.
        waitFor("transferred", leader::isFinishing);
        assertEquals("转让成功", toast());
        assertTrue(info.isFinishing());
        assertTrue(manage.isFinishing());
    }

    /** The web pages of the manage screen open in the app's web screen. */
    @Test
    public void managePagesOpenWebScreen() throws Exception {
        CorpManageActivity manage = openManage();
        // ids and titles are paired by index: each click must start the web screen with the title
        // at the same position.
        int[] ids = {R.id.corp_search, R.id.activity_check, R.id.activity_result};
        String[] titles = {"组织查询", "下属组织活动", "活动成果"};
        for (int i = 0; i < ids.length; i++) {
            click(manage, ids[i]);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the one its own click started.
            Intent web = shadowOf(manage).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("title"));
        }
    }
}
