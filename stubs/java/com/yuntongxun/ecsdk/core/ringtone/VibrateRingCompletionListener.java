package com.yuntongxun.ecsdk.core.ringtone;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

// Stand-in for the yuntongxun ECSDK completion handler of the incoming ring: rings again after the delay until stopped.
final class VibrateRingCompletionListener implements MediaPlayer.OnCompletionListener {
	final RingPlayer ringPlayer;
	private final AssetFileDescriptor descriptor;
	private final Uri uri;
	private final long delay;
	private final boolean needBell;
	private final int streamType;

	VibrateRingCompletionListener(RingPlayer player, AssetFileDescriptor descriptor, Uri uri, long delay, boolean needBell, int streamType) {
		this.ringPlayer = player;
		this.descriptor = descriptor;
		this.uri = uri;
		this.delay = delay;
		this.needBell = needBell;
		this.streamType = streamType;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		if (ringPlayer.started) {
			ringPlayer.pendingTask = ringPlayer.new PlayTask(descriptor, uri, delay, needBell, streamType);
			ringPlayer.handler.postDelayed(ringPlayer.pendingTask, delay);
		}
	}
}
