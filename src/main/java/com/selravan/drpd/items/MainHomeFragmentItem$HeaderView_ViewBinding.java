/*
 * Fills the sixteen view fields of a MainHomeFragmentItem.HeaderView from the header layout, and
 * clears them again on unbind. Each field is looked up by resource id through
 * findRequiredViewAsType. That call throws IllegalStateException naming the field when the id is
 * missing from source or the view has another type, so the layout must hold every one of these
 * ids. unbind drops its target before nulling the fields, so a repeated call throws.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.selravan.drpd.R;
import com.viewpagerindicator.CirclePageIndicator;

public class MainHomeFragmentItem$HeaderView_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is non-null from construction until the first unbind.
   */
  private MainHomeFragmentItem.HeaderView target;

  /**
   * Lookups run in field order. The first missing view throws, and every field after it stays
   * unassigned.
   */
  @UiThread
  public MainHomeFragmentItem$HeaderView_ViewBinding(MainHomeFragmentItem.HeaderView target,
      View source) {
    this.target = target;

    target.corpNumber = Utils.findRequiredViewAsType(source, R.id.corp_number, "field 'corpNumber'", TextView.class);
    target.peopleNumber = Utils.findRequiredViewAsType(source, R.id.people_number, "field 'peopleNumber'", TextView.class);
    target.activityTime = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'activityTime'", TextView.class);
    // These use the same ids as HomeHeaderItem's binding: home_banner, autoSrcollViewPager and
    // pageIndicator. That lets both items' banner setup find the same view types.
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", RelativeLayout.class);
    target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.autoSrcollViewPager, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", CirclePageIndicator.class);
    target.bqwTxt = Utils.findRequiredViewAsType(source, R.id.bqw_txt, "field 'bqwTxt'", TextView.class);
    target.bqwLayout = Utils.findRequiredViewAsType(source, R.id.bqw_layout, "field 'bqwLayout'", RelativeLayout.class);
    target.sjzdTxt = Utils.findRequiredViewAsType(source, R.id.sjzd_txt, "field 'sjzdTxt'", TextView.class);
    target.sjzdLayout = Utils.findRequiredViewAsType(source, R.id.sjzd_layout, "field 'sjzdLayout'", RelativeLayout.class);
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activityLayout'", RelativeLayout.class);
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.scan_layout, "field 'scanLayout'", RelativeLayout.class);
    target.informLayout = Utils.findRequiredViewAsType(source, R.id.inform_layout, "field 'informLayout'", RelativeLayout.class);
    // MainHomeFragmentItem registers its clicks on these three LinearLayouts, not on the counter
    // TextViews.
    target.corpNumberLayout = Utils.findRequiredViewAsType(source, R.id.corp_number_layout, "field 'corpNumberLayout'", LinearLayout.class);
    target.userNumberLayout = Utils.findRequiredViewAsType(source, R.id.user_number_layout, "field 'userNumberLayout'", LinearLayout.class);
    target.activityTimeLayout = Utils.findRequiredViewAsType(source, R.id.activity_time_layout, "field 'activityTimeLayout'", LinearLayout.class);
  }

  /**
   * After this returns, any holder code that reads these fields gets null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainHomeFragmentItem.HeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.corpNumber = null;
    target.peopleNumber = null;
    target.activityTime = null;
    target.homeBanner = null;
    target.autoScrollViewPager = null;
    target.pageIndicator = null;
    target.bqwTxt = null;
    target.bqwLayout = null;
    target.sjzdTxt = null;
    target.sjzdLayout = null;
    target.activityLayout = null;
    target.scanLayout = null;
    target.informLayout = null;
    target.corpNumberLayout = null;
    target.userNumberLayout = null;
    target.activityTimeLayout = null;
  }
}
