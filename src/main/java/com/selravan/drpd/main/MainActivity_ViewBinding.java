/*
 * Binds each of MainActivity's five tab views to its tabClick method and undoes that binding once.
 * The constructor finds each view by id under a root view, keeps it in a field and sets a click
 * listener that forwards the clicked view; unbind clears those listeners and fields.
 */
package com.selravan.drpd.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tabNewsView;
  private View tabVideoView;
  private View tabMainView;
  private View tabServiceView;
  private View tabMeView;

  /**
   * Uses the window's decor view as root, so the tab ids are searched across the whole activity
   * layout.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source; the text names the binding in
    // that error.
    view = Utils.findRequiredView(source, R.id.tab_news, "method 'tabClick'");
    tabNewsView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so rapid taps do not run tabClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_video, "method 'tabClick'");
    tabVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_main, "method 'tabClick'");
    tabMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_service, "method 'tabClick'");
    tabServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me, "method 'tabClick'");
    tabMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the views' reference to target.
    tabNewsView.setOnClickListener(null);
    tabNewsView = null;
    tabVideoView.setOnClickListener(null);
    tabVideoView = null;
    tabMainView.setOnClickListener(null);
    tabMainView = null;
    tabServiceView.setOnClickListener(null);
    tabServiceView = null;
    tabMeView.setOnClickListener(null);
    tabMeView = null;
  }
}
