package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

// Stand-in for the yuntongxun ECSDK error handler of the incoming ring: stops ring and vibration.
final class VibrateRingErrorListener implements MediaPlayer.OnErrorListener {
	final RingPlayer ringPlayer;

	VibrateRingErrorListener(RingPlayer player) {
		this.ringPlayer = player;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		ringPlayer.stop();
		return true;
	}
}
