/*
 * Makes an ImageView give touch feedback by lowering its opacity while pressed and restoring it on
 * release.
 */
package com.selravan.drpd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的图片按钮
 */
public class ClickImageView extends ImageView {

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The framework calls setPressed on touch down and release, so alpha returns to 1.0
        // afterwards, which also overwrites any alpha set elsewhere.
        setAlpha(pressed ? 0.6f : 1.0f);
    }
}
