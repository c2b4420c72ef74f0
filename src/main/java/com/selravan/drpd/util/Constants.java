/*
 * Holds two shared Glide request options that show the default image while an image loads and when
 * loading fails. Both are static and shared by every caller. recOptions keeps the image's own
 * scaling, and requestOptions also center-crops the image to fill its view.
 */
package com.selravan.drpd.util;

import com.bumptech.glide.request.RequestOptions;
import com.selravan.drpd.R;

public class Constants {

    /**
     * 头像
     */
    public static RequestOptions recOptions = new RequestOptions()
            .placeholder(R.mipmap.default_img)
            .error(R.mipmap.default_img);

    /**
     * 封面图
     */
    public static RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.default_img)
            .error(R.mipmap.default_img);
}
