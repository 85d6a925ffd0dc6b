/*
 * Wheel picker for a reminder time. It refuses to confirm while compareWithNow returns a negative
 * value, and it treats cancelling as a confirmation by calling the registered OnConfirmListener.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.widget.Toast;

import com.datepicker.wheelview.WheelPicker;

public class ReminderTimePicker extends WheelPicker {

	private OnConfirmListener confirmListener;

	public ReminderTimePicker(Context context) {
		super(context);
	}
	
	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.confirmListener = onConfirmListener;
	}

	@Override
	public void confirm() {
		// On a negative result the user sees a toast, the result text is cleared and super.confirm
		// is skipped.
		if (compareWithNow() < 0) {
			Toast.makeText(context, "请选择的时间至少大于当前时间三分钟", Toast.LENGTH_SHORT).show();
			resultText.setText("");
		} else {
			super.confirm();
		}
	}

	/** Cancelling the reminder time means the meeting starts at once. */
	@Override
	public void cancel() {
		super.cancel();
		if (confirmListener != null) {
			confirmListener.onConfirm();
		}
	}

	public interface OnConfirmListener {
		void onConfirm();
	}
}
