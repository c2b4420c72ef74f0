/*
 * Shows one tappable text label and passes its clicks to whichever listener is set. The label's
 * text changes only through setScreenModeStatus, so the owner has to call it after each switch; a
 * click alone leaves the text as it was. Until a listener is set, clicks do nothing.
 */
package com.selravan.alivideo.view.control;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravan.alivideo.widget.AliyunScreenMode;

/**
 * The player's control bar: one button that switches between the small and the full-screen
 * player.
 */
public class ControlView extends FrameLayout {

    /**
     * The callback carries no mode, so the receiver decides which mode comes next.
     */
    public interface OnScreenModeClickListener {
        void onClick();
    }

    private TextView screenModeBtn;
    private OnScreenModeClickListener onScreenModeClickListener;

    public ControlView(Context context) {
        super(context);
        screenModeBtn = new TextView(context);
        screenModeBtn.setTextColor(Color.WHITE);
        screenModeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        screenModeBtn.setGravity(Gravity.CENTER);
        // 6 dp converted to pixels and truncated; at density 3.0 this is 18 px, so the left and
        // right sides get 36 px.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        screenModeBtn.setPadding(padding * 2, padding, padding * 2, padding);
        screenModeBtn.setBackgroundColor(0x88000000);
        screenModeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the bar be built and clicked before any owner registers.
                if (onScreenModeClickListener != null) {
                    onScreenModeClickListener.onClick();
                }
            }
        });
        addView(screenModeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts with the small-mode label, to match a player that begins inside a page.
        setScreenModeStatus(AliyunScreenMode.Small);
    }

    public void setOnScreenModeClickListener(OnScreenModeClickListener listener) {
        this.onScreenModeClickListener = listener;
    }

    public void setScreenModeStatus(AliyunScreenMode mode) {
        // Any mode other than Full, null included, shows the enter-full-screen label.
        screenModeBtn.setText(mode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
    }

    public void setThemeColor(int color) {
        // Only the text colour changes; the semi-transparent background stays.
        screenModeBtn.setTextColor(color);
    }
}
