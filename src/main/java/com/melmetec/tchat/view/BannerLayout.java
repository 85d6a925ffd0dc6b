/*
 * A horizontal paging ViewGroup. It lays its children side by side, lets the user drag between
 * them, and advances automatically on a timer. Auto-advance is a chain of delayed Handler messages
 * whose what equals pageToken. Each touch down increments the token, so messages already queued
 * are ignored. scrollToPage animates with the Scroller and posts a separate message, 255, after
 * the animation, which reports the selected page. On release, the finger's speed decides between a
 * click, a fling to a neighbouring page, or a snap, and then the timer chain is restarted.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.util.Date;

public class BannerLayout extends ViewGroup {
    
    /**
     * Updated live while dragging to the nearest page. settledPage changes only in scrollToPage,
     * so the two differ once a drag crosses half a page.
     */
    private int currentPage = 0; //当前页index
    private int settledPage = 0; 
    
    private ScrollListener scrollListener;  //轮播事件侦听
    private ClickListener clickListener;    //点击事件侦听

    private boolean autoScrolling = true;   //是否自动滑动
    private int intervalMillis = 5000;      //自动滑动时间
    private int animationDuration = 500;    //页面切换时间
    
    /**
     * The what value of the current auto-scroll chain. It never equals 255, because the touch-down
     * increment skips that value, which is kept for the page-selected message.
     */
    private int pageToken = 0;
    /**
     * PageHandler holds the layout weakly, so messages still queued do not keep the view alive.
     */
    private Handler handler = new PageHandler(this);

    private Scroller scroller;
    /**
     * Both velocities are in pixels per millisecond, the unit computed on release.
     */
    private final float flingVelocity = .6f;
    private final float tapVelocity = .05f;
    
    // Touch事件处理
    private float lastTouchX;  
    private float lastTouchY;
    private float downX;
    private long  downTime;
    
    
    //页面切换Handler
    private static class PageHandler extends Handler {
        //弱引用
        WeakReference<BannerLayout> layoutRef;
        
        public PageHandler(BannerLayout layout) {
            this.layoutRef = new WeakReference<BannerLayout>(layout);
        }
        
        @Override
        public void handleMessage(Message msg) {
            BannerLayout layout = layoutRef.get();
            if (layout != null) {
                layout.onAutoScrollTick(msg.what);
            }
        }
        
    }
    
    
    public BannerLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    //页面轮播
    private void onAutoScrollTick(int what) {
        // Returning here also avoids a modulo by zero below when there are no children.
        if (getChildCount() == 0) {
            return;
        }
        //如果是自动且pageToken匹配，就页面切换
        if (autoScrolling && pageToken == what) {
            //当前页+1%页个数，得到下一页
            currentPage = (currentPage + 1) % getChildCount();
            scrollToPage(currentPage);
            //如果自动切换，就发送Handler消息进行切换
            if(autoScrolling) {
                // Each tick schedules the next one, so the chain runs until autoScrolling is
                // cleared or a touch changes the token.
                handler.sendEmptyMessageDelayed(pageToken, intervalMillis);
            }
        }
        
        //what=255时，触发页面tick
        if(255 == what && scrollListener != null) {
            // The 255 message comes from scrollToPage after its animation. Auto-scroll ticks, user
            // flings and snaps all report through it.
            scrollListener.onPageSelected(currentPage);
        }
    }

    //初始化Scroller
    private void initScroller(Context context) {
        ViewConfiguration.get(context);
        // A decelerating curve makes page changes slow down as they arrive.
        scroller = new Scroller(context, new DecelerateInterpolator(2f));
    }
    
    public void setBannerScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setBannerClicklListener(ClickListener listener) {
        this.clickListener = listener;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        
        //遍历子View，对其Measure
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child receives the banner's own width spec, which matches the paging math where
            // one page is getWidth() wide.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        int heightSpec = heightMeasureSpec;
        //宽度取父容器给定的宽度，高度直接使用传入的heightMeasureSpec
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int childCount = getChildCount();
        
        // Children start at x=0 and are placed edge to edge; paging scrolls this container rather
        // than moving the children.
        int childLeft = 0;
        
        // 将可见的子View从左到右依次排列
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }
    
    //计算scroller目标位置
    @Override
    public void computeScroll() {
        // Called during drawing. postInvalidate keeps requesting frames until the Scroller reports
        // the animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
    
    //停止自动轮播
    public void stopAutoScroll() {
        // Only the flag changes. A pending tick still arrives but is ignored and not rescheduled.
        // A later touch sets the flag again on release.
        autoScrolling = false;
    }
    
    //开始自动轮播
    public void startAutoScroll() {
        autoScrolling = true;
        // Without this check a second chain could start, and pages would advance twice as often.
        if(!handler.hasMessages(pageToken)) {
            handler.sendEmptyMessageDelayed(pageToken, intervalMillis);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }

        int action = event.getAction();
       
        float x = event.getX();
        float y = event.getY();

        // variable declaration
        int dx, dy;
        float absDx, absDy;

        switch (action) {
            //按下，停止滑动，自增pageToken，使handler不再进行页面切换，同时记录点击坐标
            //记录点击时间，同时停止上一次滑动的回弹，抛弃掉Scroller中一些过期的信息
            case MotionEvent.ACTION_DOWN:
                autoScrolling = false;
                // Invalidates queued ticks from the old chain; the value 255 is skipped so a tick
                // can never be mistaken for the page-selected message.
                if (++pageToken == 255) {
                    ++pageToken;
                }
                lastTouchX = x;
                downX = x;
                downTime = new Date().getTime();
                
                if (!scroller.isFinished()) {
                    // Stops any running animation so the drag continues from where the content is
                    // now.
                    scroller.abortAnimation();
                }
                //按下，就返回true，因为已经消耗的此次Touch事件
                return true;
            
            //滑动，记录上次touch的xy值，用来算距离，同时计算当前page，并告诉Parent别拦截次消息
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which scrolls toward higher pages.
                dx = (int) (lastTouchX - x);
                dy = (int) (lastTouchY - y);
                absDx = Math.abs(dx);
                absDy = Math.abs(dy);
                lastTouchX = x;
                lastTouchY = y;

                if (absDx > absDy) {
                    // Dragging past the first or last page moves at a quarter rate as resistance,
                    // e.g. 40 px of finger motion scrolls 10 px.
                    if (currentPage == 0 && dx < 0 || 
                            (getChildCount() - 1) == currentPage && dx > 0) {
                        scrollBy(dx / 4, 0);
                    } else {
                        scrollBy(dx, 0);
                    }
                    
                    int width = getWidth();
                    //四舍五入
                    currentPage = (getScrollX() + (width / 2)) / width;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps an ancestor such as a vertical list from taking over a horizontal
                        // drag.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                
                return true;
            
            //释放，速度判定，超过一定速度就触发处理操作
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is displacement since ACTION_DOWN divided by elapsed milliseconds; it
                // is positive when the finger moved right.
                handleRelease(action == MotionEvent.ACTION_CANCEL, 
                        (x - downX) / (new Date().getTime() - downTime));
                // ACTION_DOWN always cleared the flag, so every release restarts auto-scroll with
                // the new token.
                if(!autoScrolling) {
                    autoScrolling = true;
                    handler.sendEmptyMessageDelayed(pageToken, intervalMillis);
                }
                break;
        }

        // All other actions are consumed as well.
        return true;
    }

    //页面切换
    private void scrollToPage(int page) {
        // Clamps instead of wrapping: -1 becomes 0, and one past the last page becomes the last
        // page.
        final int newPage = Math.max(0, Math.min(page, getChildCount() - 1));
        final int newX = newPage * getWidth();
        final int delta = newX - getScrollX();
        // Animates from the current offset to the target page over animationDuration.
        scroller.startScroll(getScrollX(), 0, delta, 0, animationDuration);
        invalidate();
        currentPage = newPage;
        settledPage = newPage;
        // Reports the page only after the animation has had time to finish.
        Message msg = handler.obtainMessage(255);
        handler.sendMessageDelayed(msg, animationDuration);
    }

    //触摸抬起时，根据滑动速度判定是点击还是切换页面
    private void handleRelease(boolean canceled, float velX) {
        // Under 0.05 px/ms either way, with the banner still within touch slop of its page, counts
        // as a tap, e.g. under 5 px in 100 ms. A cancel is never a tap.
        if (!canceled && clickListener != null && 
                velX < (tapVelocity) && velX > (-tapVelocity) &&
                Math.abs(getScrollX() - settledPage * getWidth())
                        <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Receives the page that was current at release.
            clickListener.onBannerClick(currentPage);
        } else {
            //超过当前页，就回弹到当前页
            if (settledPage != currentPage) {
                // A drag past the halfway point wins over velocity and settles on the page it
                // reached.
                scrollToPage(currentPage);
            } else if (velX < -flingVelocity) {
                // A fast leftward flick moves to the next page, e.g. 300 px in 200 ms is -1.5
                // px/ms, beyond -0.6.
                scrollToPage(currentPage + 1);
            } else if (velX > flingVelocity) {
                scrollToPage(currentPage - 1);
            } else {
                // Slow releases spring back to the current page.
                scrollToPage(currentPage);
            }
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    /**
     * 页面滚动监听器
     */
    public interface ScrollListener {
        void onScrolled(float positionOffset);
        /**
         * Called with currentPage through the delayed 255 message after each scrollToPage.
         */
        void onPageSelected(int position);
    }
    
    /**
     * 页面点击监听器
     */
    public interface ClickListener {
        void onBannerClick(int position);
    }

}
