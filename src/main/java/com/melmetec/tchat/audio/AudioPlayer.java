/*
 * Plays one audio file at a time through a MediaPlayer and tracks the STOPPED, PLAYING and PAUSED
 * states; pause, resume and release act on whichever player the last playFile created. Each
 * instance registers itself with AudioPlayerManager when it is constructed. With progress enabled,
 * a Timer runs ProgressTask every 200 ms on a background thread; the task updates position and
 * posts to ProgressHandler, which calls the listener's onProgress. CompletionListener and
 * ErrorListener stop that timer, set STOPPED and notify the listener; they read the package-access
 * fields directly.
 */
package com.melmetec.tchat.audio;

import com.melmetec.tchat.util.AudioPlayerManager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles playback of all sound clips.
 */
public class AudioPlayer {

	/**
	 * Stays null when the no-argument constructor is used; playFile hands it unchanged to
	 * MediaPlayer.create.
	 */
	private Context context;
	MediaPlayer player;
	PlaybackListener listener;
	
	private Timer progressTimer;
	private TimerTask progressTask;
	private String title;
	private int state;
	public static int STATE_STOPPED = 0;
	public static int STATE_PLAYING = 1;
	public static int STATE_PAUSED = 2;
	
	/**
	 * Reported to the listener and may carry a ":title" suffix added by playPath.
	 */
	String path;
	/**
	 * Playback position in milliseconds; only ProgressTask writes it, and only with a larger
	 * value.
	 */
	int position;
	int duration;

	boolean progressEnabled = false;
	/**
	 * Built during construction, so it delivers messages on the Looper of the thread that created
	 * this player.
	 */
	Handler progressHandler = new ProgressHandler(this);

	public AudioPlayer(Context cxt) {
		state = STATE_STOPPED;
		context = cxt;
		AudioPlayerManager.getInstance().add(this);
	}

	public AudioPlayer() {
		state = STATE_STOPPED;
		AudioPlayerManager.getInstance().add(this);
	}
	

	/**
	 * 获取标题
	 * @return 标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置标题
	 * @param title 标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 设置播放监听器
	 * @param listener 监听器
	 */
	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置音频路径
	 * @param path 存储路径
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 设置是否回调播放进度
	 * @param enabled 是否有效
	 */
	public void setProgressEnabled(boolean enabled) {
		progressEnabled = enabled;
	}

	/**
	 * 播放指定音频片段
	 * @param path 存储路径
	 * @param title 标题
	 * @return 是否播放成功
	 */
	public boolean playPath(String path, String title) {
		
		// An empty path returns false and leaves every field unchanged. For path "/a.amr" and
		// title "x", this.path becomes "/a.amr:x", but the file that is opened is still "/a.amr".
		if (TextUtils.isEmpty(path)) {
			return false;
		} else {
			if (TextUtils.isEmpty(title)) {
				this.path = path;
			} else {
				this.path = path + ':' + title;
			}
			return playFile(new File(path));
		}
	}
	
	/**
	 * 音频播放
	 * @param file 音频文件
	 * @return 是否播放成功
	 */
	public boolean playFile(File file) {

		boolean played = false;
		Uri uri = Uri.fromFile(file);
		// MediaPlayer.create prepares synchronously and returns null on failure; played then stays
		// false and no listener is called.
		player = MediaPlayer.create(context, uri);
		
		if (player != null) {
			
			// Both callbacks are attached before start so that end of playback and errors reach
			// the helper listeners.
			player.setOnCompletionListener(new CompletionListener(this));
			player.setOnErrorListener(new ErrorListener(this));

			duration = player.getDuration();
			// A non-positive duration releases the player, clears the field and reports an error.
			if (duration <= 0) {
				// invalid duration, treated as an error
				player.release();
				player = null;
				if (listener != null) {
					listener.onError(path, getTitle());
				}
			} else {
				if (progressEnabled) {
					startProgressTimer();
				}

				player.start();
				this.setState(AudioPlayer.STATE_PLAYING);
				played = true;
			}
		}

		return played;
	}

	/**
	 * 获取当前播放位置
	 * @return 当前位置
	 */
	public int getPosition() {
		return position;
	}
	
	/**
	 * 获取音频文件时长(毫秒)
	 * @return 音频时长
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		
		// Acts only while PLAYING; in any other state, or when there is no player, this is a
		// no-op.
		if (this.state == STATE_PLAYING && player != null) {
			player.pause();
			
			this.setState(STATE_PAUSED);
			
			if (progressEnabled) {
				stopProgressTimer();
				stopProgressTask();
			}
		}
	}

	/**
	 * Package access lets CompletionListener and ErrorListener stop progress reporting.
	 */
	final void stopProgressTask() {
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	final void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	/**
	 * Cancels any earlier task and timer first, so repeated starts never leave two timer threads
	 * running. The first tick runs at once, then one every 200 ms.
	 */
	private void startProgressTimer() {
		stopProgressTask();
		stopProgressTimer();

		progressTimer = new Timer();
		progressTask = new ProgressTask(this);
		progressTimer.schedule(progressTask, 0, 200);
	}

	/**
	 * 继续播放
	 */
	public void resume() {
		// Starts the player from any state other than PLAYING as long as a player exists,
		// including STOPPED after completion.
		if (player != null && this.state != STATE_PLAYING) {
			player.start();

			if (progressEnabled) {
				startProgressTimer();
			}

			this.setState(STATE_PLAYING);
		}
	}
	
	/**
	 * 获取当前播放器状态
	 * @return 当前播放状态
	 */
	public int getState() {
		return this.state;
	}
	
	/**
	 * 设置当前播放器状态
	 * @param state 播放器状态
	 */
	public void setState(int state){
		this.state = state;
	}

	/**
	 * 释放播放器资源
	 */
	public void release() {

		// The timer is stopped before the player so ProgressTask does not query a player that is
		// being released.
		stopProgressTask();
		stopProgressTimer();

		if (player != null) {
			player.stop();
			player.release();
		}
	}

	
	/**
	 * onProgress receives position and duration in milliseconds; onError and onComplete receive
	 * the stored path, which may include ":title".
	 */
	public static interface PlaybackListener {

		void onProgress(int progress, int max, String mediaTitle);

		void onError(String path, String title);

		void onComplete(String path, String title);
	}
}
