/*
 * Shows one pending application row with its name, hours of activity and avatar, plus pass and
 * reject buttons. Neither button acts on its own. Each hands the row's id, a decision code and
 * this item to the OnCheckClick listener. The screen that owns the list then performs the check
 * and can find the item to update or remove. When no listener is set, taps do nothing.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.views.RecycleItemInterface;

public class CorpPeddingListItem implements RecycleItemInterface {
    private ContentValues contentValues;
    private Context context;
    /**
     * Self reference for the anonymous click listeners, where this would mean the listener.
     */
    private  CorpPeddingListItem corpPeddingListItem;
    public CorpPeddingListItem(Context context, ContentValues contentValues) {
        this.context = context;
        this.contentValues = contentValues;
        corpPeddingListItem = this;
    }

    private OnCheckClick listener;
    @Override
    public void handleView(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        RankCorpView rankCorpView = (RankCorpView) recyclerViewHolder;
        rankCorpView.itemName.setText(contentValues.getAsString("name"));
        // For example a time of "12" becomes "已活动12小时".
        String desc = "已活动"+contentValues.getAsString("time")+"小时";
        rankCorpView.itemDesc.setText(desc);
        Glide.with(context).load(contentValues.getAsString("avatar")).apply(Constants.recOptions).into(rankCorpView.itemHead);
        rankCorpView.passBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( listener != null){
                    // Decision code 1 is the pass button.
                    listener.doCheck(contentValues.getAsString("id"),1,corpPeddingListItem);
                }
            }
        });


        rankCorpView.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( listener != null){
                    // Decision code -1 is the reject button.
                    listener.doCheck(contentValues.getAsString("id"),-1,corpPeddingListItem);
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RankCorpView(view);
    }

    /**
     * Same id that doCheck receives, so callers can match the item.
     */
    public String getItemId(){
        return contentValues.getAsString("id");
    }

    public void setOnCheckClickListener(OnCheckClick listener){
        this.listener = listener;
    }

    /**
     * check is 1 from the pass button and -1 from reject. The item argument is the row whose
     * button was tapped.
     */
    public interface OnCheckClick{
        void doCheck(String uid,int check,RecycleItemInterface recycleItemInterface);
    }
    public class RankCorpView extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_item_head)
        RoundedImageView itemHead;
        @BindView(R.id.rank_item_name)
        TextView itemName;
        @BindView(R.id.rank_item_desc)
        TextView itemDesc;
        @BindView(R.id.pass_btn)
        Button passBtn;
        @BindView(R.id.reject_btn)
        Button rejectBtn;

        public RankCorpView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.corp_pedding_list_item;
    }
}
