/*
 * Shows one child group with its avatar, its name, owner and phone, and its member count, plus two
 * buttons whose labels depend on the "status" value. Presses go to the listener set through
 * setListener, which receives the row position and a code for the button. The owner can then
 * change the status with setStatus, which writes into the same ContentValues that the next bind
 * reads. The constructor keeps the caller's ContentValues object itself, so setStatus also changes
 * the caller's object and what getContentValues returns.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.views.RecycleItemInterface;

import java.util.Locale;

public class ChildCorpItem implements RecycleItemInterface {
    private Context context;
    private ContentValues contentValues;
    /**
     * Null until setListener is called; presses are ignored while it is null.
     */
    private AdapterView.OnItemClickListener listener;

    public ChildCorpItem(Context mContext, ContentValues values) {
        context = mContext;
        contentValues = values;

    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, final int position) {
        // Declared final so that the click listeners below can refer to this holder's buttons.
        final ChildCorpItemView childCorpItemView = (ChildCorpItemView) holder;
        childCorpItemView.itemName.setText(contentValues.getAsString("name"));

        Glide.with(context).load(contentValues.getAsString("avatar")).apply(Constants.recOptions).into(childCorpItemView.itemHead);
        // Owner and phone are joined by a colon, so "A" and "123" show as "A:123".
        childCorpItemView.itemMobile.setText(String.format(Locale.CHINESE, "%s:%s", contentValues.getAsString("owner"), contentValues.getAsString("tel")));
        // The "num" value is placed after a fixed label, so "12" shows as that label followed by
        // 12.
        childCorpItemView.itemMemberCount.setText(String.format(Locale.CHINESE, "组织人数:%s", contentValues.getAsString("num")));
        // Status 1 relabels both buttons. Other statuses show the labels from the layout.
        if(contentValues.getAsInteger("status")==1){
            childCorpItemView.rejectButton.setText("删除");
            childCorpItemView.passButton.setText("编辑");
        } else {
            // Because this branch also sets both labels, a reused holder never keeps the labels of
            // a status-1 row it showed before.
            childCorpItemView.rejectButton.setText("拒绝");
            childCorpItemView.passButton.setText("通过");
        }
        // the id argument tells the listener which button was pressed: -1 reject, 1 pass
        childCorpItemView.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passing the button itself as the view gives the listener a second way to
                    // tell the buttons apart; a reject press on row 4 calls onItemClick(null,
                    // rejectButton, 4, -1).
                    listener.onItemClick(null, childCorpItemView.rejectButton, position, -1);
                }
            }
        });
        childCorpItemView.passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(null, childCorpItemView.passButton, position, 1);
                }
            }
        });
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    /**
     * Only stores the value; the labels change the next time the row is bound, for example after
     * the adapter is notified.
     */
    public void setStatus(int status) {
        contentValues.put("status", status);
    }

    /**
     * Returns the "id" value as text, or null when the values hold no "id".
     */
    public String getItemId() {
        return contentValues.getAsString("id");
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new ChildCorpItemView(itemView);
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_corp_item;
    }

    /**
     * getViewHolder builds one of these for each inflated row, and handleView casts holders back
     * to this type.
     */
    public class ChildCorpItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.item_head)
        RoundedImageView itemHead;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_mobile)
        TextView itemMobile;
        @BindView(R.id.item_time)
        TextView itemMemberCount;
        @BindView(R.id.reject_btn)
        Button rejectButton;
        @BindView(R.id.pass_btn)
        Button passButton;
        @BindView(R.id.check_layout_buttons)
        LinearLayout checkLayout;

        public ChildCorpItemView(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
