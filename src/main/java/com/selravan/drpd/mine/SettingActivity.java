/*
 * Runs the settings screen: a cache-size label that clears app data when tapped, an update entry
 * labelled with the installed version, entries that open web pages, and a delete-account entry for
 * logged-in users. onCreate binds the views, then fills the cache and version labels. Taps on the
 * annotated views reach btnClick through ButterKnife. Cache clearing is split in two: clearCache
 * starts a thread that only posts message 200, and cleanHandler, which holds this activity, runs
 * the cleanup and resets the label.
 */
package com.selravan.drpd.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.AppUpdateUtil;
import com.selravan.drpd.util.CacheUtil;
import com.selravan.drpd.util.SPHelper;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;

import java.io.File;
import java.util.Locale;

public class SettingActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";

    @BindView(R.id.tv_clear_cache) TextView cacheSizeTxt;
    @BindView(R.id.tv_update) TextView updateTxt;
    @BindView(R.id.del_account) TextView delAccountLayout;

    /**
     * Built while the activity is constructed, so the no-argument Handler constructor ties it to
     * that thread's looper; handleMessage therefore runs there and can touch cacheSizeTxt.
     */
    private cleanHandler handler = new cleanHandler(this);

    private static class cleanHandler extends Handler {
        SettingActivity mTarget;

        public cleanHandler(SettingActivity m) {
            mTarget = m;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 200 does anything, and that is the value clearCache posts; any other
            // message is ignored.
            if (msg.what == 200) {
                CacheUtil.cleanApplicationDataNoSP(mTarget);
                // The label loses its size suffix because the data was just removed by the line
                // above.
                mTarget.cacheSizeTxt.setText("清理缓存");
                ToastUtils.show(mTarget, "清理成功");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setNormalHeader("应用设置", null);
        // Binding must follow setContentView so the views exist, and must come before
        // initCacheDataSize, which writes to cacheSizeTxt.
        ButterKnife.bind(SettingActivity.this);
        initCacheDataSize();
        // Any failure in the version lookup is swallowed and the update label keeps its layout
        // text; with versionName "2.3" it reads 检查更新(V2.3).
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            updateTxt.setText(String.format(Locale.CHINESE, "检查更新(V%s)", version));
        }catch (Exception e) {}

        // The entry is only made visible here; when no user is logged in it keeps the visibility
        // set by the layout.
        if (new UserModel(this).isLogin()) {
            delAccountLayout.setVisibility(View.VISIBLE);
        }

        // del_account is bound as a field but is not in the @OnClick list, so its click handler is
        // attached here instead.
        delAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingActivity.this,DelAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initCacheDataSize() {
        File filePath = getFilesDir();
        File cachePath = getCacheDir();
        long size = 0;
        size += CacheUtil.getDirSize(filePath);
        size += CacheUtil.getDirSize(cachePath);
        String formatSize = CacheUtil.getFormatSize(size);
        // The label changes only above 1024 bytes: 800 bytes in total leaves the layout text, 5000
        // bytes shows the formatted size in brackets.
        if (size > 1024)
            cacheSizeTxt.setText(String.format(Locale.CHINESE, "清理缓存(%s)", formatSize));
    }

    private void clearCache() {
        // The thread only prepares and posts the message; the deletion itself runs later in
        // cleanHandler.handleMessage on the handler's looper.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.what = 200;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    @OnClick({R.id.tv_about_us, R.id.tv_clear_cache, R.id.tv_update, R.id.tv_yhxy, R.id.tv_privacy})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear_cache:
                clearCache();
                break;
            case R.id.tv_privacy:
                launchWebAct("隐私条款", "http://portal.example/support/apppri.html");
                break;
            case R.id.tv_yhxy:
                launchWebAct("用户协议", "http://portal.example/support/privacy.html");
                break;
            case R.id.tv_about_us:
                launchWebAct("关于我们", "http://portal.example/#/aboutUs");
                break;
            case R.id.tv_update:
                // The update check is skipped only when both write and read storage permissions
                // are missing; if either one is granted it goes ahead.
                if (ContextCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        !=PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                    break;

                AppUpdateUtil update = new AppUpdateUtil(SettingActivity.this);
                update.checkUpdate(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home/up button closes this screen; any other item goes to the superclass.
        if (id == android.R.id.home){
            SettingActivity.this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static so other screens can read the flag without an instance; the value lives under this
     * class's TAG with key wz_push.
     */
    public static boolean getWzPushState(Context context) {
        return SPHelper.getSpBooleanValue(context, TAG, "wz_push", true);
    }

    private void launchWebAct(String title, String url) {
        ToolsUtil.startWebActivity(SettingActivity.this, title, url);
    }
}
