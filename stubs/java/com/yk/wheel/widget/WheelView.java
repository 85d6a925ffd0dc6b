package com.yk.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yk.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-wheel's WheelView: a vertical list of items with the current one in the
 * middle row; dragging up or down moves the current item and tells the change listeners.
 */
public class WheelView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float lastY;
	private float dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Resets the current item to 0 without notifying listeners; android-wheel keeps the current
	 * item when the adapter changes.
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Clamps an out-of-range index; android-wheel ignores it unless the wheel is cyclic.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : listeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	private float rowHeight() {
		return 36 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (rowHeight() * visibleItems), heightMeasureSpec));
	}

	/**
	 * Moves one item per dragged row at once; android-wheel scrolls smoothly, flings and settles
	 * on the nearest item.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += lastY - event.getY();
			lastY = event.getY();
			int rows = (int) (dragged / rowHeight());
			if (rows != 0) {
				dragged -= rows * rowHeight();
				setCurrentItem(currentItem + rows);
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float row = rowHeight();
		float middle = getHeight() / 2f;
		paint.setTextSize(row * 0.45f);
		int half = visibleItems / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, middle + i * row + row * 0.15f, paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, paint);
		canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, paint);
	}
}
