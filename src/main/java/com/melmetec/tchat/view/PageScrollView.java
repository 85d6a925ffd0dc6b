/*
 * A horizontally paged container that lays its children side by side, one full-width page each,
 * and moves between whole pages by finger drag or by code. Touch events pass first through
 * onInterceptTouchEvent, which decides once the horizontal drag exceeds the touch slop, and then
 * through onTouchEvent. Both feed a GestureDetector driven by PageFlingListener, and both snap to
 * the nearest page on release when flipHandled was not set during the gesture. scrollToPage starts
 * a Scroller animation that computeScroll advances frame by frame, and it notifies the registered
 * PageChangeListeners at once.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.melmetec.tchat.log.Logger;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个可以分当左右翻页的滚动容器，内部可以容纳多个子视图<br>
 * 支持左右翻页滚动，每次必须完成一页, 不支持上下拉动,支持设置类似ViewPager的Margin，属性{@code pageMargin}<br>
 * 
 * @see PageScroller
 */
public class PageScrollView extends ViewGroup implements ScrollStateProvider, PageScroller {
	/**
	 * Drives the animated horizontal offset; computeScroll reads it, and touch-down or a width
	 * change aborts it.
	 */
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	/**
	 * Minimum horizontal travel in pixels before onInterceptTouchEvent takes over a gesture from
	 * the children.
	 */
	private int touchSlop;

	// 按下时的x坐标
	private float touchDownX;
	// 是否处于滚动状态
	boolean scrolling;
	// 手指拖动翻页产生的滚动是否已经被处理
	boolean flipHandled;

	// 配置项:是否可以拖动翻页
	private boolean canScrollByFinger = true;
	// 配置项:是否可翻页
	boolean canFlip = true;
	// 配置项：当前所处页面索引
	int currentPageIndex = 0;
	// 页面无缝变换的间隔
	private int pageMargin = 0;
	// 页面：页面可绘制区域的宽度
	int pageWidth = 0;
	// 配置项：页面翻转的比例(大于0,小于等于1)
	float flipRatio = 0.5f;

	/**
	 * Fallback for flipRatio when the attribute is given as a fraction without a value.
	 */
	private static final float DEFAULT_PAGE_RATIO = 0.5f;
	private static final int DEFAULT_PAGE_INDEX = 0;

	/**
	 * Listeners receive both page selection and page count changes; addPageChangeListener keeps
	 * this list free of duplicates.
	 */
	private List<PageScroller.PageChangeListener> pageChangeListeners = new ArrayList<PageScroller.PageChangeListener>();
	AdapterView.OnItemClickListener itemClickListener = null;
	/**
	 * Consulted before every touch decision; returning true makes this view ignore the event
	 * (except ACTION_DOWN in onTouchEvent).
	 */
	private OnTouchListener policyTouchListener = null;

	/**
	 * 默认构造函数，在程序中使用建议使用=>new PageScrollView(Context)
	 * 
	 * @param context
	 *            视图所在的上下文环境
	 */
	public PageScrollView(Context context) {
		// The code constructor reads no XML attributes, so canScrollByFinger, pageMargin and
		// flipRatio keep their field defaults.
		super(context);
		initScroller(context);
	}

	/**
	 * 默认构造函数，由框架从xml文件中自动构造属性对应值的调用。<br>
	 * 
	 * @param context
	 *            视图所在的上下文环境
	 * @param attrs
	 *            属性值集合
	 */
	public PageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
		readAttributes(context, attrs);
	}

	/**
	 * 默认构造函数，由框架从xml文件中自动构造属性对应值的调用。<br>
	 * 
	 * @param context
	 *            视图所在的上下文环境
	 * @param attrs
	 *            属性值集合
	 * @param defStyle
	 *            样式
	 */
	public PageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
		readAttributes(context, attrs);
	}

	/**
	 * 获取是否可以通过手指直接拖动翻页
	 * 
	 * @return
	 */
	public boolean getCanScrollByFinger() {
		return canScrollByFinger;
	}

	/**
	 * 设置是否可以通过手指直接拖动翻页
	 * 
	 * @param value
	 */
	public void setCanScrollByFinger(boolean value) {
		canScrollByFinger = value;
	}

	/**
	 * 获取是否可以翻页
	 * 
	 * @return
	 */
	public boolean getCanFlip() {
		return canFlip;
	}

	/**
	 * 设置是否可以翻页。
	 * 
	 * @param value
	 */
	public void setCanFlip(boolean value) {
		canFlip = value;
	}

	/**
	 * 获取当前显示的页索引
	 * 
	 * @return
	 */
	@Override
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * 获取当前显示的页
	 * 
	 * @return
	 */
	@Override
	public View getCurrentPage() {
		return getChildAt(currentPageIndex);
	}

	/**
	 * 获取此容器内滚动页的数量。
	 * 
	 * @return 容器内滚动页的数量
	 */
	@Override
	public int getPageCount() {
		return getChildCount();
	}

	/**
	 * 注册页面状态改变通知监听器
	 * 
	 * @param listener
	 */
	@Override
	public void addPageChangeListener(PageScroller.PageChangeListener listener) {
		if (!pageChangeListeners.contains(listener)) {
			pageChangeListeners.add(listener);
		}
	}

	/**
	 * 移除页面状态改变通知监听器
	 * 
	 * @param listener
	 */
	@Override
	public void removePageChangeListener(PageScroller.PageChangeListener listener) {
		pageChangeListeners.remove(listener);
	}

	/**
	 * 获取事件监听器
	 * 
	 * @return
	 */
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return itemClickListener;
	}

	/**
	 * 设置事件监听器
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * 获取滚动策略处理触碰事件监听器
	 * 
	 * @return
	 */
	public OnTouchListener getOnPolicyTouchListener() {
		return policyTouchListener;
	}

	/**
	 * 设置滚动策略处理触碰事件监听器
	 * 
	 * @param listener
	 */
	public void setOnPolicyTouchListener(OnTouchListener listener) {
		policyTouchListener = listener;
	}

	/**
	 * 设置Padding属性
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// An all-zero padding call is ignored entirely, so existing child padding stays; use
		// resetPadding to clear it. Children are updated only when some value actually differs.
		if (!(left == 0 && top == 0 && right == 0 && bottom == 0)) {
			boolean isChanged = false;
			if (paddingLeft != left) {
				paddingLeft = left;
				isChanged = true;
			}
			if (paddingTop != top) {
				paddingTop = top;
				isChanged = true;
			}
			if (paddingRight != right) {
				paddingRight = right;
				isChanged = true;
			}
			if (paddingBottom != bottom) {
				paddingBottom = bottom;
				isChanged = true;
			}
			if (isChanged) {
				applyPaddingToChildren();
			}
		}
	}

	public void resetPadding() {
		paddingLeft = 0;
		paddingTop = 0;
		paddingRight = 0;
		paddingBottom = 0;
		applyPaddingToChildren();
	}

	/**
	 * 更新容器内子视图Padding
	 */
	void applyPaddingToChildren() {
		// The container keeps its own padding values and pushes them onto every page; layout is
		// requested only when at least one page exists.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		if (count > 0) {
			requestLayout();
		}
	}

	/**
	 * ViewGroup's other addView overloads route through this three-argument form, so every added
	 * page receives the stored padding before insertion and listeners learn the new count
	 * afterwards.
	 */
	@Override
	public void addView(View child, int index, LayoutParams params) {
		child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		super.addView(child, index, params);
		notifyPageCountChanged();
	}

	/**
	 * Each removal path notifies listeners with the child count taken after the removal.
	 */
	@Override
	public void removeView(View view) {
		super.removeView(view);
		notifyPageCountChanged();
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		notifyPageCountChanged();
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		notifyPageCountChanged();
	}

	/**
	 * 触发页面切换事件，供子类使用。
	 * 
	 * @param pageIndex
	 *            刚刚切换到的页面索引
	 * @param currentPage
	 *            刚刚切换到的页面
	 */
	public void dispatchPageSelected(int pageIndex, View currentPage) {
		for (PageScroller.PageChangeListener listener : pageChangeListeners) {
			listener.onPageSelected(pageIndex, currentPage);
		}
	}

	/**
	 * 触发页面数量改变事件，供子类使用
	 */
	public void notifyPageCountChanged() {
		for (PageScroller.PageChangeListener listener : pageChangeListeners) {
			listener.onPageCountChanged(getChildCount());
		}
	}

	/**
	 * 初始化滚动工具
	 * 
	 * @param context
	 */
	private void initScroller(Context context) {
		// The fling listener gets a reference to this view; the touch slop is scaled for the
		// device density.
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(new PageFlingListener(this, context));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 读取自定义属性值
	 * 
	 * @param context
	 * @param attrs
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// Indices 0, 1 and 2 are positions in the PageScrollView styleable: flip ratio as a
		// fraction of base 1, finger drag switch, and page margin in pixels.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PageScrollView);
		int count = array.getIndexCount();
		for (int i = 0; i < count; i++) {
			int index = array.getIndex(i);
			switch (index) {
			case 0:
				flipRatio = array.getFraction(index, 1, 1, DEFAULT_PAGE_RATIO);
				break;
			case 1:
				canScrollByFinger = array.getBoolean(index, true);
				break;
			case 2:
				pageMargin = array.getDimensionPixelOffset(index, 0);
				break;
			default:
				break;
			}
		}
		array.recycle();
	}

	/**
	 * 处理控件部署后的尺寸
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With AT_MOST the size shrinks to the largest child, otherwise the spec size is used;
		// every child is measured with the parent's own specs.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int childWidth = 0;
		int childHeight = 0;
		if (getChildCount() == 0) {
			setMeasuredDimension(widthSize, heightSize);
		}

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);

			childWidth = Math.max(childWidth, child.getMeasuredWidth());
			childHeight = Math.max(childHeight, child.getMeasuredHeight());
		}
		int measuredWidth = widthMode == MeasureSpec.AT_MOST ? childWidth : widthSize;
		int measuredHeight = heightMode == MeasureSpec.AT_MOST ? childHeight : heightSize;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * 控件部署完成
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// pageWidth is recorded so that a change in width can be detected after the children are
		// placed.
		int oldPageWidth = pageWidth;
		pageWidth = getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			// Each page is a full view width wide and starts width minus pageMargin after the
			// previous one; with width 480 and margin 20, page 1 spans 460 to 940.
			int left = (getWidth() - pageMargin) * i;
			int top = 0;
			int right = getWidth() + (getWidth() - pageMargin) * i;
			int bottom = getHeight();
			child.layout(left, top, right, bottom);
		}
		// When the width changes (including the first layout), realign the offset to the current page.
		if (oldPageWidth != pageWidth) {
			// Any running animation is dropped and the offset jumps to the current page's left
			// edge, so a resize never leaves the view between pages.
			scroller.abortAnimation();
			scrollTo((pageWidth - pageMargin) * currentPageIndex, 0);
		}
	}

	/**
	 * 计算滚动产生的偏移
	 */
	@Override
	public void computeScroll() {
		// While the Scroller is running, each frame applies its x position and requests another
		// frame; once it finishes, drawing stops calling for updates.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/**
	 * 监听触碰事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.debug("onTouchEvent=======pageScrollView=======>" + scrolling + "====event==>" + event.getAction());
        boolean val = false;
        // When finger drag is off, or the policy listener claims a non-down event, the event is
        // left unconsumed.
        if (!canScrollByFinger
				|| (policyTouchListener != null && policyTouchListener.onTouch(this, event) && event.getAction() != MotionEvent.ACTION_DOWN)) {
            val = false;
        }else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event with no pages returns false, so this view receives no further
                    // events of that gesture.
                    scrolling = (getChildCount() == 0 ? false : true);
                    // 如果没有页，则返回
                    if (!scrolling)
                        return false;

                    // 结束可能正在进行的滚动
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    // Stopping the animation first lets the finger catch the page where it
                    // currently is.
                    touchDownX = event.getX();
                    gestureDetector.onTouchEvent(event);

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (scrolling)
                        gestureDetector.onTouchEvent(event);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (scrolling)
                        gestureDetector.onTouchEvent(event);

                    // Releasing or cancelling without a handled flip settles on the nearest page;
                    // both flags are then reset for the next gesture.
                    if (!flipHandled) {
                        snapToNearestPage();
                    }
                    flipHandled = false;
                    scrolling = false;
                    break;
            }
            val = true;
        }
       return val;
	}

	/**
	 * 处理触碰事件，以判定是否拦截触碰事件
	 * 
	 * @param event
	 *            触碰事件
	 * @return 是否拦截
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean val = false;
		// The same veto as in onTouchEvent, but here it applies to ACTION_DOWN as well, leaving
		// the children to handle the event.
		if (!canScrollByFinger || (policyTouchListener != null && policyTouchListener.onTouch(this, event))) {
            val = false;
        }else {
            // Once a drag has been recognised, moves are taken straight away without running the
            // gesture detector here.
            if (event.getAction() == MotionEvent.ACTION_MOVE && scrolling) {
            	val = true;
            }else{
            	gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touching while the Scroller is still animating intercepts at once, so
                        // the moving page can be caught.
                        touchDownX = event.getX();
                        // 如果手在滚动则拦截,否则不拦截
                        scrolling = scroller.isFinished() ? false : true;
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (!flipHandled) {
                            snapToNearestPage();
                        }
                        flipHandled = false;
                        scrolling = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 只有手指水平滚动距离大于一定距离才启动翻页
                        int offsetX = (int) Math.abs(touchDownX - event.getX());
                        // Once the travel from the down point passes the slop, the drag is claimed
                        // and the reference x restarts at the current position.
                        if (offsetX > touchSlop) {
                            scrolling = true;
                            touchDownX = event.getX();
                        }
                        break;
                    default:
                        break;
                }
                val = scrolling;
            }
            
        }
       return val;
	}

	/**
	 * 根据页索引跳转：切换至指定的页<br>
	 * 
	 * @param pageIndex
	 *            页索引
	 */
	@Override
	public void scrollToPage(int pageIndex) {
		// Focus is cleared only when it sits on the page being left, so that page does not keep
		// input focus while hidden.
		if (null != getFocusedChild()) {
			if (pageIndex != currentPageIndex && getFocusedChild() == getChildAt(currentPageIndex)) {
				getFocusedChild().clearFocus();
			}
		}
		// Target offset is the page index times width minus margin; the animation lasts 2 ms per
		// pixel, so 480 px takes 960 ms.
		int deltaX = (getWidth() - pageMargin) * pageIndex - getScrollX();
		int duration = Math.abs(deltaX) * 2;//滚动动画时间
		scroller.startScroll(getScrollX(), 0, deltaX, 0, duration);
		invalidate();

		// The index and listener notification change immediately, before the animation reaches the
		// page.
		currentPageIndex = pageIndex;
		View currentPage = getChildAt(currentPageIndex);
		dispatchPageSelected(currentPageIndex, currentPage);
	}

	/**
	 * 根据滚动的位置进行翻页
	 */
	void snapToNearestPage() {
		// Rounds the offset to the nearest page: with width 480 and no margin, scrollX 250 gives
		// (250+240)/480 = 1, and 200 gives 0. The result is clamped to the page range.
		int widthWithMargin = getWidth() - pageMargin;
		int whichPage = (getScrollX() + widthWithMargin / 2) / widthWithMargin;
		if (whichPage >= getChildCount()) {
			whichPage = getChildCount() - 1;
		} else if (whichPage < 0) {
			whichPage = 0;
		}
		scrollToPage(whichPage);
	}
	/**
	 * The scroll back to page 0 is started before the pages are removed, and the removal notifies
	 * listeners of the new count.
	 */
	public void reset() {
		scrollToPage(0);
		currentPageIndex = 0;
		removeAllViews();
	}
	
	/**
	 * Reports whether a finger drag is currently in progress.
	 */
	@Override
	public boolean getScrollState() {
		return scrolling;
	}
}
