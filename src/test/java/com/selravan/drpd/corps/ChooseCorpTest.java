/*
 * End-to-end tests for a user without an organisation, starting from the Me tab of MainActivity.
 * Each step clicks a control, and startNext takes the activity that click launched, chaining main
 * to the selection screen and then to the list or the registration form. One test joins an
 * existing organisation after searching and clearing the list. The other registers a new one
 * through the level choice, parent choice and date dialog. Both end by bringing the Me tab back
 * and waiting for its pending-state view to become visible.
 */
package com.selravan.drpd.corps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravan.drpd.R;
import com.selravan.drpd.common.CorpSelectActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.mine.CorpListActivity;
import com.selravan.drpd.mine.CorpRegisterActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ChooseCorpTest extends CorpsTestBase {

    /** Me tab without an organisation → choose → list, search, clear → a row's page → join → pending on the Me tab. */
    @Test
    public void joinFromMeTab() throws Exception {
        loginWithoutCorp();
        // The controller is kept so the test can pause and resume the main screen later, making
        // the Me tab reload.
        ActivityController<MainActivity> controller = launchToMeController();
        MainActivity main = controller.get();
        // The Me fragment's view must exist before its my_corp control is clicked.
        waitFor("profile", () -> me(main).getView() != null);
        click(main, R.id.my_corp);
        CorpSelectActivity select = startNext(main, CorpSelectActivity.class);
        click(select, R.id.corp_select_join);
        final CorpListActivity list = startNext(select, CorpListActivity.class);
        final RecyclerView rlv = list.findViewById(R.id.rlv);
        // The list loads three organisations, and the search then narrows them to the single
        // matching name.
        waitFor("organisations", () -> rows(rlv) == 3);

        type(list, R.id.input_edit, "青年");
        click(list, R.id.serach_btn);
        waitFor("search", () -> rows(rlv) == 1);
        assertEquals("青年志愿者服务中心", cell(rlv, 0, R.id.rank_item_name));
        // Clearing the input empties the text and reloads the full list of three.
        click(list, R.id.input_clear);
        assertEquals("", text(list, R.id.input_edit));
        waitFor("all again", () -> rows(rlv) == 3);

        row(rlv, 0).performClick();
        final CorpInfoActivity info = startNext(list, CorpInfoActivity.class);
        waitFor("organisation", () -> text(info, R.id.item_name).length() > 0);
        assertEquals("城区志愿者协会", text(info, R.id.item_name));
        assertEquals(View.VISIBLE, info.findViewById(R.id.join_btn).getVisibility());
        click(info, R.id.join_btn);
        waitFor("join", () -> "申请成功".equals(toast()));
        // After a successful application the join button stays disabled.
        assertFalse(info.findViewById(R.id.join_btn).isEnabled());

        // Pausing then resuming runs the resume path again, so the Me tab reloads and shows the
        // pending application.
        controller.pause().resume();
        waitFor("pending shown", () -> main.findViewById(R.id.corp_join_status).getVisibility() == View.VISIBLE);
    }

    /** Me tab → choose → register (level, parent from user/groups, date, fields) → Me tab shows the pending state. */
    @Test
    public void registerFromMeTab() throws Exception {
        loginWithoutCorp();
        ActivityController<MainActivity> controller = launchToMeController();
        MainActivity main = controller.get();
        click(main, R.id.my_corp);
        CorpSelectActivity select = startNext(main, CorpSelectActivity.class);
        click(select, R.id.corp_select_register);
        final CorpRegisterActivity register = startNext(select, CorpRegisterActivity.class);
        // Parent choices load asynchronously; the first parent being shown means they have
        // arrived.
        waitFor("parents", () -> "城区志愿者协会".equals(text(register, R.id.register_parent_corp)));

        // Switching to the country level swaps the parent list, and its first entry replaces the
        // parent shown.
        click(register, R.id.register_level_country);
        assertEquals("东城街道志愿服务队", text(register, R.id.register_parent_corp));
        click(register, R.id.register_start_date);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 4 is written to the field as 05.
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-05-01", text(register, R.id.register_start_date));
        type(register, R.id.register_corpname, "幸福社区服务队");
        type(register, R.id.register_charge, "赵丽");
        type(register, R.id.register_charge_mobile, "13800000004");
        type(register, R.id.register_description, "社区志愿服务");
        click(register, R.id.register_submit_btn);
        waitFor("registered", register::isFinishing);
        assertEquals("注册成功", toast());

        // The form's result goes to the selection screen, which finishes itself; its result is
        // then handed on to main.
        returnResult(select, register);
        assertTrue(select.isFinishing());
        returnResult(main, select);
        waitFor("pending shown", () -> main.findViewById(R.id.corp_join_status).getVisibility() == View.VISIBLE);
    }
}
