package com.selravan.drpd.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.SimpleHTabView;

/**
 * Fills NewsFragment's tab strip and pager from fragment_news. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.tabView = Utils.findRequiredViewAsType(source, R.id.news_tab_view, "field 'tabView'", SimpleHTabView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.news_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.viewPager = null;
  }
}
