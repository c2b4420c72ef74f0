/*
 * Wires VideoDetailActivity's views. It finds the required progress layout and share button in the
 * given root, which defaults to the window's decor view, and sends debounced share clicks to
 * doShare. unbind clears these links and may run only once, since a second call throws
 * IllegalStateException.
 */
package com.selravan.drpd.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  private View btnShareView;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field \'progressLayout\'", ProgressLayout.class);
    View shareView = Utils.findRequiredView(source, R.id.btn_share, "method \'doShare\'");
    this.btnShareView = shareView;
    // Debouncing drops rapid repeat taps, so a burst of taps starts one share.
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.doShare(view);
      }
    });
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;
    target.progressLayout = null;
    this.btnShareView.setOnClickListener(null);
    this.btnShareView = null;
  }
}
