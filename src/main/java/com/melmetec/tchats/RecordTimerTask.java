/*
 * Timer loop for voice recording in MessageDetailActivity: it resets recordSeconds, then every 400
 * ms adds 0.4 seconds, samples the recorder volume and posts 17 to recordingHandler, until
 * recordState leaves STATE_RECORDING.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.util.RecordConstants;

class RecordTimerTask implements Runnable {
    final MessageDetailActivity activity;

    RecordTimerTask(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordSeconds = 0;
        while (activity.recordState == RecordConstants.STATE_RECORDING) {
            // Past MAX_SECONDS it posts 16 without sleeping; RecordingHandler answers 16 by
            // leaving STATE_RECORDING, which ends the loop.
            if (activity.recordSeconds > RecordConstants.MAX_SECONDS) {
                activity.recordingHandler.sendEmptyMessage(16);
            } else {
                try {
                    Thread.sleep(400);
                    // Time grows in 0.4 steps as a float, so after three ticks recordSeconds is
                    // about 1.2.
                    activity.recordSeconds += 0.4;
                    // Checked again after the sleep so no volume is sampled if recording stopped
                    // during it.
                    if (activity.recordState == RecordConstants.STATE_RECORDING) {
                        activity.audioAmplitude = activity.audioRecorder.getVolume();
                        activity.recordingHandler.sendEmptyMessage(17);
                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }

            }

        }
    }
}
