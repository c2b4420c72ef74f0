/*
 * Assigns and later clears the single title TextView of a NewsItemTitle.InformView. The lookup
 * throws IllegalStateException if item_name is missing or is not a TextView. A second unbind
 * throws, because the target is nulled first.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class NewsItemTitle$InformView_ViewBinding implements Unbinder {
  private NewsItemTitle.InformView target;

  @UiThread
  public NewsItemTitle$InformView_ViewBinding(NewsItemTitle.InformView target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsItemTitle.InformView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
  }
}
