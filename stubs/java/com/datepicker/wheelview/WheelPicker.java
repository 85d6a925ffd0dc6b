package com.datepicker.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the wheel date-time picker popup: day (the next 60 days), hour and minute wheels
 * over android's NumberPicker, with the choice shown on top and OK / cancel buttons.
 */
public class WheelPicker implements NumberPicker.OnValueChangeListener, View.OnClickListener {

	private static final int DAYS = 60;

	public interface OnPickerFinishedListener {
		void onDateTimePickerFinished(int viewId, int year, int month, int day, int hour, int minute);
	}

	public interface OnTimeSetListener {
		void onTimeSet(int requestCode, int year, int month, int day, int hour, int minute);
	}

	protected Context context;
	protected TextView resultText;
	private Dialog dialog;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private Button okButton;
	private final Calendar firstDay = Calendar.getInstance();
	private int requestCode;
	private long selectedTime = -1;
	private OnPickerFinishedListener pickListener;
	private OnTimeSetListener timeSetListener;

	public WheelPicker(Context context) {
		this.context = context;
	}

	public void setOnPickListener(OnPickerFinishedListener listener) {
		this.pickListener = listener;
	}

	public void setOnTimeSetListener(OnTimeSetListener listener) {
		this.timeSetListener = listener;
	}

	private void build() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);
		resultText = new TextView(context);
		resultText.setGravity(Gravity.CENTER);
		resultText.setPadding(0, 20, 0, 20);
		root.addView(resultText);
		LinearLayout wheels = new LinearLayout(context);
		String[] days = new String[DAYS];
		SimpleDateFormat fmt = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
		Calendar c = (Calendar) firstDay.clone();
		for (int i = 0; i < DAYS; i++) {
			days[i] = fmt.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		dayPicker = picker(wheels, DAYS - 1, 2);
		dayPicker.setDisplayedValues(days);
		hourPicker = picker(wheels, 23, 1);
		minutePicker = picker(wheels, 59, 1);
		root.addView(wheels);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		dialog = new Dialog(context);
		dialog.setContentView(root);
	}

	private NumberPicker picker(LinearLayout parent, int max, int weight) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setOnValueChangedListener(this);
		parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	/** Opens the picker at defaultMillis; requestCode comes back with the choice. */
	public void show(int requestCode, long defaultMillis) {
		this.requestCode = requestCode;
		firstDay.setTimeInMillis(System.currentTimeMillis());
		firstDay.set(Calendar.HOUR_OF_DAY, 0);
		firstDay.set(Calendar.MINUTE, 0);
		firstDay.set(Calendar.SECOND, 0);
		firstDay.set(Calendar.MILLISECOND, 0);
		build();
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(defaultMillis);
		long dayIndex = (defaultMillis - firstDay.getTimeInMillis()) / (24 * 3600 * 1000L);
		dayPicker.setValue((int) Math.max(0, Math.min(DAYS - 1, dayIndex)));
		hourPicker.setValue(d.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(d.get(Calendar.MINUTE));
		onValueChange(null, 0, 0);
		dialog.show();
	}

	private Calendar chosen() {
		Calendar c = (Calendar) firstDay.clone();
		c.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
		c.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
		c.set(Calendar.MINUTE, minutePicker.getValue());
		return c;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		resultText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(chosen().getTime()));
	}

	/** Milliseconds from three minutes from now to the chosen time (negative: too early). */
	public long compareWithNow() {
		return chosen().getTimeInMillis() - (System.currentTimeMillis() + 3 * 60 * 1000L);
	}

	public String getTimeText() {
		return resultText == null ? "" : resultText.getText().toString();
	}

	/** The confirmed time in milliseconds, -1 until a time is confirmed. */
	public long getSelectedTime() {
		return selectedTime;
	}

	/** Takes the chosen time, closes the popup and tells the listeners. */
	public void confirm() {
		Calendar c = chosen();
		selectedTime = c.getTimeInMillis();
		dialog.dismiss();
		int y = c.get(Calendar.YEAR);
		int mo = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int mi = c.get(Calendar.MINUTE);
		if (pickListener != null) {
			pickListener.onDateTimePickerFinished(requestCode, y, mo, d, h, mi);
		}
		if (timeSetListener != null) {
			timeSetListener.onTimeSet(requestCode, y, mo, d, h, mi);
		}
	}

	/** Closes the popup without a choice. */
	public void cancel() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			confirm();
		} else {
			cancel();
		}
	}
}
