/*
 * Shows a horizontal row of plain child Views, one per page, each sized and backed by a drawable.
 * The child at highlightIndex uses highlightDrawable and the others use normalDrawable. Changing
 * the count rebuilds the children through refreshIndicators, and setHighlightIndex restyles only
 * the old and new highlighted child. applyDrawable reads each drawable's intrinsic size, so both
 * drawables must be set before the count rises above zero. With one page or fewer, the whole view
 * turns invisible.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**页面指示器*/
@SuppressWarnings("deprecation")
public  class PageIndicatorView extends LinearLayout {

	private Context context;
	private Drawable normalDrawable;
	private Drawable highlightDrawable;
	
	private int indicatorCount = 0;
	private int highlightIndex = 0;
	/**
	 * Margin per side. Each child gets it on both left and right, so neighbours sit twice this far
	 * apart. That is why the getter doubles it.
	 */
	private int itemMargin = 10;
	
	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(attrs);
	}
	
	public PageIndicatorView(Context context) {
		super(context);
		this.context = context;
		this.initAttributes(null);
	}
	
	public int getItemMargin() {
		return itemMargin * 2;
	}
	
	public void setItemMargin(int margin) {
		// Halves the requested gap and rounds up: setItemMargin(15) stores ceil(7.5) = 8, and
		// getItemMargin then returns 16.
		this.itemMargin = (int) FloatMath.ceil(margin / 2.0F);
	}
	
	public Drawable getNormalDrawable() {
		return normalDrawable;
	}
	
	public void setNormalResource(int resId) {
		this.setNormalDrawable(this.context.getResources().getDrawable(resId));
	}
	
	public void setNormalDrawable(Drawable normalDrawable) {
		// Null or the same instance is ignored. Otherwise every child except the highlighted one
		// is restyled.
		if (normalDrawable == null || normalDrawable == this.normalDrawable) {
			return;
		}
		
		this.normalDrawable = normalDrawable;
		
		for (int i = 0; i < this.indicatorCount; i++) {
			View v = this.getChildAt(i);
			if (v == null || i == this.highlightIndex) {
				continue;
			}
			
			this.applyDrawable(v, normalDrawable);
		}
	}
	
	public Drawable getHighlightDrawable() {
		return highlightDrawable;
	}
	
	public void setHighlightResource(int resId) {
		this.setHighlightDrawable(this.context.getResources().getDrawable(resId));
	}
	
	public void setHighlightDrawable(Drawable highlightDrawable) {
		if (highlightDrawable == null || highlightDrawable == this.highlightDrawable) {
			return;
		}
		
		this.highlightDrawable = highlightDrawable;
		// Only the currently highlighted child needs the new drawable.
		View v = this.getChildAt(this.highlightIndex);
		if (v != null) {
			applyDrawable(v, highlightDrawable);
		}
	}
	
	public int getIndicatorCount() {
		return indicatorCount;
	}
	
	public void setIndicatorCount(int newCount) {
		// An unchanged count skips the rebuild.
		if (indicatorCount != newCount) {
			this.onPageCountChange(newCount);
		}
	}
	
	public void onPageCountChange( int newCount) {
		Log.e("ZhangSan","onPageCountChange newCount "+newCount);
		// Negative counts are ignored and the old count is kept.
		if (newCount < 0) {
			return;
		}
		this.indicatorCount = newCount;
		this.refreshIndicators();
		
		// INVISIBLE rather than GONE, so the row still takes up its space in the layout.
		if (this.indicatorCount <=1) {
			this.setVisibility(View.INVISIBLE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}
	
	public int getHighlightIndex() {
		return this.highlightIndex;
	}
	
	public void setHighlightIndex(int hightlightIndex) {
		// Out-of-range indices are ignored, which includes every index when the count is 0.
		if (hightlightIndex < 0 || hightlightIndex >= this.indicatorCount) {
			return;
		}
		
		// Restores the old child to normal first, then records and highlights the new one.
		View v = this.getChildAt(this.highlightIndex);
		if (v != null) {
			this.applyDrawable(v, this.normalDrawable);
		}
		
		this.highlightIndex = hightlightIndex;
		
		v = this.getChildAt(hightlightIndex);
		if (v != null) {
			this.applyDrawable(v, this.highlightDrawable);
		}
	}
	
	private void initAttributes(AttributeSet attrs) {
		this.setOrientation(LinearLayout.HORIZONTAL);
	} 
	
	public void bindPager( PageScroller wrapper) {
		if (wrapper == null) {
			return;
		}
		
		// Copies the wrapper's page count. A null wrapper leaves the indicator unchanged.
		this.setIndicatorCount(wrapper.getPageCount());
	}
	
	public void setIndicatorCountIfPositive(int newCount) {
        // Zero or negative counts are ignored, so this path never clears the row.
        if (newCount > 0) {
            this.setIndicatorCount(newCount);
        }
    }
	
	public void selectIndex(int index) {
		this.setHighlightIndex(index);
	}
	
	private void refreshIndicators() {
		if (this.indicatorCount == 0) {
			this.removeAllViews();
		} else {
			// Clamps the highlight into range. A highlight at 4 with the count shrinking to 3
			// becomes 2.
			if (this.highlightIndex >= this.indicatorCount) {
				this.highlightIndex = this.indicatorCount - 1;
			}
			
			int size = this.getChildCount();
			
			if (this.indicatorCount < size) {
				// Removes from the end so lower indices stay valid.
				for (int index = size - 1; index >= this.indicatorCount; index--) {
					this.removeViewAt(index);
				} 
			} else if (this.indicatorCount > size){
				for (int index = 0; index < this.indicatorCount - size; index ++) {
					// addView without params gives each child default LinearLayout params, which
					// applyDrawable casts and adjusts.
					this.addView(new View(this.getContext()));
				}
			}
			
			// Restyles every child, since the clamp may have moved the highlight.
			for (int index = 0; index < this.indicatorCount; index++) {
				View v = this.getChildAt(index);
				this.applyDrawable(v, index == this.highlightIndex ? this.highlightDrawable : this.normalDrawable);
			}
		}
	}
	
	private void applyDrawable(View v, Drawable drawable) {
		// The cast holds because the children are added to this LinearLayout.
		LayoutParams params = (LayoutParams) v.getLayoutParams();
		params.width = drawable.getIntrinsicWidth();
		params.height = drawable.getIntrinsicHeight();
		params.leftMargin = itemMargin;
		params.rightMargin = itemMargin;
		
		v.setLayoutParams(params);
		v.setBackgroundDrawable(drawable);
	}
}
