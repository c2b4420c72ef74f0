/*
 * Shows a list of entries as one auto-scrolling banner row. On each bind, the whole list goes to a
 * new CAdsAdapter on the pager, the circle indicator is attached, and scrolling starts. The
 * constructor stores the list as given.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.selravan.drpd.R;
import com.selravan.drpd.adapters.CAdsAdapter;
import com.selravan.drpd.views.RecycleItemInterface;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class BannerItem implements RecycleItemInterface {
    private Context context;
    private ArrayList<ContentValues> dataList;
    public BannerItem( Context mContext,ArrayList<ContentValues> list){
        context=mContext;
        dataList=list;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        BannerItemView view = (BannerItemView) holder;
        // With an empty list the layout keeps its own background; with one or more entries the
        // banner turns white.
        if (dataList.size() > 0) {
            view.homeBanner.setBackgroundColor(Color.WHITE);
        }
        // Pages advance every 6000 ms, that is, every six seconds.
        view.autoScrollViewPager.setInterval(6000);
        // SLIDE_BORDER_MODE_TO_PARENT passes a swipe beyond the first or last page on to the
        // parent view, and setStopScrollWhenTouch pauses auto-scrolling while the pager is
        // touched.
        view.autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        view.autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        view.autoScrollViewPager.setStopScrollWhenTouch(true);
        // A new adapter is built on every bind, so a rebind shows the list as it stands at that
        // moment.
        CAdsAdapter adsAdapter = new CAdsAdapter(context, dataList);
        view.autoScrollViewPager.setAdapter(adsAdapter);
        // The indicator must be attached after the pager has its adapter, because
        // CirclePageIndicator rejects a pager that has none.
        view.pageIndicator.setViewPager(view.autoScrollViewPager);
        // With snap on, the indicator jumps to the new page once it settles instead of following
        // the swipe.
        view.pageIndicator.setSnap(true);
        view.autoScrollViewPager.startAutoScroll();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new BannerItemView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_item_layout;
    }

    public class BannerItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.autoSrcollViewPager)
        AutoScrollViewPager autoScrollViewPager;
        @BindView(R.id.pageIndicator)
        CirclePageIndicator pageIndicator;
        @BindView(R.id.home_banner)
        RelativeLayout homeBanner;

        public BannerItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
