/*
 * Checks the organisation page when opened with the corpid and title extras, as a list row opens
 * it. The test covers the header values, paging of members as the page scrolls, and the join
 * button's change to its applied state.
 */
package com.selravan.drpd.corps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selravan.drpd.R;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.views.MyScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CorpInfoTest extends CorpsTestBase {

    /**
     * setup runs create, start and resume, so the caller only has to wait for the page's network
     * loads.
     */
    private CorpInfoActivity open(String corpId, String title) {
        Intent intent = new Intent(app, CorpInfoActivity.class);
        intent.putExtra("corpid", corpId);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(CorpInfoActivity.class, intent).setup().get();
    }

    /** The organisation page as a list row opens it: header, leader, members paged on scroll, join. */
    @Test
    public void headerMembersPagingAndJoin() throws Exception {
        // Extra members bring group 11 to 15, more than the first page of 10.
        reseed(seed -> addMembers(seed, 11, 13));
        loginWithoutCorp();
        final CorpInfoActivity info = open("11", "城区志愿者协会");
        final RecyclerView rlv = info.findViewById(R.id.rlv);
        // The first page shows 10 of the 15 members.
        waitFor("first page", () -> rows(rlv) == 10);
        assertEquals("城区志愿者协会", text(info, R.id.item_name));
        assertEquals("180小时", text(info, R.id.service_time));
        assertEquals("已活动2次", text(info, R.id.service_number));
        assertEquals("张志远", text(info, R.id.charge_name));
        assertEquals("36小时", text(info, R.id.owner_time));
        assertEquals("组织成员(15)", text(info, R.id.corp_people_number));

        final MyScrollView scroll = info.findViewById(R.id.my_scroll);
        // Pending work runs first, so the content height read below comes from a laid-out view.
        idle();
        // Scrolling by the content's full height reaches the bottom and asks for the next page: 10
        // + 5 gives 15 rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitFor("second page", () -> rows(rlv) == 15);

        assertEquals("申请加入", text(info, R.id.join_btn));
        click(info, R.id.join_btn);
        // After a successful join the button text changes and the button is disabled.
        waitFor("join", () -> "已申请".equals(text(info, R.id.join_btn)));
        assertEquals("申请成功", toast());
        assertFalse(info.findViewById(R.id.join_btn).isEnabled());
    }
}
