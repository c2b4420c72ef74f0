// Stand-in for the share SDK's picture com.umeng.socialize.media.UMImage (no registry serves it):
// holds the picture the app passes (a path or URL, a resource id, a file or a bitmap).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final Context context;
    private final Object source;

    public UMImage(Context context, String urlOrPath) {
        this.context = context;
        this.source = urlOrPath;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.source = resId;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.source = bitmap;
    }
}
