package io.agora.rtc;

/**
 * Stand-in for the Agora RTC SDK's internal engine event handler (the base of its stats handler).
 */
public abstract class c {

	/** Current call statistics: a duration, b/c bytes sent/received, i frame rate. */
	public static class e {
		public int a;
		public int b;
		public int c;
		public double i;
	}

	public void onError(int err) {
	}

	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
	}

	public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
	}

	public void onRemoteVideoStat(int uid, int delay, int bitrate, int frameRate) {
	}

	public void onLocalVideoStat(int bitrate, int frameRate) {
	}
}
