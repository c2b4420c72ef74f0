/*
 * Builds an overlay that covers the content with a white background. It shows either a loading
 * spinner or an error message with an optional retry button. init creates the child views and must
 * run before any other method, because showProgress, showError and setRetryListener use the fields
 * it sets. The constructors do not call init. The show methods switch between the two states by
 * changing the visibility of the overlay and its children.
 */
package com.selravan.drpd.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在内容上的加载层：加载中显示进度圈，失败显示提示和重试按钮（设置了重试监听时）
 */
public class ProgressLayout extends FrameLayout {
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private Button retryBtn;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calling this twice adds a second spinner and error block on top of the first ones.
     */
    public void init() {
        Context context = getContext();
        setBackgroundColor(Color.WHITE);
        // Swallows touches so the content below cannot be used while the layer is shown.
        setClickable(true);

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView errorTxt = new TextView(context);
        errorTxt.setText("加载失败，请检查网络");
        errorLayout.addView(errorTxt);
        retryBtn = new Button(context);
        retryBtn.setText("重试");
        // The retry button stays hidden until setRetryListener gives it a listener.
        retryBtn.setVisibility(View.GONE);
        errorLayout.addView(retryBtn);
        errorLayout.setVisibility(View.GONE);
        addView(errorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * true 显示加载中，false 隐藏整个加载层
     */
    public void showProgress(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            // Hiding the whole layer also hides an error that is being shown.
            setVisibility(View.GONE);
        }
    }

    public void showError() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryBtn.setOnClickListener(listener);
        // A null listener hides the button again, so the error shows only its message.
        retryBtn.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }
}
