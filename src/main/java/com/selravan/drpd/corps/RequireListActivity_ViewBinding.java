/*
 * Looks up the required rlv view, by default in the activity window's decor view, and stores it in
 * the activity's rlv field. unbind clears that field and the stored target; a second unbind call
 * throws IllegalStateException because the target is already null.
 */
package com.selravan.drpd.corps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class RequireListActivity_ViewBinding implements Unbinder {
  private RequireListActivity target;

  @UiThread
  public RequireListActivity_ViewBinding(RequireListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequireListActivity_ViewBinding(RequireListActivity target, View source) {
    this.target = target;

    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequireListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
  }
}
