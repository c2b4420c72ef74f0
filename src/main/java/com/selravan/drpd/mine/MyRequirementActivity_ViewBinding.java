/*
 * ButterKnife binding for MyRequirementActivity. It finds the list view under a root view and
 * routes clicks on the add button to btnClick through a debouncing listener. unbind clears both
 * and may be called only once.
 */
package com.selravan.drpd.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class MyRequirementActivity_ViewBinding implements Unbinder {
  private MyRequirementActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View addRequireView;

  @UiThread
  public MyRequirementActivity_ViewBinding(MyRequirementActivity target) {
    // Searches from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRequirementActivity_ViewBinding(final MyRequirementActivity target, View source) {
    this.target = target;

    View view;
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    // Fails with an exception if the add button id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.add_require, "method 'btnClick'");
    addRequireView = view;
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
    MyRequirementActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;

    addRequireView.setOnClickListener(null);
    addRequireView = null;
  }
}
