// Stand-in for the share SDK's callback com.umeng.socialize.UMShareListener (no registry serves it).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA share_media);

    void onResult(SHARE_MEDIA share_media);

    void onError(SHARE_MEDIA share_media, Throwable throwable);

    /**
     * share_media is null when the board was closed without a choice.
     */
    void onCancel(SHARE_MEDIA share_media);
}
