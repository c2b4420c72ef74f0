/*
 * Shows a list of ad records as swipeable pages in a ViewPager, one full-height ImageView per
 * record, with its picture loaded through Glide from the record's "cover" value. Tapping a page
 * passes the record's "name" and "url" to ToolsUtil.checkUrl, but only when the url is present and
 * non-empty. The pager builds and drops pages on demand and reads the list live, so a change to
 * the list needs notifyDataSetChanged on the adapter.
 */
package com.selravan.drpd.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.ToolsUtil;

import java.util.ArrayList;

public class CAdsAdapter extends PagerAdapter {
    private Context ctx;
    private ArrayList<ContentValues> adData = null;
    public CAdsAdapter(Context ctx,ArrayList<ContentValues> data){
        this.ctx=ctx;
        this.adData=data;
    }
    @Override
    public int getCount() {
        return this.adData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declared final so the click listener below can read this same record when the page is
        // tapped later.
        final ContentValues contentValues=this.adData.get(position);
        ImageView imageView=new ImageView(this.ctx);
        ViewPager.LayoutParams layoutParams=new ViewPager.LayoutParams();
        layoutParams.height= ViewPager.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Centre-crop fills the full-height view, and the shared Constants.requestOptions apply to
        // every page's image.
        Glide.with(this.ctx).load(contentValues.getAsString("cover")).apply(Constants.requestOptions).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url=contentValues.getAsString("url");
                if(url!=null && !url.isEmpty()){
                    ToolsUtil.checkUrl(ctx,contentValues.getAsString("name"),url);
                }
            }
        });
        // The same view is added to the container and returned as the page key, which is why
        // isViewFromObject compares by identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView itself, so casting and removing it undoes exactly what
        // instantiateItem added.
        container.removeView((View) object);
    }
}
