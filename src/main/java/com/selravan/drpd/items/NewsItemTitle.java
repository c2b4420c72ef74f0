/*
 * Shows a news title row that opens its url in a web screen when tapped. handleView sets the title
 * from the ContentValues given at construction and attaches the click listener to the holder's
 * root view. getViewHolder and getLayoutId supply the matching holder and layout.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravan.drpd.R;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.RecycleItemInterface;

public class NewsItemTitle implements RecycleItemInterface {
    private Context context;
    private ContentValues contentValues;

    public NewsItemTitle(Context context, ContentValues contentValues) {
        this.context = context;
        this.contentValues = contentValues;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        InformView infoView = (InformView) holder;
        infoView.itemName.setText(contentValues.getAsString("title"));
        // Unlike InformItem, this calls the two-value form of startWebActivity, passing only the
        // title and url. Both are read when the tap happens.
        infoView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtil.startWebActivity(context, contentValues.getAsString("title"), contentValues.getAsString("url"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new InformView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_title;
    }

    public class InformView extends RecyclerView.ViewHolder {
        TextView itemName;

        public InformView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
