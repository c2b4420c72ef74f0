/*
 * Shows one activity row with its cover image, title, source, creation time and, when the data
 * asks for it, a read count. Tapping the row opens the activity's web page through ToolsUtil,
 * along with its share text and share image.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.RecycleItemInterface;

import java.util.Locale;

public class HomeActivityItem implements RecycleItemInterface {
    private ContentValues contentValues;

    private Context context;

    public HomeActivityItem(Context context, ContentValues contentValues) {
        this.context = context;
        this.contentValues = contentValues;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new HomeActivityView(view);
    }

    public class HomeActivityView extends RecyclerView.ViewHolder {
        @BindView(R.id.item_head)
        RoundedImageView itemHead;
        @BindView(R.id.item_name)
        TextView itemName;

        @BindView(R.id.item_time)
        TextView itemTime;

        @BindView(R.id.item_view)
        TextView itemViewNum;

        @BindView(R.id.item_from)
        TextView itemFrom;
        public HomeActivityView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void handleView(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        HomeActivityView activityView = (HomeActivityView) recyclerViewHolder;
        // The cover uses Constants.requestOptions, not the recOptions used for avatar rows.
        Glide.with(context).load(contentValues.getAsString("cover")).apply(Constants.requestOptions).into(activityView.itemHead);
        activityView.itemName.setText(contentValues.getAsString("title"));
        activityView.itemFrom.setText(contentValues.getAsString("from"));
        activityView.itemTime.setText(contentValues.getAsString("create_time"));
        // The presence of the show_num key decides, not its value. The count comes from num, so
        // "120" shows as "120阅读". The view is only ever made visible here. Without the key it
        // keeps its layout or earlier visibility.
        if (contentValues.containsKey("show_num")){
            activityView.itemViewNum.setVisibility(View.VISIBLE);
            activityView.itemViewNum.setText(String.format(Locale.CHINESE, "%s阅读",contentValues.getAsString("num")));
        }

        activityView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands title, url, share_desc and share_pic, in that order, to
                // ToolsUtil.startWebActivity.
                ToolsUtil.startWebActivity(context,contentValues.getAsString("title"),
                        contentValues.getAsString("url"),
                        contentValues.getAsString("share_desc"),contentValues.getAsString("share_pic"));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_item;
    }
}
