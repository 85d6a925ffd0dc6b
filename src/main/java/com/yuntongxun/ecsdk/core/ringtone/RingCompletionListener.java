/*
 * Handles the end of a ring for RingPlayer: it records a long run in the player's status and then
 * fires the player's callback at most once.
 */
package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

import com.yuntongxun.ecsdk.core.util.StringUtils;

final class RingCompletionListener implements MediaPlayer.OnCompletionListener {

	final RingPlayer ringPlayer;

	RingCompletionListener(RingPlayer player) {
		this.ringPlayer = player;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
        // startTime is set by RingPlayer when playback starts, so this measures how long the ring
        // ran.
        if (StringUtils.currentTimeMillis() - ringPlayer.startTime > 70000) {
            ringPlayer.ringStatus = 4;
        }
        if(this.ringPlayer.callback != null) {
            this.ringPlayer.callback.onFinished();
            // Clearing the callback stops a later completion from firing it again.
            this.ringPlayer.callback = null;
        }
	}
}
