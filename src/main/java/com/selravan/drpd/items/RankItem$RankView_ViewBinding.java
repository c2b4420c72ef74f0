/*
 * Connects the five views of a ranking row to the fields of a RankItem.RankView holder, and later
 * disconnects them. The constructor finds each view by id inside the inflated row and stores it in
 * the holder. unbind nulls the same fields and forgets the holder, so it must run once per
 * binding.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class RankItem$RankView_ViewBinding implements Unbinder {
  private RankItem.RankView target;

  @UiThread
  public RankItem$RankView_ViewBinding(RankItem.RankView target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row or has the wrong view class. The
    // rank_list_item layout must therefore provide all five ids.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.rank_item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.rank_item_name, "field 'itemName'", TextView.class);
    target.itemTimeTotal = Utils.findRequiredViewAsType(source, R.id.rank_item_time_total, "field 'itemTimeTotal'", TextView.class);
    target.itemTimeYear = Utils.findRequiredViewAsType(source, R.id.rank_item_time_year, "field 'itemTimeYear'", TextView.class);
    target.itemNumber = Utils.findRequiredViewAsType(source, R.id.rank_item_number, "field 'itemNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankItem.RankView target = this.target;
    // Calling unbind twice throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemName = null;
    target.itemTimeTotal = null;
    target.itemTimeYear = null;
    target.itemNumber = null;
  }
}
