/*
 * Custom bottom bar that inflates a three-button layout into itself and registers itself as the
 * click handler of each button. Each click becomes one of the LEFT_BUTTON, CENTER_BUTTON or
 * RIGHT_BUTTON codes and goes to an optional ButtonClickListener. showPanel separately switches
 * which of two inner panels is visible.
 */
package com.melmetec.tchat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

@SuppressLint("DefaultLocale")
public class VButtomView extends RelativeLayout implements
		android.view.View.OnClickListener {

	private LinearLayout firstLayout;
	private LinearLayout secondLayout;

	private TextView leftButton;
	private TextView centerButton;
	private TextView rightButton;

	/**
	 * These codes are passed to onButtonClick and accepted by showPanel, which reacts only to the
	 * first two.
	 */
	public static final int LEFT_BUTTON = 1;
	public static final int CENTER_BUTTON = 2;
	public static final int RIGHT_BUTTON = 3;

	private ButtonClickListener listener;

	public VButtomView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.v_buttom_view, this);
		// findViews must run before bindClickListeners, which dereferences the button fields and
		// would throw NullPointerException if they were still unset.
		findViews();
		bindClickListeners();
	}

	/**
	 * 查找控件视图
	 */
	private void findViews() {
		leftButton = (TextView) findViewById(R.id.leftBtn);
		centerButton = (TextView) findViewById(R.id.centerBtn);
		rightButton = (TextView) findViewById(R.id.rightBtn);
		firstLayout = (LinearLayout) findViewById(R.id.one);
		secondLayout = (LinearLayout) findViewById(R.id.two);
	}

	/**
	 * 为视图设置左按钮字段显示
	 * 
	 * @param value
	 */
	public void setLeftTextValue(String value) {
		// Does nothing when the view was not found in the inflated layout; the other two text
		// setters behave the same way.
		if (leftButton != null) {
			leftButton.setText(value);
		}
	}

	/**
	 * 为视图设置中间按钮字段显示
	 * 
	 * @param value
	 */
	public void setCenterTextValue(String value) {
		if (centerButton != null) {
			centerButton.setText(value);
		}
	}

	/**
	 * 为视图设置右按钮字段显示
	 * 
	 * @param value
	 */
	public void setRightTextValue(String value) {
		if (rightButton != null) {
			rightButton.setText(value);
		}
	}

	/**
	 * 显示那个面板
	 * 
	 * @param flag
	 *            值为: LEFT_BUTTON, CENTER_BUTTON
	 */
	public void showPanel(int flag) {
		// The two panels are shown one at a time: LEFT_BUTTON shows the second panel and
		// CENTER_BUTTON the first. Any other flag, including RIGHT_BUTTON, leaves visibility
		// unchanged.
		if (flag == LEFT_BUTTON) {
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
		} else if (flag == CENTER_BUTTON) {
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定所有事件
	 */
	private void bindClickListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked view's id back to its code, e.g. a tap on R.id.rightBtn reaches the
		// listener as RIGHT_BUTTON (3). Clicks are dropped while no listener is set.
		switch (v.getId()) {
		case R.id.leftBtn:
			if (listener != null) {
				listener.onButtonClick(LEFT_BUTTON);
			}
			break;
		case R.id.rightBtn:
			if (listener != null) {
				listener.onButtonClick(RIGHT_BUTTON);
			}
			break;
		case R.id.centerBtn:
			if (listener != null) {
				listener.onButtonClick(CENTER_BUTTON);
			}
			break;
		default:
			break;
		}
	}

	public ButtonClickListener getListener() {
		return listener;
	}

	/**
	 * May be set, replaced or cleared to null at any time, since onClick reads the field anew on
	 * each click.
	 */
	public void setListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 点击监听
	 */

	public interface ButtonClickListener {
		/**
		 * Receives 1, 2 or 3 for the left, center or right button.
		 */
		public void onButtonClick(int flag);
	}
}
