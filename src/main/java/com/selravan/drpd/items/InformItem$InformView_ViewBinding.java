/*
 * Fills and clears the three TextView fields of an InformItem.InformView. Each field is looked up
 * by id in the item view, and the lookup throws IllegalStateException naming the field if the view
 * is missing or of another type.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class InformItem$InformView_ViewBinding implements Unbinder {
  private InformItem.InformView target;

  @UiThread
  public InformItem$InformView_ViewBinding(InformItem.InformView target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemViewNum = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemViewNum'", TextView.class);
  }

  /**
   * Nulls its own target first, so a second call finds null and throws instead of clearing the
   * fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    InformItem.InformView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemTime = null;
    target.itemViewNum = null;
  }
}
