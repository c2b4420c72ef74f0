/*
 * Shows one entry as a text row with its "title", and passes the entry's "url" to
 * ToolsUtil.checkUrl when the row is tapped. The adapter inflates getLayoutId, wraps the view with
 * getViewHolder, and then calls handleView with that holder.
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
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.RecycleItemInterface;

public class BqwItem implements RecycleItemInterface {
    private Context context;
    private ContentValues data;
    public BqwItem( Context mContext,ContentValues contentValues){
        context=mContext;
        data=contentValues;
    }


    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        // The holder must come from getViewHolder, or this cast throws.
        BqwItemView view = (BqwItemView) holder;
        view.bqwTxt.setText(data.getAsString("title"));

        // The listener sits on the whole row view, so a tap anywhere on the row triggers it, and
        // the url is read from the stored values at tap time.
        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtil.checkUrl(context,"",data.getAsString("url"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new BqwItemView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bqw_item_layout;
    }

    public class BqwItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.bqw_txt)
        TextView bqwTxt;

        public BqwItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
