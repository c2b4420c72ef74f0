/*
 * Connects EditPhoneActivity's bound fields and click method to views in its layout, and undoes
 * this in unbind. The constructor finds each view by id, stores it in the activity's
 * package-private fields, and attaches debouncing listeners that send both the code button and the
 * submit button to btnClick. unbind clears the fields and listeners, and may run only once.
 */
package com.selravan.drpd.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class EditPhoneActivity_ViewBinding implements Unbinder {
  private EditPhoneActivity target;

  private View findGetverifyView;

  private View findSubmitBtnView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public EditPhoneActivity_ViewBinding(EditPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPhoneActivity_ViewBinding(final EditPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mobile = Utils.findRequiredViewAsType(source, R.id.find_mobile, "field 'mobile'", EditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.find_verify_code, "field 'verifyCode'", EditText.class);
    // The code button is looked up once and serves both as the getVerify field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.find_getverify, "field 'getVerify' and method 'btnClick'");
    target.getVerify = Utils.castView(view, R.id.find_getverify, "field 'getVerify'", Button.class);
    findGetverifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The submit button has no field; the reference is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.find_submit_btn, "method 'btnClick'");
    findSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPhoneActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.verifyCode = null;
    target.getVerify = null;

    // Removing the listeners stops the views from holding references back to the activity.
    findGetverifyView.setOnClickListener(null);
    findGetverifyView = null;
    findSubmitBtnView.setOnClickListener(null);
    findSubmitBtnView = null;
  }
}
