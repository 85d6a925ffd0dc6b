package io.agora.rtc.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;

import io.agora.rtc.c;

/**
 * Stand-in for the Agora RTC SDK's engine implementation: a plain media engine that keeps its
 * settings and hands events to the handler (a(String) parameters, a(String,boolean) profile,
 * c(int,int) volume indication, a(String,String,String,int) join, d() leave, v() call stats).
 */
public class RtcEngineImpl {
	private final Context context;
	private final c handler;
	private final c.e stats = new c.e();
	private String channel;
	private long joined;

	public RtcEngineImpl(Context context, String vendorKey, c handler) {
		this.context = context;
		this.handler = handler;
	}

	public void k(boolean enable) {
	}

	public int a(String parameters) {
		return 0;
	}

	public int a(String profile, boolean merge) {
		return 0;
	}

	public void c(int interval, int smooth) {
	}

	public void e(boolean enable) {
	}

	public void f(boolean enable) {
	}

	public AudioManager A() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public ActivityManager B() {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public c.e v() {
		// Only a is kept, as whole seconds since the join; b, c and i stay 0, unlike a live
		// engine, which counts the call's real traffic.
		stats.a = channel == null ? 0 : (int) ((System.currentTimeMillis() - joined) / 1000);
		return stats;
	}

	/** Event dispatch from the engine; the stand-in raises none itself. */
	protected void a(int event, byte[] buf) {
	}

	public int a(String key, String channel, String info, int uid) {
		this.channel = channel;
		joined = System.currentTimeMillis();
		if (handler != null) {
			handler.onJoinChannelSuccess(channel, uid, 0);
		}
		return 0;
	}

	public int d() {
		channel = null;
		return 0;
	}
}
