/*
 * ButterKnife binding for ActivityLeaderChangeActivity: it assigns the list view to rlv and sends
 * clicks on the submit button to btnClick. The button view is kept in btnSubmitView so that unbind
 * can remove its listener and drop the reference. After the first unbind, target is null and a
 * second call throws.
 */
package com.selravan.drpd.corps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class ActivityLeaderChangeActivity_ViewBinding implements Unbinder {
  private ActivityLeaderChangeActivity target;

  /**
   * Held only so unbind can detach the submit button's listener.
   */
  private View btnSubmitView;

  @UiThread
  public ActivityLeaderChangeActivity_ViewBinding(ActivityLeaderChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLeaderChangeActivity_ViewBinding(final ActivityLeaderChangeActivity target,
      View source) {
    this.target = target;

    View view;
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btnClick'");
    btnSubmitView = view;
    // The debouncing wrapper filters rapid repeat clicks before they reach btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLeaderChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;

    // The listener is removed before the reference is dropped, which stops the button from still
    // calling into the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
