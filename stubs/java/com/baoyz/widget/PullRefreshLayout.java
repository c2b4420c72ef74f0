// Stand-in for the pull-to-refresh layout com.baoyz.widget.PullRefreshLayout (no registry serves it):
// only the members the app calls, handed on to the support library's SwipeRefreshLayout.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        if (listener == null) {
            super.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) null);
            return;
        }
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    /**
     * Colour of the refresh indicator.
     */
    public void setColor(int color) {
        setColorSchemeColors(color);
    }
}
