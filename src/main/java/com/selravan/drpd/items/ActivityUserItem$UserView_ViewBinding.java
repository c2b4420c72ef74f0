/*
 * Fills an ActivityUserItem.UserView with the avatar, name, time text, dial button and check box
 * of an inflated row, and nulls them again in unbind. ButterKnife.bind in the holder reaches this
 * class through the holder's class name plus "_ViewBinding" and this (target, View) constructor.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class ActivityUserItem$UserView_ViewBinding implements Unbinder{
  private ActivityUserItem.UserView target;

  public ActivityUserItem$UserView_ViewBinding(ActivityUserItem.UserView target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws, and the quoted text names the field.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemCreateTime = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'itemCreateTime'", TextView.class);
    target.dialBtn = Utils.findRequiredViewAsType(source, R.id.dial_btn, "field 'dialBtn'", Button.class);
    // The check box is found under the item_radiobutton id, and the view there must be a CheckBox.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_radiobutton, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUserItem.UserView target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemName = null;
    target.itemCreateTime = null;
    target.dialBtn = null;
    target.checkBox = null;
  }
}
