/*
 * Finds the auto-scrolling pager, its circle indicator and the surrounding layout in an inflated
 * banner row, and stores them in a BannerItem.BannerItemView; unbind nulls them. ButterKnife.bind
 * in that holder finds this class by the holder's class name plus "_ViewBinding" and calls this
 * (target, View) constructor.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.selravan.drpd.R;
import com.viewpagerindicator.CirclePageIndicator;

public class BannerItem$BannerItemView_ViewBinding implements Unbinder{
  private BannerItem.BannerItemView target;

  public BannerItem$BannerItemView_ViewBinding(BannerItem.BannerItemView target,
      View source) {
    this.target = target;

    // The layout must carry the autoSrcollViewPager id exactly as written, on an
    // AutoScrollViewPager, or this lookup throws.
    target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.autoSrcollViewPager, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", CirclePageIndicator.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerItem.BannerItemView target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoScrollViewPager = null;
    target.pageIndicator = null;
    target.homeBanner = null;
  }
}
