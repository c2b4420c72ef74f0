/*
 * Creates and stores players for the video screens. getVideo builds a new player that fills the
 * width in a 16:9 box, with playback caching switched off, a red theme, auto play and the title
 * bar hidden. It also sets the shared play type to local source. setApplicationVideo stores a
 * given player on the application object.
 */
package com.selravan.drpd.common;

import android.content.Context;
import android.os.Environment;
import android.widget.LinearLayout;

import com.selravan.alivideo.constants.PlayParameter;
import com.selravan.alivideo.utils.ScreenUtils;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.main.DrApplication;

public class VideoUtils {
    public static AliyunVodPlayerView getVideo(Context context) {
        AliyunVodPlayerView aliyunVodPlayerView = new AliyunVodPlayerView(context);
        // For example, a 720 px wide screen gives 9*720/16 = 405 px.
        int height = (int) (9.0f * ((float) ScreenUtils.getWidth(context))/16.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        aliyunVodPlayerView.setLayoutParams(params);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The first argument switches caching off, while the folder on external storage and the
        // two limits are still passed as given.
        aliyunVodPlayerView.setPlayingCache(false, sdDir + "/drpd_save_cache", 60 * 60, 300);
        aliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Red);
        aliyunVodPlayerView.setAutoPlay(true);
        aliyunVodPlayerView.setKeepScreenOn(true);
        aliyunVodPlayerView.setTitleBarCanShow(false);
        aliyunVodPlayerView.enableNativeLog();
        // This is a static, shared field, and the detail screen's onCompletion compares the play
        // type against it.
        PlayParameter.PLAY_PARAM_TYPE = "localSource";
        aliyunVodPlayerView.setCurrentContext(context);
        return aliyunVodPlayerView;
    }

    public static void setApplicationVideo(Context context,AliyunVodPlayerView aliyunVodPlayerView) {
        ((DrApplication) (context.getApplicationContext())).setAliyunVodPlayerView(aliyunVodPlayerView);
    }
}
