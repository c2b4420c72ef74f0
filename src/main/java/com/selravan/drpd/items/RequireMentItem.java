/*
 * Shows one list row with a name, an address, a start--end range and a two-state status, and
 * reports row taps to an optional listener. The adapter inflates getLayoutId, wraps the row with
 * getViewHolder, and calls handleView to fill it from the ContentValues given at construction.
 * getContentValues lets the tap handler's owner fetch this row's data.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravan.drpd.R;
import com.selravan.drpd.views.RecycleItemInterface;

public class RequireMentItem implements RecycleItemInterface {

    public class RequireMentView extends RecyclerView.ViewHolder{
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_address)
        TextView itemAddress;
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_status)
        TextView itemStatus;
        public RequireMentView(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    private Context context;
    private ContentValues contentValues;
    /**
     * Optional tap receiver. It is checked only when a tap happens, so setListener may be called
     * before or after binding.
     */
    private AdapterView.OnItemClickListener listener;

    public RequireMentItem(Context context,ContentValues contentValues){
        this.context = context;
        this.contentValues = contentValues;
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, final int position) {
        RequireMentView view = (RequireMentView) holder;
        view.itemName.setText(contentValues.getAsString("name"));
        // Joins the two values with "--". For example, "9:00" and "11:00" show as "9:00--11:00".
        view.itemTime.setText(contentValues.getAsString("start")+"--"+contentValues.getAsString("end"));
        // The "gid" value must be an integer string, because parseInt throws NumberFormatException
        // otherwise and the bind fails. Any value above 0 selects the first label, and 0 or below
        // selects the second.
        int gid = Integer.parseInt(contentValues.getAsString("gid"));
        String status = gid>0?"已认领":"待认领";
        view.itemStatus.setText(status);
        view.itemAddress.setText(contentValues.getAsString("address"));
        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets no parent or view. The bind-time position is passed as both
                // the position and the id.
                if(listener!=null)
                    listener.onItemClick(null,null,position,position);
            }
        });
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RequireMentView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.require_item_layout;
    }
}
