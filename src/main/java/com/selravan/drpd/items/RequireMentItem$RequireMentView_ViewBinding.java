/*
 * Connects the four text views of a list row to a RequireMentItem.RequireMentView holder and
 * clears them again. The constructor finds each view by id in the inflated row. unbind nulls the
 * fields and the holder reference, so each binding supports one unbind.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class RequireMentItem$RequireMentView_ViewBinding implements Unbinder {
  private RequireMentItem.RequireMentView target;

  @UiThread
  public RequireMentItem$RequireMentView_ViewBinding(RequireMentItem.RequireMentView target,
      View source) {
    this.target = target;

    // A missing id or a view that is not a TextView throws at bind time. The require_item_layout
    // layout must therefore contain all four ids.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'itemStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequireMentItem.RequireMentView target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemAddress = null;
    target.itemTime = null;
    target.itemStatus = null;
  }
}
