/*
 * Serves VoIP requests from bound clients and relays call engine events back to them. Incoming
 * calls such as queryCallState, stopCall or resumeCall are forwarded to the CallController set by
 * bindEngine, or to static VoipCallApi helpers. Outgoing events arrive either through the
 * CallEventListener overrides or through the static broadcast methods, all of which call the one
 * static RemoteBroadcaster directly; that broadcaster then reads listeners from the static
 * instance field. Construction publishes the manager as that instance and release tears it down,
 * so only the most recently created, unreleased manager reaches clients.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.call.VoipCallApi;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;
import com.yuntongxun.ecsdk.core.voip.VoipCall;

public class RemoteVoipManager extends VoipService.VoipServiceStub implements CallController.CallEventListener {
	static final String TAG = Logger.getTag(RemoteVoipManager.class);

	/**
	 * Set by every constructor call and cleared by release; the broadcasters read listeners from
	 * it on each event, and a null value turns broadcasts into no-ops.
	 */
	protected static RemoteVoipManager instance;
	/**
	 * Holds the callbacks that clients register through registerCallback; RemoteBroadcaster walks
	 * this list for each event.
	 */
	final RemoteCallbackList<VoIPServiceCallback> listeners;

	/**
	 * One broadcaster is shared by all managers; the field's interface type declares
	 * RemoteException, which is why every call to it below sits in a catch.
	 */
	private static final VoIPServiceCallback remoteBroadcaster = new RemoteBroadcaster();

	/**
	 * Must be set through bindEngine before any call that uses it, since methods such as stopCall
	 * dereference it without a null check.
	 */
	protected CallController engine;

	private VoipCallApi controller;

	public RemoteVoipManager() {
		listeners = new RemoteCallbackList<VoIPServiceCallback>();
		instance = this;
	}

	@Override
	public final String queryEntity(InnerCallBackEntity entity) {
		// A null entity or an empty call id returns the message for result code 170012 instead of
		// building a callback.
		if (entity == null || StringUtils.isEmpty(entity.getCallId())) {
			Logger.error(TAG, "call params error callBackEntity " + entity);
			return CallResult.getResultMessage(170012);
		}
		return CallController.buildCallBack(entity);
	}

	public final void bindEngine(CallController callController, VoipCallApi voipCallApi) {
		this.engine = callController;
		this.controller = voipCallApi;
	}

	public final VoipCall getEngine() {
		return engine;
	}

	public final boolean isRemoteVideoEnabled() {
		return engine.isRemoteVideoEnabled();
	}

	/**
	 * kill unregisters every callback and stops later registrations; clearing instance afterwards
	 * makes the broadcasters drop further events.
	 */
	public final void release() {
		if (listeners != null) {
			listeners.kill();
		}
		if (engine != null) {
			engine.reset();
		}
		instance = null;
	}

	@Override
	public final String queryCallState(String callType, String called) {
		// Both strings must be non-empty; callType must also be the exact name of a CallType
		// constant, because valueOf throws IllegalArgumentException otherwise.
		if (StringUtils.isEmpty(callType) || StringUtils.isEmpty(called)) {
			throw new IllegalArgumentException("call params error callType " + callType + " called " + called);
		}
		return this.engine.makeCall(ECVoIPCallManager.CallType.valueOf(callType), called);
	}

	@Override
	public final void stopCall(String callId) {
		this.engine.releaseCall(callId);
	}

	@Override
	public final void resumeCall(String callId) {
		this.engine.acceptCall(callId);
	}

	@Override
	public final void setVolume(String callId, int rejectReason) {
		// The int is passed to rejectCall as the reject reason.
		this.engine.rejectCall(callId, rejectReason);
	}

	@Override
	public final void registerCallback(VoIPServiceCallback callback) {
		listeners.register(callback);
	}

	@Override
	public final void unregisterCallback(VoIPServiceCallback callback) {
		listeners.unregister(callback);
	}

	@Override
	public final void sendDtmf(String callId, char dtmf) {
		VoipCallApi.sendDtmf(callId, dtmf);
	}

	@Override
	public final void setCallParams(String callId, String mediaType) {
		// mediaType must match a CallType constant name exactly, or valueOf throws.
		VoipCallApi.requestSwitchCallMediaType(callId, ECVoIPCallManager.CallType.valueOf(mediaType));
	}

	@Override
	public final void setAccountParams(String callId, String action) {
		// action must name a SwitchMediaTypeAction constant.
		VoipCallApi.responseSwitchCallMediaType(callId, ECVoIPCallManager.SwitchMediaTypeAction.valueOf(action));
	}

	@Override
	public final void setVideoRect(String callId, Rect rect) {
		// A null rect, or a call id with no registered renderer, is ignored without any error.
		if (rect == null) {
			return;
		}
		ViESurfaceRenderer renderer = CallRenderRegistry.getRenderer(callId);
		if (renderer == null) {
			return;
		}
		renderer.setRect(rect);
	}

	@Override
	public final void setPendingIntent(PendingIntent pending) {
		Logger.debug(TAG, "set IncomingCall Intent");
		CallRenderRegistry.setNotifyIntent(pending);
	}

	/**
	 * These static helpers let engine code push events without a manager reference; each one
	 * prints and swallows the declared RemoteException.
	 */
	public static void broadcastDuration(long duration) {
		try {
			remoteBroadcaster.onDuration(duration);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	public static void broadcastRegionChanged(String callId, float x, float y, float width, float height) {
		try {
			remoteBroadcaster.onRegionChanged(callId, x, y, width, height);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	public static void broadcastSnapshot(String callId, Bitmap bitmap, Rect rect) {
		try {
			remoteBroadcaster.onSnapshot(callId,
					bitmap,
					rect);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	public static void broadcastStateChanged(String result) {
		try {
			remoteBroadcaster.onStateChanged(result);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	public static void broadcastStart() {
		try {
			remoteBroadcaster.onStart();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	public static void broadcastMemberLeft(String peer) {
		try {
			remoteBroadcaster.onMemberLeft(peer);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	public static void broadcastHangup() {
		try {
			remoteBroadcaster.onHangup();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	public static void broadcastStop() {
		try {
			remoteBroadcaster.onStop();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	@Override
	public final void onCallEvents(CallEvents event) {
		try {
			remoteBroadcaster.onCallEvent(event);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	@Override
	public final void onNotifyRemote(int event, int subtype) {
		try {
			// Event and subtype reach clients as the two ints of onVideoSize.
			remoteBroadcaster.onVideoSize(event, subtype);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	@Override
	public final void onVideoRatioChanged(VideoRatio ratio) {
		try {
			remoteBroadcaster.onVideoRatioChanged(ratio);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	@Override
	public final void onMediaChar(String callId, char dtmf) {
		try {
			remoteBroadcaster.onDtmf(callId, dtmf);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	@Override
	public final void onMediaTypeRequest(String callId, String mediaType) {
		try {
			// Request notifications reach clients through onMemberAdded and responses through
			// onMemberRemoved, each with the call id first and the media type second.
			remoteBroadcaster.onMemberAdded(callId, mediaType);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	@Override
	public final void onMediaTypeResponse(String callId, String mediaType) {
		try {
			remoteBroadcaster.onMemberRemoved(callId, mediaType);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	/**
	 * An implementation carries the arguments for one VoIPServiceCallback method and calls it on
	 * whichever target broadcast passes in.
	 */
	static abstract interface RemoteAction {
		public abstract void dispatch(VoIPServiceCallback paramVoIPServiceCallback)
				throws RemoteException;
	}

}
