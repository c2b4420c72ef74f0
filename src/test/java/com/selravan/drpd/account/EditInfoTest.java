/*
 * Covers the profile editor reached from the Me tab's avatar after logging in as the seeded user.
 * It checks the gallery avatar upload, name and description, the three choice lists, and saving to
 * the backend and the local user cache. It also covers a failed save while offline and the
 * password and phone sub-screens. Backend state is read straight from its store to confirm what
 * was saved.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;

import com.selravan.drpd.R;
import com.selravan.drpd.common.SelectPicActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.EditInfoActivity;
import com.selravan.drpd.mine.EditPasswordActivity;
import com.selravan.drpd.mine.EditPhoneActivity;
import com.selravan.drpd.model.UserModel;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class EditInfoTest extends AccountTestBase {

    /**
     * mainOut is a one-slot array that hands back the main activity when a caller needs it; null
     * means the caller does not. Logging in comes first, so the Me tab opens signed in.
     */
    private EditInfoActivity openEdit(MainActivity[] mainOut) throws Exception {
        login(IDCARD, "123456");
        MainActivity main = launchToMe();
        if (mainOut != null) {
            mainOut[0] = main;
        }
        clickMe(main, R.id.headimg);
        return startNext(main, EditInfoActivity.class);
    }

    /** A new avatar from the gallery, name, description and the three lists reach the backend. */
    @Test
    public void editProfile() throws Exception {
        MainActivity[] main = new MainActivity[1];
        EditInfoActivity edit = openEdit(main);
        // These values come from the backend's seeded user: the phone shows masked, and two
        // speciality entries are listed.
        assertEquals("张志远", text(edit, R.id.realname));
        assertEquals("138****0001", text(edit, R.id.mobile));
        assertEquals(2, ((LinearLayout) edit.findViewById(R.id.SpecialityLayout)).getChildCount());

        click(edit, R.id.edit_headimg);
        SelectPicActivity pick = startNext(edit, SelectPicActivity.class);
        click(pick, R.id.btn_pick);
        // The gallery request is taken from what the picker started for a result, so the same
        // intent can be answered below.
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        // An 8 by 8 PNG in the cache folder stands as the photo the gallery returns.
        File photo = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(pick.isFinishing());
        // The file count is read before the result goes back, so the wait below passes only after
        // one more upload reaches the backend.
        int uploads = this.<java.util.Map<String, byte[]>>state("files").size();
        returnResult(edit, pick);
        waitFor("upload", () -> this.<java.util.Map<String, byte[]>>state("files").size() > uploads);

        type(edit, R.id.realname, "张致远");
        type(edit, R.id.remark, "周末有空");
        click(edit, R.id.EditSpecialityBtn);
        // Each choose call ticks the given list positions in the dialog just opened, then confirms
        // it.
        choose(0);
        click(edit, R.id.EditServiceTimeBtn);
        choose(1);
        click(edit, R.id.EditServiceTypeBtn);
        choose(0);
        click(edit, R.id.edit_submit_btn);
        waitFor("saved", edit::isFinishing);
        assertEquals("修改成功", toast());

        JSONObject user = user(IDCARD);
        assertEquals("张致远", user.getString("name"));
        assertEquals("周末有空", user.getString("desc"));
        // The avatar is stored as a URL under the backend's files path on localhost with any port.
        assertTrue(user.getString("avatar").matches("http://localhost:\\d+/files/.+"));
        assertEquals("讲解", user.getString("speciality"));
        assertEquals("双休日", user.getString("serve_time"));
        assertEquals("社区服务,文化教育", user.getString("user_type"));
        // The local user cache must hold the same name and avatar as the backend.
        assertEquals("张致远", UserModel.sharedInstance(app).getUserInfo(app).getAsString("name"));
        assertEquals(user.getString("avatar"), UserModel.sharedInstance(app).getUserInfo(app).getAsString("avatar"));
    }

    /** Offline, the profile is not saved and the submit button can be tapped again. */
    @Test
    public void submitFailsOffline() throws Exception {
        EditInfoActivity edit = openEdit(null);
        // The network goes off only after the editor is open, so loading the profile still works
        // and only the submit fails.
        setNetwork(false);
        click(edit, R.id.edit_submit_btn);
        waitFor("failed", () -> "修改失败".equals(toast()));
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(edit.findViewById(R.id.edit_submit_btn).isEnabled());
        assertFalse(edit.isFinishing());
    }

    /** A wrong old password and mismatched new ones stop; the right ones change it. */
    @Test
    public void changePassword() throws Exception {
        EditInfoActivity edit = openEdit(null);
        click(edit, R.id.editPasswordBtn);
        EditPasswordActivity pwd = startNext(edit, EditPasswordActivity.class);
        type(pwd, R.id.edit_oldpwd, "123456");
        type(pwd, R.id.edit_new, "secret99");
        // The confirmation differs from the new password, so the check fails with no request; that
        // is why the toast is read without waiting.
        type(pwd, R.id.edit_confirm_new, "secret98");
        click(pwd, R.id.edit_submit_btn);
        assertEquals("两次密码输入不一致", toast());

        // The old password is now wrong and the new ones match, so the request reaches the backend
        // and the test waits for its reply.
        type(pwd, R.id.edit_oldpwd, "111111");
        type(pwd, R.id.edit_confirm_new, "secret99");
        click(pwd, R.id.edit_submit_btn);
        waitFor("reply", () -> "原密码错误".equals(toast()));
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.edit_oldpwd, "123456");
        click(pwd, R.id.edit_submit_btn);
        waitFor("changed", pwd::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("secret99", user(IDCARD).getString("pwd"));
    }

    /** A wrong SMS code stops; the right one changes the phone, shown masked on the profile. */
    @Test
    public void changePhone() throws Exception {
        EditInfoActivity edit = openEdit(null);
        click(edit, R.id.editPhone);
        EditPhoneActivity phone = startNext(edit, EditPhoneActivity.class);
        type(phone, R.id.find_mobile, "13912345678");
        String code = smsCode(phone, R.id.find_getverify, "13912345678");
        // The code typed is always different from the one sent: if the backend sent 123456, the
        // test types 654321, and otherwise it types 123456.
        type(phone, R.id.find_verify_code, code.equals("123456") ? "654321" : "123456");
        click(phone, R.id.find_submit_btn);
        waitFor("reply", () -> "短信验证码错误".equals(toast()));
        assertFalse(phone.isFinishing());

        type(phone, R.id.find_verify_code, code);
        click(phone, R.id.find_submit_btn);
        waitFor("changed", phone::isFinishing);
        // The phone screen's result must reach the editor before the mobile field shows the new
        // number, for example 139****5678 for 13912345678.
        returnResult(edit, phone);
        assertEquals("139****5678", text(edit, R.id.mobile));
        assertEquals("13912345678", user(IDCARD).getString("tel"));
    }
}
