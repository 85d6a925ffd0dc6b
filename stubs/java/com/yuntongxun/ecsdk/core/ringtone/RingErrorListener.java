package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

// Stand-in for the yuntongxun ECSDK error handler of a ring: ends the ring as if it had finished.
final class RingErrorListener implements MediaPlayer.OnErrorListener {
	final RingPlayer ringPlayer;

	RingErrorListener(RingPlayer player) {
		this.ringPlayer = player;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		ringPlayer.stop();
		if (ringPlayer.callback != null) {
			ringPlayer.callback.onFinished();
			ringPlayer.callback = null;
		}
		return true;
	}
}
