/*
 * Looks up VideoActivity's header views from a root view and routes clicks on header_right_layout
 * and back_btn to btnClick through debouncing listeners. unbind later clears the fields and
 * listeners.
 */
package com.selravan.drpd.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

/**
 * Provides access to the view bindings for {@link VideoActivity}.
 */
public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View backBtnView;

  private View headerRightLayoutView;

  public VideoActivity_ViewBinding(VideoActivity target) {
    // With no root given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or of the wrong type; the message names
    // the field.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'headerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_layout, "field 'headerRightLayout' and method 'btnClick'");
    target.headerRightLayout = Utils.castView(view, R.id.header_right_layout, "field 'headerRightLayout'", LinearLayout.class);
    // Kept so that unbind can remove this view's listener.
    headerRightLayoutView = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled.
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
    VideoActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.headerTitle = null;
    target.headerRightLayout = null;

    // Listeners are removed so these views stop calling the activity.
    headerRightLayoutView.setOnClickListener(null);
    headerRightLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
