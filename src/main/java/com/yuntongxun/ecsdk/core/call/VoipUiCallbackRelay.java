/*
 * Receives VoIP service callbacks and applies them to a CallManagerImpl. Callbacks meant for the
 * app listener are wrapped in the small task classes and posted to the UI thread with
 * ECHandlerHelper. Video callbacks instead change the manager's capture views, renders and local
 * view directly on the calling thread. addCaptureView and onSnapshot are synchronized on this
 * relay, so registering a render and drawing a snapshot do not interleave. Snapshots are posted
 * only when a render exists for the account and the manager's capturing flag is set.
 */
package com.yuntongxun.ecsdk.core.call;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.manager.CallbackRegistry;
import com.yuntongxun.ecsdk.core.callback.VoIPServiceCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.video.CaptureRender;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

final class VoipUiCallbackRelay extends VoIPServiceCallback.VoIPServiceCallbackStub {

	final CallManagerImpl manager;

	VoipUiCallbackRelay ( CallManagerImpl manager ) {
		this.manager = manager;
	}

	@Override
	public final void onVideoRatioChanged(final VideoRatio videoRatio) {
		// The listener is checked here to avoid posting a task that cannot deliver anything, and
		// each task checks it again when it runs.
		if (manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui error ,callback null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new VideoRatioNotifyTask(this,
				videoRatio));

	}

	@Override
	public final void onStart() {

		// Resets all per-call video state: renders and views are cleared, capture stops, the
		// loudspeaker is turned off, and the controller's views are detached when a controller
		// exists.
		manager.clearCaptureRenders();
		manager.clearCaptureViews();

		manager.stopCapturing();
		manager.disableLoudSpeaker();

		if (manager.videoController != null) {
			manager.videoController.setViews(null, null);
		}
		manager.disableLoudSpeaker();
	}

	@Override
	public final void onStop() {
		((ECOpenGlView)manager.localView).stop();
	}

	@Override
	public final void onHangup() {
		((ECOpenGlView)manager.localView).hangup();
	}

	private synchronized int addCaptureView( String account) {
		// Only the local account has its view registered here. Other accounts rely on a view
		// already present in captureViews, and a missing one makes attach receive null.
		if(StringUtils.isLocalAccount(account)) {
			manager.captureViews.put(account, manager.localView);
		}

		// A new render replaces any render already stored for the same account, and the returned
		// size counts accounts, not attach calls.
		CaptureRender render = new CaptureRender(account, manager);
		render.attach(manager.captureViews.get(account), manager.videoListener);
		manager.captureRenders.put(account, render);
		return manager.captureRenders.size();
	}

	@Override
	public final void onStateChanged(String account) {
		int size = addCaptureView(account);
		Logger.d(CallManagerImpl.TAG, "onInitSurfaceView capture account %s , size %d", account, size);

	}

	@Override
	public final void onVideoSize(int serialNumber, int resultCode) {
		ECVoIPCallManager.OnMakeCallBackListener listener = null;
		ECVoIPCallManager.CallBackEntity entity = null;
		// The serial number identifies the make-call request; only an entry whose listener is an
		// OnMakeCallBackListener is reported, and any other entry is dropped with an error log.
		CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(serialNumber);
		if (entry != null && entry.listener instanceof ECVoIPCallManager.OnMakeCallBackListener) {
			listener = (ECVoIPCallManager.OnMakeCallBackListener) entry.listener;
			entity = (ECVoIPCallManager.CallBackEntity) entry.payload;
		} else {
			Logger.error(CallManagerImpl.TAG, "notify UI error callback null");
			return;
		}

		String caller = entity != null ? entity.caller : null;
		String called =  entity != null ? entity.called : null;
		ECHandlerHelper.postRunnOnUI(new MakeCallbackTask(this, listener, resultCode, caller, called, serialNumber));
	}

	@Override
	public final void onDtmf( String callId, char dtmf) {
		if (manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui error ,callback null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new DtmfNotifyTask(this, callId, dtmf));
	}

	@Override
	public final void onDuration(long duration) {
		((ECOpenGlView)manager.localView).updateDuration(duration);
	}

	@Override
	public final void onCallEvent(CallEvents callEvents) {
		if (manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui error ,callback null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new CallEventsNotifyTask(this, callEvents));
	}

	@Override
	public final void onMemberLeft(String account) {
		// The view is removed before the render for the departing account.
		CallManagerImpl.removeCaptureView(manager, account);
		CallManagerImpl.removeCaptureRender(manager, account);
	}

	@Override
	public final void onMemberAdded(String callId, String callType) {
		if (manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui error ,callback null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new SwitchMediaRequestTask(this, callId, callType));

	}

	@Override
	public final void onMemberRemoved(String callId, String callType) {
		if (manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui error ,callback null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new SwitchMediaResponseTask(this, callId, callType));
	}

	@Override
	public final void onRegionChanged(String account, float x, float y, float width, float height) {
		// The region is applied directly on the calling thread; an account without a render is
		// only logged.
		CaptureRender render = manager.captureRenders.get(account);
		if (render == null) {
			Logger.error(CallManagerImpl.TAG, "on Draw capture bitmap error , render null by %s", account);
			return;
		}
		render.setRegion(x, y, width, height);
	}

	@Override
	public final synchronized void onSnapshot( final String account , final Bitmap bitmap, final Rect rect) {
		CaptureRender render = manager.captureRenders.get(account);
		if (render == null) {
			Logger.error(CallManagerImpl.TAG, "on Draw capture bitmap error , render null by %s", account);
			return;
		}
		// Snapshots that arrive while no surface is held are dropped silently, and drawing happens
		// later on the UI thread.
		if (!manager.capturing) {
			return;
		}
		ECHandlerHelper.postRunnOnUI(new CaptureBitmapDrawTask(this, render, bitmap, rect));
	}
}
