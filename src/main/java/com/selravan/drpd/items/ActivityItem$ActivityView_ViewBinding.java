/*
 * Copies four text views from an inflated row into the fields of an ActivityItem.ActivityView
 * holder, and clears them again on unbind. ButterKnife.bind in that holder finds this class by
 * name, the holder's class name plus "_ViewBinding", and calls this (target, View) constructor, so
 * both names and that signature must stay in step.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class ActivityItem$ActivityView_ViewBinding implements Unbinder{
  private ActivityItem.ActivityView target;

  public ActivityItem$ActivityView_ViewBinding(ActivityItem.ActivityView target,
      View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or the view has another type, and the quoted text
    // names the field in that error.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.corpName = Utils.findRequiredViewAsType(source, R.id.item_corp_name, "field 'corpName'", TextView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityItem.ActivityView target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemTime = null;
    target.corpName = null;
    target.itemAddress = null;
  }
}
