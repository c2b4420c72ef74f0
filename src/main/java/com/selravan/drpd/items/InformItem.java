/*
 * Shows one article row with a title, a creation time and an optional view count, and opens the
 * entry in a web screen when the row is tapped. handleView reads all text from the ContentValues
 * given at construction and sets the click listener on the holder's root view. The holder must
 * therefore be an InformView, as created by getViewHolder.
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

import java.util.Locale;

public class InformItem implements RecycleItemInterface {
    private Context context;
    private ContentValues contentValues;
    private String detailUrl;

    public InformItem(Context context, ContentValues contentValues, String detailUrl) {
        this.context = context;
        this.contentValues = contentValues;
        this.detailUrl = detailUrl;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        InformView infoView = (InformView) holder;
        infoView.itemName.setText(contentValues.getAsString("title"));
        infoView.itemTime.setText(contentValues.getAsString("create_time"));
        // Visibility is set in both branches because holders are reused. A row without "num" must
        // hide a count left over from an earlier row, and INVISIBLE keeps that space in the
        // layout.
        if (contentValues.containsKey("num")) {
            infoView.itemViewNum.setText(String.format(Locale.CHINESE, "%s阅读", contentValues.getAsString("num")));
            infoView.itemViewNum.setVisibility(View.VISIBLE);
        } else {
            infoView.itemViewNum.setVisibility(View.INVISIBLE);
        }
        infoView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four values are read from contentValues when the tap happens, not when the
                // row is bound.
                ToolsUtil.startWebActivity(context, contentValues.getAsString("title"), contentValues.getAsString("url"),contentValues.getAsString("share_desc"),contentValues.getAsString("share_pic"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new InformView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.inform_list_item;
    }

    public class InformView extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView itemTime;
        TextView itemViewNum;

        public InformView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
