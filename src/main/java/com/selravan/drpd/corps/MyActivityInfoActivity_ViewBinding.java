/*
 * Attaches twelve view fields of MyActivityInfoActivity to views found under a source view, and
 * installs click listeners on four views. Three of those clicks go to btnClick and the QR code
 * view goes to showQrcode. unbind() nulls the fields and removes the listeners, and it may be
 * called only once. The view references kept in this object exist so unbind can reach the
 * listened-to views, including the ones that have no field on the target.
 */
package com.selravan.drpd.corps;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;

public class MyActivityInfoActivity_ViewBinding implements Unbinder {
  private MyActivityInfoActivity target;

  private View activityQrcodeView;

  private View waitCheckNumberView;

  private View activityEditView;

  private View activitySetLeaderView;

  public MyActivityInfoActivity_ViewBinding(MyActivityInfoActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MyActivityInfoActivity_ViewBinding(final MyActivityInfoActivity target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", TextView.class);
    target.activityTime = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'activityTime'", TextView.class);
    target.activityAddress = Utils.findRequiredViewAsType(source, R.id.activity_address, "field 'activityAddress'", TextView.class);
    target.activityContact = Utils.findRequiredViewAsType(source, R.id.activity_contact, "field 'activityContact'", TextView.class);
    target.activityDemand = Utils.findRequiredViewAsType(source, R.id.activity_demand, "field 'activityDemand'", TextView.class);
    target.activityTarget = Utils.findRequiredViewAsType(source, R.id.activity_target, "field 'activityTarget'", TextView.class);
    target.usersNumber = Utils.findRequiredViewAsType(source, R.id.apply_users_number, "field 'usersNumber'", TextView.class);
    // The pending-review label is both a field and a click source: one lookup serves both, then it
    // is cast to TextView.
    view = Utils.findRequiredView(source, R.id.wait_check_number, "field 'waitCheckNumber' and method 'btnClick'");
    target.waitCheckNumber = Utils.castView(view, R.id.wait_check_number, "field 'waitCheckNumber'", TextView.class);
    waitCheckNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.activityDescription = Utils.findRequiredViewAsType(source, R.id.activity_description, "field 'activityDescription'", TextView.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScrollView'", MyScrollView.class);
    // The edit and set-leader views are looked up only to receive clicks and get no field.
    view = Utils.findRequiredView(source, R.id.activity_edit, "method 'btnClick'");
    activityEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_set_leader, "method 'btnClick'");
    activitySetLeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // Only this view routes to showQrcode rather than btnClick.
    view = Utils.findRequiredView(source, R.id.activity_qrcode, "method 'showQrcode'");
    activityQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQrcode(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyActivityInfoActivity target = this.target;
    // Calling unbind() twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.activityName = null;
    target.activityTime = null;
    target.activityAddress = null;
    target.activityContact = null;
    target.activityDemand = null;
    target.activityTarget = null;
    target.usersNumber = null;
    target.waitCheckNumber = null;
    target.activityDescription = null;
    target.rlv = null;
    target.myScrollView = null;

    // Removing the listeners stops the views from keeping the target reachable through the
    // anonymous handlers.
    waitCheckNumberView.setOnClickListener(null);
    waitCheckNumberView = null;
    activityEditView.setOnClickListener(null);
    activityEditView = null;
    activitySetLeaderView.setOnClickListener(null);
    activitySetLeaderView = null;
    activityQrcodeView.setOnClickListener(null);
    activityQrcodeView = null;
  }
}
