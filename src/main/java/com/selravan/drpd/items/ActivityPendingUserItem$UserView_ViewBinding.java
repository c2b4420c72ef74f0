/*
 * Looks up the avatar, name, time text and the two decision buttons in an inflated row, and stores
 * them in an ActivityPendingUserItem.UserView; unbind nulls them. ButterKnife.bind in that holder
 * finds this class by appending "_ViewBinding" to the holder's class name, then calls this
 * (target, View) constructor.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class ActivityPendingUserItem$UserView_ViewBinding implements Unbinder{
  private ActivityPendingUserItem.UserView target;

  public ActivityPendingUserItem$UserView_ViewBinding(
      ActivityPendingUserItem.UserView target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, and the error names the field
    // from the quoted text.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    // The field that shows the creation time is found under the item_phone id, so the row layout
    // must keep that id on a TextView.
    target.itemCreateTime = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'itemCreateTime'", TextView.class);
    target.passBtn = Utils.findRequiredViewAsType(source, R.id.pass_btn, "field 'passBtn'", Button.class);
    target.rejectBtn = Utils.findRequiredViewAsType(source, R.id.reject_btn, "field 'rejectBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPendingUserItem.UserView target = this.target;
    // Unbinding twice throws here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemName = null;
    target.itemCreateTime = null;
    target.passBtn = null;
    target.rejectBtn = null;
  }
}
