/*
 * Tests the child-organisation screen reached from organisation management. openChildOrgs seeds
 * one pending child under group 11 and clicks through to the screen. list finds each tab
 * fragment's RecyclerView. The test then walks the new child from pending through approval, checks
 * the approved list after edit and delete round trips to the server, and waits for both lists to
 * reload after each step.
 */
package com.selravan.drpd.corps;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.selravan.drpd.R;
import com.selravan.drpd.fragments.OrgCheckFragment;
import com.selravan.drpd.fragments.OrgChildsFragment;

import org.json.JSONObject;
import org.junit.Test;

public class ChildOrgTest extends CorpsTestBase {

    private ChildOrgActivity openChildOrgs() throws Exception {
        // Reseeds before any screen opens, so the pending list loaded on opening holds the new
        // group.
        reseed(seed -> seed.getJSONArray("groups").put(new JSONObject("{\"id\": 14, \"name\": \"西城社区服务队\","
                + " \"fid\": 11, \"owner_uid\": 0, \"owner\": \"孙明\", \"tel\": \"13800000009\", \"desc\": \"\","
                + " \"avatar\": \"\", \"status\": 0, \"time\": 0, \"year_time\": 0}")));
        CorpManageActivity manage = openManage();
        click(manage, R.id.corp_childs);
        return startNext(manage, ChildOrgActivity.class);
    }

    /**
     * Searches the fragments attached to the activity for one of the given class and returns its
     * list. It fails the test when none is attached, and the fragment's view must already exist.
     */
    static RecyclerView list(ChildOrgActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.rlv);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Pending child organisation approved; approved ones edited in EditCorpActivity and deleted. */
    @Test
    public void approveEditAndDelete() throws Exception {
        final ChildOrgActivity activity = openChildOrgs();
        final RecyclerView pending = list(activity, OrgCheckFragment.class);
        final RecyclerView approved = list(activity, OrgChildsFragment.class);
        // Both tabs load on opening: one pending group, and one already approved child from the
        // seed.
        waitFor("pending", () -> rows(pending) == 1 && rows(approved) == 1);
        assertEquals("西城社区服务队", cell(pending, 0, R.id.item_name));
        row(pending, 0).findViewById(R.id.pass_btn).performClick();
        waitFor("approved", () -> rows(pending) == 0);

        // Switching to the approved tab reloads it, so the newly approved group appears as the
        // second row.
        click(activity, R.id.childs_pass);
        waitFor("approved list", () -> rows(approved) == 2);
        assertEquals("东城街道志愿服务队", cell(approved, 0, R.id.item_name));
        assertEquals("西城社区服务队", cell(approved, 1, R.id.item_name));
        // On approved rows pass_btn serves as the edit button and reject_btn as delete.
        assertEquals("编辑", cell(approved, 0, R.id.pass_btn));
        row(approved, 0).findViewById(R.id.pass_btn).performClick();
        // Queued work from the click runs before startNext takes the launched EditCorpActivity.
        idle();
        EditCorpActivity edit = startNext(activity, EditCorpActivity.class);
        assertEquals("东城街道志愿服务队", text(edit, R.id.edit_corpname));
        assertEquals("李晓梅", text(edit, R.id.edit_charge));
        type(edit, R.id.edit_corpname, "东城街道志愿者服务队");
        click(edit, R.id.edit_submit_btn);
        waitFor("saved", edit::isFinishing);
        // Handing the edit screen's result back to the child screen starts the reload that the
        // next wait checks by the new name.
        returnResult(activity, edit);
        waitFor("reloaded", () -> rows(approved) == 2 && "东城街道志愿者服务队".equals(cell(approved, 0, R.id.item_name)));

        row(approved, 0).findViewById(R.id.reject_btn).performClick();
        idle();
        // Deletion waits on a confirmation dialog, which is accepted here before the row count
        // drops to one.
        confirm();
        waitFor("deleted", () -> rows(approved) == 1);
        assertEquals("西城社区服务队", cell(approved, 0, R.id.item_name));
    }
}
