/*
 * Binds the cover image, title, time, read count and source views of a HomeActivityItem row holder
 * by resource id, and nulls all five on unbind. unbind may run only once. A second call throws
 * because the target is already cleared.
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

public class HomeActivityItem$HomeActivityView_ViewBinding implements Unbinder {
  private HomeActivityItem.HomeActivityView target;

  @UiThread
  public HomeActivityItem$HomeActivityView_ViewBinding(HomeActivityItem.HomeActivityView target,
      View source) {
    this.target = target;

    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    // The field itemViewNum is bound to the id item_view, so the layout must use that id for the
    // read count.
    target.itemViewNum = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemViewNum'", TextView.class);
    target.itemFrom = Utils.findRequiredViewAsType(source, R.id.item_from, "field 'itemFrom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivityItem.HomeActivityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemName = null;
    target.itemTime = null;
    target.itemViewNum = null;
    target.itemFrom = null;
  }
}
