/*
 * Binds SignActivity's name and service-time text views and sends taps on the scan button to
 * doclick through a debouncing listener. unbind clears both fields and the button's listener. A
 * second unbind throws because target is already null.
 */
package com.selravan.drpd.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  private View gotoScanView;

  public SignActivity_ViewBinding(SignActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must be set
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    target.realname = Utils.findRequiredViewAsType(source, R.id.realname, "field 'realname'", TextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goto_scan, "method 'doclick'");
    gotoScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realname = null;
    target.serviceTime = null;

    gotoScanView.setOnClickListener(null);
    gotoScanView = null;
  }
}
