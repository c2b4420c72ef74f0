/*
 * Assigns and clears the single name TextView of a PosItem.PosView, looked up by item_name. That
 * view must exist as a TextView, or the lookup throws IllegalStateException. unbind nulls its
 * target first, so it works only once.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class PosItem$PosView_ViewBinding implements Unbinder {
  private PosItem.PosView target;

  @UiThread
  public PosItem$PosView_ViewBinding(PosItem.PosView target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosItem.PosView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
  }
}
