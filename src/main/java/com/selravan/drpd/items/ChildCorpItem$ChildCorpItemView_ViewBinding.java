/*
 * Looks up the avatar, the name, mobile and member-count texts, both decision buttons and the
 * button layout in an inflated row, and stores them in a ChildCorpItem.ChildCorpItemView; unbind
 * nulls all seven. ButterKnife.bind in that holder finds this class by the holder's class name
 * plus "_ViewBinding" and calls this (target, View) constructor.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class ChildCorpItem$ChildCorpItemView_ViewBinding implements Unbinder{
  private ChildCorpItem.ChildCorpItemView target;

  public ChildCorpItem$ChildCorpItemView_ViewBinding(
      ChildCorpItem.ChildCorpItemView target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the error names
    // the field from the quoted text.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemMobile = Utils.findRequiredViewAsType(source, R.id.item_mobile, "field 'itemMobile'", TextView.class);
    // The member count is read from the item_time id, so the layout must keep a TextView under
    // that id.
    target.itemMemberCount = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemMemberCount'", TextView.class);
    target.rejectButton = Utils.findRequiredViewAsType(source, R.id.reject_btn, "field 'rejectButton'", Button.class);
    target.passButton = Utils.findRequiredViewAsType(source, R.id.pass_btn, "field 'passButton'", Button.class);
    // The view under check_layout_buttons must be a LinearLayout.
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.check_layout_buttons, "field 'checkLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildCorpItem.ChildCorpItemView target = this.target;
    // The first unbind clears target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemName = null;
    target.itemMobile = null;
    target.itemMemberCount = null;
    target.rejectButton = null;
    target.passButton = null;
    target.checkLayout = null;
  }
}
