/*
 * Attaches the four text fields of a ServiceLogView row to the views under that row's root, and
 * drops them again on unbind. Each binding serves the one target and source it was built with.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

/**
 * Binds ServiceLogView's four text fields by id. Each lookup throws if the id is missing or the
 * view is not a TextView.
 */
public class ServiceLogItem$ServiceLogView_ViewBinding implements Unbinder {
  private ServiceLogItem.ServiceLogView target;

  /**
   * The source is the row's own view, so the ids are searched only inside that row and not across
   * the whole list.
   */
  @UiThread
  public ServiceLogItem$ServiceLogView_ViewBinding(ServiceLogItem.ServiceLogView target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", TextView.class);
    target.itemHours = Utils.findRequiredViewAsType(source, R.id.item_hours, "field 'itemHours'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceLogItem.ServiceLogView target = this.target;
    // Unbinding twice throws, because the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemTime = null;
    target.itemAddress = null;
    target.itemHours = null;
  }
}
