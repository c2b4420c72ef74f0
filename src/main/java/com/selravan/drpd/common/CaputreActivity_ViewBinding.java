/*
 * ButterKnife binder for CaputreActivity that fills previewView from the layout and sends clicks
 * on the do_record view to btnClick through a debouncing listener. unbind clears the field,
 * detaches that listener and throws if it is called a second time.
 */
package com.selravan.drpd.common;

import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class CaputreActivity_ViewBinding implements Unbinder {
  private CaputreActivity target;

  private View doRecordView;

  public CaputreActivity_ViewBinding(CaputreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CaputreActivity_ViewBinding(final CaputreActivity target, View source) {
    this.target = target;

    // A required lookup, so a layout without preview_view fails here, before onCreate sets the
    // texture listener on it.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", TextureView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.do_record, "method 'btnClick'");
    doRecordView = view;
    // The debouncing listener drops a tap that arrives before the previous one is handled, so a
    // quick double tap cannot start and stop a recording at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CaputreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;

    doRecordView.setOnClickListener(null);
    doRecordView = null;
  }
}
