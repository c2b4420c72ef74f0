/*
 * Shows one video entry, with a cover image, title, publish time and duration, in one of two
 * layouts, and can place a player view over the cover area. getLayoutId picks the layout from
 * layout_type, so setLayout_type must be called before the adapter inflates the row. handleView
 * fills the holder and keeps it in videoView. doPlay and doStop work on that stored holder, so
 * they need handleView to have run first. Taps on the cover or the text block go to an optional
 * listener, with the id argument telling them apart.
 */
package com.selravan.drpd.items;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.alivideo.utils.ScreenUtils;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.ViewUtils;
import com.selravan.drpd.views.RecycleItemInterface;

import java.util.Locale;

public class VideoItem implements RecycleItemInterface {
    private Context context;
    /**
     * Defaults to BANNER, so an item that is never configured uses the full video_item_layout.
     */
    private LAYOUT_TYPE layout_type = LAYOUT_TYPE.BANNER;
    public enum LAYOUT_TYPE{
        BANNER,
        NORMAL
    }
    public void setLayout_type(LAYOUT_TYPE layout_type) {
        this.layout_type = layout_type;
    }

    @Override
    public int getLayoutId() {
        // Both layouts are bound by the same VideoView holder, so each must contain all eight ids.
        if(layout_type == LAYOUT_TYPE.BANNER)
            return R.layout.video_item_layout;
        else return R.layout.video_item_mini_layout;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, final int position) {
        // Stored so doPlay and doStop can reach the views of the row this item was most recently
        // bound to.
        videoView = (VideoView) holder;
        videoView.itemTitle.setText(itemData.getAsString("title"));
        videoView.itemTime.setText(String.format(Locale.CHINESE,"发布时间:%s",itemData.getAsString("create_time")));
        videoView.videoTime.setText(itemData.getAsString("time"));
        Glide.with(context).load(itemData.getAsString("cover")).apply(Constants.requestOptions).into(videoView.headimg);
        if(layout_type==LAYOUT_TYPE.BANNER){
            // 16:9 area sized to the screen width
            int height = (int)((9.0f/16)*ScreenUtils.getWidth(context));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.videoLayout.getLayoutParams();
            params.height = height;
            videoView.videoLayout.setLayoutParams(params);
        }
        videoView.headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null)
                    itemClickListener.onItemClick(null,view,position,layout_type==LAYOUT_TYPE.BANNER?1:2);
            }
        });
        videoView.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null)
                    itemClickListener.onItemClick(null,view,position,2);
            }
        });
    }

    public ContentValues getItemData() {
        return itemData;
    }

    /**
     * Row data from the constructor. Read by handleView and returned by getItemData.
     */
    private ContentValues itemData;
    public class VideoView extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.headimg)
        RoundedImageView headimg;
        @BindView(R.id.video_head_layout)
        LinearLayout videoLayout;
        @BindView(R.id.video_text_layout)
        LinearLayout textLayout;
        @BindView(R.id.headimg_layout)
        RelativeLayout headimgLayout;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.video_time)
        TextView videoTime;



        public VideoView(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Last holder bound by handleView. It stays null until the first bind.
     */
    private VideoView videoView;

    public VideoItem(Context context,ContentValues contentValues) {
        itemData = contentValues;
        this.context = context;
    }

    public void doPlay(AliyunVodPlayerView aliyunVodPlayerView){
        // ViewGroup.addView throws if the player still has a parent. ViewUtils.removeSelf is
        // therefore called first, before the player is added below.
        ViewUtils.removeSelf(aliyunVodPlayerView);
        if(videoView.videoLayout!=null){
            // Hides the cover block, resizes the video area to 16:9 in either layout, then adds
            // the player into that area.
            videoView.headimgLayout.setVisibility(View.GONE);
            int height = (int)((9.0f/16)*ScreenUtils.getWidth(context));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.videoLayout.getLayoutParams();
            params.height = height;
            videoView.videoLayout.setLayoutParams(params);
            videoView.videoLayout.addView(aliyunVodPlayerView);
        }
    }

    public void doStop(AliyunVodPlayerView aliyunVodPlayerView){
        if(videoView.videoLayout!=null){
            // Shows the cover again and detaches the player; removeView does nothing if the player
            // is not a child of this area. The 16:9 height set by doPlay is not reset, so a NORMAL
            // row keeps that height after stopping.
            videoView.headimgLayout.setVisibility(View.VISIBLE);
            videoView.videoLayout.removeView(aliyunVodPlayerView);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new VideoView(view);
    }

    /**
     * Optional tap receiver. It is read at tap time, so it may be set after handleView.
     */
    private AdapterView.OnItemClickListener itemClickListener ;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
