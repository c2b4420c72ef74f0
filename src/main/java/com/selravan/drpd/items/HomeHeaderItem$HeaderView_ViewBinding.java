/*
 * Fills the view fields of a HomeHeaderItem.HeaderView from its item layout, and clears them again
 * later. The constructor looks up each required view by resource id and assigns it to the matching
 * field of the holder. unbind nulls those same fields. It can run only once per binding, because
 * it drops its target reference first.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ClickImageView;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeHeaderItem$HeaderView_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  private HomeHeaderItem.HeaderView target;

  /**
   * Each lookup throws IllegalStateException naming the field if the id is absent from source or
   * the view is not of the requested type. So the layout must contain all eight views, and fields
   * after the first failure stay unassigned.
   */
  @UiThread
  public HomeHeaderItem$HeaderView_ViewBinding(HomeHeaderItem.HeaderView target, View source) {
    this.target = target;

    target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.autoSrcollViewPager, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", CirclePageIndicator.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", RelativeLayout.class);
    target.homeDzhr = Utils.findRequiredViewAsType(source, R.id.home_dzhr, "field 'homeDzhr'", ClickImageView.class);
    target.homeWmjt = Utils.findRequiredViewAsType(source, R.id.home_wmjt, "field 'homeWmjt'", ClickImageView.class);
    target.homeWmsjzxd = Utils.findRequiredViewAsType(source, R.id.home_wmsjzxd, "field 'homeWmsjzxd'", ClickImageView.class);
    target.homeSjzd = Utils.findRequiredViewAsType(source, R.id.home_sjzd, "field 'homeSjzd'", ClickImageView.class);
    target.homeVideo = Utils.findRequiredViewAsType(source, R.id.home_video, "field 'homeVideo'", ClickImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHeaderItem.HeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoScrollViewPager = null;
    target.pageIndicator = null;
    target.homeBanner = null;
    target.homeDzhr = null;
    target.homeWmjt = null;
    target.homeWmsjzxd = null;
    target.homeSjzd = null;
    target.homeVideo = null;
  }
}
