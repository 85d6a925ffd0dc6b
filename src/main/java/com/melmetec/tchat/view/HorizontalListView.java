/*
 * Lays out its children by hand. Each onLayout clamps scrollOffset to 0..maxX, recycles children
 * shifted past either edge, fills gaps from the adapter on both sides and positions the rest left
 * to right. A fling or setSelection only arms the Scroller and requests layout. While the Scroller
 * is unfinished, onLayout posts a HorizontalListLayoutRunnable, so the motion advances through
 * repeated layout passes. reset and setAdapter return the list to an empty, unscrolled state.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out left to right (the picked contacts row). scrollOffset is how far the content
 * is scrolled; firstVisiblePosition is the adapter position just before the first child shown.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	boolean dataChanged;
	int firstVisiblePosition = -1;
	int scrollOffset;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	OnItemSelectedListener onItemSelectedListener;
	private int lastVisiblePosition;
	private int currentX;
	/**
	 * Stays at Integer.MAX_VALUE, meaning no right limit, until fillList measures the last adapter
	 * item.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child. It moves by each dx and by every width added or recycled at
	 * the left.
	 */
	private int displayOffset;
	private final Scroller scroller;
	private final GestureDetector gesture;
	private final LinkedList<View> recycled = new LinkedList<View>();
	private final HorizontalListDataObserver observer = new HorizontalListDataObserver(this);

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, new HorizontalListGestureListener(this));
		reset();
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at position comes first (items are taken as equally wide). */
	@Override
	public void setSelection(int position) {
		if (getChildCount() > 0) {
			// With a first child 80px wide, position 3 targets x = 240. With no children the call
			// does nothing.
			scrollTo(position * getChildAt(0).getMeasuredWidth());
		}
	}

	private void scrollTo(int x) {
		scroller.startScroll(scrollOffset, 0, x - scrollOffset, 0);
		requestLayout();
	}

	synchronized void reset() {
		firstVisiblePosition = -1;
		lastVisiblePosition = 0;
		displayOffset = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasure(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// reset zeroes currentX, so the old value is carried into scrollOffset. With oldX 300
			// this pass has dx = -300: the list rebuilds from position 0 with the row starting
			// 300px left of the view.
			int oldX = currentX;
			reset();
			removeAllViewsInLayout();
			scrollOffset = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		// Clamping also stops the Scroller, so a fling halts at either end.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		// Content moves by dx in this pass: scrollOffset 130 after currentX 100 gives dx = -30,
		// shifting every child 30px left. Removal and fill test edges already shifted by dx, and
		// positionItems applies dx once, so this order must hold.
		int dx = currentX - scrollOffset;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollOffset;
		if (!scroller.isFinished()) {
			post(new HorizontalListLayoutRunnable(this));
		}
	}

	private void fillList(int dx) {
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
		while (edge + dx < getWidth() && lastVisiblePosition < adapter.getCount()) {
			View child = adapter.getView(lastVisiblePosition, recycled.poll(), this);
			addAndMeasure(child, -1);
			edge += child.getMeasuredWidth();
			if (lastVisiblePosition == adapter.getCount() - 1) {
				// maxX is the scroll that brings the last item flush with the right side. currentX
				// 0, edge 650 and width 400 give 250; content narrower than the view gives 0.
				maxX = Math.max(0, currentX + edge - getWidth());
			}
			lastVisiblePosition++;
		}
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		while (edge + dx > 0 && firstVisiblePosition >= 0) {
			View child = adapter.getView(firstVisiblePosition, recycled.poll(), this);
			addAndMeasure(child, 0);
			edge -= child.getMeasuredWidth();
			firstVisiblePosition--;
			// Each prepended width moves displayOffset left, so positionItems starts the row that
			// much earlier.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The recycled child's width is added to displayOffset so the next child keeps its
			// place.
			displayOffset += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			firstVisiblePosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			lastVisiblePosition--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see the event first, and the GestureDetector always sees it too, so touches on
		// items still scroll the list.
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	boolean onDownEvent(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	boolean onFlingEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// velocityX is negated because a leftward swipe, with negative velocity, must raise
			// scrollOffset. The fling range is 0..maxX with no vertical travel, and it holds the
			// same lock as onLayout and reset.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
