/*
 * A ListView that measures itself at the combined height of all its rows, so when placed in a
 * scrolling parent it shows every item at once rather than scrolling by itself.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyDetailsListView extends ListView {

	public MyDetailsListView(Context context) {
		super(context);
	}

	public MyDetailsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyDetailsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 得到把Int.MAX_VALUE>>2 作为MeasureSpec，换算成高度，设置为不限制范围。
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
		// bits carry the mode; the parent's width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
