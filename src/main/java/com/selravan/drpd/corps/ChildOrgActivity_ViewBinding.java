/*
 * Connects ChildOrgActivity to its layout. It looks up the four tab TextViews by id into the
 * activity's fields and wires the childs_check and childs_pass views to the activity's btnClick.
 * unbind undoes this by clearing the fields and listeners, and it may run only once.
 */
package com.selravan.drpd.corps;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class ChildOrgActivity_ViewBinding implements Unbinder {
  private ChildOrgActivity target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View checkView;

  private View passView;

  @UiThread
  public ChildOrgActivity_ViewBinding(ChildOrgActivity target) {
    // Uses the activity's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildOrgActivity_ViewBinding(final ChildOrgActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or is not a TextView; the quoted text names the
    // field in that error.
    target.applyTxt = Utils.findRequiredViewAsType(source, R.id.apply_txt, "field 'applyTxt'", TextView.class);
    target.applyUnderLine = Utils.findRequiredViewAsType(source, R.id.apply_underline, "field 'applyUnderLine'", TextView.class);
    target.passTxt = Utils.findRequiredViewAsType(source, R.id.pass_txt, "field 'passTxt'", TextView.class);
    target.passUnderLine = Utils.findRequiredViewAsType(source, R.id.pass_underline, "field 'passUnderLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.childs_check, "method 'btnClick'");
    checkView = view;
    // The debouncing listener drops rapid repeat taps, so one tap reaches btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.childs_pass, "method 'btnClick'");
    passView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChildOrgActivity target = this.target;
    if (target == null) {
      // A second unbind throws here, because the first call set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.applyTxt = null;
    target.applyUnderLine = null;
    target.passTxt = null;
    target.passUnderLine = null;

    checkView.setOnClickListener(null);
    checkView = null;
    passView.setOnClickListener(null);
    passView = null;
  }
}
