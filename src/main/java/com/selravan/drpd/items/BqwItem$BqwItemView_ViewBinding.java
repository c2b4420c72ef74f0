/*
 * Finds the single title text view of an inflated row and stores it in a BqwItem.BqwItemView,
 * clearing it again on unbind. ButterKnife.bind in the holder reaches this class by name.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class BqwItem$BqwItemView_ViewBinding implements Unbinder{
  private BqwItem.BqwItemView target;

  public BqwItem$BqwItemView_ViewBinding(BqwItem.BqwItemView target, View source) {
    this.target = target;

    // Throws if the row has no bqw_txt TextView.
    target.bqwTxt = Utils.findRequiredViewAsType(source, R.id.bqw_txt, "field 'bqwTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BqwItem.BqwItemView target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bqwTxt = null;
  }
}
