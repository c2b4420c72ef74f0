/*
 * ButterKnife binding for RegisterSelectActivity. It binds no fields and only routes clicks on the
 * two register buttons to btnClick through debouncing listeners. unbind removes those listeners
 * and may be called only once.
 */
package com.selravan.drpd.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class RegisterSelectActivity_ViewBinding implements Unbinder {
  private RegisterSelectActivity target;

  /**
   * Held only so unbind can detach their listeners.
   */
  private View userRegisterView;
  private View corpRegisterView;

  @UiThread
  public RegisterSelectActivity_ViewBinding(RegisterSelectActivity target) {
    // Searches from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSelectActivity_ViewBinding(final RegisterSelectActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the button id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.user_register, "method 'btnClick'");
    userRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.corp_register, "method 'btnClick'");
    corpRegisterView = view;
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
    RegisterSelectActivity target = this.target;
    // A second unbind throws instead of detaching the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    userRegisterView.setOnClickListener(null);
    userRegisterView = null;
    corpRegisterView.setOnClickListener(null);
    corpRegisterView = null;
  }
}
