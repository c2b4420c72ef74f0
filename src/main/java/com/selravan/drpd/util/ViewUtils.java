/*
 * Detaches a view from its parent.
 */
package com.selravan.drpd.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

    /**
     * 从父布局中移除，没有父布局时不做处理
     */
    public static void removeSelf(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A null parent, or a parent that is not a ViewGroup such as a window root, leaves the
        // view where it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
