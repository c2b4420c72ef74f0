/*
 * Builds a web-link share through the social share library, opens its share board and reports the
 * outcome to an optional listener as an integer code. A caller constructs it with an activity,
 * then chains shareWeb to attach the link and thumbnail and setOnShareResult to register the
 * callback. It then calls doShare to open the board. shareWeb must run before doShare, because the
 * board shares whatever media the ShareAction already holds.
 */
package com.selravan.drpd.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.selravan.drpd.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;

public class ShareUtils {
    private Activity activity;
    /**
     * One ShareAction per instance, created in the constructor and filled in by shareWeb before
     * doShare opens it.
     */
    private ShareAction shareAction;
    private OnShareResult listener;

    public ShareUtils(Activity activity) {
        this.activity = activity;
        shareAction = new ShareAction(activity);
    }

    /**
     * 分享链接
     * @param url   分享跳转的链接
     * @param title 标题
     * @param desc  描述
     * @param img   图片的 路径 或 资源文件 或 bitmap
     * @return
     */
    public ShareUtils shareWeb(String url, String title, String desc, Object img) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(desc);//描述
        // The runtime class of img picks the thumbnail source; anything else, null included, falls
        // back to the app's launcher background drawable.
        if (img instanceof String) {
            web.setThumb(new UMImage(activity, (String) img));    //图片路径
        } else if (img instanceof Integer) {
            web.setThumb(new UMImage(activity, (Integer) img));    //图片资源
        } else if (img instanceof File) {
            web.setThumb(new UMImage(activity, (File) img));    //图片文件
        } else if (img instanceof Bitmap) {
            web.setThumb(new UMImage(activity, (Bitmap) img));    //图片bitmap
        } else {
            web.setThumb(new UMImage(activity, R.drawable.ic_launcher_background));    //图片资源
        }
        shareAction.withMedia(web);
        return this;
    }

    /**
     * 弹出分享框
     */
    public void doShare() {
        // The board hides its title and indicator and offers only the four platforms passed to
        // setDisplayList.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // listener is read when each callback fires, so a listener set after
                        // doShare but before the callback still receives it.
                        if (listener != null) {
                            // Codes sent to the listener: 1 on start, 0 on success, 2 on error, 3
                            // on cancel.
                            listener.shareResult(1, share_media);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (listener != null) {
                            listener.shareResult(0, share_media);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The throwable is only logged; the listener gets code 2 and the platform,
                        // not the error itself.
                        Log.i("standopen", throwable.toString());
                        if (listener != null) {
                            listener.shareResult(2, share_media);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (listener != null) {
                            listener.shareResult(3, share_media);
                        }
                    }
                }).
                open(config);
    }

    /**
     * 设置分享结果的监听
     * @param onShareResult
     * @return
     */
    public ShareUtils setOnShareResult(OnShareResult onShareResult) {
        this.listener = onShareResult;
        // Returns this so the setter can sit in a chain with shareWeb and doShare.
        return this;
    }

    /**分享结果回调
     *
     * 内部类：0成功 1开始 2失败 3取消
     */
    public interface OnShareResult {
        void shareResult(int result, SHARE_MEDIA share_media);
    }
}
