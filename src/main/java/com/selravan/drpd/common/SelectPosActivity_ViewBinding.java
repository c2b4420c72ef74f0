/*
 * Connects SelectPosActivity to its layout: it fills the activity's map, search box, list, title,
 * right icon and right header layout fields. It wires the right header layout, the clear button
 * and the back button to btnClick, which tells them apart by id. The three clickable views are
 * also kept here so unbind can detach their listeners. unbind clears the fields on the activity
 * and throws if the binding was already released.
 */
package com.selravan.drpd.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.selravan.drpd.R;

public class SelectPosActivity_ViewBinding implements Unbinder {
  private SelectPosActivity target;

  private View headerRightLayoutView;
  private View inputClearView;
  private View backBtnView;

  public SelectPosActivity_ViewBinding(SelectPosActivity target) {
    // Starts the search at the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public SelectPosActivity_ViewBinding(final SelectPosActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEdit'", EditText.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'headerTitle'", TextView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.header_right_icon, "field 'rightIcon'", ImageView.class);
    // One lookup serves both the field and the click binding; castView checks the type and fails
    // with the given description if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.header_right_layout, "field 'headerRightLayout' and method 'btnClick'");
    target.headerRightLayout = Utils.castView(view, R.id.header_right_layout, "field 'headerRightLayout'", LinearLayout.class);
    headerRightLayoutView = view;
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
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'btnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled, which marks the binding as released.
    SelectPosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.inputEdit = null;
    target.rlv = null;
    target.headerTitle = null;
    target.rightIcon = null;
    target.headerRightLayout = null;

    headerRightLayoutView.setOnClickListener(null);
    headerRightLayoutView = null;
    inputClearView.setOnClickListener(null);
    inputClearView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
