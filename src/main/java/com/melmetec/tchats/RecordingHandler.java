/*
 * Reacts to RecordTimerTask's messages for MessageDetailActivity. Code 16 ends a recording that
 * reached the time limit; code 17 updates the countdown text and animation and checks that audio
 * is really being captured. When the recorder reports nothing recorded, it marks the recording
 * failed, stops it and shows a permission notice whose answer goes to RecordingPermissionHandler.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.util.RecordConstants;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class RecordingHandler extends Handler {
    final MessageDetailActivity activity;

    RecordingHandler(MessageDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 录音消息处理类
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 16:
                // 16 acts only while still recording, so later 16 messages that queued up are
                // no-ops.
                if (activity.recordState == RecordConstants.STATE_RECORDING) {
                    activity.recordState = RecordConstants.STATE_STOPPED;
                    activity.audioAmplitude = 0;
                    // Less than one second counts as too short: the notice is shown and the state
                    // returns to STATE_IDLE.
                    if (activity.recordSeconds < 1) {
                        activity.showRecordTooShort();
                        activity.recordState = RecordConstants.STATE_IDLE;
                    } else {
                        int duration = RecordConstants.MAX_SECONDS;
                    }
                }
                return;
            case 17:
                // 17 is ignored once the state is back at STATE_IDLE.
                if (activity.recordState != RecordConstants.STATE_IDLE) {
                    float tempTimer = activity.recordSeconds;
                    // The cast truncates, so with a limit of 60 and recordSeconds 52.4 the elapsed
                    // part is 52 and remainTime is 8.
                    int remainTime = RecordConstants.MAX_SECONDS - (int) tempTimer;
                    // The countdown text is only set in the last 10 seconds; earlier ticks leave
                    // it untouched.
                    if (remainTime <= 10) {
                        StringBuilder seconds = new StringBuilder(String.valueOf(remainTime));
                        activity.recordTimeText.setText(seconds.append("＂").toString());
                    }
                    // The animation is not updated while recordCanceled is set.
                    if (!activity.recordCanceled) {
                        activity.updateRecordAnimation();
                    }
                    // A recorder that reports no recorded length moves the state to STATE_FAILED
                    // before stopRecording, then the permission notice is shown.
                    if (activity.audioRecorder != null && activity.audioRecorder.getRecordedLength() <= 0) {
                        activity.recordState = RecordConstants.STATE_FAILED;
                        activity.stopRecording();
                        PopupDialogManager.getInstance().showOkDialog(activity, activity.getResources()
                                .getString(R.string.recoding_permission_content), activity
                                .getResources().getString(R.string.recoding_permission_ok),
                                new RecordingPermissionHandler(this));
                    }
                    return;
                }
                break;
            default:
        }
    }
}
