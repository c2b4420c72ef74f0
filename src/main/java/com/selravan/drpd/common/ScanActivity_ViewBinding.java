/*
 * Binds the scan screen's two buttons to its handlers: the back button calls back and the picture
 * button calls picAlbum, each through a debouncing click listener. The views are looked up once in
 * the constructor and kept so that unbind can detach their listeners. unbind may run only once per
 * binding.
 */
package com.selravan.drpd.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View backBtnView;
  private View picBtnView;

  /**
   * Uses the window's decor view as the search root, so the activity must already have its content
   * view set.
   */
  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_btn, "method 'picAlbum'");
    picBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picAlbum(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    picBtnView.setOnClickListener(null);
    picBtnView = null;
  }
}
