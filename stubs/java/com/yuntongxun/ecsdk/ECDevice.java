package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;

import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.SdkCore;
import com.yuntongxun.ecsdk.core.VideoController;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.call.CallManagerImpl;
import com.yuntongxun.ecsdk.core.call.MeetingManager;
import com.yuntongxun.ecsdk.core.call.VoipCallApi;
import com.yuntongxun.ecsdk.core.callback.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.callback.RemoteVoipManager;
import com.yuntongxun.ecsdk.core.callback.VoipServiceStub;
import com.yuntongxun.ecsdk.core.intercom.MeetingManagerImpl;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;
import com.yuntongxun.ecsdk.core.network.ConnectionController;
import com.yuntongxun.ecsdk.core.network2.Scheduler;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.voip.AudioDeviceAndroid;

// Stand-in for the yuntongxun ECSDK entry point. initial() builds the SDK in the app's process: the call
// engine (core.call.CallController) behind its call and setup services, the meeting engine behind the
// meeting service, the managers handed to the app (core.call.CallManagerImpl, core.intercom.MeetingManagerImpl),
// and signs the VoIP account in through core.network.ConnectionController.
public class ECDevice {
	public enum ECDeviceState {ONLINE, OFFLINE}

	public enum NotifyMode {IN_NOTIFY, NOT_NOTIFY}

	private static CallManagerImpl callManager;
	private static MeetingManagerImpl meetingManager;
	private static ConnectionController connection;

	// Builds the SDK once per application context, then logs the account in.
	public static synchronized void initial(Context context, String voipAccount) {
		Context app = context.getApplicationContext();
		if (CallRenderRegistry.getAppContext() != app) {
			if (callManager != null) {
				meetingManager.release();
				callManager.release();
				CallRenderRegistry.release();
			}
			CallRenderRegistry.setContext(app);
			CallRenderRegistry.setPackageName(app.getPackageName());
			RemoteVoipManager voip = new RemoteVoipManager();
			CallController engine = CallController.create(app, voip);
			VoipCallApi api = new VoipCallApi();
			voip.bindEngine(engine, api);
			VoipServiceStub setup = new VoipServiceStub();
			setup.bindEngine(engine, api);
			setup.setAudioDevice(new AudioDeviceAndroid());
			MeetingServiceStub meetings = new MeetingServiceStub();
			meetings.setManager(new MeetingManager(engine));
			CallRenderRegistry.setContactStore(voip);
			CallRenderRegistry.setAccountStore(setup);
			CallRenderRegistry.setMessageStore(meetings);

			callManager = CallManagerImpl.getInstance(voip, setup);
			callManager.setVideoController(new VideoController());
			meetingManager = new MeetingManagerImpl(new SdkCore(callManager), meetings);

			Scheduler scheduler = new Scheduler();
			CallRenderRegistry.setTimer(scheduler);
			connection = new ConnectionController(scheduler);
			connection.setCoreController(new CoreController());
			CallRenderRegistry.setConnectionController(connection);
			NativeInterface.setCallback(connection);
		}
		connection.authenticate(new YuntxAuthParameters(voipAccount));
	}

	// where an incoming call is announced; without one the SDK broadcasts DeviceUtil.SDK_NOTIFY_ACTION
	public static void setPendingIntent(PendingIntent intent) {
		callManager.rejectCallByIntent(intent);
	}

	public static ECMeetingManager getECMeetingManager() {
		return meetingManager;
	}

	public static ECVoIPCallManager getECVoIPCallManager() {
		return callManager;
	}

	public static ECVoIPSetupManager getECVoIPSetupManager() {
		return callManager;
	}
}
