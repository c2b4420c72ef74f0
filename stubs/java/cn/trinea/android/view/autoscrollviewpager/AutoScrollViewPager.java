// Stand-in for the carousel pager cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager
// (no registry serves it): a support ViewPager that turns its pages on a Handler, with the members
// the app calls.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class AutoScrollViewPager extends ViewPager {

    /**
     * Scrolls to the next page; any other direction scrolls to the previous one.
     */
    public static final int RIGHT = 1;
    /**
     * At the first or last page, a drag that leads out of the pages is left to the parent view.
     */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private static final int SCROLL_WHAT = 0;

    private long interval = 1500;
    private int direction = RIGHT;
    private int slideBorderMode = 0;
    private boolean stopScrollWhenTouch = true;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    private float touchX = 0;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_WHAT) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * Time between two pages, in milliseconds.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /**
     * When true, a touch pauses the scrolling until the finger is lifted.
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void sendScrollMessage(long delay) {
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
    }

    /**
     * Moves one page in the set direction; past the last (or first) page it jumps to the other end.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = direction == RIGHT ? getCurrentItem() + 1 : getCurrentItem() - 1;
        if (next < 0) {
            setCurrentItem(count - 1, false);
        } else if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (stopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
            if (action == MotionEvent.ACTION_DOWN) {
                touchX = ev.getX();
            } else if (action == MotionEvent.ACTION_MOVE) {
                PagerAdapter adapter = getAdapter();
                int count = adapter == null ? 0 : adapter.getCount();
                float dx = ev.getX() - touchX;
                ViewParent parent = getParent();
                if (parent != null && ((getCurrentItem() == 0 && dx > 0) || (getCurrentItem() == count - 1 && dx < 0))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A list may detach and attach the pager again; scrolling picks up where it was.
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }
}
