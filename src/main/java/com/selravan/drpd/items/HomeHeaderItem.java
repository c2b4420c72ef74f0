/*
 * Supplies a header row for a RecyclerView list: a self-scrolling banner pager with a dot
 * indicator, plus five image buttons that each open another screen. getLayoutId names the layout,
 * and getViewHolder wraps a view of it in a HeaderView. handleView stores that holder, registers
 * this object as the click listener on the buttons, and configures the banner from the list given
 * at construction. onClick switches on the clicked view's id and starts the matching activity
 * through the stored context.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.selravan.drpd.R;
import com.selravan.drpd.adapters.CAdsAdapter;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.main.NewsListActivity;
import com.selravan.drpd.main.SjzdMapActivity;
import com.selravan.drpd.main.VideoActivity;
import com.selravan.drpd.views.ClickImageView;
import com.selravan.drpd.views.RecycleItemInterface;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeHeaderItem implements RecycleItemInterface, View.OnClickListener {
    private Context context;
    /**
     * Banner entries handed to CAdsAdapter. The list must be non-null, because initHeader reads
     * its size.
     */
    private ArrayList<ContentValues> dataList;
    /**
     * The holder from the latest handleView call. initHeader reads it, so it must be assigned
     * before initHeader runs.
     */
    private HeaderView headerView;

    public HomeHeaderItem(Context context, ArrayList<ContentValues> list) {
        this.context = context;
        dataList = list;
    }

    /**
     * Runs on every bind. Each bind builds a new banner adapter and restarts auto scroll on the
     * holder's pager.
     */
    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        headerView = (HeaderView) holder;
        headerView.homeDzhr.setOnClickListener(this);
        headerView.homeSjzd.setOnClickListener(this);
        headerView.homeWmsjzxd.setOnClickListener(this);
        headerView.homeWmjt.setOnClickListener(this);
        headerView.homeVideo.setOnClickListener(this);
        initHeader(dataList);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new HeaderView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_header_item_layout;
    }


    public class HeaderView extends RecyclerView.ViewHolder {

        AutoScrollViewPager autoScrollViewPager;
        CirclePageIndicator pageIndicator;
        RelativeLayout homeBanner;
        ClickImageView homeDzhr;
        ClickImageView homeWmjt;
        ClickImageView homeWmsjzxd;
        ClickImageView homeSjzd;
        ClickImageView homeVideo;

        public HeaderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A non-empty list turns the banner container white. An empty list leaves the layout's
     * background unchanged, while the pager still gets an adapter built from the empty list.
     */
    private void initHeader(ArrayList<ContentValues> banners) {
        if (banners.size() > 0) {
            headerView.homeBanner.setBackgroundColor(Color.WHITE);
        }
        // Pages advance every 6000 ms toward the right, and auto scroll pauses while the pager is
        // touched. With the to-parent border mode, a swipe past the first or last page is handed
        // to the parent view.
        headerView.autoScrollViewPager.setInterval(6000);
        headerView.autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        headerView.autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        headerView.autoScrollViewPager.setStopScrollWhenTouch(true);
        CAdsAdapter adapter = new CAdsAdapter(context, banners);
        headerView.autoScrollViewPager.setAdapter(adapter);
        // CirclePageIndicator.setViewPager requires the pager to already have an adapter, so this
        // call must stay after setAdapter.
        headerView.pageIndicator.setViewPager(headerView.autoScrollViewPager);
        headerView.pageIndicator.setSnap(true);
        headerView.autoScrollViewPager.startAutoScroll();
    }

    /**
     * Two ids open the same list screen and differ only in the "type" extra: 2 for home_wmjt and 1
     * for home_wmsjzxd. Any id not listed falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_dzhr:
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            case R.id.home_wmjt:
                Intent wmjtIntent = new Intent();
                wmjtIntent.setClass(context, NewsListActivity.class);
                wmjtIntent.putExtra("type", 2);
                context.startActivity(wmjtIntent);
                break;
            case R.id.home_wmsjzxd:
                Intent wmsjzxdIntent = new Intent();
                wmsjzxdIntent.setClass(context, NewsListActivity.class);
                wmsjzxdIntent.putExtra("type", 1);
                context.startActivity(wmsjzxdIntent);
                break;
            case R.id.home_sjzd:
                context.startActivity(new Intent(context, SjzdMapActivity.class));
                break;
            case R.id.home_video:
                context.startActivity(new Intent(context, VideoActivity.class));
                break;
        }
    }
}
