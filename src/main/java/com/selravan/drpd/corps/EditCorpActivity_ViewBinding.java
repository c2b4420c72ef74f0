/*
 * Connects an EditCorpActivity to its layout views and routes their clicks, implementing Butter
 * Knife's Unbinder so the connection can be undone. The constructor fills the target's fields and
 * installs listeners, and unbind() reverses both. After unbind() the target's view fields are null
 * again.
 */
package com.selravan.drpd.corps;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class EditCorpActivity_ViewBinding implements Unbinder {
  private EditCorpActivity target;

  private View itemHeadView;

  private View editSubmitBtnView;

  /**
   * Uses the window's decor view as the search root, so it only finds the views once the
   * activity's content view has been set.
   */
  public EditCorpActivity_ViewBinding(EditCorpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditCorpActivity_ViewBinding(final EditCorpActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that findRequiredView throws when
    // the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.item_head, "field 'itemHead' and method 'btnClick'");
    target.itemHead = Utils.castView(view, R.id.item_head, "field 'itemHead'", RoundedImageView.class);
    itemHeadView = view;
    // A debouncing listener filters rapid repeated clicks, so a double tap does not run btnClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.corpName = Utils.findRequiredViewAsType(source, R.id.edit_corpname, "field 'corpName'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.edit_description, "field 'description'", EditText.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.edit_charge, "field 'charge'", EditText.class);
    target.chargeMobile = Utils.findRequiredViewAsType(source, R.id.edit_charge_mobile, "field 'chargeMobile'", EditText.class);
    // The submit button is looked up only for its click handler and gets no field on the target.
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
    EditCorpActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.corpName = null;
    target.description = null;
    target.charge = null;
    target.chargeMobile = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // target.
    itemHeadView.setOnClickListener(null);
    itemHeadView = null;
    editSubmitBtnView.setOnClickListener(null);
    editSubmitBtnView = null;
  }
}
