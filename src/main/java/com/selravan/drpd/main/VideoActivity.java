/*
 * Hosts a VideoNewsFragment in R.id.container below a header titled 瞰平度, with a visible share
 * button. Back closes the screen. Activity results are handed to the first fragment with the
 * request code cut to its low 16 bits. On destroy, the app-wide video player view is paused.
 */
package com.selravan.drpd.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.fragments.VideoNewsFragment;
import com.selravan.drpd.util.ShareUtils;
import com.selravan.drpd.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.jessyan.autosize.internal.CancelAdapt;

public class VideoActivity extends BaseActivity implements CancelAdapt {


    RelativeLayout headerLayout;
    TextView headerTitle;
    LinearLayout headerRightLayout;

    private VideoNewsFragment videoNewsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        headerTitle.setText("瞰平度");
        // The right header area is the share button, routed to btnClick.
        headerRightLayout.setVisibility(View.VISIBLE);

        // The fragment is added and shown in a single committed transaction during onCreate.
        videoNewsFragment = new VideoNewsFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, videoNewsFragment).show(videoNewsFragment).commit();
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.header_right_layout:
                ShareUtils shareUtils = new ShareUtils(this);
                // Shares a web link with the app logo. Only code 0 shows a success toast; any
                // other code stays silent.
                shareUtils.shareWeb("http://portal.example", "瞰平度", "瞰平度", R.mipmap.app_logo).setOnShareResult(new ShareUtils.OnShareResult() {
                    @Override
                    public void shareResult(int code, SHARE_MEDIA platform) {
                        if (code == 0) {
                            ToastUtils.show(VideoActivity.this, "分享成功");
                        }
                    }
                }).doShare();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null != fragmentManager.getFragments() && fragmentManager.getFragments().size() > 0) {
            Fragment fragment = fragmentManager.getFragments().get(0);
            // Only the fragment at index 0 receives the result. Masking with 0xffff keeps the low
            // 16 bits, so 0x10005 becomes 5.
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player comes from DrApplication for this activity and is paused, if one exists,
        // after super.onDestroy.
        AliyunVodPlayerView mAliyunVodPlayerView = ((DrApplication) getApplication()).getAliyunVodPlayerView(this);
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.pause();
        }
    }
}
