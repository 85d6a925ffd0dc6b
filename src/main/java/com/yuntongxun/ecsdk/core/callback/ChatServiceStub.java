/*
 * Serves the chat side of the binder interface. Message sends and file-path handling go straight
 * to static ChatManager methods, while voice recording runs through the ChatManager stored by
 * setRecorder. onSendReport turns numbered send reports into calls on the shared static callback,
 * and gives a ControlCallback the first chance to handle type 7. recordSerialNumber is the only
 * recording state: startVoiceRecording sets it and isRecording treats any positive value as
 * active. setRecorder must run before startVoiceRecording, adjustRecorder or stopRecorder.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.ChatManager;
import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;
import com.yuntongxun.ecsdk.core.record.VoiceRecorder;
import com.yuntongxun.ecsdk.core.transfer.report.ProgressReport;
import com.yuntongxun.ecsdk.core.transfer.report.RecordingMonitor;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.exception.ECRecordException;

import java.io.File;

public class ChatServiceStub extends IVoipService.Stub implements ChatManager.ReportListener {
	static final String LOG_TAG = Logger.getTag(ChatServiceStub.class);
	/**
	 * Set by the constructor and cleared by destroy, so it refers to the most recently constructed
	 * stub until that stub is destroyed.
	 */
	static ChatServiceStub instance;
	static final RemoteRecordingListener.Stub callback = new RecordingBroadcaster();
	final RemoteCallbackList<RemoteRecordingListener> listeners = new RemoteCallbackList<RemoteRecordingListener>();
	private ControlCallback controlCallback;
	private ChatManager recorder;
	private ISoundTouch soundTouch;
	/**
	 * Starts at zero and is -1 after a refused start, and isRecording reads both as not recording;
	 * after a successful start it holds the serial number for that start.
	 */
	int recordSerialNumber;

	/**
	 * When onControl returns true, onSendReport treats the type 7 report as consumed and sends no
	 * progress for it.
	 */
	public interface ControlCallback {
		boolean onControl(int serialNumber, int operation);
	}
	public ChatServiceStub() {
		instance = this;
		Logger.debug(LOG_TAG, "ChatServiceStub init");
	}

	interface ChatListenerDispatcher {
		void dispatch(RemoteRecordingListener listener) throws RemoteException;
	} 
	
	private final RecordingMonitor.RecordingCallback recordListener = new RecordingCallbackAdapter(this);
	
	public final VoiceRecorder getRecorder() {
		return recorder.getVoiceRecorder();
	}
	
	/**
	 * 按上报类型分发消息发送回执
	 */
	@Override
	public final boolean onSendReport(int type, String content, int status, int serialNumber) {
		try {
			// Returns false only for report types with no case below; handled types return true
			// even when the remote call throws.
			switch (type) {
			case 7:
				// Progress is sent when no control callback is set or when it returns false.
				if(controlCallback != null) {
					boolean isControl = controlCallback.onControl(serialNumber, status);
					if(isControl) {
						Logger.debug(LOG_TAG, "onController command callback .");
						return true;
					}
				}
				callback.notifyProgress(serialNumber , status);
				break;
			case 28:
			case 20:
				boolean ack = type == 20; 
				// Type 20 is flagged as an acknowledgement and type 28 is not. Status 0 and 200
				// both become 200 and other codes pass through, so 0 gives 200 and 404 stays 404.
				int code = (status == 200 || status == 0) ? 200 : status ;
				int progress = 0;
				// Progress is the second colon-separated field, so "x:45:y" gives 45. Empty
				// content, or content without a colon, leaves progress at 0.
				if (!StringUtils.isEmpty(content)) {
					String[] result = content.split(":");
					if(result.length > 1) {
						progress = StringUtils.parseInt(result[1], 0);
					}
				}
				callback.notifyMixed(serialNumber, ack, progress , code);
				Logger.debug(LOG_TAG, "[notifyByteProgress] serialNumber %d: ,status %d , %s , up %b ",
						serialNumber, status,content, ack);
				break;
			case 33:
				callback.notifySecondProgress(serialNumber, status );
				break;
			case 25:
				ProgressReport monitor = ProgressReport.parse(content);
				int totalByte = monitor.totalBytes;
				int progressByte =  monitor.progressBytes;
				Logger.debug(LOG_TAG, "[notifyByteProgress] msgId :" + serialNumber + " , totalByte:"
						+ totalByte + " ,progressByte:" + progressByte);
				callback.notifyByteProgress(serialNumber, totalByte, progressByte);
				break;
			default:
				return false;
			}
		} catch (RemoteException e) {
			Logger.error(LOG_TAG, e, "get RemoteException on message send report");
		}
		return true;
	}
	
	@Override
	public final String sendMessage(ECMessage message) {
		return ChatManager.sendMessage(message);
	}

	@Override
	public final String sendMessage(boolean flag, ECMessage message) {
		return ChatManager.sendMessage(flag, message);
	}
	
	@Override
	public final String startVoiceRecording(String filePath) {
		try {
			// The monitor is kept in CallRenderRegistry, so it is created once and reused; this
			// stub's adapter is attached on every start.
			if(recorder != null) {
				RecordingMonitor listener = CallRenderRegistry.getRecordingMonitor();
				if(listener == null) {
					listener = RecordingMonitor.create();
					CallRenderRegistry.setRecordingMonitor(listener);
				}
				listener.setRecordingCallback(recordListener);
				recorder.setRecordingMonitor(listener);
			}
			// The busy check runs after the monitor is wired and returns error 170005.
			if (isRecording()) {
				Logger.error(LOG_TAG, "SDK is recording now.");
				return CallResult.error(170005);
			}
			recordSerialNumber = NativeInterface.getSerialNumber();
			boolean result = recorder.startRecording(recordSerialNumber, filePath);
			if (result) {
				return CallResult.success(recordSerialNumber);
			}
			// A refused start resets the serial so isRecording reports false, then falls through
			// to error 170010, as an ECRecordException does.
			recordSerialNumber = -1;
		} catch (ECRecordException e) {
			Logger.error(LOG_TAG, e, "get ECRecordException on startVoiceRecording");
		}
		return CallResult.error(170010);
	}

	public final void adjustRecorder(int sampleRate, int durationSecond) {
		recorder.configure(sampleRate, durationSecond);
	}
	
	public final void setRecorder(ChatManager recoder) {
		this.recorder = recoder;
	}
	
	public final void stopRecorder() {
		recorder.stop();
	}
	
	@Override
	public final void registerListener(RemoteRecordingListener listener) { 
		listeners.register(listener);
	}
	
	public final void setControlCallback(ControlCallback controlCallback) {
		this.controlCallback = controlCallback;
	}
	
	@Override
	public final String applySoundTouch(Parameters params) {
		if (soundTouch == null) {
			soundTouch = new ISoundTouch(new SoundTouchCallbackAdapter(this));
		}
		// Any status other than -1 means a job is still running, so a second request gets error
		// 170022.
		boolean isRunning = soundTouch.getStatus() != -1;
		if (isRunning) {
			return CallResult.error(170022);
		}
		final File outFile = new File(params.outFileName);
		// Creates a missing parent directory; if that fails, error 170011 is returned before
		// processing starts.
		if(!outFile.getParentFile().exists()) {
			if(!outFile.getParentFile().mkdirs()) {
				Logger.error(LOG_TAG, "mkdirs fail.");
				return CallResult.error(170011);
			}
		}
		int result = soundTouch.start(params);
		return CallResult.success(result);
	}
	
	@Override
	public final void unregisterListener(RemoteRecordingListener listener) {
		listeners.unregister(listener);
	}

	@Override
	public final boolean isRecording() {
		return recordSerialNumber > 0;
	}
	
	@Override
	public final String handleFilePath(String outputPath) {
		return ChatManager.handleFilePath(outputPath);
	}
	
	/**
	 * 停止录音
	 * @throws RemoteException
	 */
	@Override
	public final synchronized void stopVoiceRecording() throws RemoteException {
		// Returns quietly only after a successful stop of an active recording. When nothing is
		// recording or the stop fails, the callback gets the current serial number.
		boolean stopResult, isRecording = isRecording();
		if (isRecording) {
			// stop recording, check whether it succeeded
			stopResult = recorder.stopRecording();
			if (stopResult) {
				return;
			}
			Logger.warn(LOG_TAG, "stopVoiceRecording stopResult %b", stopResult);
		}
		Logger.warn(LOG_TAG, "stopVoiceRecording fail ,isRecording %b", isRecording);
		// notify the listener that stopping failed
		callback.notifyId(recordSerialNumber);
	}
	
	public final void destroy() {
		if(listeners != null) {
			listeners.kill();
		}
		if(recorder != null) {
			recorder.destroy();
		}
		if(soundTouch != null) {
			soundTouch.release();
		}
		soundTouch = null;
		instance = null;
		Logger.debug(LOG_TAG, "ChatServiceStub destroy");
	}
}
