/*
 * ListView that reports a height tall enough for all its rows, for placing inside a scrolling
 * parent, and can also store a scroll listener.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SsMyListView extends ListView
{
	private ScrollListener listener;
	public SsMyListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public SsMyListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SsMyListView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// AT_MOST with a huge size makes ListView measure every row and add up their heights; the
		// shift keeps the size within the 30 bits MeasureSpec leaves beside its two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	public interface ScrollListener
	{
		public void onScroll();
	}
	public void setListener(ScrollListener listener)
	{
		this.listener = listener;
	}
}
