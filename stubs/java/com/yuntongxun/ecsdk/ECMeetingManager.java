/*
 * Declares the meeting operations: create, join, list, delete, invite, remove members, intercom
 * mic control, and publishing or requesting video. It also declares a Builder that fills
 * ECCreateMeetingParams field by field and result listeners whose callbacks each receive an
 * ECError with the outcome. The Builder's create() returns the same params object it has been
 * setting, and any field left unset stays null, zero or false.
 */
package com.yuntongxun.ecsdk;

import android.view.View;

import com.yuntongxun.ecsdk.core.ServiceListener;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

import java.util.List;

// Stand-in for the yuntongxun ECSDK meeting API; core.intercom.MeetingManagerImpl implements it.
public interface ECMeetingManager {

	enum ECMeetingType {MEETING_MULTI_VOICE, MEETING_MULTI_VIDEO, MEETING_INTERCOM}

	class ECCreateMeetingParams {
		public enum ToneMode {NONE, ONLY_BACKGROUND, ALL}

		public String meetingName;
		public String meetingPwd;
		public String keywords;
		public int square;
		public ToneMode voiceMod;
		public boolean isAutoDelete;
		public boolean isAutoJoin;
		public boolean isAutoClose;

		public static class Builder {
			private final ECCreateMeetingParams params = new ECCreateMeetingParams();

			public Builder setMeetingName(String name) {
				params.meetingName = name;
				return this;
			}

			public Builder setSquare(int square) {
				params.square = square;
				return this;
			}

			public Builder setVoiceMod(ToneMode mode) {
				params.voiceMod = mode;
				return this;
			}

			public Builder setIsAutoDelete(boolean autoDelete) {
				params.isAutoDelete = autoDelete;
				return this;
			}

			public Builder setIsAutoJoin(boolean autoJoin) {
				params.isAutoJoin = autoJoin;
				return this;
			}

			public Builder setKeywords(String keywords) {
				params.keywords = keywords;
				return this;
			}

			public Builder setMeetingPwd(String pwd) {
				params.meetingPwd = pwd;
				return this;
			}

			public Builder setIsAutoClose(boolean autoClose) {
				params.isAutoClose = autoClose;
				return this;
			}

			public ECCreateMeetingParams create() {
				return params;
			}
		}
	}

	interface OnCreateOrJoinMeetingListener extends ServiceListener {
		void onCreateOrJoinMeeting(ECError error, String meetingNo);
	}

	interface OnDeleteMeetingListener extends ServiceListener {
		void onMeetingDismiss(ECError error, String meetingNo);
	}

	interface OnInviteMembersJoinToMeetingListener extends ServiceListener {
		void onInviteMembersJoinToMeeting(ECError error, String meetingNo);
	}

	interface OnMemberVideoFrameChangedListener extends ServiceListener {
		void onMemberVideoFrameChanged(boolean isRequest, ECError error, String meetingNo, String account);
	}

	interface OnQueryMeetingMembersListener<T> extends ServiceListener {
		void onQueryMeetingMembers(ECError error, List<T> members);
	}

	interface OnSelfVideoFrameChangedListener extends ServiceListener {
		void onSelfVideoFrameChanged(boolean isPublish, ECError error);
	}

	interface OnListAllMeetingsListener<T> extends ServiceListener {
		void onListAllMeetings(ECError error, List<T> meetings);
	}

	interface OnRemoveMemberFromMeetingListener extends ServiceListener {
		void onRemoveMemberFromMeeting(ECError error, String member);
	}

	interface OnControlMicInInterPhoneListener extends ServiceListener {
		void onControlMicState(ECError error, String member);
	}

	interface OnReleaseMicInInterPhoneListener extends ServiceListener {
		void onReleaseMicState(ECError error);
	}

	void setOnMeetingListener(OnMeetingListener listener);

	void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener);

	void joinMeetingByType(String meetingNo, String password, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener);

	void listAllMultiMeetingsByType(String tempPassword, ECMeetingType meetingType, OnListAllMeetingsListener<? extends ECMeeting> listener);

	boolean exitMeeting(ECMeetingType meetingType);

	void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo, OnDeleteMeetingListener listener);

	void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo, String member, boolean isForce,
			OnRemoveMemberFromMeetingListener listener);

	void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType,
			OnQueryMeetingMembersListener<? extends ECMeetingMember> listener);

	void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isLandingCall,
			OnInviteMembersJoinToMeetingListener listener);

	void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isLandingCall, String title,
			String describe, String pwd, OnInviteMembersJoinToMeetingListener listener);

	void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean isLandingCall,
			OnInviteMembersJoinToMeetingListener listener);

	void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener);

	void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener);

	void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener);

	void publishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener);

	void cancelPublishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener);

	int requestMemberVideoInVideoMeeting(String meetingNo, String pwd, String member, View view, String ip, int port,
			OnMemberVideoFrameChangedListener listener);

	int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String pwd, String member,
			OnMemberVideoFrameChangedListener listener);

	int resetVideoMeetingWindow(String account, View view);
}
