/*
 * Binds HomeActivity's view fields to the views in its layout and routes back_top clicks through a
 * debouncing listener to btnClick. unbind clears those fields and the listener, and a second call
 * throws, so it must run only once.
 */
package com.selravan.drpd.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.views.ClickImageView;
import com.selravan.drpd.views.ProgressLayout;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    private View backTopView;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target){
        // Uses the window's decor view as the root that every id is looked up under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        // Each lookup raises an error naming the field when the id is missing or the view has the
        // wrong type.
        target.progressLayout = Utils.findRequiredViewAsType(source,R.id.progress_layout,"field 'progressLayout'",ProgressLayout.class);
        target.rlv = Utils.findRequiredViewAsType(source,R.id.rlv,"field 'rlv'",RecyclerView.class);
        target.pullRefreshLayout=Utils.findRequiredViewAsType(source,R.id.swipeRefreshLayout,"field 'pullRefreshLayout'",PullRefreshLayout.class);
        View view= Utils.findRequiredView(source,R.id.back_top,"field 'backTop' and method 'btnClick'");
        target.backTop=Utils.castView(view,R.id.back_top,"field 'backTop'", ClickImageView.class);
        // The view is kept so unbind can remove its click listener after the target field is
        // cleared.
        backTopView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        target.videoLayout=Utils.findRequiredViewAsType(source,R.id.video_layout,"field 'videoLayout'", LinearLayout.class);
        target.headerLayout=Utils.findRequiredViewAsType(source,R.id.header_layout,"field 'headerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeActivity target=this.target;
        // Clearing target first makes any later unbind call fail here instead of nulling fields
        // twice.
        if(target==null) throw new IllegalStateException("Bindings already cleared.");
        this.target=null;

        target.progressLayout=null;
        target.rlv=null;
        target.pullRefreshLayout=null;
        target.backTop=null;
        target.videoLayout=null;
        target.headerLayout=null;
        backTopView.setOnClickListener(null);
        backTopView=null;
    }
}
