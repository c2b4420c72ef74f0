// Stand-in for the share SDK's com.umeng.socialize.ShareAction (no registry serves it): open()
// shows a plain list dialog of the platforms given to setDisplayList and reports the choice to the
// callback (onStart, then onResult), or onCancel when the dialog is cancelled. Nothing is sent
// anywhere.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * A chained share builder that is set up before open(); unlike the SDK, which shares the link to
 * the chosen platform, a choice here only goes to the callback.
 */
public class ShareAction {
    private Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (config == null || config.isTitleVisible()) {
            builder.setTitle(web != null && web.getTitle() != null ? "分享：" + web.getTitle() : "分享到");
        }
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA media = displayList[which];
                if (callback != null) {
                    callback.onStart(media);
                    // onResult follows onStart at once because no platform is contacted; the SDK
                    // reports the result only after the share on that platform has ended.
                    callback.onResult(media);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel(null);
                }
            }
        });
        builder.show();
    }
}
