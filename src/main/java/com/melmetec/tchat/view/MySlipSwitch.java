/*
 * Draws itself as a rounded track with a white knob, which sits left when off and right when on.
 * performClick is where a user tap flips the state, and it tells both listener kinds.
 * setSwitchState changes the state without telling any listener.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off slider used on the settings screens; a tap flips it and tells the listeners.
 */
public class MySlipSwitch extends View {

	public interface OnSwitchListener {
		void onSwitchChanged(boolean isOn);
	}

	/** Same as OnSwitchListener, with the id of the switch, for one listener over many switches. */
	public interface OnSwitchListenerEx {
		void onSwitchChanged(int viewId, boolean isOn);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean switchOn;
	private OnSwitchListener listener;
	private OnSwitchListenerEx listenerEx;

	public MySlipSwitch(Context context) {
		this(context, null);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setSwitchState(boolean on) {
		switchOn = on;
		invalidate();
	}

	public boolean getSwitchState() {
		return switchOn;
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.listener = listener;
	}

	public void setOnSwitchListenerEx(OnSwitchListenerEx listener) {
		this.listenerEx = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 52 by 30dp, and resolveSize keeps each side within what the parent allows.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Every event is consumed while enabled, but only the up event flips the switch, so each
		// press flips it exactly once wherever it ends.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// The state flips first, so both listeners and the super click listener see the new state.
		switchOn = !switchOn;
		invalidate();
		if (listener != null) {
			listener.onSwitchChanged(switchOn);
		}
		if (listenerEx != null) {
			listenerEx.onSwitchChanged(getId(), switchOn);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		int on = isEnabled() ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xb5, 0xe8, 0xbf);
		paint.setColor(switchOn ? on : Color.LTGRAY);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// A track radius of h/2 gives round ends, and the knob is 2px smaller than that. At
		// 104x60px the knob centre is at x 74 when on and x 30 when off, with radius 28.
		canvas.drawCircle(switchOn ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}
