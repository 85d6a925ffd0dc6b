/*
 * A GridView that lays out at the full height of all its cells instead of scrolling, so it can sit
 * inside another scrolling container.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 可动态设置高度的gridview */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 得到把Int.MAX_VALUE>>2 作为MeasureSpec，换算成高度，设置为不限制范围。
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height spec is replaced: given AT_MOST with the largest size a MeasureSpec
		// holds, GridView measures every row and reports their total.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
