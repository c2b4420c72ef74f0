package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

/**
 * Binds all eight VideoView fields. The same class serves video_item_layout and
 * video_item_mini_layout, so both must contain every id.
 */
public class VideoItem$VideoView_ViewBinding implements Unbinder {
  private VideoItem.VideoView target;

  @UiThread
  public VideoItem$VideoView_ViewBinding(VideoItem.VideoView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; for example,
    // video_head_layout must be a LinearLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", RoundedImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_head_layout, "field 'videoLayout'", LinearLayout.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.video_text_layout, "field 'textLayout'", LinearLayout.class);
    target.headimgLayout = Utils.findRequiredViewAsType(source, R.id.headimg_layout, "field 'headimgLayout'", RelativeLayout.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoItem.VideoView target = this.target;
    // Unbinding twice throws, since target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.headimg = null;
    target.videoLayout = null;
    target.textLayout = null;
    target.headimgLayout = null;
    target.itemTitle = null;
    target.itemTime = null;
    target.videoTime = null;
  }
}
