package com.yuntongxun.ecsdk.core.intercom;

import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.callback.MeetingEventListener;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

// Stand-in for the yuntongxun ECSDK relay of meeting notices to the app's OnMeetingListener, on the UI thread.
final class MeetingListenerImpl implements MeetingEventListener {
	final MeetingManagerImpl manager;

	MeetingListenerImpl(MeetingManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void onVideoMeetingMsg(final ECVideoMeetingMsg msg) {
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				OnMeetingListener listener = manager.onMeetingListener;
				if (listener != null) {
					listener.onReceiveVideoMeetingMsg(msg);
				}
			}
		});
	}

	@Override
	public void onInterPhoneMeetingMsg(final ECInterPhoneMeetingMsg msg) {
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				OnMeetingListener listener = manager.onMeetingListener;
				if (listener != null) {
					listener.onReceiveInterPhoneMeetingMsg(msg);
				}
			}
		});
	}
}
