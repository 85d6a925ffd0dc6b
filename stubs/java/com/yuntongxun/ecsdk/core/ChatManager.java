package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.record.VoiceRecorder;
import com.yuntongxun.ecsdk.core.transfer.report.RecordingMonitor;
import com.yuntongxun.ecsdk.exception.ECRecordException;

// Stand-in for the yuntongxun ECSDK IM engine; without a cloud service it refuses to send and does not record.
public class ChatManager {
	public interface ReportListener {
		boolean onSendReport(int type, String content, int status, int serialNumber);
	}

	private final VoiceRecorder voiceRecorder = new VoiceRecorder();

	public static String sendMessage(ECMessage message) {
		return CallResult.error(170015);
	}

	public static String sendMessage(boolean flag, ECMessage message) {
		return sendMessage(message);
	}

	public static String handleFilePath(String path) {
		return path;
	}

	public VoiceRecorder getVoiceRecorder() {
		return voiceRecorder;
	}

	public void configure(int sampleRate, int durationSecond) {
	}

	public void setRecordingMonitor(RecordingMonitor monitor) {
	}

	public boolean startRecording(int serialNumber, String filePath) throws ECRecordException {
		throw new ECRecordException("no audio recorder in this engine");
	}

	public boolean stopRecording() {
		return false;
	}

	public void stop() {
	}

	public void destroy() {
	}
}
