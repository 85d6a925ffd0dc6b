/*
 * An EditText with no behavior of its own: the two constructors that take attributes run
 * initAttrs, which calls an empty init, while the context-only constructor skips both.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 自定义EditText
 * 
 */
public class MyEditText extends EditText {

	public static String textSizeAttr = "textSize";
	public static String textColorAttr = "textColor";
	public static String boldAttr = "bold";

	@SuppressWarnings("unused")
	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	@SuppressWarnings("unused")
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public MyEditText(Context context) {
		super(context);
	}

	private void init() {
	}

	/**
	 * The context and attribute set are accepted but not read; this only forwards to init.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		init();
	}

}
