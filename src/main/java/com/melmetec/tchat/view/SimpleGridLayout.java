/*
 * Arranges children in a grid of equal cells, filled row by row from left to right. Grid settings
 * come from XML attributes through loadAttributes or from the setters, and the setters call
 * requestLayout. onMeasure works out the cell size, may fill in the row count and rewrites the
 * item size fields, then measures every child to exactly that item size. onLayout reads the cell
 * size and centering flags that onMeasure leaves behind, so it depends on a measure pass having
 * run first.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valtetro.yunkang.R;

public class SimpleGridLayout extends ViewGroup
{
	private int mColumnCount;
	private int mRowCount;
	private int mItemMarginLeft;
	private int mItemMarginTop;
	private int mItemMarginRight;
	private int mItemMarginBottom;
	private int mItemWidth;
	private int mItemHeight;
	private int mCellWidth;
	private int mCellHeight;
	private int mColumnSpace;
	private int mRowSpace;
	/**
	 * Set by onMeasure when a fixed item size meets an EXACTLY spec; onLayout then centres each
	 * child in its cell instead of offsetting it by the leading margin.
	 */
	private boolean horizontalCentered;
	private boolean verticalCentered;
	/**
	 * Cleared only by setItemWidth or setItemHeight with a positive value; while true, onMeasure
	 * overwrites the item size with the cell size minus margins.
	 */
	private boolean autoWidth = true;
	private boolean autoHeight = true;

	/**
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public SimpleGridLayout(Context context)
	{
		super(context);
		
		mColumnCount = 0;
		mRowCount = 0;
		mItemMarginLeft = 0;
		mItemMarginTop = 0;
		mItemMarginRight = 0;
		mItemMarginBottom = 0;
		mItemWidth = 0;
		mItemHeight = 0;
		mCellWidth = 0;
		mCellHeight = 0;
		mColumnSpace = 0;
		mRowSpace = 0;
		
		horizontalCentered = false;
		verticalCentered = false;
		autoWidth = true;
		autoHeight = true;
	}

	/**
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public SimpleGridLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		loadAttributes(attrs);
	}

	/**
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            An attribute in the current theme that contains a reference to
	 *            a style resource that supplies default values for the view.
	 *            Can be 0 to not look for defaults.
	 */
	public SimpleGridLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		loadAttributes(attrs);
	}
	
	public int getColumnCount()
	{
		return mColumnCount;
	}
	
	/**
	 * Values below 1 are rejected because onMeasure divides by the column count and uses it as a
	 * modulus.
	 */
	public void setColumnCount(int columnCount)
	{
		if(columnCount < 1)
			throw new IllegalArgumentException("Argument 'columnCount' must > 0");
		
		mColumnCount = columnCount;
		
		requestLayout();
	}
	
	public int getRowCount()
	{
		return mRowCount;
	}
	
	public void setRowCount(int rowCount)
	{
		if(rowCount < 1)
			throw new IllegalArgumentException("Argument 'rowCount' must > 0");
		
		mRowCount = rowCount;
		
		requestLayout();
	}
	
	public int getItemMarginLeft()
	{
		return mItemMarginLeft;
	}
	
	public void setItemMarginLeft(int value)
	{
		mItemMarginLeft = value;
		
		requestLayout();
	}
	
	public int getItemMarginTop()
	{
		return mItemMarginTop;
	}
	
	public void setItemMarginTop(int value)
	{
		mItemMarginTop = value;
		
		requestLayout();
	}
	
	public int getItemMarginRight()
	{
		return mItemMarginRight;
	}
	
	public void setItemMarginRight(int value)
	{
		mItemMarginRight = value;
		
		requestLayout();
	}
	
	public int getItemMarginBottom()
	{
		return mItemMarginBottom;
	}
	
	public void setItemMarginBottom(int value)
	{
		mItemMarginBottom = value;
		
		requestLayout();
	}
	
	public void setItemMargin(int left, int top, int right, int bottom)
	{
		mItemMarginLeft = left;
		mItemMarginTop = top;
		mItemMarginRight = right;
		mItemMarginBottom = bottom;
		
		requestLayout();
	}
	
	public int getItemWidth()
	{
		return mItemWidth;
	}
	
	/**
	 * A positive width turns off automatic sizing, while zero or negative values are stored but
	 * leave autoWidth as it was; setting the current value again skips the layout request.
	 */
	public void setItemWidth(int value)
	{
		if(mItemWidth != value)
		{
			mItemWidth = value;
			
			if(mItemWidth>0)
				autoWidth = false;
			
			requestLayout();
		}
	}
	
	public int getItemHeight()
	{
		return mItemHeight;
	}
	
	/**
	 * Same rules as setItemWidth, applied to the height and autoHeight.
	 */
	public void setItemHeight(int value)
	{
		if(mItemHeight != value)
		{
			mItemHeight = value;
			
			if(mItemHeight>0)
				autoHeight = false;
			
			requestLayout();
		}
	}
	
	public int getColumnSpace()
	{
		return mColumnSpace;
	}
	
	public void setColumnSpace(int value)
	{
		if(mColumnSpace != value)
		{
			mColumnSpace = value;
			
			requestLayout();
		}
	}
	
	public int getRowSpace()
	{
		return mRowSpace;
	}
	
	public void setRowSpace(int value)
	{
		if(mRowSpace != value)
		{
			mRowSpace = value;
			
			requestLayout();
		}
	}
	
	
	/**
	 * Without attributes every field keeps its Java default of zero.
	 */
	private void loadAttributes(AttributeSet attrs)
	{
		if(attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.SimpleGridLayout);
			
			int n = a.getIndexCount();
			for (int i = 0; i < n; ++i)
			{
				// getIndex returns the attribute's position inside the
				// R.styleable.SimpleGridLayout array, so the case numbers below must follow the
				// order in which that styleable declares its attributes.
				int attr = a.getIndex(i);
				
				switch (attr) {
				case 0: // columnCount
					mColumnCount = a.getInt(attr, 0);
					break;
					
				case 1: // rowCount
					mRowCount = a.getInt(attr, 0);
					break;
					
				case 2: // itemMarginLeft
					// Margins and spaces are read with getDimensionPixelOffset, which truncates
					// the converted pixel value; the item sizes use getDimensionPixelSize, which
					// rounds and keeps any nonzero size at least one pixel.
					mItemMarginLeft = a.getDimensionPixelOffset(attr, 0);
					break;
					
				case 3: // itemMarginTop
					mItemMarginTop = a.getDimensionPixelOffset(attr, 0);
					break;
					
				case 4: // itemMarginRight
					mItemMarginRight = a.getDimensionPixelOffset(attr, 0);
					break;
					
				case 5: // itemMarginBottom
					mItemMarginBottom = a.getDimensionPixelOffset(attr, 0);
					break;
					
				case 6: // itemWidth

					mItemWidth = a.getDimensionPixelSize(attr, 0);
					break;
					
				case 7: // itemHeight
					mItemHeight = a.getDimensionPixelSize(attr, 0);
					break;
					
				case 8: // columnSpace
					mColumnSpace = a.getDimensionPixelOffset(attr, 0);
					break;
					
				case 9: // rowSpace
					mRowSpace = a.getDimensionPixelOffset(attr, 0);
					break;
				}
			}
			Log.e("ZhangSan", "SimpleGridLayout initialize");
			Log.e("ZhangSan", "mColumnCount = " + mColumnCount +
					",mRowCount =" + mRowCount +
					",mItemWidth=" + mItemWidth + 
					",mItemHeight =" + mItemHeight +
					",mItemMarginLeft=" + mItemMarginLeft + 
					",mItemMarginRight=" +mItemMarginRight +  
					",mItemMarginTop=" + mItemMarginTop +  
					",mItemMarginBottom=" + mItemMarginBottom +  
					",mColumnSpace=" + mColumnSpace + 
					",mRowSpace=" + mRowSpace);
			
			// Returns the TypedArray to the shared pool, so it must not be read after this.
			a.recycle();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int paddingLeft = this.getPaddingLeft();
		int paddingRight = this.getPaddingRight();
		int paddingTop = this.getPaddingTop();
		int paddingBottom = this.getPaddingBottom();
		
		int desireWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desireHeight = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		// With columns and a fixed item height but no row count, the row count is derived by
		// ceiling division over the children and stored in the field, so later passes keep it. For
		// example, 5 children in 2 columns give (5 + 1) / 2 = 3 rows.
		if(this.mColumnCount>0 && this.mRowCount<=0 && this.mItemHeight>0) {
			this.mRowCount = (getChildCount() + this.mColumnCount -1) / this.mColumnCount;
		}
		
		if(this.mColumnCount>0 && this.mRowCount>0)
		{
			int totalSpaceX = mColumnSpace * (mColumnCount - 1);
			int totalSpaceY = mRowSpace * (mRowCount - 1);
			
			// Under AT_MOST a fixed item width makes the cell the item plus its side margins;
			// otherwise the available width is split, e.g. 320 px with 10 px padding each side, 3
			// columns and a 10 px column space gives (320 - 20 - 20) / 3 = 93 px per cell.
			if(widthMode==MeasureSpec.AT_MOST && this.mItemWidth>0) {
				this.mCellWidth = this.mItemWidth + this.mItemMarginLeft + this.mItemMarginRight;
			}
			else {
				this.mCellWidth = (desireWidth - paddingLeft - paddingRight - totalSpaceX) / mColumnCount;
			}
			
			// Height is split the same way, except that a fixed item height also wins when the
			// spec is UNSPECIFIED, where the spec size carries no usable value.
			if(heightMode==MeasureSpec.AT_MOST && this.mItemHeight>0) {
				this.mCellHeight = this.mItemHeight + this.mItemMarginTop + this.mItemMarginBottom;
			}
			else if(heightMode==MeasureSpec.UNSPECIFIED && this.mItemHeight>0) {
				this.mCellHeight = this.mItemHeight + this.mItemMarginTop + this.mItemMarginBottom;
			}
			else {
				this.mCellHeight = (desireHeight - paddingTop - paddingBottom - totalSpaceY) / mRowCount;
			}
			
			int width = this.mCellWidth;
			int height = this.mCellHeight;
			
			// Writing mItemWidth here means the field then holds the derived child width, not
			// necessarily the value that was set; every child below is measured to exactly this
			// width.
			if(!autoWidth && widthMode==MeasureSpec.EXACTLY)
				horizontalCentered = true;
			else //only set width when it is auto or is not centered.
				this.mItemWidth = width - this.mItemMarginLeft - this.mItemMarginRight;
			
			if(!autoHeight && heightMode==MeasureSpec.EXACTLY)
				verticalCentered = true;
			else //only set height when it is auto or is not centered.
				this.mItemHeight = height - this.mItemMarginTop - this.mItemMarginBottom;
			
			// The measured size starts again from padding and spacing. Each child in the first row
			// adds one cell width and each child that starts a row adds one cell height, so 5
			// children in 2 columns add 2 widths and 3 heights. With fewer children than columns
			// the grid is narrower than its column count implies, and the result is not clamped to
			// the parent's spec.
			desireWidth = paddingLeft + paddingRight + totalSpaceX;
			desireHeight = paddingTop + paddingBottom + totalSpaceY;
			
			int count = this.getChildCount();
			for(int i=0; i<count; ++i)
			{
				View child = this.getChildAt(i);
				
				child.measure(
						MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY), 
						MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY)
					);
				
				if(i < this.mColumnCount) {
					desireWidth += width;
				}
				
				if(i%this.mColumnCount == 0) {
					desireHeight += height;
				}
			}

			setMeasuredDimension(desireWidth, desireHeight);
			return;
		}
		
		// Without both a column and a row count, no child is measured and the view takes the spec
		// sizes unchanged.
		setMeasuredDimension(desireWidth, desireHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Cell size and item size are the values left by the last onMeasure.
		int width = this.mCellWidth;
		int height = this.mCellHeight;
		
		// Centering puts the child in the middle of its cell, e.g. a 60 px item in a 100 px cell
		// is offset by (100 - 60) / 2 = 20 px; otherwise the leading margin is the offset.
		int dy = this.verticalCentered ? (height - this.mItemHeight) / 2 : this.mItemMarginTop;
		int dx = this.horizontalCentered ? (width - this.mItemWidth) / 2 : this.mItemMarginLeft;
		
		int x = this.getPaddingLeft();
		// y starts one row above the top so that the first row step lands on paddingTop + dy; e.g.
		// paddingTop 8, height 50, row space 4 and dy 3 start at -43, and the first row sits at
		// 11.
		int y = this.getPaddingTop() - height - this.mRowSpace + dy;
		
		if(this.mColumnCount>0 && this.mRowCount>0)
		{
			int count = this.getChildCount();
			for(int i=0; i<count; ++i)
			{
				// The first child of each row resets x to the left edge plus the offset and moves
				// down one cell plus the row space; each other child moves right one cell plus the
				// column space.
				if(i%this.mColumnCount == 0) {
					x = this.getPaddingLeft() + dx;
					y += this.mRowSpace + height;
				}
				else {
					x += this.mColumnSpace + width;
				}
				
				View child = this.getChildAt(i);
				
				// Children are placed at their measured size, which onMeasure set to exactly the
				// item size.
				child.layout(x, y, x+child.getMeasuredWidth(), y+child.getMeasuredHeight());
			}
		}
	}
}
