/*
 * Custom message bubble that inflates the left-side read-envelope layout into itself, fills its
 * title and content text views, and attaches a touch listener to itself. clearBackgroundFilter
 * removes any color filter from the inner layout's background.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class VMessageLeftReadEnvelopeView extends RelativeLayout {

	private TextView titleView;
	private TextView contentView;
	/**
	 * Package-private, unlike the text views; its background drawable is the one
	 * clearBackgroundFilter resets.
	 */
	RelativeLayout readLayout;

	public VMessageLeftReadEnvelopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.message_readenvelope_left, this);
		findViews();
		bindTouchListener();
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.mReadTitle);
		contentView = (TextView) findViewById(R.id.mReadName);
		readLayout = (RelativeLayout)findViewById(R.id.lRead_left);
	}

	/**
	 * 为视图设置标题字段显示
	 * 
	 * @param value
	 */
	public void setTitle(String value) {
		if (titleView != null) {
			titleView.setText(value);
		}
	}

	/**
	 * 为视图设置内容字段显示
	 * 
	 * @param value
	 */
	public void setContent(String value) {
		if (contentView != null) {
			contentView.setText(value);
		}
	}

	/**
	 * Created by a field initializer, which Java runs right after the super call and before the
	 * rest of the constructor body, so it is already set when bindTouchListener installs it.
	 */
	public final OnTouchListener touchListener = new LeftReadEnvelopeTouchListener(this);

	/**
	 * 为控件绑定触摸事件
	 * 
	 * 跟进实现的触摸事件响应函数改变控件外观
	 */
	private void bindTouchListener() {
		setOnTouchListener(touchListener);
	}
	public void clearBackgroundFilter(){
		if(readLayout != null){
			// Removes any color filter on the background drawable, returning it to its unfiltered
			// appearance.
			readLayout.getBackground().clearColorFilter();
		}
	}
}
