/*
 * Scroll view that tells a listener when its content reaches the bottom, and intercepts touches
 * only for drags a gesture detector judges mostly vertical. The Yscroll listener sets the shared
 * canScroll flag during a drag and ACTION_UP resets it; onScrollChanged compares the visible
 * bottom edge with the scroll range.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

    /**
     * Latch for the bottom check: the call that fires the listener clears it, and the next scroll
     * change that does not fire sets it again.
     */
    private boolean isBottom = true;
    private GestureDetector gestureDetector;
    /**
     * Once a drag is seen to be mostly horizontal this stays false for the rest of the gesture;
     * only ACTION_UP in onInterceptTouchEvent sets it true again.
     */
    private boolean canScroll = true;

    private ScrollBottomListener scrollBottomListener;

    public ScrollBottomScrollView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(new Yscroll());
        setFadingEdgeLength(0);
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new Yscroll());
    }
    public ScrollBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(new Yscroll());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP){
            canScroll = true;
        }
        // Because && short-circuits, the detector sees an event only when the ScrollView would
        // intercept it anyway, and interception needs both checks to agree.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    // onScrollChanged ，当ScrollView滚动时，该方法会发生回调
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) { // t：当前Y坐标
        // l:当前X坐标，oldl:原来X坐标，oldt：原来Y坐标
        if (getHeight() + t >= computeVerticalScrollRange()&&isBottom) { // computeVerticalScrollRange()返回父控件中垂直方向上能滚动的范围
            // Example: height 800, t 1200, range 2000 gives 2000 >= 2000, so the listener fires;
            // if the view is still at the bottom, the next change takes the else branch and
            // re-arms the latch.
            isBottom=false;
            if (scrollBottomListener != null) {
                scrollBottomListener.scrollBottom();
            }
        }else {
            isBottom=true;
        }
    }
    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener){
        this.scrollBottomListener = scrollBottomListener;
    }
    public interface ScrollBottomListener{
        void  scrollBottom();
    }

    class Yscroll extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(canScroll){
                // Ties count as vertical: distances (5, 5) keep scrolling allowed, while dx 8 and
                // dy 3 block it.
                if(Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
