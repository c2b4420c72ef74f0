/*
 * ButterKnife binder that fills the activity's progressLayout and rlv fields from the inflated
 * layout when ButterKnife.bind runs, and nulls them again on unbind.
 */
package com.selravan.drpd.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class ActivityNewsActivity_ViewBinding implements Unbinder {
  private ActivityNewsActivity target;

  public ActivityNewsActivity_ViewBinding(ActivityNewsActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityNewsActivity_ViewBinding(ActivityNewsActivity target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityNewsActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
  }
}
