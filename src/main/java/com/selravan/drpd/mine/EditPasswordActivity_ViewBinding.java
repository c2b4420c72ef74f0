/*
 * Binds EditPasswordActivity's three password fields by id and routes the submit button through a
 * debouncing listener to btnClick. unbind clears those fields and the listener and may be called
 * only once, since a second call throws.
 */
package com.selravan.drpd.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  private View editSubmitBtnView;

  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    // Uses the window's decor view, so the content view must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.oldPwd = Utils.findRequiredViewAsType(source, R.id.edit_oldpwd, "field 'oldPwd'", EditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.edit_new, "field 'newPwd'", EditText.class);
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.edit_confirm_new, "field 'confirmPwd'", EditText.class);
    // The submit button has no field on the activity; its view is kept only so that unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.edit_submit_btn, "method 'btnClick'");
    editSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwd = null;
    target.newPwd = null;
    target.confirmPwd = null;

    editSubmitBtnView.setOnClickListener(null);
    editSubmitBtnView = null;
  }
}
