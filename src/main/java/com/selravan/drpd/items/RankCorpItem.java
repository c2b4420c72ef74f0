/*
 * Shows one entry of a ranking list in a RecyclerView and opens CorpInfoActivity for that entry
 * when the row is tapped. The adapter inflates getLayoutId, wraps the row with getViewHolder, then
 * passes that holder to handleView. handleView casts it to RankCorpView, so all three calls must
 * come from the same item. Every text comes from the ContentValues given at construction. The rank
 * shown is the number passed then, not the adapter position.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.views.RecycleItemInterface;

import java.util.Locale;

public class RankCorpItem implements RecycleItemInterface {
    /**
     * Holder whose annotated fields are filled by ButterKnife.bind through
     * RankCorpItem$RankCorpView_ViewBinding, using the ids in the rank_corp_item layout.
     */
    public class RankCorpView extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_item_number)
        TextView itemNumber;
        @BindView(R.id.rank_item_head)
        RoundedImageView itemHead;
        @BindView(R.id.rank_item_name)
        TextView itemName;
        @BindView(R.id.rank_item_time)
        TextView itemTime;
        @BindView(R.id.rank_item_desc)
        TextView itemDesc;

        public RankCorpView(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Rank printed in the number badge. handleView ignores its position argument and uses this
     * value instead.
     */
    private int rankNumber;
    private ContentValues contentValues;
    private Context context;
    public RankCorpItem(Context context, ContentValues contentValues,int number){
        this.context = context;
        this.contentValues = contentValues;
        this.rankNumber = number;
    }
    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        RankCorpView view = (RankCorpView) holder;
        view.itemName.setText(contentValues.getAsString("name"));
        // getAsString returns null for an absent key, so a missing "time" or "year_time" value
        // appears as the text null in this line.
        String timeStr = String.format(Locale.CHINESE,"总：%s小时  年：%s小时",contentValues.getAsString("time"),contentValues.getAsString("year_time"));
        view.itemTime.setText(timeStr);
        String desc = "已活动"+contentValues.getAsString("act_num")+"次";
        view.itemDesc.setText(desc);
        Glide.with(context).load(contentValues.getAsString("avatar")).apply(Constants.recOptions).into(view.itemHead);
        // Pads single digits to two characters. For example, 7 becomes "07" while 12 and 123 are
        // printed as they are.
        String numberStr = rankNumber<10?"0"+rankNumber:String.valueOf(rankNumber);
        view.itemNumber.setText(numberStr);
        // Shrinks the badge text for longer numbers. A three-character rank such as 123 gets 11sp,
        // four or more characters get 9sp, and two-character ranks keep the size they already
        // have.
        if(numberStr.length()>=4) view.itemNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        else if(numberStr.length()>=3) view.itemNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        // The listener is set again on every bind, so a recycled row always opens the entry it
        // currently shows. It reads contentValues only when tapped.
        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CorpInfoActivity.class);
                Bundle bundle = new Bundle();
                // The target screen receives the entry's id under "corpid" and its name under
                // "title".
                bundle.putString("corpid",contentValues.getAsString("id"));
                bundle.putString("title",contentValues.getAsString("name"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RankCorpView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rank_corp_item;
    }
}
