/*
 * Builds a row of equal-width text tabs from a title array and draws a coloured line under them
 * that follows the pager position. setTitles fixes the page count and rebuilds the tabs.
 * onSizeChanged derives the tab width from that count, and updateScrollPosition moves the line's x
 * offset, which dispatchDraw paints after the children. setTitles therefore has to run before the
 * view is first sized.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class SimpleViewPagerIndicator extends LinearLayout
{
	private int pageCount;
	private String[] titles;
	private int indicatorColor = 0xff2fbabd;
	private static final int selectedTextColor = 0xff3a3a3a;
	private static final int normalTextColor = 0xff3a3a3a;
	private Paint paint = new Paint();
	private float offset;
	private int tabWidth;
	private final int dividerMargin = 26;
	
	private Drawable divider;
	
	private static final int defaultIndicatorColor = 0xff2fbabd;

	ViewPager viewPager;

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		divider = getResources().getDrawable(R.drawable.divider_ver);
		this.paint.setColor(this.indicatorColor);
		this.paint.setStrokeWidth(10);
	}

	public SimpleViewPagerIndicator(Context context)
	{
		this(context, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Integer division, e.g. 1080 px over 3 pages gives 360 px per tab.
		this.tabWidth = w/this.pageCount;
	}
	
	public void setTitles(String[] titles)
	{
		this.titles = titles;
		this.pageCount = this.titles.length;

		buildTabs();
	}

	public void setIndicatorColor(int color)
	{
		this.indicatorColor = color;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		canvas.save();
		// The line is drawn after the children so it lies on top of the tabs, and its 10 px stroke
		// is centred 2 px above the bottom edge.
		canvas.translate(this.offset, this.getHeight()-2);
		canvas.drawLine(0, 0, tabWidth, 0, this.paint);
		canvas.restore();
	}

	/**
	 * The position plus its fractional offset is scaled by the width per page; e.g. width 1080, 3
	 * pages, position 1 and offset 0.5 put the line at 360 × 1.5 = 540 px.
	 */
	public void updateScrollPosition(int position, float offset)
	{
		Log.e("message","indicator-position=" + position);
		// scroll the indicator line, to proper position
		this.offset = this.getWidth()	/ this.pageCount * (position + offset);
		
		this.invalidate();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * set ViewPager instance
	 * 
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager)
	{
		this.viewPager = viewPager;
	}

	private void buildTabs()
	{
		if (this.getChildCount() > 0)
		{
			this.removeAllViews();
		}

		final int count = this.titles.length;
		
		// A weight sum equal to the tab count, with weight 1 and zero width per tab, gives every
		// tab the same share of the width.
		this.setWeightSum(count);
		for (int i = 0; i < count; i++)
		{
			TextView tab = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(normalTextColor);
			tab.setText(titles[i]);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			
			tab.setLayoutParams(params);
			
			// Each tab's listener receives this indicator and the tab's index.
			tab.setOnClickListener(new PageIndicatorClickListener(this, i));

			this.addView(tab);
		}
	}

	public void highlightTab(int position)
	{
		int tabCount = this.getChildCount();

		for (int i = 0; i < tabCount; i++)
		{
			// Every child is cast to TextView, which holds as long as only buildTabs adds
			// children.
			TextView child = (TextView) this.getChildAt(i);

			if (i == position)
			{
				child.setTextColor(selectedTextColor);
			} else
			{
				child.setTextColor(normalTextColor);
			}
		}
	}
}
