/*
 * Lays a string out top to bottom by putting each character in its own TextView inside a vertical
 * LinearLayout.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 封装垂直方向的TextView控件.
 */
public class VerticalTextView extends LinearLayout {

	private String text;
	private int textColor; // 字体颜色
	private float textSize; // 字体大小
	private Context context;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
	}

	public VerticalTextView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
	}

	public void setText(String text) {
		this.text = text;
		refreshViews();
	}

	/**
	 * Colour and size are read only when setText rebuilds the children, so they must be set before
	 * setText to take effect.
	 */
	public void setColor(int color) {
		textColor = color;
	}

	public void setSize(float size) {
		textSize = size;
	}

	/**
	 * Removes all old children and adds one TextView per UTF-16 char. A null text leaves the
	 * layout empty, and a size of 0 or less keeps each TextView's default text size.
	 */
	private void refreshViews() {
		this.removeAllViews();
		if (text != null) {
			char[] cs = text.toCharArray();
			int len = cs.length;
			for (int i = 0; i < len; i++) {
				TextView tv = new TextView(context);
				tv.setTextColor(textColor);
				tv.setText(text.substring(i, i + 1));
				if (textSize > 0) {
					tv.setTextSize(textSize);
				}
				addView(tv);
			}
		}
	}

}
