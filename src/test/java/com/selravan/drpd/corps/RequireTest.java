/*
 * Checks that the owner can claim an open requirement. The list reached from the manage screen
 * shows three requirements, the first unclaimed; its detail page offers a claim, and after
 * confirming, the detail screen finishes. Only once returnResult has carried the detail's result
 * back to the list is the list expected to reload with the first requirement shown as claimed.
 */
package com.selravan.drpd.corps;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.selravan.drpd.R;
import com.selravan.drpd.mine.RequireDetailActivity;

import org.junit.Test;

public class RequireTest extends CorpsTestBase {

    /** Manage → requirements → an unclaimed one's page (type 2) → claim → the list shows it claimed. */
    @Test
    public void claimRequirement() throws Exception {
        CorpManageActivity manage = openManage();
        click(manage, R.id.require_layout);
        final RequireListActivity list = startNext(manage, RequireListActivity.class);
        final RecyclerView rlv = list.findViewById(R.id.rlv);
        // The backend holds three requirements, ordered so that an unclaimed one is at position 0
        // and a claimed one at 1.
        waitFor("requirements", () -> rows(rlv) == 3);
        assertEquals("河道垃圾清理", cell(rlv, 0, R.id.item_name));
        assertEquals("待认领", cell(rlv, 0, R.id.item_status));
        assertEquals("已认领", cell(rlv, 1, R.id.item_status));

        row(rlv, 0).performClick();
        final RequireDetailActivity detail = startNext(list, RequireDetailActivity.class);
        // The detail is filled by a request after the screen starts, so the test waits for a
        // non-empty name before reading any field.
        waitFor("detail", () -> text(detail, R.id.activity_name).length() > 0);
        assertEquals("河道垃圾清理", text(detail, R.id.activity_name));
        assertEquals("赵丽(13800000004)", text(detail, R.id.activity_contact));
        assertEquals("认领需求", text(detail, R.id.require_btn));
        click(detail, R.id.require_btn);
        confirm();
        waitFor("claimed", detail::isFinishing);
        assertEquals("认领成功，请到我的活动查看", toast());
        returnResult(list, detail);
        waitFor("list reloaded", () -> rows(rlv) == 3 && "已认领".equals(cell(rlv, 0, R.id.item_status)));
    }
}
