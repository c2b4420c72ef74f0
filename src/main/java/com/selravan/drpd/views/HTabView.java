/*
 * A horizontal scroll view used as a tab strip. When the tab at `left` with width `viewWidth` sits
 * within two tab widths of either visible edge, scrollBar smooth-scrolls so that the tab's centre
 * lands in the middle of the view.
 */
package com.selravan.drpd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HTabView extends HorizontalScrollView {

    public HTabView(Context context) {
        super(context);
    }

    public HTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    //滚动条
    public void scrollBar(int left, int viewWidth) {
        // tempX is the tab's centre measured from the visible left edge. For example, left=500,
        // scrollX=0, viewWidth=100 and width=600 give tempX=550, which is over 400, so the view
        // scrolls to 550-300+0=250 and centres the tab.
        int tempX = left - getScrollX() + viewWidth / 2;
        int width = getWidth();
        if (tempX > (width - viewWidth * 2) || tempX < viewWidth * 2) {
            smoothScrollTo(tempX - getWidth() / 2 + getScrollX(), 0);
        }
    }

}
