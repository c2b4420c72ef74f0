/*
 * Binds the picture-choice screen's cancel, pick and take buttons to one handler, btnClick, which
 * receives the tapped view and can tell the buttons apart by its id. Each view is kept in its own
 * field so unbind can remove its listener and drop the reference. Calling unbind a second time
 * throws.
 */
package com.selravan.drpd.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class SelectPicActivity_ViewBinding implements Unbinder {
  private SelectPicActivity target;

  private View cancelBtnView;
  private View pickBtnView;
  private View takeBtnView;

  public SelectPicActivity_ViewBinding(SelectPicActivity target) {
    // Searches from the window's decor view, so the content view has to be in place before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SelectPicActivity_ViewBinding(final SelectPicActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the bound member in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'btnClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pick, "method 'btnClick'");
    pickBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take, "method 'btnClick'");
    takeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    pickBtnView.setOnClickListener(null);
    pickBtnView = null;
    takeBtnView.setOnClickListener(null);
    takeBtnView = null;
  }
}
