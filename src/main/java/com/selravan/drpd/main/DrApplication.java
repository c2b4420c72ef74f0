package com.selravan.drpd.main;

import android.app.Application;
import android.content.Context;

import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.common.VideoUtils;
import com.selravan.drpd.util.SPHelper;
import com.umeng.commonsdk.UMConfigure;

/**
 * Holds the video player that screens hand to each other (a list row, the detail screen and the
 * full-screen screen), and starts the analytics once the privacy text has been accepted.
 */
public class DrApplication extends Application {

    private AliyunVodPlayerView mAliyunVodPlayerView;

    @Override
    public void onCreate() {
        super.onCreate();
        // On the first run SplashActivity starts the SDKs when the privacy text is accepted; after
        // that they start here.
        if (SPHelper.getSpBooleanValue(this, SplashActivity.class.toString(), "is_confirm_privacy")) {
            initThirdSdk();
        }
    }

    public void initThirdSdk() {
        UMConfigure.init(this);
    }

    /**
     * The shared player; the first call creates it for the given context.
     */
    public AliyunVodPlayerView getAliyunVodPlayerView(Context context) {
        if (mAliyunVodPlayerView == null) {
            mAliyunVodPlayerView = VideoUtils.getVideo(context);
        }
        return mAliyunVodPlayerView;
    }

    public void setAliyunVodPlayerView(AliyunVodPlayerView mAliyunVodPlayerView) {
        this.mAliyunVodPlayerView = mAliyunVodPlayerView;
    }
}
