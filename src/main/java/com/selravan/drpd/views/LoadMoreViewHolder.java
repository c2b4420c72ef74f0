/*
 * A RecyclerView footer holder for a load-more row. The adapter calls updateState to switch the
 * row between loading, hidden and no-more-data.
 */
package com.selravan.drpd.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder{

    View rootView;
    TextView loadMoreTip;
    ProgressBar progressBar;
    LinearLayout rootLayout;


    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        ButterKnife.bind(this, rootView);
}

    /**
     * State 1 shows the row with a spinner and loading text, 2 hides the whole row, and 0 shows
     * the no-more-data text without the spinner. Any other value leaves the views as they were.
     */
    public void updateState(int state)
    {
        switch (state)
        {
            case 1:
                rootLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadMoreTip.setText("正在加载中...");
                break;
            case 2:
                rootLayout.setVisibility(View.GONE);
                break;
            case 0:
                rootLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadMoreTip.setText("没有更多数据了");
                break;
        }
    }
}
