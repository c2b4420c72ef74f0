/*
 * Shows placeholder copies of a layout in place of the layout's first child. Calls go in order:
 * init takes the first child and adds a hidden vertical container, number sets how many copies,
 * and load inflates them. show swaps the child out for the container, and hide removes the
 * container and shows the child again.
 */
package com.selravan.drpd.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class SkeletonLayout extends LinearLayout {
    private View sourceView = null;
    /**
     * Defaults to one copy; zero or a negative count makes load add none.
     */
    private int mcount = 1;
    private LinearLayout container;
    private Context context;
    public SkeletonLayout(Context context) {
        super(context);
        this.context = context;
    }

    public SkeletonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SkeletonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 初始化骨架容器
     */
    public SkeletonLayout init(){
        // Must run after the content child is in place, since the child at index 0 becomes the
        // view that show and hide toggle.
        sourceView = this.getChildAt(0);
        container = new LinearLayout(this.context);
        container.setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        this.addView(container);

        container.setVisibility(View.GONE);
        return  this;
    }

    /**
     * 设置数量
     */
    public SkeletonLayout number(int count) {
        this.mcount = count;
        return this;
    }

    /**
     * 创建布局
     */
    public SkeletonLayout load(int layoutId){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i=0;i<mcount;i++){
            // Inflating with no parent drops the root's layout_ attributes from the item layout.
            View temp = layoutInflater.inflate(layoutId, null);
            container.addView(temp);
        }
        return this;
    }

    /**
     * 显示骨架
     */
    public void show(){
        if(container!=null){
            sourceView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏骨架
     */
    public void hide(){
        if(container!=null){
            removeView(container);
            sourceView.setVisibility(View.VISIBLE);
        }
    }
}
