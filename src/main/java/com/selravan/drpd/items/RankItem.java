/*
 * Fills one ranking row with an avatar, a name, total hours, yearly hours and a rank number,
 * reading everything from the ContentValues given at construction. handleView casts the holder
 * made by getViewHolder for the rank_list_item layout. Unlike RankCorpItem, it shows the two hour
 * values in separate views and attaches no tap action.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.views.RecycleItemInterface;

import java.util.Locale;

public class RankItem implements RecycleItemInterface {

    public class RankView extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_item_head)
        RoundedImageView itemHead;
        @BindView(R.id.rank_item_name)
        TextView itemName;
        @BindView(R.id.rank_item_time_total)
        TextView itemTimeTotal;
        @BindView(R.id.rank_item_time_year)
        TextView itemTimeYear;
        @BindView(R.id.rank_item_number)
        TextView itemNumber;

        public RankView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private ContentValues contentValues;
    private Context context;
    /**
     * Rank shown in the badge. The position passed to handleView is not used.
     */
    private int rankNumber;

    public RankItem(Context context, ContentValues contentValues, int number) {
        this.contentValues = contentValues;
        this.context = context;
        this.rankNumber = number;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        RankView view = (RankView) holder;
        view.itemName.setText(contentValues.getAsString("name"));
        // Both hour values are inserted as strings. A key absent from contentValues makes
        // getAsString return null, which prints as null.
        view.itemTimeTotal.setText(String.format(Locale.CHINESE, "总：%s小时", contentValues.getAsString("time")));
        view.itemTimeYear.setText(String.format(Locale.CHINESE, "年度：%s小时", contentValues.getAsString("year_time")));
        Glide.with(context).load(contentValues.getAsString("avatar")).apply(Constants.recOptions).into(view.itemHead);
        // Single digits are zero-padded: 3 shows as "03", while 45 shows as "45".
        String numberStr = rankNumber<10?"0"+rankNumber:String.valueOf(rankNumber);
        view.itemNumber.setText(numberStr);
        // Ranks of three characters (100–999) drop to 11sp and four or more characters to 9sp.
        // Shorter ranks keep their current size.
        if(numberStr.length()>=4) view.itemNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        else if(numberStr.length()>=3) view.itemNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RankView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rank_list_item;
    }
}
