/*
 * Shows one user who is waiting for a decision, with avatar, name and creation time taken from a
 * ContentValues. Presses on its pass and reject buttons go to a listener set by the owner. The
 * owner builds the item, calls setListener, and lets the adapter bind it; presses do nothing while
 * no listener is set. The listener gets no parent, so it must read the row's data from the item,
 * for example through getContentValues.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.views.RecycleItemInterface;

public class ActivityPendingUserItem implements RecycleItemInterface {
    private Context context;
    private ContentValues contentValues;

    /**
     * Null until setListener is called.
     */
    private AdapterView.OnItemClickListener listener;

    public ActivityPendingUserItem(Context mContext, ContentValues values) {
        context = mContext;
        contentValues = values;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, final int position) {
        final UserView view = (UserView) holder;
        // Glide loads the image asynchronously into the round avatar view, using the shared
        // request options from Constants.
        Glide.with(context).load(contentValues.getAsString("avatar")).apply(Constants.recOptions).into(view.itemHead);
        view.itemName.setText(contentValues.getAsString("name"));
        view.itemCreateTime.setText(contentValues.getAsString("create_time"));
        // the listener gets the decision (1 pass, -1 reject) as position and the item position as id
        view.passBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // For a row bound at position 7, a pass press calls onItemClick(null, button,
                    // 1, 7).
                    listener.onItemClick(null, v, 1, position);
                }
            }
        });

        view.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // For the same row, a reject press calls onItemClick(null, button, -1, 7).
                    listener.onItemClick(null, v, -1, position);
                }
            }
        });
    }

    /**
     * Returns the stored object itself, so any change made through it shows on the next bind.
     */
    public ContentValues getContentValues() {
        return contentValues;
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new UserView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pending_user_item;
    }

    public class UserView extends RecyclerView.ViewHolder {
        @BindView(R.id.item_head)
        RoundedImageView itemHead;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_phone)
        TextView itemCreateTime;
        @BindView(R.id.pass_btn)
        Button passBtn;
        @BindView(R.id.reject_btn)
        Button rejectBtn;

        public UserView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
