/*
 * Every click calls toggleRecording and then reads the recorder's new state. A recording state
 * gets the selected button image and starts the layout's background animation; any other state
 * gets the plain image and stops it. Before toggling from idle, the seek bar and time text are
 * reset, so a new recording starts from zero.
 */
package com.melmetec.tchat.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melmetec.tchat.audio.AudioRecorder;
import com.valtetro.yunkang.R;

/**
 * Starts, pauses or resumes the recording and runs the record animation while it records.
 */
class RecordToggleClickListener implements View.OnClickListener {
	final PopupDialogManager popupHelper;
	private final AudioRecorder recorder;
	private final RelativeLayout layout;
	private final ImageView button;
	private final SeekBar seekBar;
	private final TextView timeText;

	RecordToggleClickListener(PopupDialogManager popupHelper, AudioRecorder recorder, RelativeLayout layout,
			ImageView button, SeekBar seekBar, TextView timeText) {
		this.popupHelper = popupHelper;
		this.recorder = recorder;
		this.layout = layout;
		this.button = button;
		this.seekBar = seekBar;
		this.timeText = timeText;
	}

	@Override
	public void onClick(View v) {
		if (recorder.getState() == AudioRecorder.STATE_IDLE) {
			seekBar.setProgress(0);
			timeText.setText("00:00");
		}
		recorder.toggleRecording();
		// The layout's background must be an AnimationDrawable or null, because any other drawable
		// type makes this cast throw.
		AnimationDrawable anim = (AnimationDrawable) layout.getBackground();
		if (recorder.getState() == AudioRecorder.STATE_RECORDING) {
			button.setBackgroundResource(R.drawable.bt_ly_sel);
			if (anim != null) {
				anim.start();
			}
		} else {
			button.setBackgroundResource(R.drawable.bt_ly);
			if (anim != null) {
				anim.stop();
			}
		}
	}
}
