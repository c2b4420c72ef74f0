/*
 * ButterKnife view binding for ActivityCheckUsersActivity: it finds the progress layout and the
 * list view under the given root and assigns them to the activity's fields, and unbind clears
 * those fields once.
 */
package com.selravan.drpd.corps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class ActivityCheckUsersActivity_ViewBinding implements Unbinder {
  private ActivityCheckUsersActivity target;

  @UiThread
  public ActivityCheckUsersActivity_ViewBinding(ActivityCheckUsersActivity target) {
    // Uses the window's decor view as the root, so both ids must be in the layout set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCheckUsersActivity_ViewBinding(ActivityCheckUsersActivity target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCheckUsersActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
  }
}
