/*
 * Click handler that finishes a voice recording. While the record state is RECORDING, it closes
 * the record dialog, stops the recorder and sends the recorded file. In any other state it resets
 * the record controls.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.util.RecordState;
import com.valtetro.yunkang.R;

class RecordReleaseClickListener implements View.OnClickListener {

	final MessageDetailActivity activity;
	
	RecordReleaseClickListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.recordButton.setText(activity.getResources().getString(
                R.string.press_record));
		if (activity.recordState == RecordState.RECORDING) {
            if (activity.recordDialog != null && activity.recordDialog.isShowing()) {
                activity.recordDialog.dismiss();
                activity.recordDialog = null;
            }
            if (activity.audioRecorder != null)
                activity.audioRecorder.stop();
            // If there is no recorder, an empty path is sent.
            String voiceFilePath = "";
            if (activity.audioRecorder != null)
                voiceFilePath = activity.audioRecorder.getFilePath();

            // Sends type 2 with the duration cast to int and turned into a decimal string.
            activity.sendContent(voiceFilePath, 2, activity.isGroup,
                    (int) activity.recordSeconds + "");
        } else {
            activity.resetRecordUi();
        }
		
		activity.loge("MotionEvent.ACTION_UP");
	}

}
