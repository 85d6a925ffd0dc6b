/*
 * Makes a RelativeLayout whose height always equals its width. It resolves its own width from the
 * incoming spec, then measures the RelativeLayout with that width as an exact spec for both
 * dimensions, so a 300 × 500 slot yields 300 × 300.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout
{

	public SquareRelativeLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);

		// This first size only supplies the width read back next, and super.onMeasure replaces it;
		// under an UNSPECIFIED width getDefaultSize returns 0.
		setMeasuredDimension(width, height);

		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
