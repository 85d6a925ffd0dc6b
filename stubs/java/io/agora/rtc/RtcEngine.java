package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

/**
 * Stand-in for the Agora RTC SDK's RtcEngine: a plain media engine that keeps its switches, draws
 * nothing and reports joining and leaving a channel to its handler. The one-letter members are
 * the names the callers use (g/h enable/disable video, i mute local audio, d mute local video,
 * c/j mute remote video/audio, g(boolean) speakerphone, e volume, l switch camera, d() leave).
 */
public class RtcEngine {
	private final IRtcEngineEventHandler handler;
	private String channel;
	private int uid;
	protected boolean video;
	protected boolean speaker;
	protected int volume = 255;
	protected final boolean[] muted = new boolean[4];
	protected VideoCanvas local;
	protected VideoCanvas remote;

	protected RtcEngine(IRtcEngineEventHandler handler) {
		this.handler = handler;
	}

	public static RtcEngine create(Context context, String vendorKey, IRtcEngineEventHandler handler) {
		// vendorKey and context go unused.
		return new RtcEngine(handler);
	}

	public static SurfaceView CreateRendererView(Context context) {
		return new SurfaceView(context);
	}

	public int setupLocalVideo(VideoCanvas canvas) {
		local = canvas;
		return 0;
	}

	public int setupRemoteVideo(VideoCanvas canvas) {
		remote = canvas;
		return 0;
	}

	public int joinChannel(String key, String channel, String info, int uid) {
		this.channel = channel;
		this.uid = uid;
		if (handler != null) {
			// Reported at once on the caller's thread with elapsed 0; Agora reports the join later
			// from its own callback thread.
			handler.onJoinChannelSuccess(channel, uid, 0);
		}
		return 0;
	}

	public int g() {
		video = true;
		return 0;
	}

	public int h() {
		video = false;
		return 0;
	}

	public int i(boolean mute) {
		muted[0] = mute;
		return 0;
	}

	public int d(boolean mute) {
		muted[1] = mute;
		return 0;
	}

	public int c(boolean mute) {
		muted[2] = mute;
		return 0;
	}

	public int j(boolean mute) {
		muted[3] = mute;
		return 0;
	}

	public int k(boolean enable) {
		return 0;
	}

	public int g(boolean on) {
		speaker = on;
		return 0;
	}

	public int e(int volume) {
		this.volume = volume;
		return 0;
	}

	public int l() {
		return 0;
	}

	public int d() {
		if (channel != null && handler != null) {
			// The stats stay all zero; Agora fills in the call's figures.
			handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
		}
		channel = null;
		return 0;
	}
}
