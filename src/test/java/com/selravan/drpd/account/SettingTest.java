/*
 * Tests the settings screen. It covers the cache size label and clearing, the update check with
 * and without a newer version, the three web pages, and account deletion by SMS code. The
 * backend's version record and files are changed through state before the screen opens. Every test
 * opens settings through openSettings, which grants storage permissions first.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.selravan.drpd.R;
import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.ConfirmDelAccountActivity;
import com.selravan.drpd.mine.DelAccountActivity;
import com.selravan.drpd.mine.SettingActivity;
import com.selravan.drpd.model.UserModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class SettingTest extends AccountTestBase {

    private SettingActivity openSettings(MainActivity main) {
        // Both storage permissions are granted on the application before settings opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickMe(main, R.id.setting);
        return startNext(main, SettingActivity.class);
    }

    /** Cache size and clearing, the update check, and the three web pages. */
    @Test
    public void cacheUpdateAndPages() throws Exception {
        MainActivity main = launchToMe();
        File cached = new File(app.getCacheDir(), "old_pictures.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 300 × 1024 = 307,200 bytes. The label pattern accepts any 3xx KB with
            // optional decimals, leaving room for other cache files.
            out.write(new byte[300 * 1024]);
        }
        SettingActivity setting = openSettings(main);
        assertTrue(text(setting, R.id.tv_clear_cache), text(setting, R.id.tv_clear_cache).matches("清理缓存\\(3\\d\\d(\\.\\d+)?KB\\)"));
        // This test never logs in, and the delete-account entry is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.del_account).getVisibility());
        click(setting, R.id.tv_clear_cache);
        waitFor("cleared", () -> "清理成功".equals(toast()));
        assertEquals("清理缓存", text(setting, R.id.tv_clear_cache));
        // Clearing the cache removes the file written above, not just the label's number.
        assertFalse(cached.exists());

        click(setting, R.id.tv_update);
        waitFor("update check", () -> "已经是最新版本".equals(toast()));

        // pages and titles are parallel: the entry pages[i] must start WebActivity with the title
        // extra titles[i].
        int[] pages = {R.id.tv_yhxy, R.id.tv_privacy, R.id.tv_about_us};
        String[] titles = {"用户协议", "隐私条款", "关于我们"};
        for (int i = 0; i < pages.length; i++) {
            click(setting, pages[i]);
            Intent web = shadowOf(setting).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("title"));
        }
    }

    /** A newer version on the backend offers the update, downloads it and checks it before installing. */
    @Test
    public void newerVersionDownloads() throws Exception {
        JSONObject version = state("version");
        // Version 24 is offered as an update, and its url points at a file served by the test
        // backend itself.
        version.put("vercode", 24).put("ver", "2.5.0").put("desc", "修复已知问题")
                .put("url", "http://localhost:" + backend.getPort() + "/files/sample.mp4");
        SettingActivity setting = openSettings(launchToMe());
        click(setting, R.id.tv_update);
        // The check is asynchronous, so the test waits until the latest dialog is the support
        // AlertDialog carrying the update text.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("已进入后台更新"));
        // The download finishes but fails the package check. The file at drpd.apk still holds
        // exactly the served bytes.
        waitFor("download", () -> "安装包校验失败".equals(toast()));
        File apk = new File(Environment.getExternalStorageDirectory(), "drpd.apk");
        assertArrayEquals(this.<java.util.Map<String, byte[]>>state("files").get("sample.mp4"), Files.readAllBytes(apk.toPath()));
    }

    /** Delete account: the notice page, the account's own phone and its SMS code; then logged out. */
    @Test
    public void deleteAccount() throws Exception {
        login(IDCARD, "123456");
        MainActivity main = launchToMe();
        SettingActivity setting = openSettings(main);
        click(setting, R.id.del_account);
        DelAccountActivity notice = startNext(setting, DelAccountActivity.class);
        click(notice, R.id.btn_goon);
        ConfirmDelAccountActivity confirm = startNext(notice, ConfirmDelAccountActivity.class);
        // A phone other than the account's own is refused on the device: the toast appears and the
        // backend issues no code for it.
        type(confirm, R.id.et_phone_num, "13800000002");
        click(confirm, R.id.btn_ver);
        assertEquals("请输入本账号绑定的手机号", toast());
        assertNull(backend.lastSmsCode("13800000002"));

        type(confirm, R.id.et_phone_num, PHONE);
        type(confirm, R.id.et_ver, smsCode(confirm, R.id.btn_ver, PHONE));
        click(confirm, R.id.btn_confirm_del);
        waitFor("deleted", confirm::isFinishing);
        assertEquals("注销成功", toast());
        assertFalse(UserModel.sharedInstance(app).isLogin());
        // Deletion removes the user record from the backend and ends the session, and the main tab
        // then shows the logged-out name.
        assertNull(user(IDCARD));
        backTo(main, null);
        assertEquals("未登录", meText(main, R.id.user_name));
    }
}
