/*
 * Runs a call's media session on the io.agora.rtc RtcEngine. createCall or joinCall derives a
 * vendor key and channel id from the call id, builds an engine with an event handler, and joins
 * the channel. rejectCall, hangupCall and a P2P peer going offline release the engine through
 * leaveChannel. Settings such as media type, audio output and canvases are recorded by the
 * superclass first, then applied when an engine exists, so createCall can reapply them. Engine
 * events reach MstpClient callbacks after engine uids are turned back into MSTP ids.
 */
package com.melmetec.mstplib;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.melmetec.mstplib.rtc.AudioOutputDevice;
import com.melmetec.mstplib.rtc.CallType;
import com.melmetec.mstplib.rtc.MediaType;
import com.melmetec.mstplib.rtc.VideoCanvas;
import com.melmetec.mstplib.util.JniLog;
import com.melmetec.mstplib.util.Utils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 描述: 声旺JNI接口管理器.
 */
public class AgoraRtcManager extends RtcManager{
	
	/**
	 * Second '@'-separated field of the decoded call id, refreshed by createEngine; null when
	 * absent.
	 */
	private String vendorKey;
	
	/**声旺SDK引擎对象*/
	private RtcEngine rtcEngine;
	/**语音频道*/
	private String channelId;
	
	/**
	 * UI类调用此方法创建声旺的SurfaceView
	 * @return 声旺的SurfaceView
	 */
	public static SurfaceView createReadererView(Context context){
		// Static, so the UI can create a view before any engine or call exists.
		return RtcEngine.CreateRendererView(context);
	}
	
	/**
	 * 构造方法
	 * @param msc 对应的{@link MstpClient}对象
	 */
	AgoraRtcManager(MstpClient msc){
		super(msc);
	}
	
	/* 
	 * @see com.melmetec.mstplib.RtcManager#setMediaType(com.melmetec.mstplib.rtc.MediaType)
	 */
	@Override
	public synchronized int setMediaType(MediaType mediaType){
		// Recorded first so createCall can reapply it later, even when this returns
		// ERR_ENGINE_NOT_EXISTS.
		super.setMediaType(mediaType);
		if(rtcEngine != null){
			int ret = 0;
			if(mediaType == MediaType.VIDEO){
				// In the video branch this first engine result is returned, and the stored
				// canvases are bound again to the current engine.
				ret = rtcEngine.g();
				setupLocalVideo(localVideoCanvas);
				for(VideoCanvas vc: remoteVideoCanvases.values()){
					setupRemoteVideoView(vc);
				}
				rtcEngine.c(false);
				//打开音频
				rtcEngine.i(false);
				//打开视频
				rtcEngine.d(false);
				rtcEngine.j(false);
			}else{
				rtcEngine.c(true);
				//关闭视频
				rtcEngine.d(true);
				rtcEngine.j(false);
				//打开音频
				rtcEngine.i(false);
				// In the non-video branch the returned code comes from this last engine call.
				ret = rtcEngine.h();
			}
			return ret;
		}else{
			return ErrorCode.ERR_ENGINE_NOT_EXISTS;
		}
	}
	
	@Override
	public synchronized int setAudioOutput(AudioOutputDevice aod) {
		// Stored first so createCall can reapply it to a newly created engine.
		super.setAudioOutput(aod);
		if (rtcEngine != null) {
			rtcEngine.k(true);
			// Only HANDRSET passes false; every other device passes true.
			if(aod == AudioOutputDevice.HANDRSET){
				return rtcEngine.g(false);
			}else{
				return rtcEngine.g(true);
			}
		} else {
			return ErrorCode.ERR_ENGINE_NOT_EXISTS;
		}
	}

	@Override
	public synchronized int switchCamera() {
		if (rtcEngine != null) {
			return rtcEngine.l();
		} else {
			return ErrorCode.ERR_ENGINE_NOT_EXISTS;
		}
	}

	@Override
	public synchronized int setVolume(int volume) {
		super.setVolume(volume);
		if (rtcEngine == null) 
			return ErrorCode.ERR_ENGINE_NOT_EXISTS;		
		// Range is 0 to 255 inclusive; without an engine, ERR_ENGINE_NOT_EXISTS wins over a range
		// error.
		if(volume < 0 || volume > 255){
			return -1;
		}
		return rtcEngine.e(volume);
	}

	@Override
	public synchronized int setupLocalVideo(VideoCanvas vc) {
		super.setupLocalVideo(vc);
		if (rtcEngine != null && vc != null) {
			// The canvas is kept even without an engine, so 0 is returned in every case and
			// setMediaType can bind it later.
			rtcEngine.setupLocalVideo(new io.agora.rtc.video.VideoCanvas(vc.getSurfaceView()));
		}
		return 0;
	}
	
	@Override
	public synchronized int setupRemoteVideoView(VideoCanvas vc) {
		super.setupRemoteVideoView(vc);
		// The remote view is keyed by the engine uid derived from the canvas's MSTP id.
		if (rtcEngine != null && vc != null) {
			// 渲染模式取值 1
			rtcEngine.setupRemoteVideo(new io.agora.rtc.video.VideoCanvas(vc.getSurfaceView(), 1,
					getUid(vc.getMstpId())));
		}

		return 0;
	}

	@Override
	public synchronized int muteMicphone(boolean mute) {
		super.muteMicphone(mute);
		if (rtcEngine == null) 
			return ErrorCode.ERR_ENGINE_NOT_EXISTS;	
		// Any non-zero engine result becomes ERR_ENGINE_RETURN_ERROR.
		if(rtcEngine.i(mute) != 0){
			return ErrorCode.ERR_ENGINE_RETURN_ERROR;
		}
		return ErrorCode.SUCCESS;
	}

	/**
	 * 发起呼叫，操作系统版本不满足要求时返回错误码
	 */
	@Override
	public synchronized int createCall(CallType callType, List<String> calleeIds, String callName, String extraInfo) {
		int ret = ErrorCode.SUCCESS;
		
		// Checks run in order: OS version, existing call, then callees; the first failure decides
		// the code.
		if (!isValidOsVersion()) {
			return ErrorCode.ERR_OS_VERSIION_LOW;
		}

		// currentCallId is cleared by leaveChannel, so a new call is refused until the previous
		// one has left.
		if (currentCallId != null) {
			return ErrorCode.ERR_CALL_EXIST;
		}
		// Removes the own id from the caller's list itself. For P2P, [self, B] becomes [B] and
		// passes; [self] becomes empty and fails with ERR_PARAM_ERROR.
		if(calleeIds != null)
			calleeIds.remove(mstpId);
		this.callType = callType;
		
		if(callType == CallType.P2P_CALL){
			if(calleeIds == null || calleeIds.isEmpty() || calleeIds.size() > 1){
				return ErrorCode.ERR_PARAM_ERROR;
			}
		}
		// 通过HTTP接口创建视频会话。并在成功时，获取相应的 callId
		String callId = this.httpCreateCall(callType, calleeIds, callName, extraInfo);
		
		if (TextUtils.isEmpty(callId)) {
			// 创建呼叫失败。失败原因可能有很多。比如网络错误，服务器忙等
			ret = ErrorCode.ERR_CANNOT_GET_CALLID;
		} else {
			// createEngine sets channelId from this call id before joinChannel uses it.
			ret = createEngine(callId);
			if (ret == ErrorCode.SUCCESS) {
				// Applies the media type and audio output recorded while no engine existed.
				setMediaType(mediaType);
				setAudioOutput(this.audioOutput);
				// 呼叫对端，使用join接口向服务器注册本端为私有频道内成员
				try {
					// An exception here sets ret to an error, so the calling timer does not start.
					ret = rtcEngine.joinChannel(null, channelId, null, getUid(mstpId));
				} catch (Exception e) {
					ret = ErrorCode.ERR_RTC_ERROR;
				}
				
				// The calling timer starts only after a successful join; on failure leaveChannel
				// drops the engine and clears currentCallId.
				if (ret == ErrorCode.SUCCESS) {
					//开始呼叫
					this.startCallingTimerTask(callId);
				} else {
					this.leaveChannel();
					ret = ErrorCode.ERR_ENGINE_RETURN_ERROR;
				}
			}
		}

		return ret;
	}

	@Override
	public synchronized int rejectCall(String callId, String caller, String extraInfo) {
		int ret = ErrorCode.SUCCESS;

		if (TextUtils.isEmpty(callId)) {
			return ErrorCode.ERR_PARAM_ERROR;
		} else {
			// Leaves any channel and stops the incoming timer before reporting ERR_REJECT_BY_USER
			// to the server.
			this.leaveChannel();
			this.cancelIncomingTimerTask();
			ret = this.httpRejectCall(callId, caller,
					ErrorCode.ERR_REJECT_BY_USER, extraInfo);
		}

		return ret;
	}

	@Override
	public synchronized int hangupCall(String callId, String extraInfo) {
		int ret = ErrorCode.SUCCESS;

		if (TextUtils.isEmpty(callId)) {
			return ErrorCode.ERR_PARAM_ERROR;
		} else {
			// For P2P, a pending calling timer is cancelled so it cannot fire after the hangup.
			if(this.callType == CallType.P2P_CALL && callingTimerTask != null){
				this.cancelCallingTimerTask();
			}
			this.httpHangup(callId, ErrorCode.ERR_PEER_HANGUP, extraInfo);
			this.leaveChannel();
		}

		return ret;
	}

	@Override
	public synchronized int joinCall(String callId, String extraInfo) {
		int ret = ErrorCode.SUCCESS;

		if (TextUtils.isEmpty(callId)) {
			return ErrorCode.ERR_PARAM_ERROR;
		} else {
			ret = createEngine(callId);

			if (ret == ErrorCode.SUCCESS) {
				try{
					// Failures return early, so the incoming timer keeps running when the join
					// fails or throws.
					if(rtcEngine.joinChannel(null, channelId, null, getUid(mstpId)) != 0){
						return ErrorCode.ERR_ENGINE_RETURN_ERROR;
					}
				}catch (Throwable t){
					return ErrorCode.ERR_RTC_ERROR;
				}

				//停止来电振铃
				cancelIncomingTimerTask();
			}
		}
		return ret;
	}

	/**
	 * Base64-decodes the call id as UTF-8 and splits on '@'; decoded a@k@c gives k. Fewer than two
	 * fields gives null.
	 */
	private String getVendorKey(String currentCallId){
		String vendorKey = null;
		try {
			byte[] bytes = Utils.base64Decode(currentCallId);
			String str = new String(bytes, "UTF-8");
			String[] strs = str.split("@");
			if(strs.length >= 2){
				vendorKey = strs[1];
			}
		} catch (UnsupportedEncodingException e) {
			JniLog.error(e.toString());
		}
		
		return vendorKey;
	}
	
	/**
	 * Same decoding as getVendorKey but takes the third field: a@k@c gives c.
	 */
	private String getChannelId(String currentCallId){
		String channelId = null;
		try {
			byte[] bytes = Utils.base64Decode(currentCallId);
			String str = new String(bytes, "UTF-8");
			String[] strs = str.split("@");
			if(strs.length >= 3){
				channelId = strs[2];
			}
		} catch (UnsupportedEncodingException e) {
			JniLog.error(e.toString());
		}
		
		return channelId;
	}
	
	/**
	 * Keeps the low 28 bits of the numeric id; a non-numeric id makes Long.valueOf throw. Example:
	 * 268435457 (0x10000001) gives uid 1.
	 */
	private int getUid(String userId){
		Long ll = Long.valueOf(userId);
		ll = ll & 0xFFFFFFF;
		return ll.intValue();
	}
	
	/**
	 * 根据声旺SDK的uid获取mstp的uid
	 * @param uid 声旺uid
	 * @return mstpuid
	 */
	final String getMstpId(int uid){
		// Inverse of getUid, taking bits 28 to 31 from this client's own mstpId: with own id
		// 268435457, uid 1 returns 268435457.
		Long serverId = Long.valueOf(mstpId) & 0xF0000000;
		return String.valueOf(serverId | uid);
	}
	
	private int createEngine(String callId){

		// Replaced on every call; the handler below reads currentCallId when each event arrives.
		this.currentCallId = callId;
		this.vendorKey = this.getVendorKey(this.currentCallId);
		this.channelId = this.getChannelId(this.currentCallId);
		
		rtcEngine = RtcEngine.create(context, vendorKey, new IRtcEngineEventHandler(){
					/* (non-Javadoc)
					 * @see io.agora.rtc.IRtcEngineEventHandler#onJoinChannelSuccess(java.lang.String, int, int)
					 */
					@Override
					public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
						setOnline(true);
						mstpClient.callbackRtcOnJoinSuccess(currentCallId, mstpId,null);				
					}

					/* (non-Javadoc)
					 * @see io.agora.rtc.IRtcEngineEventHandler#onRejoinChannelSuccess(java.lang.String, int, int)
					 */
					@Override
					public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
						setOnline(true);			
					}

					/* (non-Javadoc)
					 * @see io.agora.rtc.IRtcEngineEventHandler#onUserJoined(int, int)
					 */
					@Override
					public void onUserJoined(int uid, int elapsed){
						// When a remote user joins a P2P call, the pending calling timer stops and
						// the peer is reported under its MSTP id.
						if(callType == CallType.P2P_CALL && callingTimerTask != null){
							cancelCallingTimerTask();
						}
						mstpClient.callbackRtcOnJoinSuccess(currentCallId, getMstpId(uid),null);
					}

					@Override
			        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
						setOnline(false);
			        }

					/* (non-Javadoc)
					 * @see io.agora.rtc.IRtcEngineEventHandler#onUserOffline(int, int)
					 */
					@Override
					public void onUserOffline(int uid, int reason) {
						// The hangup is reported before a P2P call leaves the channel.
						mstpClient.callbackRtcOnHangup(currentCallId,getMstpId(uid),ErrorCode.ERR_PEER_HANGUP, null);
						
						//如果是点对点呼，有一方挂断，挂断的时候是否需要结束点对点呼叫服务？
						if(callType == CallType.P2P_CALL){
							JniLog.info("onUserOffline callType == CallType.P2P_CALL");
							leaveChannel();
						}
						
					}

					/* (non-Javadoc)
					 * @see io.agora.rtc.IRtcEngineEventHandler#onConnectionInterrupted()
					 */
					@Override
					public void onConnectionInterrupted() {
						setOnline(false);
					}
					
					/* (non-Javadoc)
					 * @see io.agora.rtc.IRtcEngineEventHandler#onConnectionLost()
					 */
					@Override
					public void onConnectionLost() {
						mstpClient.callbackRtcOnConnectionLost(currentCallId, null);
					}

					/* (non-Javadoc)
					 * @see io.agora.rtc.IRtcEngineEventHandler#onFirstRemoteVideoDecoded(int, int, int, int)
					 */
					@Override
					public synchronized void onFirstRemoteVideoDecoded(int uid, int width,
							int height, int elapsed) {
						mstpClient.callbackRtcOnFirstRemoteVideoDecoded(getMstpId(uid),width,height,elapsed);
					}

					/* (non-Javadoc)
					 * @see io.agora.rtc.IRtcEngineEventHandler#onUserMuteVideo(int, boolean)
					 */
					@Override
					public void onUserMuteVideo(int uid, boolean muted) {
						mstpClient.callbackRtcOnUserMuteVideo(getMstpId(uid), muted);
					}
			
		});

		this.setUsrDefined();
		
		// Success depends only on RtcEngine.create returning non-null.
		return this.rtcEngine != null ? ErrorCode.SUCCESS
				: ErrorCode.ERR_ENGINE_RETURN_ERROR;
	}

	@Override
	synchronized void leaveChannel() {
		// currentCallId is cleared even without an engine, which lets createCall start a new call.
		if (this.rtcEngine != null) {
			this.rtcEngine.d();
			this.rtcEngine.i(true);
			this.rtcEngine.c(true);
			this.rtcEngine.d(true);
			this.rtcEngine.j(true);
			this.rtcEngine = null;
		}
		this.currentCallId = null;
	}

	/**
	 * Calls only d() on the engine, unlike leaveChannel, then calls setDefault.
	 */
	private void destroyEngine(){
		if (this.rtcEngine != null) {
			this.rtcEngine.d();
			this.rtcEngine = null;
		}
		this.currentCallId = null;
		this.setDefault();
	}

}
