/*
 * Exposes static VoIP controls as thin wrappers over the native layer: speaker, mute, audio device
 * and codec settings, DTMF, call and network statistics, video bit rate and media-type switching.
 * Most methods forward to IVoIPNative and log the native return code. Methods that take a call id
 * first normalise it with StringUtils.formatCallId. The two statistics methods parse a JSON string
 * returned by the native layer into a result object, and return null when that string is empty or
 * cannot be parsed.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VoIP API接口
 */
 public class VoipCallApi {

	private static final String TAG = Logger.getTag(VoipCallApi.class);

	// 		Audio 
	/**
	 * 打开扬声器
	 *
	 * @param on 是否需要打开扬声器
	 * @return 状态码
	 */
	public static int setSpeakerOn(boolean on) {

		// The ring player's speaker state is updated before the native switch, so ringing and the
		// call audio follow the same setting; if no ring player is registered, only the native
		// call is made.
		RingPlayer ringPlayer = CallRenderRegistry.getRingPlayer();
		if(ringPlayer != null) ringPlayer.setSpeakerStatus(on);

		int ret = IVoIPNative.enableLoudsSpeaker(on);
		Logger.d(TAG, "set call speaker on %B  , ret %d ", on, ret);
		return ret;
	}

	/**
	 * 获取扬声器开关状态
	 *
	 * @return 扬声器是否打开
	 */
	public static boolean isSpeakerOn() {
		boolean on = IVoIPNative.getLoudsSpeakerStatus();
		Logger.d(TAG, "get call speaker on %B", on);
		return on;
	}

	public static boolean isAudioSupported( ) {
		return AudioProcessingSettings.isAudioSupported();
	}

	/**
	 * 设置静音
	 *
	 * @param mute 是否静音
	 * @return 状态码
	 */
	public static int setMute(boolean mute) {
		int ret = IVoIPNative.setMute(mute);
		Logger.d(TAG, "set call mute %B  , ret %d ", mute, ret);
		return ret;
	}

	/**
	 * 获取当前是否静音
	 */
	public static boolean isMuted() {
		boolean muted = IVoIPNative.getMuteStatus();
		Logger.d(TAG, "get call mute %B", muted);
		return muted;
	}

	/**
	 * 设置音频设备
	 *
	 * @param type     设备类型
	 * @param inUse    是否使用当前设备
	 * @param audioMode 模式
	 * @return 状态码
	 */
	public static int setAudioDevice(ECVoIPSetupManager.AudioType type, boolean inUse, ECVoIPSetupManager.AudioMode audioMode) {
		return AudioProcessingSettings.setAudioDevice(type, inUse, audioMode);
	}

	/**
	 * 获取音频设备对应的模式
	 */
	public static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType audioType) {
		return AudioProcessingSettings.getAudioMode(audioType);
	}

	/**
	 * 设置Codec
	 *
	 * @param codec   Codec
	 * @param enabled 是否支持
	 * @return 状态码，Codec 为空时返回 -1
	 */
	public static int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enabled) {
		if (codec == null) {
			Logger.error(TAG, "set codec error Codec null");
			return -1;
		}
		// The enum ordinal is the codec index sent to the native layer, so reordering the Codec
		// constants changes which codec each value controls; isCodecEnabled depends on the same
		// mapping.
		final int c = IVoIPNative.setCodecEnabled(codec.ordinal(), enabled);
		Logger.d(TAG, "set codec %s , enabled %b ret %d", codec, enabled, c);
		return c;
	}

	/**
	 * 判断Codec是否支持
	 *
	 * @param codec Codec
	 * @return 是否支持，Codec 为空时返回 false
	 */
	public static boolean isCodecEnabled(ECVoIPSetupManager.Codec codec) {

		if (codec != null) {
			boolean rt = IVoIPNative.getCodecEnabled(codec.ordinal());
			Logger.d(TAG, "is codec support %b", rt);
			return rt;
		}

		return false;
	}

	// 		DTMF
	/**
	 * 发送DTMF
	 *
	 * @param callId VoIP Id
	 * @param dtmf   DTMF
	 * @return 状态码
	 */
	public static int sendDtmf(String callId, char dtmf) {
		// The normalised id is what both the native call and the log use.
		String formattedCallId = StringUtils.formatCallId(callId);
		int ret = IVoIPNative.sendDTMF(formattedCallId, dtmf);
		Logger.d(TAG, "send dtmf callId %s  dtmf %s , ret %d ", formattedCallId, dtmf, ret);
		return ret;
	}

	// 		Statistics
	/**
	 * 获取当前Call状态统计信息
	 *
	 * @param callid 当前活动Call
	 * @param video  是否视频
	 * @return 统计信息
	 */
	public static CallStatisticsInfo getCallStatistics(String callid, boolean video) {
		String formattedCallId = StringUtils.formatCallId(callid);
		String statistic = IVoIPNative.getCallStatistics(formattedCallId, video);

		// A null or empty string from the native layer skips parsing and falls through to the
		// error log and a null result.
		if (!StringUtils.isEmpty(statistic)) {
			try {
				CallStatisticsInfo info = new CallStatisticsInfo();
				// Each key is optional, and a missing key leaves that field at its default. For
				// example, {"rttMs":40} gives an info object with only the round-trip time set. A
				// value that getInt cannot read throws JSONException, which is caught and also
				// ends in null.
				JSONObject e = new JSONObject(statistic);
				if (e.has("fractionLost")) {
					info.setFractionLost(e.getInt("fractionLost"));
				}

				if (e.has("cumulativeLost")) {
					info.setCumulativeLost(e.getInt("cumulativeLost"));
				}

				if (e.has("extendedMax")) {
					info.setExtendedMax(e.getInt("extendedMax"));
				}

				if (e.has("jitterSamples")) {
					info.setJitterSamples(e.getInt("jitterSamples"));
				}

				if (e.has("rttMs")) {
					info.setRttMs(e.getInt("rttMs"));
				}

				if (e.has("bytesSent")) {
					info.setBytesSent(e.getInt("bytesSent"));
				}

				if (e.has("packetsSent")) {
					info.setPacketsSent(e.getInt("packetsSent"));
				}

				if (e.has("bytesReceived")) {
					info.setBytesReceived(e.getInt("bytesReceived"));
				}

				if (e.has("packetsReceived")) {
					info.setPacketsReceived(e.getInt("packetsReceived"));
				}
				return info;
			} catch (JSONException e) {
				Logger.exception(TAG, e, "get JSONException");
			}
		}

		Logger.error(TAG, "get call statistic error %s ", statistic);
		return null;
	}

	/**
	 * 获取当前Call网络统计信息
	 *
	 * @param callid 当前活动Call
	 * @return 统计信息
	 */
	public static NetworkStatistic getNetworkStatistic(String callid) {
		String formattedCallId = StringUtils.formatCallId(callid);
		String statistic = IVoIPNative.getNetworkStatistic(formattedCallId);

		// Same scheme as the call statistics: each key is optional, and an empty string or a parse
		// failure returns null after logging.
		if (!StringUtils.isEmpty(statistic)) {
			try {
				NetworkStatistic nStatistic = new NetworkStatistic();
				JSONObject e = new JSONObject(statistic);
				if (e.has("duration")) {
					nStatistic.setDuration(e.getInt("duration"));
				}

				if (e.has("mobileTx")) {
					nStatistic.setMobileTxBytes(e.getInt("mobileTx"));
				}

				if (e.has("mobileRx")) {
					nStatistic.setMobileRxBytes(e.getInt("mobileRx"));
				}

				if (e.has("wifiTx")) {
					nStatistic.setWifiTxBytes(e.getInt("wifiTx"));
				}

				if (e.has("wifiRx")) {
					nStatistic.setWifiRxBytes(e.getInt("wifiRx"));
				}

				return nStatistic;
			} catch (JSONException e) {
				Logger.exception(TAG, e, "get JSONException");
			}
		}

		Logger.error(TAG, "get network statistic error %s ", statistic);
		return null;
	}

	/**
	 * @return 固定返回 0
	 */
	public static int getDefaultStatus() {
		return 0;
	}

	/**
	 * 设置视频通话码率
	 *
	 * @param bitRate 码率参数
	 */
	public static void setVideoBitRates(int bitRate) {
		IVoIPNative.setVideoBitRates(bitRate);
		Logger.d(TAG, "set video bit rates %d", bitRate);
	}

	/**
	 * 请求切换呼叫的音视频类型
	 *
	 * @param callType 类型（ VIDEO 传 1，其他传 0 ）
	 */
	public static void requestSwitchCallMediaType(String sessionId, ECVoIPCallManager.CallType callType) {
		// Only VIDEO maps to 1; every other type, including null, is sent as 0. The native return
		// code is logged but not returned.
		int type = callType == ECVoIPCallManager.CallType.VIDEO ? 1 : 0;
		int ret = IVoIPNative.requestSwitchCallMediaType(StringUtils.formatCallId(sessionId), type);
		Logger.d(TAG, "switch call media type request callid %s callType %s ret %d", sessionId, callType, ret);
	}

	/**
	 * 作为接收请求的一方响应呼叫的音视频
	 *
	 * @param action 同意或者拒绝
	 */
	public static void responseSwitchCallMediaType(String sessionId, ECVoIPCallManager.SwitchMediaTypeAction action) {
		// The action's ordinal is the value sent to the native layer, so a null action throws
		// NullPointerException here.
		int ret = IVoIPNative.responseSwitchCallMediaType(StringUtils.formatCallId(sessionId), action.ordinal());
		Logger.d(TAG, "response switch call media type callid %s action %s ret %d", sessionId, action, ret);
	}

	/**
	 * 上报被叫状态
	 */
	public static void reportCallStatus(boolean onRinging, String account, String callId) {
		// Passes the ringing flag, account and call id straight to the registered ring player.
		CallRenderRegistry.getRingPlayer().setRingForEvent(onRinging, account, callId);
	}

}
