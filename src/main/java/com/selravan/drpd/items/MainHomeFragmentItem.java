/*
 * Builds the top row of a list from one JSON object: counter texts, a banner pager and several
 * tappable sections whose clicks go to a listener supplied from outside. handleView stores the
 * holder, routes every tappable view's click to this object, and fills the counters and banner
 * from the JSON. onClick passes each click on unchanged to the listener set through
 * setOnClickListener.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.selravan.drpd.R;
import com.selravan.drpd.adapters.CAdsAdapter;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.views.RecycleItemInterface;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainHomeFragmentItem implements RecycleItemInterface, View.OnClickListener {
    private Context context;
    private JSONObject data;
    private HeaderView headerView;
    /**
     * Receives every click from the header. It must be set before the first tap, because onClick
     * forwards to it without a null check.
     */
    private View.OnClickListener onClickListener;

    public MainHomeFragmentItem(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        headerView = (HeaderView) holder;
        headerView.bqwLayout.setOnClickListener(this);
        headerView.activityLayout.setOnClickListener(this);
        headerView.scanLayout.setOnClickListener(this);
        headerView.informLayout.setOnClickListener(this);
        headerView.corpNumberLayout.setOnClickListener(this);
        headerView.userNumberLayout.setOnClickListener(this);
        headerView.activityTimeLayout.setOnClickListener(this);
        headerView.sjzdLayout.setOnClickListener(this);
        // news_more has no field in HeaderView, so it is looked up directly in the row view, and
        // the layout must contain it.
        headerView.itemView.findViewById(R.id.news_more).setOnClickListener(this);
        // A missing key makes getString or getJSONArray throw, which ends the block at that step.
        // For example, if "users_num" is absent, corpNumber is filled, but peopleNumber,
        // activityTime, the banner and both optional names keep their previous state.
        try {
            // Each counter shows its JSON value followed by a fixed unit suffix. For example, a
            // groups_num of "12" shows as 12 with that suffix after it.
            headerView.corpNumber.setText(data.getString("groups_num") + "个");
            headerView.peopleNumber.setText(data.getString("users_num") + "人");
            headerView.activityTime.setText(data.getString("total_time") + "小时");
            initHeader(JSONParser.convertJSONArrayToList(data.getJSONArray("banner")));
            // "bqw" and "sjzd" are optional. When a key is absent, its TextView keeps whatever
            // text it already had.
            if(data.has("bqw")){
                JSONObject bqw = data.getJSONObject("bqw");
                headerView.bqwTxt.setText(bqw.getString("name"));
            }
            if(data.has("sjzd")){
                JSONObject sjzd = data.getJSONObject("sjzd");
                headerView.sjzdTxt.setText(sjzd.getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new HeaderView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_home_fragment_item_layout;
    }

    public class HeaderView extends RecyclerView.ViewHolder {
        TextView corpNumber;
        TextView peopleNumber;
        TextView activityTime;
        RelativeLayout homeBanner;
        AutoScrollViewPager autoScrollViewPager;
        CirclePageIndicator pageIndicator;
        TextView bqwTxt;
        RelativeLayout bqwLayout;
        TextView sjzdTxt;
        RelativeLayout sjzdLayout;
        RelativeLayout activityLayout;
        RelativeLayout scanLayout;
        RelativeLayout informLayout;
        LinearLayout corpNumberLayout;
        LinearLayout userNumberLayout;
        LinearLayout activityTimeLayout;

        public HeaderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An empty list puts the packaged banner image behind the pager as a fallback. A non-empty
     * list leaves the background as the layout set it.
     */
    private void initHeader(ArrayList<ContentValues> data) {
        if (data.size() <= 0) {
            headerView.homeBanner.setBackgroundResource(R.mipmap.banner);
        }
        // Same pager setup as in HomeHeaderItem: a 6000 ms interval, rightward direction, and a
        // pause on touch. pageIndicator.setViewPager needs the adapter already set, so these steps
        // must stay in this order.
        headerView.autoScrollViewPager.setInterval(6000);
        headerView.autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        headerView.autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        headerView.autoScrollViewPager.setStopScrollWhenTouch(true);
        CAdsAdapter adapter = new CAdsAdapter(context, data);
        headerView.autoScrollViewPager.setAdapter(adapter);
        headerView.pageIndicator.setViewPager(headerView.autoScrollViewPager);
        headerView.pageIndicator.setSnap(true);
        headerView.autoScrollViewPager.startAutoScroll();
    }

    @Override
    public void onClick(View v) {
        onClickListener.onClick(v);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }
}
