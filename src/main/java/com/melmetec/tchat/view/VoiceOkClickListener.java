/*
 * On the OK click, stops the layout's background animation if there is one and clears any
 * animation on the view. It then stops the recorder with true and closes the popup.
 */
package com.melmetec.tchat.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.melmetec.tchat.audio.AudioRecorder;

/**
 * Finishes the recording (RecordCallback reports the file) and closes the voice popup.
 */
class VoiceOkClickListener implements View.OnClickListener {
	final PopupDialogManager popupHelper;
	private final AudioRecorder recorder;
	private final RelativeLayout layout;
	private final View view;

	VoiceOkClickListener(PopupDialogManager popupHelper, AudioRecorder recorder, RelativeLayout layout, View view) {
		this.popupHelper = popupHelper;
		this.recorder = recorder;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The cast requires the layout's background to be an AnimationDrawable or null. A null
		// background skips the stop.
		AnimationDrawable anim = (AnimationDrawable) layout.getBackground();
		if (anim != null) {
			anim.stop();
		}
		view.clearAnimation();
		recorder.stopRecording(true);
		popupHelper.closePopup();
	}
}
