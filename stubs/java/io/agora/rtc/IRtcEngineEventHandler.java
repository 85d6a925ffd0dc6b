package io.agora.rtc;

/**
 * Stand-in for the Agora RTC SDK's engine event handler: events the plain engine stand-in reports.
 */
public abstract class IRtcEngineEventHandler {

	/** Call statistics handed to onLeaveChannel. */
	public static class RtcStats {
		/**
		 * Stays 0 from this stub engine; Agora puts the call duration here.
		 */
		public int totalDuration;
	}

	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onUserJoined(int uid, int elapsed) {
	}

	public void onLeaveChannel(RtcStats stats) {
	}

	public void onUserOffline(int uid, int reason) {
	}

	public void onConnectionInterrupted() {
	}

	public void onConnectionLost() {
	}

	public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
	}

	public void onUserMuteVideo(int uid, boolean muted) {
	}
}
