/*
 * Records the microphone into AMR-NB files, each named by timestamp, in a YYT folder under
 * external storage. toggleRecording cycles IDLE to RECORDING to PAUSED and back to RECORDING. Each
 * pause stops the MediaRecorder, queues the finished file in segments and sets mergePending; each
 * resume writes a new file. RecordTimerTask ticks once a second on a Timer thread, advances
 * seconds and minutes, sends progress through RecorderHandler and pauses at maxDuration.
 * stopRecording delivers either the single file or a file merged from the segments, together with
 * the total seconds.
 */
package com.melmetec.tchat.audio;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.melmetec.tchat.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音工具类
 */
public class AudioRecorder {
    
	/**
	 * Non-null only between a successful startRecording and the next stopRecorder.
	 */
	private MediaRecorder recorder;
	private File recordDir;
	private final String fileExtension = ".amr";
	/**
	 * The file that stopRecording reports: currentFile when nothing was paused, otherwise the
	 * merged target.
	 */
	private File lastFile;
	private File currentFile;
	private Timer timer;
	private List<String> segments;
	/**
	 * Set by toggleRecording when it pauses; cleared only by resetCounters.
	 */
	private boolean mergePending = false;

	private int state = STATE_IDLE;
	public static int STATE_IDLE = 0;
	public static int STATE_RECORDING = 1;
	public static int STATE_PAUSED = 2;

	/**
	 * Incremented by RecordTimerTask; it rolls into minutes at SECONDS_PER_MINUTE.
	 */
	int seconds = 0;
	int minutes = 0;
	public static final int SECONDS_PER_MINUTE = 60;
	public static final int MAX_SEGMENTS = 8;
	/**
	 * Limit in seconds; the default is one minute.
	 */
	int maxDuration = SECONDS_PER_MINUTE;
	RecordListener listener;
	Handler handler;

	public interface RecordListener {

		void onFailed();

		void onFinished(String path, int duration);

		void onProgress(int progress, String formattedTime);

		void onCancelled();
	}

	public AudioRecorder() {

		segments = new ArrayList<String>();

		// Created here, so progress callbacks run on the Looper of the thread that constructs the
		// recorder.
		handler = new RecorderHandler(this);
		
		//存储路径: 外部存储下的 /YYT
		String recUriDir = Environment.getExternalStorageDirectory().getPath() + "/YYT";
		recordDir = new File(recUriDir);
		if (!recordDir.exists()) {
			recordDir.mkdirs();
		}
	}

	/**
	 * 设置录音监听器
	 * @param listener 监听器
	 */
	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置录音总时长(秒)
	 * @param duration 指定时长
	 */
	public void setMaxDuration(int duration) {
		this.maxDuration = duration;
	}

	private void cancelTimer() {
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 获取当前音量
	 * @return 返回当前音量
	 */
	public double getAmplitude() {
		if (recorder != null) {
			// getMaxAmplitude returns the peak since its previous call, so consecutive reads cover
			// separate intervals. Without a recorder the result is 0.
			return (recorder.getMaxAmplitude() / 2700.0);
		} else {
			return 0;
		}
	}

	/**
	 * 返回当前时间区间
	 * @return 当前时间
	 */
	private String currentTimestamp() {
		// Names have one-second resolution, so files started within the same second share a name.
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFmt.format(new Date( System.currentTimeMillis() ));
	}

	/**
	 * 开始录音
	 * @param newRecording 是否重置计时
	 * @return 是否成功开始录音
	 */
	private boolean startRecording(boolean newRecording) {
		
		boolean res = false;
		// When resuming, the counters are kept so that the new piece continues the running count.
		if (newRecording) {
			seconds = 0;
			minutes = 0;
		}

		currentFile = new File(recordDir, currentTimestamp() + fileExtension);
		recorder = new MediaRecorder();
		
		//设置音源
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		
		//设置音频格式
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		
		//设置音频编码
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		//设置音频存放路径
		recorder.setOutputFile(currentFile.getAbsolutePath());
		try {
			recorder.prepare();
		} catch (IllegalStateException e) {
			recorder.release();
			e.printStackTrace();
			return res;
		} catch (IOException e) {
			recorder.release();
			e.printStackTrace();
			return res;
		}
		
		recorder.start();
		TimerTask task = new RecordTimerTask(this);
		timer = new Timer();
		// The first tick comes one second after start, then one per second.
		timer.schedule(task, 1000, 1000);
		setState(STATE_RECORDING);
		
		res = true;
		return res;
	}

	/**
	 * Pads each part to at least two digits: 3 minutes 7 seconds gives "03:07", and 125 minutes
	 * stays "125".
	 */
	String formatTime(int minutes, int seconds) {
		String m = Integer.toString(minutes);
		if (m.length() < 2) {
			m = "0" + m;
		}

		String s = Integer.toString(seconds);
		if (s.length() < 2) {
			s = "0" + s;
		}

		return m + ":" + s;
	}

	private void resetCounters() {
		seconds = 0;
		minutes = 0;
		mergePending = false;
	}

	/**
	 * Package access lets RecordTimerTask pause once the limit is reached.
	 */
	final void pauseRecording() {
		stopRecorder();
		setState(STATE_PAUSED);
	}

	/**
	 * 释放声音资源
	 * @param notifyAndReset 是否回调监听器并重置计时
	 */
	public void stopRecording(boolean notifyAndReset) {
		// When notifyAndReset is false, the listener is skipped and the counters survive.
		try {
			stopRecorder();
			if (mergePending) {
				if (state == STATE_PAUSED){
					mergeSegments(segments, false);
				} else {
					// not paused -- must be done
					segments.add(currentFile.getPath());
					mergeSegments(segments, true);
				}
			} else {
				lastFile = currentFile;
			}
	
			if (listener != null && lastFile != null && notifyAndReset) {
				if (lastFile != null && FileUtil.getFileSizeKb(lastFile.getPath()) > 0) {
					// The duration is in seconds: 1 minute 5 seconds reports 65.
					listener.onFinished(lastFile.getAbsolutePath(), seconds + minutes * 60);
				} else {
					listener.onFailed();
				}
				
			}
			setState(STATE_IDLE);
	
			if (notifyAndReset) {
				resetCounters();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes a new timestamp-named file; segment 0 is copied whole and every later segment drops
	 * its header.
	 */
	public void mergeSegments(List<String> segments, boolean deleteLast) {
		String currentTs = currentTimestamp();
		File target = new File(recordDir, currentTs + fileExtension);
		
		if (!target.exists()) {
			try {
				target.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(target);
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		for (int i = 0; i < segments.size(); i++) {
			File f = new File(segments.get(i));
			try {
				FileInputStream fis = new FileInputStream(f);

				// Each segment is copied in chunks, writing only the bytes actually read.
				byte[] buffer = new byte[4096];
				int len;
				// later segments skip the 6-byte AMR header
				int skip = (i == 0) ? 0 : 6;
				while ((len = fis.read(buffer)) != -1) {
					// Example: a first read of 4096 bytes gives off 6, so 4090 bytes are written
					// and skip drops to 0. A first read of only 4 bytes writes nothing and carries
					// skip 2 into the next read.
					int off = Math.min(skip, len);
					fos.write(buffer, off, len - off);
					skip -= off;
				}
				fos.flush();

				fis.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (deleteLast) {
			FileInputStream is;
			try {
				is = new FileInputStream(currentFile);
				byte[] buffer = new byte[is.available()];
				while (is.read(buffer) != -1) {
					fos.write(buffer, 6, is.available() - 6);
				}
				fos.flush();
				is.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Removes the segment files, and currentFile when deleteLast is true; the merged target
		// becomes lastFile.
		deleteSegments(deleteLast);
		lastFile = target;
	}

	/**
	 * Errors from stop or release are caught, and the field is nulled anyway; the timer is
	 * cancelled even when no recorder exists.
	 */
	private void stopRecorder() {
		
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			recorder = null;
		}
		
		cancelTimer();
	}

	/**
	 * 开始或暂停录音
	 */
	public void toggleRecording() {
		
		if (state == STATE_PAUSED) {
			startRecording(false);
		} else if (state == STATE_RECORDING) {
			// The path is queued here because pauseRecording itself never records it.
			segments.add(currentFile.getPath());
			mergePending = true;
			
			pauseRecording();
		} else {
			// STATE_IDLE
			startRecording(true);
		}
	}

	/**
	 * 取消录音
	 */
	public void cancelRecording() {
		
		// Deletes only currentFile, not queued segments; onCancelled fires even when nothing was
		// ever recorded.
		if (currentFile != null) {
			stopRecorder();
			resetCounters();
			if (currentFile.exists()) {
				currentFile.delete();
			}
		}
		
		if (listener != null) {
			listener.onCancelled();
		}
	}

	private void deleteSegments(boolean last) {
		
		for (int i = 0; i < segments.size(); i++) {
			File f = new File(segments.get(i));
			if (f.exists()) {
				f.delete();
			}
		}
		
		if (last) {
			currentFile.delete();
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

}
