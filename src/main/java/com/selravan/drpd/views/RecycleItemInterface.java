package com.selravan.drpd.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RecycleItemInterface {
    RecyclerView.ViewHolder getViewHolder(View view);
    void handleView(RecyclerView.ViewHolder vh, int position);
    /** Returns the layout resource inflated for this item. */
    int getLayoutId();
}
