/*
 * Turns notifications from the Bluetooth protocol manager into handler messages and result packets
 * for blood pressure with an optional pulse-wave phase, ECG, SpO2 and laser therapy sessions.
 * onHBNotify sends each event type to a handler that checks a fixed packet length, decodes the
 * samples, checks a rolling packet counter for loss, streams values in batches of 20 through
 * collectSample and fills a capture buffer while posting progress on a 0 to 1000 scale. When a
 * capture buffer fills, the samples are packed by the protocol manager, hex-encoded and
 * compressed, and a completion code is posted. startCheck resets the state for the chosen mode,
 * stops the running measurement and posts a delayed start message, while stopMeasure and
 * stopThreads end a session. progress, lastCounter and batchBuffer are shared across all modes and
 * with the two inner threads.
 */
package com.quarivio.bluetooth.measuremodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.MeasureType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.common.ByteUtils;
import com.quarivio.bluetooth.sdk.tools.BtSdkTools;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.IHPProtocalListener;

import java.io.UnsupportedEncodingException;

/**
 * Registered as the protocol listener, this class keeps each mode's working buffers and finished
 * results in fields that are rewritten by the reset methods and by startCheck.
 */
public class XYHealthMeasureModule implements IHPProtocalListener {
	static String logTag = "XYHealthCheckModule";
	/**
	 * Divisor for extended 24-bit ECG samples, applied as value * 1000 / sensitivity, so a raw
	 * value equal to this constant streams as 1000.
	 */
	private final static double sensitivity = 20798.20165289;

	/**
	 * Divisor for 16-bit ECG samples, applied the same way; a raw 6995 streams as 6995000 /
	 * 6994.5, which truncates to 1000.
	 */
	private final static double sensitivity6994 = 6994.53551913;

	/**
	 * Created lazily by getInstance.
	 */
	private static XYHealthMeasureModule instance = null;
	/**
	 * -99999 means no packet has been seen since the last reset, so the loss check is skipped for
	 * the first packet of a stream.
	 */
	private int lastCounter = -99999;
	private StringBuffer batchBuffer = new StringBuffer();// 数据缓冲
	/**
	 * Number of values in batchBuffer; the batch is flushed at 20.
	 */
	private int batchCount = 0;

	/**
	 * Placeholder user data; it goes into BP and pulse packets until setUserInfo replaces it.
	 */
	private String patientId = "100";
	private String userName = "defaultUser";
	private int gender = 1;
	private int age = 25;
	private int height = 175;
	private int weight = 60;
	// 通用变量
	int progress = 0;
	// 血压变量及数据 ---------
	boolean pulseAfterBp = true;// 血压测量后是否继续采集脉搏波
	private short bpHigh = 0;
	private short bpLow = 0;
	private short calcHigh = 0;
	private short calcLow = 0;
	private short pulseRate = 0;
	private short bpStatus = 0;
	/**
	 * Progress value at which the BP phase hands over to the pulse phase; startCheck sets it to
	 * param * 10 for params 15 to 80, so 30 gives 300, and uses 400 otherwise.
	 */
	int targetProgress = 400;// 目标进度
	// --血压数据
	private short[] bpSamples = null;
	/**
	 * Holds the packet status byte for each entry of bpSamples at the same index.
	 */
	private byte[] bpSampleFlags = null;
	/**
	 * Copies of bpSamples and bpSampleFlags cut to sampleCount entries; these are the arrays
	 * passed to the packet builder.
	 */
	private short[] packedSamples = null;
	byte[] packedFlags = null;
	/**
	 * sampleCount is the next write index into bpSamples, and sampleMark is its value at the last
	 * progress post.
	 */
	private int sampleCount = 0;
	private int sampleMark = 0;
	// --脉搏波数据
	private short[] pulseSamples = null;
	/**
	 * Holds the status byte for each pulse sample at the same index.
	 */
	byte[] pulseFlags = null;
	private int pulseCount = 0;
	private int pulseMark = 0;
	/**
	 * Set by handleBpData once a BP result arrives in BP-then-pulse mode. From then on
	 * handlePulseData fills pulseSamples instead of bpSamples.
	 */
	private boolean pulseCapturing = false;
	/**
	 * Holds the unclamped base pressure returned by the manager; the value sent with the start
	 * command is clamped separately.
	 */
	private int pulsePressure = 80;// 脉压
	/**
	 * Simulated waveform thread; it runs only between the BP result and the first real pulse
	 * packet.
	 */
	private BpDrawLineThread drawThread = null;
	// 血压结果
	private boolean bpCalcEnabled = false;
	/**
	 * BP results: wave text, packet hex, compressed hex, 5-byte compression header and
	 * uncompressed packet length.
	 */
	byte[] bpWaveText = null;
	byte[] bpPackageHex = null;
	byte[] bpZipHex = null;
	byte[] bpZipHeader = null;
	int bpPackageLen = 0;
	// 脉搏波结果
	byte[] pulseWaveText = null;
	byte[] pulsePackageHex = null;
	byte[] pulseZipHex = null;
	byte[] pulseZipHeader = null;
	int pulsePackageLen = 0;

	// 心电变量和数据---------
	private boolean ecgRunning = false;
	/**
	 * ecgCount counts every sample since the ECG start; ecgMark is its value at the last progress
	 * post.
	 */
	private int ecgCount = 0;
	private int ecgMark = 0;
	/**
	 * Number of samples stored after the 4096-sample warm-up; the capture is complete at 15360.
	 */
	private int ecgSampleCount = 0;
	private int[] ecgSamples = null;
	private int[] ecgSamplesExt = null;
	/**
	 * Collects 512 samples at a time for EcgRawDataLoadThread; filterCount is the next write
	 * index.
	 */
	short[] ecgFilterBuffer = null;
	private int filterCount = 0;
	/**
	 * Counts quality reports since the last resetEcg. The first nine reports handle a low second
	 * byte more strictly.
	 */
	private int qualityReportCount = 0;
	private int heartRate = 0;
	byte[] ecgWaveText = null;
	byte[] ecgPackageHex = null;
	byte[] ecgZipHex = null;
	byte[] ecgZipHeader = null;
	int ecgPackageLen = 0;
	/**
	 * Lead-off flags raised by quality reports; lostCount counts samples since the last bad report
	 * while either flag is set.
	 */
	private boolean lostFlagA = false;
	private boolean lostFlagB = false;
	private int lostCount = 0;
	/**
	 * Set only when startCheck gets param 9. In this mode the extended path skips filtering and
	 * the lead-state bits.
	 */
	private boolean calibrationMode = false;
	private boolean showFilteredEcg = true;// 是否显示滤波后的心电数据

	// 血氧变量和数据---------
	boolean spo2Ready = true;
	/**
	 * Set by the finger-out event; the next SpO2 packet clears it and posts code 23.
	 */
	private boolean fingerOut = false;
	private int spo2Value = 0;
	/**
	 * Capture buffer of 4500 SpO2 samples; spo2Count counts every sample and spo2SampleCount
	 * counts those stored.
	 */
	private int[] spo2Samples = null;
	private int spo2SampleCount = 0;
	private int spo2Mark = 0;
	private int spo2Count = 0;
	byte[] spo2WaveText = null;

	// 激光理疗变量
	private TimeCountdownThread countdownThread = null;

	// 命令变量
	private boolean forwardStopResponse = false;

	/**
	 * Each instance registers itself, so notifications reach it from construction onward.
	 */
	public XYHealthMeasureModule() {
		HPProtocalManager.getInstance().registerListener(this);
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static XYHealthMeasureModule getInstance() {
		if (instance == null) {
			instance = new XYHealthMeasureModule();
		}

		return instance;
	}

	/**
	 * Appends one value to the comma-separated batch. On the 20th value the batch is posted under
	 * a code chosen by measure type: BP types use 9, ECG uses 12 and SpO2 uses 19. A batch for any
	 * other type is dropped, but it is still cleared.
	 */
	private void collectSample(int value, MeasureType measureType) {
		if (batchBuffer.length() == 0) {
			batchBuffer.append(String.valueOf(value));
		} else {
			batchBuffer.append("," + String.valueOf(value));
		}
		batchCount++;
		if (batchCount >= 20) {
			String strSend = batchBuffer.toString();
			switch (measureType) {
				case Measure_Cmd_Start_BP:
				case Measure_Cmd_Start_BP_Pulse:
					sendMessage(9, strSend);
					break;
				case Measure_Cmd_Start_Ecg:
					sendMessage(12, strSend);
					break;
				case Measure_Cmd_Start_SpO2:
					sendMessage(19, strSend);
					break;
			default:
				break;
			}

			// 清零
			batchBuffer.setLength(0);
			// Clearing both the text and the count starts the next batch without a leading comma.
			batchCount = 0;
		}
	}

	/**
	 * Wraps the text in a Bundle under the key "strMeg" and posts it with the given code to the
	 * module's handler; every UI notification in this class goes through here.
	 */
	private void sendMessage(int nMsgType, String strMsg) {
		Message msg = new Message();
		msg.what = nMsgType;
		Bundle data = new Bundle();
		data.putString("strMeg", strMsg);
		msg.setData(data);

		this.handler.sendMessage(msg);
	}

	// ------血压处理
	private void handleBpData(byte[] data) {
		// The packet must be exactly 7 bytes: three 16-bit values followed by a status byte. Any
		// other length is ignored.
		if (data == null || data.length != 7) {
			return;
		}

		// Each value is read from a byte pair with the higher index passed first, which is the
		// reverse of the order handleEcgData uses; the status byte is read unsigned.
		bpHigh = ByteUtils.bytesToShort(data[1], data[0]);
		bpLow = ByteUtils.bytesToShort(data[3], data[2]);
		pulseRate = ByteUtils.bytesToShort(data[5], data[4]);
		bpStatus = (short) (data[6] & 0x0ff);

		String dataStr = String.format("%d:%d:%d", bpHigh, bpLow, pulseRate);
		// Posts the device's own reading as "high:low:rate" under code 6, before any
		// recalculation.
		sendMessage(6, dataStr);

		int nCalBP1 = 0;
		int nCalBP2 = 0;
		// bpCalcEnabled is set only for device versions 0x0301 and 0x0501 when openBPCalculate is
		// on. The device reading is passed to the manager, which returns a recalculated pair from
		// the pulse data pushed during the BP phase.
		if (bpCalcEnabled) {
			// 计算血压
			int[] in_dbp_sys_status = new int[3];
			in_dbp_sys_status[0] = bpHigh;
			in_dbp_sys_status[1] = bpLow;
			in_dbp_sys_status[2] = (int) bpStatus;
			HPProtocalManager.getInstance().setDeviceBP(in_dbp_sys_status);

			int[] pOut = new int[2];
			HPProtocalManager.getInstance().calBP(pOut);

			calcHigh = (short) pOut[0];
			calcLow = (short) pOut[1];

			nCalBP1 = pOut[0];
			nCalBP2 = pOut[1];

			Log.e("Dvn BlueTooth", "----->doWithBPData--计算血压-- ="
					+ (int) calcHigh + "," + (int) calcLow);
		} else {
			// Without recalculation the device reading is used as the result, and nCalBP1/nCalBP2
			// stay 0 in the packet.
			calcHigh = bpHigh;
			calcLow = bpLow;
			Log.e("Dvn BlueTooth", "----->doWithBPData--默认血压-- ="
					+ (int) calcHigh + "," + (int) calcLow);

		}

		String bpResult = String.format("%d:%d:%d", calcHigh, calcLow,
				pulseRate);
		sendMessage(7, bpResult);

		// The device version is turned into bytes and hex text and embedded in the BP packet.
		int deviceVersion = BluetoothSettings.deviceVersion;
		byte[] byVersion = ByteUtils.intToBytes(deviceVersion);

		String version = ByteUtils.bytesToHex(byVersion);

		// Caps the count at the buffer size so the copies below stay in range.
		if (sampleCount > bpSamples.length) {
			sampleCount = bpSamples.length;
		}
		// In BP-then-pulse mode, pulse capture starts here: pulseCapturing switches incoming pulse
		// packets into the pulseSamples branch. The counter reset keeps the first packet of the
		// new stream from being reported as loss.
		if (pulseAfterBp) {
			// 继续测量脉搏波
			pulseCapturing = true;
			// Resetting the counter keeps the first packet of the pulse stream from being reported
			// as loss.
			lastCounter = -99999;
			int nBasePress = HPProtocalManager.getInstance().getPwBasePress(
					calcHigh, calcLow, bpStatus);
			pulsePressure = nBasePress;

			Log.e("Dvn BlueTooth", "----->doWithBPData--计算压力----bpPulsePressureValue ="
					+ pulsePressure);

			// Only the start parameter is clamped to 50..85, so a base pressure of 42 starts the
			// pulse phase at 50 while pulsePressure keeps 42.
			if (nBasePress < 50) {
				nBasePress = 50;
			} else if (nBasePress > 85) {
				nBasePress = 85;
			}

			Log.e("Dvn BlueTooth", "----->doWithBPData--startParam-- ="
					+ nBasePress);
			// Sends the start command for the pulse-wave phase at the clamped pressure.
			HPProtocalManager.getInstance()
					.startMeasure(1, nBasePress);

			// The simulated waveform fills the gap until real pulse packets arrive, and at most
			// one such thread runs.
			if (null == drawThread) {
				drawThread = new BpDrawLineThread();
				drawThread.start();
			}
		} else {
			// In BP-only mode this result ends the session, so progress jumps to 1000.
			progress = 1000;
			sendMessage(5, "");
		}

		// 保存数据
		packedSamples = new short[sampleCount];
		// The arrays are sized to the samples actually captured, so a short measurement produces a
		// short packet.
		packedFlags = new byte[sampleCount];
		System.arraycopy(bpSamples, 0, packedSamples, 0, sampleCount);
		System.arraycopy(bpSampleFlags, 0, packedFlags, 0, sampleCount);
		// 数据处理
		bpWaveText = ByteUtils.shortArrayToString(packedSamples).getBytes();
		// 组包
		byte[] packetBuff = HPProtocalManager.getInstance().makeBPDatapacket(
				packedSamples, packedFlags, sampleCount,
				BluetoothSettings.bpPacketType, bpHigh, bpLow, pulseRate,
				bpStatus, nCalBP1, nCalBP2, patientId.getBytes(),
				userName.getBytes(), version.getBytes(), height, weight, age,
				gender);

		// The hex text and the raw length are kept; the length also sizes the compression buffers.
		bpPackageHex = ByteUtils.bytesToHex(packetBuff).getBytes();
		bpPackageLen = packetBuff.length;

		Log.e(logTag, "----------bpPackage------in_ziplen=" + packetBuff.length);
		// 尝试压缩
		bpZipHeader = new byte[5];
		byte[] pData = new byte[bpPackageLen];
		int[] dest_size = new int[1];
		dest_size[0] = bpPackageLen;
		long[] dest_size_out = new long[1];
		dest_size_out[0] = bpPackageLen;

		BtSdkTools.Compress7zip(pData, dest_size_out, packetBuff, bpPackageLen,
				bpZipHeader);

		byte[] pDataOut = new byte[(int) dest_size_out[0]];
		for (int i = 0; i < dest_size_out[0]; i++) {
			pDataOut[i] = pData[i];
		}

		bpZipHex = ByteUtils.bytesToHex(pDataOut).getBytes();

		// Code 0 signals that every BP result field above is filled.
		sendMessage(0, "");
	}

	/**
	 * Handles a pulse-wave packet. It fills the BP buffer until pulseCapturing is set, and the
	 * pulse buffer after that.
	 */
	private void handlePulseData(byte[] data) {
		// Packets that arrive outside a measurement are dropped, including loss tracking.
		if (BluetoothSettings.isMeasuring == false) {
			return;
		}

		// The packet must be exactly 12 bytes: five 16-bit samples, a status byte and an 8-bit
		// counter.
		if (data == null || data.length != 12) {
			return;
		}

		// During the BP phase, raw packets are fed to the manager so calBP can use them when the
		// BP result arrives.
		if (bpCalcEnabled && pulseCapturing == false) {
			HPProtocalManager.getInstance().pushBPData(data);
		}

		short[] shortValue = new short[5];
		shortValue[0] = ByteUtils.bytesToShort(data[1], data[0]);
		shortValue[1] = ByteUtils.bytesToShort(data[3], data[2]);
		shortValue[2] = ByteUtils.bytesToShort(data[5], data[4]);
		shortValue[3] = ByteUtils.bytesToShort(data[7], data[6]);
		shortValue[4] = ByteUtils.bytesToShort(data[9], data[8]);
		byte cmdStatus = data[10];
		int currentCounter = data[11] & 0xFF;

		// ---发送记录丢包信息
		if (lastCounter != -99999) {
			// Consecutive counters differ by 1, and the wrap from 255 to 0 gives -255. Anything
			// else, for example last 10 and current 12, posts code 8 with "Last:10,Current:12".
			if (currentCounter - lastCounter != 1
					&& currentCounter - lastCounter != -255) {
				String strMeg = "Last:" + String.valueOf(lastCounter)
						+ ",Current:" + String.valueOf(currentCounter);
				sendMessage(8, strMeg);
			}
		}
		lastCounter = currentCounter;
		// ---对采集的数据进行批处理(前方批量发送)
		for (int i = 0; i < shortValue.length; i++) {
			// Samples are streamed under the BP code in both phases, so the live display continues
			// across the handover.
			collectSample(shortValue[i], MeasureType.Measure_Cmd_Start_BP);
		}
		// ----脉搏波数据采集

		if (pulseCapturing && pulseAfterBp) {
			// The first real pulse packet stops the simulated waveform; its cancel also sets
			// progress to targetProgress.
			if (drawThread != null) {
				drawThread.cancel();
				drawThread = null;
			}
			for (int i = 0; i < shortValue.length; i++) {
				// Each pulse-wave sample can trigger a progress update once more than 0x5a00 /
				// (1000 - targetProgress) samples have passed since the last one, about one per
				// progress step.
				if (pulseCount - pulseMark > 0x5a00 / (1000 - targetProgress)) {
					pulseMark = pulseCount;
					// With targetProgress 400, an update fires every 39 samples (23040 / 600 = 38,
					// and the difference must exceed that). At 2304 samples progress is 2304 * 600
					// / 23040 + 400 = 460.
					progress = (pulseCount * (1000 - targetProgress) / 0x5a00 + targetProgress);
					if (progress <= 1000) {
						sendMessage(5, "");
					}
				}
				// Writes stop at 23040 entries, but the count keeps rising.
				if (pulseCount < pulseSamples.length) {
					pulseSamples[pulseCount] = shortValue[i];
					pulseFlags[pulseCount] = cmdStatus;
				}
				pulseCount++;

				// 采样到7680和15360时各加压一次
				if (pulseCount == 0x1e00) {
					// Asks the device to add pressure at 7680 and 15360 samples, a third and two
					// thirds of the pulse capture.
					Log.e(logTag, "--1------加压-----------");
					HPProtocalManager.getInstance().pulsePrelum();
				}
				if (pulseCount == 0x3c00) {
					Log.e(logTag, "--2--------加压------------------");
					HPProtocalManager.getInstance().pulsePrelum();
				}
				// The buffer is full at 23040 samples, and the result is built here once. Later
				// packets push the count past this value, so it is never matched again.
				if (pulseCount == 0x5a00) {
					progress = 1000;
					Log.e(logTag, "----------mProgress = 100------------------");
					sendMessage(5, "");
					byte[] patiendIdByte = null;
					byte[] userNameByte = null;
					try {
						// Patient and user names are encoded as GB2312 for this packet; if the
						// encoding is unavailable, nulls are passed on.
						patiendIdByte = patientId.getBytes("gb2312");
						userNameByte = userName.getBytes("gb2312");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					pulseWaveText = ByteUtils.shortArrayToString(pulseSamples)
							.getBytes();

					// The pulse packet carries the computed BP pair and the device status along
					// with the full sample buffer.
					byte[] packetBuff = HPProtocalManager.getInstance()
							.makeRawDatapacket(pulseSamples, pulseFlags,
									pulseSamples.length, patiendIdByte,
									userNameByte, height, weight,
									age, gender,
									calcHigh, calcLow,
									bpStatus, 0x200, 12, new byte[0], 0);
					pulsePackageHex = ByteUtils.bytesToHex(packetBuff)
							.getBytes();
					pulsePackageLen = packetBuff.length;

					Log.e(logTag, "----------pulsePackage------in_ziplen="
							+ packetBuff.length);
					// 尝试压缩
					pulseZipHeader = new byte[5];
					byte[] pData = new byte[pulsePackageLen];
					int[] dest_size = new int[1];
					dest_size[0] = pulsePackageLen;
					long[] dest_size_out = new long[1];
					dest_size_out[0] = pulsePackageLen;

					BtSdkTools.Compress7zip(pData, dest_size_out, packetBuff,
							pulsePackageLen, pulseZipHeader);

					byte[] pDataOut = new byte[(int) dest_size_out[0]];
					for (int j = 0; j < dest_size_out[0]; j++) {
						pDataOut[j] = pData[j];
					}

					pulseZipHex = ByteUtils.bytesToHex(pDataOut).getBytes();

					// Code 1 signals that the pulse results are ready; break skips the rest of
					// this packet's samples.
					sendMessage(1, "");
					break;
				}
			}
		} else {
			// In BP-then-pulse mode the BP phase only fills progress up to targetProgress, leaving
			// the rest of the scale to the pulse phase.
			int maxProgress = 1000;
			if (pulseAfterBp) {
				maxProgress = targetProgress;
			}

			for (int i = 0; i < shortValue.length; i++) {
				if (sampleCount < bpSamples.length) {
					bpSamples[sampleCount] = shortValue[i];
					bpSampleFlags[sampleCount] = cmdStatus;
					sampleCount++;
				}
				// An update fires once more than 15 new samples have arrived (15360 / 1000). With
				// maxProgress 400, a sampleCount of 7680 gives 200.
				if (sampleCount - sampleMark > bpSamples.length / 1000) {
					sampleMark = sampleCount;
					progress = (sampleCount * maxProgress / bpSamples.length);
					if (progress <= maxProgress) {
						sendMessage(5, "");
					}
				}
			}
		}
	}

	// ---心电数据处理
	private void handleEcgData(byte[] data) {
		// Handles the 14-byte 16-bit ECG packet; packets that arrive outside a measurement are
		// dropped.
		if (BluetoothSettings.isMeasuring == false) {
			return;
		}

		// The layout is five samples in bytes 0-9, a 16-bit counter in bytes 10-11, the device
		// heart rate in byte 12 and the lead state in byte 13.
		if (data == null || data.length != 14) {
			return;
		}

		short[] shortValue = new short[5];
		shortValue[0] = ByteUtils.bytesToShort(data[0], data[1]);
		shortValue[1] = ByteUtils.bytesToShort(data[2], data[3]);
		shortValue[2] = ByteUtils.bytesToShort(data[4], data[5]);
		shortValue[3] = ByteUtils.bytesToShort(data[6], data[7]);
		shortValue[4] = ByteUtils.bytesToShort(data[8], data[9]);

		// Lead state 1 starts a fresh capture (code 14) and 0 abandons it (code 13); other values
		// leave the state as it is. resetEcg runs before the loss check, so a restart never
		// reports loss.
		if (data[13] == 1) {
			if (ecgRunning == false) {
				resetEcg();
				ecgRunning = true;
				sendMessage(14, "");
			}
		} else if (data[13] == 0) {
			if (ecgRunning == true) {
				resetEcg();
				ecgRunning = false;
				sendMessage(13, "");
			}
		}

		// While leads are off, two zeros per packet keep the stream ticking.
		if (ecgRunning) {
			for (int i = 0; i < shortValue.length; i++) {
				collectSample((int) (shortValue[i] * 1000L / sensitivity6994),
						MeasureType.Measure_Cmd_Start_Ecg);
			}
		} else {
			collectSample(0, MeasureType.Measure_Cmd_Start_Ecg);
			collectSample(0, MeasureType.Measure_Cmd_Start_Ecg);
		}
		// Read as a signed short, the counter wraps from 32767 to -32768, a difference of -65535,
		// so that wrap is accepted along with the normal step of 1.
		short currentCounter = ByteUtils.bytesToShort(data[10], data[11]);
		// ---发送记录丢包信息
		if (lastCounter != -99999) {
			if (currentCounter - lastCounter != 1
					&& currentCounter - lastCounter != -65535) {
				String strMeg = "Last:" + String.valueOf(lastCounter)
						+ ",Current:" + String.valueOf(currentCounter);
				sendMessage(10, strMeg);
			}
		}
		lastCounter = currentCounter;

		// 计算心电
		if (ecgRunning) {
			// The heart-rate byte is read unsigned and posted under code 18 only when it is
			// nonzero and has changed.
			int deviceHR_Res = data[12] & 0xFF;
			if (deviceHR_Res > 0 && deviceHR_Res != heartRate) {
				heartRate = deviceHR_Res;
				sendMessage(18, new StringBuilder(String
						.valueOf(heartRate)).toString());
			}

			for (int i = 0; i < shortValue.length; i++) {
				// Progress is posted every 20 samples on a 19456-sample scale, so 9728 samples
				// give 500. Storage ends at sample 19457, which lands near 1000.
				if (ecgCount - ecgMark > 19) {
					ecgMark = ecgCount;
					progress = (ecgCount * 1000 / 0x4c00);
					if (progress <= 1000) {
						sendMessage(11, "");
					}
				}

				// 脱落判断
				if (lostFlagA || lostFlagB) {
					// While a lead-off flag is set, each sample counts up. After six samples with
					// no new bad quality report, both flags clear and code 17 is posted.
					lostCount++;
					if (lostCount > 5) {
						lostFlagA = false;
						lostFlagB = false;
						lostCount = 0;
						sendMessage(17, "");
					}
				}

				// 缓冲满512点后交给后台线程处理
				if (ecgCount > 0xE00 && !calibrationMode) {
					// After 3584 samples, every sample also goes into the 512-entry filter buffer.
					// When it fills, the index wraps to 0 and a background thread is started with
					// this module.
					ecgFilterBuffer[filterCount] = shortValue[i];
					filterCount++;
					if (filterCount >= 512) {
						filterCount = 0;
						new EcgRawDataLoadThread(this).start();
					}
				}
				// 计数
				if (ecgCount > 0x1000) {
					// The first 4097 samples are discarded as warm-up, and the next 15360 are
					// stored.
					if (ecgSampleCount < 15360) {
						ecgSamples[ecgSampleCount] = shortValue[i];
					}
					ecgSampleCount++;
					// Only the exact count of 15360 builds the result, so it is built once even
					// though later samples still raise the count.
					if (ecgSampleCount == 15360) {
						progress = 1000;
						sendMessage(11, "");

						// save
						ecgWaveText = ByteUtils.intArrayToString(ecgSamples)
								.getBytes();
						Log.e(logTag,
								"-------1-1--mEcgBuf------mEcgBuflen="
										+ ecgWaveText.length);
						int deviceVersion = BluetoothSettings.deviceVersion;

						Log.e(logTag,
								"---ecg--makeRawDatapacketNew-deviceVersion----="
										+ String.format(
												"0x%04x",
												BluetoothSettings.deviceVersion));
						// This path passes the full 16-bit device version to the packet builder.
						byte[] packetBuff = HPProtocalManager.getInstance()
								.makeRawDatapacketNew(ecgSamples,
										15360, 2, deviceVersion,
										1);

						ecgPackageHex = ByteUtils.bytesToHex(packetBuff)
								.getBytes();
						ecgPackageLen = packetBuff.length;

						Log.e(logTag,
								"------2--1--ecgPackage------in_ziplen="
										+ packetBuff.length);
						// 尝试压缩
						ecgZipHeader = new byte[5];
						// Same compression steps as the BP result: the output is trimmed to
						// dest_size_out[0] bytes.
						byte[] pData = new byte[ecgPackageLen];
						int[] dest_size = new int[1];
						dest_size[0] = ecgPackageLen;
						long[] dest_size_out = new long[1];
						dest_size_out[0] = ecgPackageLen;

						BtSdkTools.Compress7zip(pData, dest_size_out,
								packetBuff, ecgPackageLen, ecgZipHeader);

						byte[] pDataOut = new byte[(int) dest_size_out[0]];
						for (int i1 = 0; i1 < dest_size_out[0]; i1++) {
							pDataOut[i1] = pData[i1];
						}

						ecgZipHex = ByteUtils.bytesToHex(pDataOut)
								.getBytes();

						// Code 2 signals that the ECG results are ready.
						sendMessage(2, "");
					}
				}
				ecgCount++;
			}

		}
	}

	// 心电扩展数据处理
	private void handleEcgExtData(byte[] data) {
		// Handles the 34-byte extended ECG packet; packets that arrive outside a measurement are
		// dropped.
		if (BluetoothSettings.isMeasuring == false) {
			return;
		}

		int[] outData = new int[1]; // 滤波输出
		int[] judgeData = new int[1];// 滤波输入
		int[] heartRateOut = new int[1];// 滤波同时给出的心率
		// The layout is ten 24-bit samples in bytes 0-29, status bits in bytes 30-31 and a 16-bit
		// counter in bytes 32-33. Other lengths only log an error.
		if (data != null && data.length == 34) {
			int[] intValue = new int[10];
			for (int i = 0; i < 10; i++) {
				intValue[i] = ByteUtils.bytesToInt24(data[i * 3],
						data[i * 3 + 1], data[i * 3 + 2]);
			}

			for (int i = 0; i < 10; i++) {

				// The filter runs on every sample, even when the raw value is streamed, so its
				// state and heart-rate estimate keep advancing.
				if (!calibrationMode) {
					judgeData[0] = intValue[i];
					HPProtocalManager.getInstance().startButterWorthFilter(
							judgeData, outData, heartRateOut);
					// When true, the filtered output is streamed; startCheck sets it to false only
					// when param is 0xFF.
					if (showFilteredEcg) {
						collectSample(
								(int) (outData[0] * 1000L / sensitivity),
								MeasureType.Measure_Cmd_Start_Ecg);
					} else {
						collectSample((int) (intValue[i] * 1000L / sensitivity),
								MeasureType.Measure_Cmd_Start_Ecg);
					}
				} else {// 标定模式，不进行滤波算法
					collectSample((int) (intValue[i] * 1000L / sensitivity),
							MeasureType.Measure_Cmd_Start_Ecg);
				}
			}
			// heartRateOut is overwritten on each filter call, so only the estimate from the last
			// sample is compared and posted.
			if (heartRate != heartRateOut[0] && heartRateOut[0] != 0) {
				heartRate = heartRateOut[0];
				sendMessage(18,
						new StringBuilder(String.valueOf(heartRate)).toString());
			}

			// Same signed 16-bit loss check as handleEcgData, posted under code 10.
			short counter = ByteUtils.bytesToShort(data[32], data[33]);
			if (lastCounter != -99999) {
				if (counter - lastCounter != 1
						&& counter - lastCounter != -65535) {
					String strMeg = "Last:" + String.valueOf(lastCounter)
							+ ",Current:" + String.valueOf(counter);
					sendMessage(10, strMeg);
				}
			}
			lastCounter = counter;

			// Calibration mode ignores the status bits and keeps capturing.
			if (calibrationMode) {// 标定模式
				ecgRunning = true;
			} else {// 非标定模式
				// If any of the three status bits is set, the capture is reset, code 13 is posted
				// once, and the packet is not counted. When the bits clear, a fresh capture starts
				// with code 14.
				int unknownLP = data[30] & 1;
				int sLostLeftArm = data[30] & 2;
				int noddsIn = data[31] & 0x80;
				if (unknownLP != 0 || sLostLeftArm != 0 || noddsIn != 0) {
					if (ecgRunning) {
						resetEcg();
						ecgRunning = false;
						sendMessage(13, "");

					}
					return;
				} else if (ecgRunning == false) {
					resetEcg();
					ecgRunning = true;
					sendMessage(14, "");
				}
			}

			if (ecgRunning) {
				// Progress and storage follow handleEcgData, but the unscaled 24-bit values go
				// into ecgSamplesExt and nothing goes to the filter buffer.
				for (int i = 0; i < 10; i++) {
					if (ecgCount - ecgMark > 19) {
						ecgMark = ecgCount;
						progress = (ecgCount * 1000 / 0x4c00);
						if (progress <= 1000) {
							sendMessage(11, "");
						}
					}

					// 计数
					if (ecgCount > 0x1000) {
						if (ecgSampleCount < 15360) {
							ecgSamplesExt[ecgSampleCount] = intValue[i];
						}
						ecgSampleCount++;

						if (ecgSampleCount == 15360) {
							progress = 1000;
							sendMessage(11, "");

							// save
							ecgWaveText = ByteUtils.intArrayToString(
									ecgSamplesExt).getBytes();
							// 组包
							int deviceVersion = BluetoothSettings.deviceVersion;

							Log.e(logTag,
									"--ecgext---makeRawDatapacketNew-deviceVersion----="
											+ String.format(
													"0x%04x",
													BluetoothSettings.deviceVersion));
							// Only the upper byte of the version is passed here, so 0x0401 becomes
							// 0x04.
							byte[] packageBuffer = HPProtocalManager
									.getInstance().makeRawDatapacketNew(
											ecgSamplesExt,
											15360, 2,
											deviceVersion >> 8, 1);
							ecgPackageHex = ByteUtils.bytesToHex(
									packageBuffer).getBytes();
							ecgPackageLen = packageBuffer.length;
							Log.e(logTag,
									"------2-2---ecgPackage------in_ziplen="
											+ packageBuffer.length);
							// 尝试压缩
							ecgZipHeader = new byte[5];
							byte[] pData = new byte[ecgPackageLen];
							int[] dest_size = new int[1];
							dest_size[0] = ecgPackageLen;
							long[] dest_size_out = new long[1];
							dest_size_out[0] = ecgPackageLen;

							BtSdkTools.Compress7zip(pData, dest_size_out,
									packageBuffer, ecgPackageLen,
									ecgZipHeader);

							byte[] pDataOut = new byte[(int) dest_size_out[0]];
							for (int i1 = 0; i1 < dest_size_out[0]; i1++) {
								pDataOut[i1] = pData[i1];
							}

							ecgZipHex = ByteUtils.bytesToHex(pDataOut)
									.getBytes();

							// The center value is only logged; it does not change the stored
							// results.
							int[] result = new int[1];
							BtSdkTools.GetEcgWaveCenterValue(
									ecgSamplesExt, ecgSamplesExt.length,
									300, result);
							Log.e(logTag,
									"---------GetEcgWaveCenterValue------center_value="
											+ result[0]);
							sendMessage(2, "");
						}
					}

					ecgCount++;
				}
			}
		} else {
			Log.e(logTag, "------ecg---data--error----");
		}
	}

	/**
	 * Full reset for BP-then-pulse and default starts. It allocates 15360 BP entries and 23040
	 * pulse entries, and cancelling the draw thread also posts a code 5 progress update.
	 */
	private void resetBuffers() {
		pulseAfterBp = true;

		progress = 0;

		bpHigh = 0;
		bpLow = 0;
		calcHigh = 0;
		calcLow = 0;
		pulseRate = 0;
		bpStatus = 0;

		bpSamples = new short[0x3C00];
		bpSampleFlags = new byte[0x3C00];
		packedSamples = null;
		packedFlags = null;
		pulseSamples = new short[0x5a00];
		pulseFlags = new byte[0x5a00];
		pulseCount = 0;
		pulseMark = 0;
		sampleCount = 0;
		sampleMark = 0;
		pulseCapturing = false;

		bpWaveText = null;
		bpPackageHex = null;
		bpPackageLen = 0;
		bpZipHex = null;
		bpZipHeader = null;

		pulseWaveText = null;
		pulsePackageHex = null;
		pulseZipHex = null;
		pulseZipHeader = null;
		pulsePackageLen = 0;

		// Without this, the first packet of the new session would be compared with the previous
		// stream's counter.
		lastCounter = -99999;

		if (drawThread != null) {
			drawThread.cancel();
			drawThread = null;
		}

		batchBuffer.setLength(0);
		batchCount = 0;
	}

	/**
	 * Also runs on every lead-state change and low-quality report, not only at start. It clears
	 * ecgRunning, so callers set the state they want afterwards, and it resets the manager's wave
	 * judge and filter.
	 */
	private void resetEcg() {
		ecgRunning = false;
		ecgCount = 0;
		ecgMark = 0;
		ecgSampleCount = 0;
		filterCount = 0;

		// Fresh arrays are allocated on each reset instead of being cleared in place.
		ecgSamples = new int[0x3c00];
		ecgFilterBuffer = new short[512];
		ecgSamplesExt = new int[0x3c00];

		qualityReportCount = 0;
		heartRate = 0;

		progress = 0;
		lostFlagA = false;
		lostFlagB = false;
		lostCount = 0;

		ecgWaveText = null;
		ecgPackageHex = null;
		ecgZipHex = null;
		ecgZipHeader = null;
		ecgPackageLen = 0;

		lastCounter = -99999;

		batchBuffer.setLength(0);
		batchCount = 0;

		HPProtocalManager.getInstance().resetJudgeWave(0x23);
		HPProtocalManager.getInstance().resetButterWorthFilter();
	}

	/**
	 * Clears the SpO2 capture so it restarts from zero; the finger-out and not-ready events also
	 * call it.
	 */
	private void resetSpo2() {

		spo2Ready = true;
		fingerOut = false;
		spo2Value = 0;
		spo2Samples = new int[0x1194];
		spo2SampleCount = 0;
		spo2Mark = 0;
		spo2Count = 0;
		progress = 0;
		spo2WaveText = null;

		batchBuffer.setLength(0);
		batchCount = 0;
	}

	/**
	 * The packet must be 17 bytes; five 24-bit values are read from bytes 0-14, and bytes 15-16
	 * are not used.
	 */
	private void handleSpo2Data(byte[] data) {
		if (BluetoothSettings.isMeasuring == false) {
			return;
		}
		if (data == null || data.length != 17) {
			return;
		}
		int[] intData = new int[5];
		intData[0] = ByteUtils.bytesToInt24(data[0], data[1], data[2]);
		intData[1] = ByteUtils.bytesToInt24(data[3], data[4], data[5]);
		intData[2] = ByteUtils.bytesToInt24(data[6], data[7], data[8]);
		intData[3] = ByteUtils.bytesToInt24(data[9], data[10], data[11]);
		intData[4] = ByteUtils.bytesToInt24(data[12], data[13], data[14]);
		// 手指脱落后重新收到数据
		if (fingerOut) {
			fingerOut = false;
			sendMessage(23, "");
		}
		for (int i = 0; i < 5; i++) {
			// 数据处理
			collectSample(intData[i], MeasureType.Measure_Cmd_Start_SpO2);

			// Progress is posted every 7 samples on a 6000-sample scale, so 3000 samples give 500.
			if (spo2Count - spo2Mark > 6) {
				spo2Mark = spo2Count;
				progress = (spo2Count * 1000 / 0x1770);
				if (progress <= 1000) {
					sendMessage(20, "");
				}
			}
			// The first 1501 samples are discarded. The following 4500 are stored, so the capture
			// completes at sample 6001.
			if (spo2Count > 1500) {
				if (spo2SampleCount < 4500) {
					spo2Samples[spo2SampleCount] = intData[i];
				}
				spo2SampleCount++;
				// Only the exact count of 4500 builds the wave text, so code 3 is posted once per
				// capture.
				if (spo2SampleCount == 4500) {
					progress = 1000;
					sendMessage(20, "");
					spo2WaveText = ByteUtils.intArrayToString(spo2Samples)
							.getBytes();
					sendMessage(3, "");
				}
			}
			spo2Count++;
		}
	}

	// //////////////////////////外部接口命令部分

	/**
	 * 开始体检
	 * 
	 * @param checkType
	 *            体检类型
	 * @param param
	 *            血压脉搏波为目标进度,心电为校准模式,激光为理疗时间
	 */
	public final void startCheck(MeasureType checkType, int param) {
		// The mode selects a reset and a device command type. ECG, SpO2 and laser on other device
		// versions post code 32 and return; SpO2 and laser return early by design.
		Log.e(logTag, "------startCheck----checkType=" + checkType
				+ ",deviceVersion=" + BluetoothSettings.deviceVersion);
		Log.e(logTag, "----startCheck--deviceVersion----="
				+ String.format("0x%04x", BluetoothSettings.deviceVersion));
		int hbCmdType;

		// Set before the switch so the stopMeasure call below sends the response type for the new
		// mode.
		BluetoothSettings.measureType = checkType;

		switch (checkType) {
		case Measure_Cmd_Start_BP_Pulse:
			resetBuffers();

			// Params 15 to 80 set the handover point, so 30 gives 300; 10 or 90 fall back to 400.
			if (param >= 15 && param <= 80) {
				targetProgress = param * 10;
			} else {
				targetProgress = 400;
			}
			hbCmdType = 0;
			break;
		case Measure_Cmd_Start_BP:
			// Resets inline like resetBuffers but turns off the pulse phase and keeps the existing
			// pulse arrays.
			pulseAfterBp = false;

			progress = 0;

			bpHigh = 0;
			bpLow = 0;
			calcHigh = 0;
			calcLow = 0;
			pulseRate = 0;
			bpStatus = 0;

			bpSamples = new short[0x3C00];
			bpSampleFlags = new byte[0x3C00];
			packedSamples = null;
			packedFlags = null;
			sampleCount = 0;
			sampleMark = 0;

			bpWaveText = null;
			bpPackageHex = null;
			bpZipHex = null;
			bpZipHeader = null;
			bpPackageLen = 0;
			pulseCapturing = false;
			pulseWaveText = null;
			pulsePackageHex = null;
			pulseZipHex = null;
			pulseZipHeader = null;
			pulsePackageLen = 0;

			lastCounter = -99999;

			if (drawThread != null) {
				drawThread.cancel();
				drawThread = null;
			}

			batchBuffer.setLength(0);
			batchCount = 0;

			hbCmdType = 0;

			break;

		case Measure_Cmd_Start_Ecg: {
			// ECG is started only on versions 0x0101 and 0x0401; on others it returns before
			// stopping the current measurement.
			if (BluetoothSettings.deviceVersion == 0x0101
	                || BluetoothSettings.deviceVersion == 0x0401) { // 支持心电和血氧
				hbCmdType = 6;
				// Param 9 turns on calibration mode but leaves showFilteredEcg as it was. 0xFF
				// does the reverse and is sent to the device as 0.
				if (param == 9) {
					// Param 9 is sent to the device unchanged.
					calibrationMode = true;
				} else if (param == 0xFF) {
					showFilteredEcg = false;
					param = 0;
				} else {
					showFilteredEcg = true;
					calibrationMode = false;
				}
				Log.e(logTag, "------startCheck----ecgCalibrationVoltage="
						+ calibrationMode);

				resetEcg();
			} else {
				sendMessage(32, "");
				return;
			}
			break;
		}
		case Measure_Cmd_Start_SpO2: {
			if (BluetoothSettings.deviceVersion == 0x0101
					|| BluetoothSettings.deviceVersion == 0x0401) { // 支持心电和血氧
				// SpO2 skips the stop and delayed start below; it asks the manager to connect and
				// posts code 26 after 2 seconds.
				resetSpo2();
				spo2Ready = true;
				fingerOut = false;
				// 血氧在此处进行连接BOS
				HPProtocalManager.getInstance().testConnectingBOS();

				Message msg = new Message();
				msg.what = 26;
				this.handler.sendMessageDelayed(msg, 2 * 1000);
				return;
			} else {
				sendMessage(32, "");
				return;
			}
		}
		case Measure_Cmd_Start_Laser:
			// A non-positive duration becomes 2 minutes before the version check.
			if (param <= 0) {
				param = 2;
			}
			BluetoothSettings.measureType = MeasureType.Measure_Cmd_Start_Laser;
			// 进行版本判断
			if (BluetoothSettings.deviceVersion == 0x0101
					|| BluetoothSettings.deviceVersion == 0x0401) {
				if (param <= 0) {
					param = 2;
				}

				// The device is told the duration, and any running countdown is replaced with a
				// new one for the same number of minutes.
				HPProtocalManager.getInstance().laserTherapy(param);

				if (null != countdownThread) {
					countdownThread.cancel();
					countdownThread = null;
				}

				if (null == countdownThread) {
					countdownThread = new TimeCountdownThread(param);
					countdownThread.start();
				}
				return;
			} else {
				sendMessage(32, "");
				return;
			}
		default:
			resetBuffers();
			hbCmdType = 0;
			break;
		}

		// Cleared before stopping, so the stop result produced by the next line is not forwarded
		// until a start-type response sets the flag again.
		forwardStopResponse = false;
		// Also clears isMeasuring and cancels both threads before the new start is sent.
		stopMeasure();

		Log.e(logTag, "------startCheck------startMeasure---------------------HbCmdStart="
				+ hbCmdType + ",param=" + param);
		// Code 50 carries the command type in arg1 and the parameter in arg2, posted one second
		// after the stop.
		Message msg = new Message();
		msg.what = 50;
		msg.arg1 = hbCmdType;
		msg.arg2 = param;
		this.handler.sendMessageDelayed(msg, 1000L);
	}

	/**
	 * The values are stored as given and read when the next BP or pulse packet is built.
	 */
	public final void setUserInfo(String patientId, String userName,
			int gender, int age, int height, int weight) {
		this.patientId = patientId;
		this.userName = userName;
		this.gender = gender;
		this.age = age;
		this.height = height;
		this.weight = weight;
	}

	/**
	 * Sends stop response type 11 for either BP mode and 10 for every other mode, based on the
	 * current measureType.
	 */
	final public void stopMeasure() {
		int hbResType = 10;
		switch (BluetoothSettings.measureType) {
		case Measure_Cmd_Start_BP_Pulse:
		case Measure_Cmd_Start_BP:
			hbResType = 11;
			break;
		default:
			break;
		}
		HPProtocalManager.getInstance().stopMeasure(hbResType);
		BluetoothSettings.isMeasuring = false;
		stopThreads();
	}

	/**
	 * Cancelling the draw thread also sets progress to targetProgress and posts code 5.
	 */
	final public void stopThreads() {
		if (null != countdownThread) {
			countdownThread.cancel();
			countdownThread = null;
		}
		if (null != drawThread) {
			drawThread.cancel();
			drawThread = null;
		}
	}

	// ----接口回调
	// ------蓝牙处理
	@Override
	public void onHBNotify(int eventType, int value, byte[] data) {
		// Dispatches each event type to its handler or posts a code. Types 7, 8, 10, 13 and 17 are
		// only logged.
		switch (eventType) {
		case 6: // 设备版本
			Log.e(logTag, "------doWithDeviceVersion----="
					+ String.format("0x%04x", value));
			BluetoothSettings.deviceVersion = value;
			// Recalculation can be enabled only for 0x0301 and 0x0501, and only when
			// openBPCalculate is on. Enabling it also resets the manager's BP calculation.
			if (value != 0x0301 && value != 0x0501) {
				bpCalcEnabled = false;
			} else {
				if (BluetoothSettings.openBPCalculate) {
					bpCalcEnabled = true;

					Log.e("Dvn BlueTooth",
							"---1-->doWithDeviceVersion--- isOpenBPCalculate="
									+ bpCalcEnabled);
					HPProtocalManager.getInstance().resetBPCalculate();
				} else {
					bpCalcEnabled = false;
				}
			}
			Log.e("Dvn BlueTooth",
					"-2---->doWithDeviceVersion--- isOpenBPCalculate="
							+ bpCalcEnabled);

			sendMessage(4, new StringBuilder(String.valueOf(value))
					.toString());
			break;
		case 1: // 血压数据
			handleBpData(data);
			break;
		case 2: // 脉搏波数据
			handlePulseData(data);
			break;
		case 9: // 血压错误
			Log.e(logTag, "----------HBEventHPError=" + value);
			// Error values 2, 3, 4, 5 and 16 map to codes 27 to 31; any other value is only
			// logged.
			switch (value) {
			case 2:
				sendMessage(27, "");
				break;
			case 3:
				sendMessage(28, "");
				break;
			case 4:
				sendMessage(29, "");
				break;
			case 5:
				sendMessage(30, "");
				break;
			case 16:
				sendMessage(31, "");
				break;
			default:
				break;
			}
			break;
		case 13: {
			Log.e(logTag, "------onHBNotify----HB_Event_ECG_Status="
					+ value);
			break;
		}
		case 7: {
			Log.e(logTag, "----------HBDeviceStatus=" + value);
			break;
		}
		case 8: {
			Log.e(logTag, "------hb----HbEventHpStatus=" + value);
			break;
		}

		case 3: // 血氧值
			Log.e("Dvn BlueTooth",
					"----->onHBNotify--HB_Event_SpO2_Data,param=" + value);
			// A zero or unchanged SpO2 value is not reposted.
			if (value > 0 && value != spo2Value) {
				spo2Value = value;

				sendMessage(21,
						new StringBuilder(String.valueOf(spo2Value))
								.toString());
			}
			break;
		case 4: // 血氧波形数据
			handleSpo2Data(data);
			break;

		// -----血氧
		case 10: {
			Log.e(logTag, "------spo2----HbEventBosStatus=" + value);
			break;
		}
		case 18: // 手指脱落
		{
			Log.e(logTag,
					"------onHBNotify----HB_Event_BOS_Finger_Out=" + value);
			// Resetting before setting fingerOut discards the partial capture, so sampling
			// restarts from zero when data returns.
			resetSpo2();
			fingerOut = true;
			sendMessage(22, "");
			break;
		}
		case 11:
		{
			spo2Ready = true;
			sendMessage(25, "");
			break;
		}
		case 12:
		{
			// A not-ready event discards the capture and posts code 24; event 11 marks ready again
			// with code 25.
			resetSpo2();
			spo2Ready = false;
			sendMessage(24, "");
			break;
		}
		case 17: {
			Log.e(logTag,
					"------onHBNotify----HB_Event_Device_Power=" + value);
			break;
		}

		case 5: // 心电数据
			handleEcgData(data);
			break;

		// -----心电
		case 22: // 心电信号质量判断
			// A quality report needs at least two bytes. A first byte below 50 resets the ECG
			// capture and raises lostFlagB with code 16, once per episode.
			if (data != null && data.length >= 2) {
				qualityReportCount++;
				if (data[0] < 50) {
					lostCount = 0;
					if (!lostFlagB) {
						resetEcg();
						lostFlagB = true;
						sendMessage(16, "");
					}
					break;
				}
				// A second byte below 60 within the first nine reports is treated like the first
				// case. After that it only raises lostFlagA with code 15 and keeps the capture.
				if (data[1] < 60) {
					if (qualityReportCount < 10) {
						lostCount = 0;
						if (!lostFlagB) {
							resetEcg();
							lostFlagB = true;
							sendMessage(16, "");
						}
						break;
					}
					lostCount = 0;
					if (!lostFlagA) {
						lostFlagA = true;
						sendMessage(15, "");
					}
				}
			}
			break;
		case 29: { // 心电扩展数据
			handleEcgExtData(data);
		}
			break;

		case 0: { // 命令响应
			Log.e(logTag, "-----命令响应------HBResponeCmd-----=" + value
					+ ",isSendResponeStopCmd=" + forwardStopResponse);
			// Responses 0 to 6 set forwardStopResponse, and 0, 1, 5 and 6 also post codes 35, 36,
			// 37 and 38.
			switch (value) {
				case 0:
					forwardStopResponse = true;
					sendMessage(35, "");
					break;
				case 1:
					forwardStopResponse = true;
					sendMessage(36, "");
					break;
				case 2:
					forwardStopResponse = true;
					break;
				case 3:
					forwardStopResponse = true;
					break;
				case 4:
					forwardStopResponse = true;
					break;
				case 5:
					forwardStopResponse = true;
					sendMessage(37, "");
					break;
				case 6:
					forwardStopResponse = true;
					sendMessage(38, "");
					break;
				case 10:
					// Results 10-13 are forwarded only after a start-type response (0-6) has set
					// forwardStopResponse; startCheck clears it.
					if (forwardStopResponse) {
						sendMessage(39, "");
					}
					break;
				case 11:
					if (forwardStopResponse) {
						sendMessage(40, "");
					}
					break;
				case 12:
					if (forwardStopResponse) {
						sendMessage(41, "");
					}
					break;
				case 13:
					if (forwardStopResponse) {
						sendMessage(43, "");
					}
					break;
				default:
					break;
			}
		}
			break;

		default:
			break;
		}
	}

	// 激光理疗倒计时线程
	// Counts down a therapy session, posting the remaining time (code 33) and progress on a 0 to
	// 1000 scale (code 34).
	private class TimeCountdownThread extends Thread {
		/**
		 * endTime is fixed at construction; startTime is overwritten with the current time on each
		 * tick.
		 */
		private long startTime = 0l, endTime = 0l;
		private boolean running = false;
		private int minutes = 1;
		private int lastProgress = 0;

		/**
		 * 初始化时间
		 * 
		 * @param durationMinutes
		 *            分钟
		 */
		public TimeCountdownThread(int durationMinutes) {
			// A non-positive duration falls back to 2 minutes.
			if (durationMinutes <= 0) {
				this.minutes = 2;
			} else {
				this.minutes = durationMinutes;
			}
			startTime = System.currentTimeMillis();
			// A 2-minute session ends 120000 ms after construction.
			endTime = startTime + this.minutes * 60 * 1000;
			running = true;
			lastProgress = 0;
		}

		// 时间递减处理
		@Override
		public void run() {
			//治疗倒计时线程
			while (running) {
				try {
					// Ticks every 200 ms, so cancel takes effect within one tick.
					Thread.sleep(200);
					startTime = System.currentTimeMillis();
					// On expiry, code 33 is posted with 0 and code 34 with progress 1000, then the
					// loop exits because running is false.
					if (startTime >= endTime) {
						running = false;
						//倒计时完成
						sendMessage(33, "" + 0);
						progress = 1000;
						sendMessage(34, "");
						continue;
					}
					long timei = endTime - startTime;
					// Dividing the remaining milliseconds by minutes * 60 maps the session onto
					// 1000 steps. With 2 minutes and 60000 ms left, that is 1000 - 500 = 500.
					progress = (int) (1000 - (timei / (minutes * 60)));
					if (lastProgress != progress) {
						if (progress >= 0 && progress <= 1000) {
							lastProgress = progress;
							sendMessage(34, "");
						}
					}
					// The remaining time is posted in milliseconds on every tick.
					sendMessage(33, "" + timei);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void cancel() {
			Log.e("Dvn BlueTooth", "-----TimeCountdownThread----cancel-----");
			running = false;
		}
	}

	// 脉搏波绘制线程
	// Simulates a cuff pressure waveform and advances progress toward the target while the real
	// reading is pending.
	private class BpDrawLineThread extends Thread {
		/**
		 * angle is in degrees and grows by one per point; amplitude starts at 300.
		 */
		private int angle = 0, amplitude = 0;
		private long startTime = 0L, now = 0L, lastTickTime = 0L, interval = 50;
		private boolean running = true;

		public BpDrawLineThread() {
			// 把剩余进度平均分配到 10000ms 内
			if (progress < targetProgress) {
				// Spreads the remaining progress across about 10 seconds; for example, 40 steps
				// left gives one step every 250 ms.
				interval = (10000) / (targetProgress - progress);
			} else {
				// With no progress left to spread, interval is set to 50 ms; progress stays frozen
				// because the run loop only advances it below targetProgress.
				interval = 50;
			}
			angle = 0;
			amplitude = 300;
			running = true;
		}

		@Override
		public void run() {
			// The thread stops after 30 seconds even if no real pulse packet arrives.
			startTime = System.currentTimeMillis();
			while (running) {
				now = System.currentTimeMillis();
				if (now - startTime > 30000) { //最长运行 30 秒
					break;
				}
				if (pulseAfterBp) {
					// 每轮发送 5 个正弦波点，振幅缓慢增大
					for (int i = 0; i < 5; i++) {
						// Each point is amplitude * (1 + sin) + 1600, which stays within
						// 1600..2200 at amplitude 300. Amplitude grows by one every 50 degrees.
						collectSample((int) (amplitude * (1.0 + Math.sin(angle * Math.PI / 180))) + 1600,
								MeasureType.Measure_Cmd_Start_BP);
						angle++;
						if (angle % 50 == 49) {
							amplitude++;
						}
					}

					// Progress advances by one per interval and stops at targetProgress, leaving
					// the rest to the real pulse phase.
					if (progress < targetProgress) {
						if (now - lastTickTime > interval) {
							lastTickTime = now;
							progress++;
							sendMessage(5, "");
						}
					}
				}

				try {
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Jumps progress to targetProgress and posts it, so the pulse phase continues from the
		 * handover point.
		 */
		public void cancel() {
			progress = targetProgress;
			sendMessage(5, "");
			running = false;
		}
	}

	/**
	 * The handler is built with this module; it receives every message posted by sendMessage, the
	 * delayed start and the SpO2 code 26.
	 */
	private Handler handler = new XYHealthMeasureModuleClosure(this);

}
