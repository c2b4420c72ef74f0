/*
 * Turns one ContentValues record into a RecyclerView row: getLayoutId names the layout,
 * getViewHolder wraps the inflated view in a ServiceLogView that binds its four TextViews, and
 * handleView writes the record's values into them.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravan.drpd.R;
import com.selravan.drpd.views.RecycleItemInterface;

import java.util.Locale;

/**
 * Service log row for one activity the user signed up for, filled from the ContentValues keys
 * "name", "start", "end", "address" and "time" (the hours credited).
 */
public class ServiceLogItem implements RecycleItemInterface {
    private Context context;
    private ContentValues contentValues;

    public ServiceLogItem(Context context, ContentValues contentValues) {
        this.context = context;
        this.contentValues = contentValues;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        ServiceLogView view = (ServiceLogView) holder;
        view.itemName.setText(contentValues.getAsString("name"));
        // Example: a start of "08:00" and an end of "11:00" show as "08:00--11:00".
        view.itemTime.setText(contentValues.getAsString("start") + "--" + contentValues.getAsString("end"));
        view.itemAddress.setText(contentValues.getAsString("address"));
        if (contentValues.containsKey("time")) {
            // Example: a time of "2.5" shows as "服务时长：2.5小时".
            view.itemHours.setText(String.format(Locale.CHINESE, "服务时长：%s小时", contentValues.getAsString("time")));
            view.itemHours.setVisibility(View.VISIBLE);
        } else {
            // Hiding the line when "time" is absent matters because holders are reused; a holder
            // that showed hours for one row would otherwise keep them for the next.
            view.itemHours.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ServiceLogView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_log_item;
    }

    /**
     * Holds the row's four text views, found by ButterKnife once when the holder is built, so
     * handleView can set them on every bind without lookups.
     */
    public class ServiceLogView extends RecyclerView.ViewHolder {
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_address)
        TextView itemAddress;
        @BindView(R.id.item_hours)
        TextView itemHours;

        public ServiceLogView(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
