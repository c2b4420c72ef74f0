package com.selravan.drpd.main;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.selravan.alivideo.view.control.ControlView;
import com.selravan.alivideo.widget.AliyunScreenMode;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.util.ViewUtils;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Plays the shared player (handed over through DrApplication) on a landscape screen of its own.
 * Leaving by back or by the player's screen-mode button takes the player out of this layout again,
 * so that the screen that started this one can put it back in onActivityResult.
 */
public class FullScreenVideoActivity extends BaseActivity implements CancelAdapt {

    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * The player's layout params in the screen it came from, given back when it leaves.
     */
    private ViewGroup.LayoutParams playerParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video);
        FrameLayout videoLayout = findViewById(R.id.full_video_layout);

        mAliyunVodPlayerView = ((DrApplication) getApplication()).getAliyunVodPlayerView(this);
        playerParams = mAliyunVodPlayerView.getLayoutParams();
        ViewUtils.removeSelf(mAliyunVodPlayerView);
        videoLayout.addView(mAliyunVodPlayerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (mAliyunVodPlayerView.getScreenMode() != AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full);
        }
        mAliyunVodPlayerView.setTitleBarCanShow(true);
        mAliyunVodPlayerView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                // The player has already switched back to small mode.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen that started this one paused the player; a finished video is not replayed.
        if (mAliyunVodPlayerView.getPlayerState() != IAliyunVodPlayer.PlayerState.Completed) {
            mAliyunVodPlayerView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAliyunVodPlayerView.pause();
    }

    @Override
    public void finish() {
        if (mAliyunVodPlayerView != null) {
            if (mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
            }
            ViewUtils.removeSelf(mAliyunVodPlayerView);
            if (playerParams != null) {
                mAliyunVodPlayerView.setLayoutParams(playerParams);
            }
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
