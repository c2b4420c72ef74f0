/*
 * Connects the five views of a ranking row to the fields of a RankCorpItem.RankCorpView holder,
 * and later disconnects them. The constructor looks up each view by id inside the inflated row and
 * stores it in the matching holder field. unbind nulls those fields and drops the holder
 * reference, so each binding can be cleared only once.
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

public class RankCorpItem$RankCorpView_ViewBinding implements Unbinder {
  private RankCorpItem.RankCorpView target;

  @UiThread
  public RankCorpItem$RankCorpView_ViewBinding(RankCorpItem.RankCorpView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another class. The row layout must therefore contain all five ids with these view types.
    target.itemNumber = Utils.findRequiredViewAsType(source, R.id.rank_item_number, "field 'itemNumber'", TextView.class);
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.rank_item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.rank_item_name, "field 'itemName'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.rank_item_time, "field 'itemTime'", TextView.class);
    target.itemDesc = Utils.findRequiredViewAsType(source, R.id.rank_item_desc, "field 'itemDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankCorpItem.RankCorpView target = this.target;
    // A second unbind throws here rather than silently clearing nothing, because the first call
    // already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemNumber = null;
    target.itemHead = null;
    target.itemName = null;
    target.itemTime = null;
    target.itemDesc = null;
  }
}
