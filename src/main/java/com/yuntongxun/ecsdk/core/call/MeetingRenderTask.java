/*
 * Defers one render update for a meeting account until the task runs, passing an empty string as
 * updateRender's middle argument.
 */
package com.yuntongxun.ecsdk.core.call;

final class MeetingRenderTask implements Runnable{

	final MeetingManager meeting;
	final String meetingNo;
	final String account;

	MeetingRenderTask( MeetingManager meeting, String meetingNo, String account) {
		this.meeting = meeting;
		this.meetingNo = meetingNo;
		this.account = account;
	}

	@Override
	public final void run() {
		meeting.updateRender(meetingNo, "", account);
	}
}
