/*
 * Connects RequireDetailActivity's view fields to views found under a root view and sends clicks
 * on require_btn to btnClick. unbind undoes both. The one-argument constructor uses the activity
 * window's decor view as that root, so it can only run after the content view is set.
 */
package com.selravan.drpd.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class RequireDetailActivity_ViewBinding implements Unbinder {
  private RequireDetailActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field has been cleared.
   */
  private View requireBtnView;

  @UiThread
  public RequireDetailActivity_ViewBinding(RequireDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequireDetailActivity_ViewBinding(final RequireDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is absent or the view has the wrong
    // type. The quoted text names the field in that error.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", TextView.class);
    target.activityTime = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'activityTime'", TextView.class);
    target.activityAddress = Utils.findRequiredViewAsType(source, R.id.activity_address, "field 'activityAddress'", TextView.class);
    target.activityContact = Utils.findRequiredViewAsType(source, R.id.activity_contact, "field 'activityContact'", TextView.class);
    target.activityDemand = Utils.findRequiredViewAsType(source, R.id.activity_demand, "field 'activityDemand'", TextView.class);
    target.activityTarget = Utils.findRequiredViewAsType(source, R.id.activity_target, "field 'activityTarget'", TextView.class);
    target.activityDescription = Utils.findRequiredViewAsType(source, R.id.activity_description, "field 'activityDescription'", TextView.class);
    // One lookup serves both the requireBtn field and the click binding, so the button gets
    // exactly one listener.
    view = Utils.findRequiredView(source, R.id.require_btn, "field 'requireBtn' and method 'btnClick'");
    target.requireBtn = Utils.castView(view, R.id.require_btn, "field 'requireBtn'", Button.class);
    requireBtnView = view;
    // ButterKnife's debouncing listener ignores further clicks until its posted re-enable runs, so
    // a double tap opens only one confirmation dialog.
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
    RequireDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call hits the check above and throws instead of clearing
    // twice.
    this.target = null;

    target.progressLayout = null;
    target.activityName = null;
    target.activityTime = null;
    target.activityAddress = null;
    target.activityContact = null;
    target.activityDemand = null;
    target.activityTarget = null;
    target.activityDescription = null;
    target.requireBtn = null;

    // Removes the listener so the view no longer holds a reference back to the activity through
    // the anonymous class.
    requireBtnView.setOnClickListener(null);
    requireBtnView = null;
  }
}
