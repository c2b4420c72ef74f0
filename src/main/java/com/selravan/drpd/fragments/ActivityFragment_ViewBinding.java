/*
 * Connects ActivityFragment to its layout: five required views are looked up in the inflated view
 * and assigned to the fragment's fields, and the search, map and clear buttons each get a listener
 * that forwards to btnClick. A missing view id makes the lookup throw rather than leave a field
 * null. unbind undoes this, nulling the fields and detaching the three listeners, and throws if
 * called twice.
 */
package com.selravan.drpd.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;

public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View serachBtnView;
  private View gotoMapView;
  private View inputClearView;

  @UiThread
  public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEdit'", EditText.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScrollView'", MyScrollView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);

    view = Utils.findRequiredView(source, R.id.serach_btn, "method 'btnClick'");
    serachBtnView = view;
    // The debouncing listener ignores a further tap that comes before the first is done, so a
    // quick double tap reaches btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.goto_map, "method 'btnClick'");
    gotoMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.input_clear, "method 'btnClick'");
    inputClearView = view;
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
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw at the check above.
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
    target.inputEdit = null;
    target.myScrollView = null;
    target.pullRefreshLayout = null;

    // Detaching the listeners keeps the buttons from calling into the fragment after its view is
    // destroyed.
    serachBtnView.setOnClickListener(null);
    serachBtnView = null;
    gotoMapView.setOnClickListener(null);
    gotoMapView = null;
    inputClearView.setOnClickListener(null);
    inputClearView = null;
  }
}
