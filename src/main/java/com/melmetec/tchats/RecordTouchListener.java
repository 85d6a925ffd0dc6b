package com.melmetec.tchats;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.DensityUtil;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * Drives press-and-hold voice recording from touches on the record button, sharing touch
 * coordinates and the recordCanceled flag with the activity. A press starts recording unless the
 * tap repeats too fast or the SD card is unavailable. Moving more than 50 px upward switches to a
 * release-to-cancel hint, and releasing there resets the controls instead of stopping. Every event
 * returns true, so View.onTouchEvent, and with it click handling, is skipped for this button while
 * it is enabled.
 */
class RecordTouchListener implements View.OnTouchListener {

    final MessageDetailActivity activity;

        RecordTouchListener(MessageDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.downX = event.getX();
                activity.touchDownY = event.getY();
                // The pressed look and release text are set before the checks below, so they show
                // even when recording does not start.
                activity.recordButton.setBackgroundResource(R.drawable.recoding_press);
                activity.recordButton.setText(activity.getResources().getString(
                        R.string.release_over));
                if (TimeUtils.isRepeatedClick()) {
                    Logger.log("xiaoming", "onclick return!");
                    // A too-fast repeat press is consumed without starting a recording.
                    return true;
                }

                if (!FileUtil.isSdCardAvailable()) {
                    PopupDialogManager.getInstance().showToast((Context) activity,
                            activity.getResources().getString(R.string.sdcard_error));
                    return true;
                }

                if (activity.adapter != null) {
                    // Playback is stopped before recording starts.
                    activity.adapter.stopAllAudio();
                }

                activity.startRecording();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.recordButton.setBackgroundResource(R.drawable.recoding_sel);
                activity.upX = event.getX();
                activity.touchLastY = event.getY();

                // Releasing after sliding up more than 50px cancels the recording
                if (activity.touchDownY - activity.touchLastY > 50) {
                    activity.resetRecordUi();
                } else if (activity.touchLastY - activity.touchDownY <= 1) {

                    // Reached when the finger ends at most 50 px above the start or at most 1 px
                    // below it, e.g. down at 300 and up at 260 gives 40 and -40, so stopRecording
                    // runs.
                    activity.stopRecording();
                    activity.recordButton.setText(activity.getResources().getString(
                            R.string.press_record));
                    return true;
                } else {
                    // A release more than 1 px below the start, e.g. down 300 and up 320, also
                    // stops the recording.
                    activity.stopRecording();

                    activity.recordButton.setText(activity.getResources().getString(
                            R.string.press_record));
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                activity.recordButton.setBackgroundResource(R.drawable.recoding_sel);
                // A cancelled gesture resets the controls, as a slide-up release does.
                activity.resetRecordUi();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                activity.upX = event.getX();
                activity.touchLastY = event.getY();
                float down2upY = activity.touchDownY - activity.touchLastY;
                float up2downY = activity.touchLastY - activity.touchDownY;
                // The hint follows the current finger: more than 50 px up shows the cancel hint,
                // e.g. down 300 and now 240 gives 60.
                if (down2upY > 50) {

                    activity.recordStatusText.setText(activity.getResources().getString(R.string.release_cancel_send));
                    activity.recordAnimImage.setImageResource(R.drawable.recoding_cancel_send);
                    // recordCanceled records the "release to cancel" state shown to the user.
                    activity.recordCanceled = true;

                    activity.recordStatusText.setBackgroundDrawable(
                            activity.getResources().getDrawable(R.drawable.shape_recoding_button_bg));
                    // Padding is 30 dp horizontally and 10 dp vertically, converted to pixels for
                    // this screen.
                    activity.recordStatusText.setPadding(DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 10),
                            DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 10));
                    activity.recordButton.setText(activity.getResources().getString(
                            R.string.press_record));
                } else if (up2downY <= 1) {
                    // Back within 50 px above the start, or at most 1 px below it, restores the
                    // normal hint. Further below leaves the hint as it was, e.g. down 300 and now
                    // 320.
                    activity.recordStatusText.setText(activity.getResources().getString(R.string.move_cancel_send));
                    activity.recordAnimImage.setImageResource(R.drawable.record_animate_01);

                    activity.recordCanceled = false;
                    activity.recordStatusText.setBackgroundDrawable(null);
                    activity.recordButton.setText(activity.getResources().getString(
                            R.string.release_over));
                }
            }

            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        }
    }
