/*
 * Sets VideoNewsFragment's list, video container and refresh wrapper from the fragment's view, and
 * clears them in unbind, which may be called only once.
 */
package com.selravan.drpd.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;

/**
 * Fills the fragment's three view fields from fragment_video_news. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class VideoNewsFragment_ViewBinding implements Unbinder {
  private VideoNewsFragment target;

  @UiThread
  public VideoNewsFragment_ViewBinding(VideoNewsFragment target, View source) {
    this.target = target;

    // The rlv field comes from the id rlv_rank, so the layout must carry that id rather than rlv.
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv_rank, "field 'rlv'", RecyclerView.class);
    // videoLayout is typed LinearLayout, so video_rl in the layout has to be a LinearLayout.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_rl, "field 'videoLayout'", LinearLayout.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoNewsFragment target = this.target;
    // The target is copied and cleared before the fields are nulled, so a second unbind throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.videoLayout = null;
    target.pullRefreshLayout = null;
  }
}
