/*
 * Shows one user row with avatar, name and creation time in one of two modes. Mode 1 offers a dial
 * button for the user's phone number; any other mode offers a check box whose state is kept in the
 * item, not in the view. Holders are reused across rows, so handleView tags the box with the item
 * and swaps its listeners; this way a recycled box never writes into the wrong item, and
 * setChecked only touches the box while the tag still matches. Owners read the choice back with
 * isChecked, getId and getMid, and learn of box clicks through the listener passed to
 * setOnItemClickListener.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class ActivityUserItem implements RecycleItemInterface {
    private Context context;
    private ContentValues contentValues;
    /**
     * 1 shows the dial button and any other value shows the check box. handleView reads it at bind
     * time, so call setType before the row is bound.
     */
    private int type = 1;
    /**
     * The selection state is kept here so it survives when the holder is reused for another row.
     */
    private boolean ischecked = false;

    private AdapterView.OnItemClickListener listener;
    /**
     * The holder most recently bound to this item, used by setChecked to update the box on screen
     * while it still shows this item (its box is tagged with the item). It is null until
     * handleView has run.
     */
    private UserView userView;
    public ActivityUserItem(Context mContext, ContentValues values) {
        context = mContext;
        contentValues = values;

    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.listener=listener;
    }
    @Override
    public void handleView(RecyclerView.ViewHolder holder, final int position) {
        // setChecked uses this reference. If another item is later bound to the same holder, the
        // box's tag changes, and setChecked checks for that.
        userView = (UserView) holder;
        Glide.with(context).load(contentValues.getAsString("avatar")).apply(Constants.recOptions).into(userView.itemHead);
        userView.itemName.setText(contentValues.getAsString("name"));
        userView.itemCreateTime.setText(contentValues.getAsString("create_time"));

        if (type == 1) {
            userView.checkBox.setVisibility(View.GONE);
            userView.dialBtn.setVisibility(View.VISIBLE);
        } else {
            userView.checkBox.setVisibility(View.VISIBLE);
            userView.dialBtn.setVisibility(View.GONE);
        }
        userView.dialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; a number "123" gives the URI "tel:123".
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + contentValues.getAsString("tel")));
                context.startActivity(phoneIntent);
            }
        });
        // Marks which item the box now shows, so that setChecked called on an older item skips
        // this box.
        userView.checkBox.setTag(this);
        // The holder may still carry the listener of the item it showed before.
        userView.checkBox.setOnCheckedChangeListener(null);
        userView.checkBox.setChecked(ischecked);
        userView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischecked=isChecked;
            }
        });
        // A tap toggles the box before this click listener runs, so the listener can already read
        // the new value through isChecked. It gets the row position as position and 0 as id, with
        // no parent and no view.
        userView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(null,null,position,0);
                }
            }
        });
    }
    /**
     * The new type takes effect on the next handleView.
     */
    public  void  setType(int mType){
        type=mType;
    }
    public String  getId(){
        return  contentValues.getAsString("id");
    }
    public boolean isChecked(){
        return  ischecked;
    }
    /**
     * When the bound holder still shows this item, this also updates the visible box. That fires
     * the change listener, which stores the same value again.
     */
    public void setChecked(boolean checked){
        ischecked=checked;
        if(userView!=null&&userView.checkBox!=null&&userView.checkBox.getTag()==this)
        userView.checkBox.setChecked(checked);
    }


    public String getMid() {
        return contentValues.getAsString("mid");
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new UserView(itemView);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_user_item;
    }

    public class UserView extends RecyclerView.ViewHolder {

        @BindView(R.id.item_head)
        RoundedImageView itemHead;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_phone)
        TextView itemCreateTime;
        @BindView(R.id.dial_btn)
        Button dialBtn;
        @BindView(R.id.item_radiobutton)
        CheckBox checkBox;

        public UserView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
