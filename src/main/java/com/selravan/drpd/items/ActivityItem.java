/*
 * Shows one activity record as a list row. handleView writes its name, time span, address and
 * group name from a ContentValues into the ActivityView holder, and makes the whole row open a
 * details screen. The adapter is expected to inflate getLayoutId, wrap the view with
 * getViewHolder, and then call handleView with that holder, since handleView casts it to
 * ActivityView.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravan.drpd.R;
import com.selravan.drpd.corps.MyActivityInfoActivity;
import com.selravan.drpd.main.ActivityInfoActivity;
import com.selravan.drpd.views.RecycleItemInterface;

public class ActivityItem implements RecycleItemInterface {
    private Context context;
    private ContentValues contentValues;
    /**
     * With 0, a click opens ActivityInfoActivity; with any other value it opens
     * MyActivityInfoActivity.
     */
    private int mFrom=0;

    public ActivityItem(Context mContext, ContentValues values, int from) {
        context = mContext;
        contentValues = values;

        mFrom = from;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, final int position) {
        ActivityView view = (ActivityView) holder;

        view.itemName.setText(contentValues.getAsString("name"));
       // Start and end are joined with "--", so "09:00" and "11:00" show as "09:00--11:00".
       view.itemTime.setText(contentValues.getAsString("start")+"--"+contentValues.getAsString("end"));
        view.itemAddress.setText(contentValues.getAsString("address"));
        view.corpName.setText(contentValues.getAsString("group_name"));

        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen receives the record's "id" value under the extra key "acid".
                Intent intent=new Intent(context,mFrom==0?ActivityInfoActivity.class:MyActivityInfoActivity.class);
                intent.putExtra("acid",contentValues.getAsString("id"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new ActivityView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_item;
    }

    /**
     * Its fields are package-private so that the binding class in the same package can set them.
     */
    public class ActivityView extends RecyclerView.ViewHolder {

        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_corp_name)
        TextView corpName;
        @BindView(R.id.item_address)
        TextView itemAddress;

        public ActivityView(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
