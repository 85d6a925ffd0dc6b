/*
 * Robolectric tests of the multi-party video screen, VideoActivity, driving it through the SDK
 * meeting manager that CallTestSupport signs in with a VoIP number. The outgoing test sets up the
 * session and messaging client, opens the screen with one member and follows the meeting id
 * through publishing, toggling video and hang-up. It then asks the meeting manager for the members
 * of that meeting and checks the error code. The incoming tests pass the call's id, caller and
 * "key=value" remote fields the screen parses. CallTestSupport.idle must run after each step whose
 * work is posted.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.valtetro.yunkang.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Outgoing video meeting: create, publish own video, toggle it, invite after the online check, hang up. */
@RunWith(RobolectricTestRunner.class)
public class VideoMeetingTest {

	@Test
	public void createPublishToggleInviteAndHangUp() {
		CallTestSupport.signIn("8001");
		// The user's own messaging id, 1001, is saved in the session, and the client installed
		// into CommunicationSDK is created with the same id.
		GetUserInfoResponse.GetUserInfoResponseData self = new GetUserInfoResponse.GetUserInfoResponseData();
		self.setMstpId("1001");
		UserSession.getInstance().saveUserInfo(self);
		CommunicationSDK.getInstance().mClient = MstpClient.getInstance(RuntimeEnvironment.getApplication(), new UserInfo("app", "1001"));

		// One member with a messaging id, VoIP number, phone and name, the data the screen uses to
		// invite them.
		ArrayList<CommonUserInfo> members = new ArrayList<CommonUserInfo>();
		CommonUserInfo member = new CommonUserInfo();
		member.setMstpId("1002");
		member.setVoipNumber("8002");
		member.setuPhone("13800000002");
		member.setuName("李四");
		members.add(member);
		// INCOMING_EXTRA false makes this an outgoing meeting that the screen creates itself.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
				.putExtra(VideoActivity.INCOMING_EXTRA, false)
				.putExtra(VideoActivity.MEMBERS_EXTRA, members);
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		// Runs the posted creation and joining, after which meetingId is set and own video is
		// published.
		CallTestSupport.idle();

		String meetingNo = activity.meetingId;
		assertNotNull(meetingNo);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Video_layout).getVisibility());
		assertTrue("own video published after joining", activity.videoPublished);
		// Two taps on the camera button: the first unpublishes own video, the second publishes it
		// again.
		activity.findViewById(R.id.btn_close_camera).performClick();
		CallTestSupport.idle();
		assertFalse(activity.videoPublished);
		activity.findViewById(R.id.btn_close_camera).performClick();
		CallTestSupport.idle();
		assertTrue(activity.videoPublished);

		// no receipt within 5 s: the member is invited by phone
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

		// Six seconds of main looper time were advanced above to let the five-second invite
		// timeout fire before hanging up.
		activity.findViewById(R.id.btn_hangup).performClick();
		CallTestSupport.idle();
		assertTrue(activity.isFinishing());
		// Collects the error handed to the listener; result.get(0) throws if the callback has not
		// run after the idle.
		final List<ECError> result = new ArrayList<ECError>();
		ECDevice.getECMeetingManager().queryMeetingMembersByType(meetingNo, ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO,
				new ECMeetingManager.OnQueryMeetingMembersListener<ECMeetingMember>() {
					// Only the error is kept; the member list is not checked.
					@Override
					public void onQueryMeetingMembers(ECError error, List<ECMeetingMember> list) {
						result.add(error);
					}
				});
		CallTestSupport.idle();
		// 170002 is the code this test's message reads as the meeting having been dismissed by the
		// creator's hang-up.
		assertEquals("meeting dismissed on hang-up", 170002, result.get(0).errorCode);
	}

	@Test
	public void incomingInvitationShowsTheAnswerScreenForItsMeeting() {
		CallTestSupport.signIn("8002");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
				.putExtra("com.ccp.phone.callId", "call9")
				.putExtra("com.ccp.phone.caller", "8001")
				.putExtra("com.ccp.phone.remote", new String[]{"dpname=张三", "confid=80001"});
		// The remote fields are "key=value" strings; the confid entry becomes the screen's
		// meetingId.
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		assertEquals("80001", activity.meetingId);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.incoming_call_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.Video_layout).getVisibility());
		// Hanging up on the answer screen finishes it without any idling.
		activity.findViewById(R.id.btn_hangup).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void invitedMemberHangingUpLeavesTheMeetingToTheOthers() {
		CallTestSupport.signIn("8002");
		String meetingNo = IMeetingNativeInterface.createConference();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
				.putExtra("com.ccp.phone.callId", "call10")
				.putExtra("com.ccp.phone.caller", "8001")
				.putExtra("com.ccp.phone.remote", new String[]{"dpname=张三", "confid=" + meetingNo});
		// The conference is created through the native interface first, so a meeting with this
		// number exists before the invited member joins and leaves.
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_hangup).performClick();
		CallTestSupport.idle();
		assertTrue(activity.isFinishing());
		final List<ECError> result = new ArrayList<ECError>();
		ECDevice.getECMeetingManager().queryMeetingMembersByType(meetingNo, ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO,
				new ECMeetingManager.OnQueryMeetingMembersListener<ECMeetingMember>() {
					@Override
					public void onQueryMeetingMembers(ECError error, List<ECMeetingMember> list) {
						result.add(error);
					}
				});
		CallTestSupport.idle();
		// Any code but 170002 passes: the invited member's hang-up must leave the meeting
		// existing.
		assertFalse("meeting still there for the caller", 170002 == result.get(0).errorCode);
	}
}
