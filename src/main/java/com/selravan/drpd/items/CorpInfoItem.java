/*
 * Shows one list row with an avatar loaded through Glide, a name, an hours value and a checkbox
 * that edit mode shows. The item, not the recycled holder, owns the checked state. handleView
 * copies that state into the checkbox, and a change listener copies user changes back, so
 * isChecked stays right after the holder is reused. The checkbox tag points at the bound item,
 * which lets setChecked tell whether the holder still shows it. A tap on the checkbox is passed to
 * the listener from setOnItemClickListener with the row position.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.views.RecycleItemInterface;

public class CorpInfoItem implements RecycleItemInterface {
    private ContentValues contentValues;

    /**
     * Only the value 1 makes handleView show the checkbox. Any other value leaves its visibility
     * as the layout or an earlier bind set it.
     */
    private int isEdit = 0;
    /**
     * Checked state that belongs to the item, so it survives holder recycling and is read back by
     * isChecked.
     */
    private boolean ischecked = false;
    private Context context;
    private AdapterView.OnItemClickListener listener;

    CorpInfoView corpInfoView;

    public CorpInfoItem(Context context, ContentValues contentValues, int isEdit) {
        this.context = context;
        this.contentValues = contentValues;
        this.isEdit = isEdit;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder recyclerViewHolder, final int position) {
        // Kept so setChecked can update the checkbox of the holder this item was last bound to,
        // while that holder still shows this item.
        corpInfoView = (CorpInfoView) recyclerViewHolder;
        //设置用户头像
        Glide.with(context).load(contentValues.getAsString("avatar")).apply(Constants.recOptions).into(corpInfoView.itemHead);
        corpInfoView.itemName.setText(contentValues.getAsString("name"));
        // For example a time of "3" is shown as "3小时". A missing key shows "null小时", since string
        // concatenation turns null into "null".
        String time = contentValues.getAsString("time") + "小时";
        corpInfoView.itemTime.setText(time);
        if (isEdit == 1){
            corpInfoView.checkBox.setVisibility(View.VISIBLE);
        }

        // Marks which item this holder's checkbox currently belongs to. setChecked compares
        // against this tag.
        corpInfoView.checkBox.setTag(this);
        // Restores this item's stored state before the listener below is attached, with the
        // listener of the item the holder showed before removed first.
        corpInfoView.checkBox.setOnCheckedChangeListener(null);
        corpInfoView.checkBox.setChecked(ischecked);
        corpInfoView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes user toggles back into the item so the state is restored when the row is
                // bound again.
                ischecked = isChecked;
            }
        });

        // The position is the one given to this handleView call, captured when the listener was
        // created.
        corpInfoView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( listener != null){
                    // Only the position carries meaning here. Parent and view are null and the id
                    // is 0.
                    listener.onItemClick(null,null,position,0);
                }
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.listener = listener;
    }

    public String getId(){
        return contentValues.getAsString("id");
    }
    public boolean isChecked(){
        return  ischecked;
    }

    /**
     * Records the state even while unbound. The checkbox is updated only while a bound holder
     * still shows this item.
     */
    public void setChecked(boolean checked){
        ischecked = checked;
        if (corpInfoView != null && corpInfoView.checkBox != null && corpInfoView.checkBox.getTag() == this){
            corpInfoView.checkBox.setChecked(checked);
        }
    }

    public String getMid(){
        return contentValues.getAsString("mid");
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CorpInfoView(view);
    }

    /**
     * Holder whose fields ButterKnife fills from the row layout. The binding requires all four ids
     * to be present in that layout.
     */
    public class CorpInfoView extends RecyclerView.ViewHolder {
        @BindView(R.id.item_head)
        RoundedImageView itemHead;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_time)
        TextView itemTime;

        @BindView(R.id.item_radiobutton)
        CheckBox checkBox;

        public CorpInfoView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this row type. It must contain every id bound in CorpInfoView.
        return R.layout.corp_info_item;
    }
}
