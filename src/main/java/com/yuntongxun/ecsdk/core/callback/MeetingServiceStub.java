/*
 * Binder service for meeting operations. It normalizes string arguments with StringUtils.normalize
 * and delegates to a MeetingManager. Most operations call the manager field, so setManager must
 * run first. sendMeetingRequest, both createMeetingWithMembers forms, queryMeetingMembers and
 * setVisible use static MeetingManager methods instead. setManager also gives the manager the
 * shared static broadcaster, whose events reach every callback added with registerCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.core.call.MeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.util.StringUtils;

public class MeetingServiceStub extends IAccountService.Stub {
	static final String LOG_TAG = Logger.getTag(MeetingServiceStub.class);
	/**
	 * Set by each constructor. The broadcaster reads it to find callbackList, and release clears
	 * it only if it still points at the stub being released.
	 */
	protected static MeetingServiceStub instance;	
	final RemoteCallbackList<MeetingCallback> callbackList = new RemoteCallbackList<MeetingCallback>();
	/**
	 * One broadcaster shared by all stubs; it always targets the current instance's callbackList,
	 * not that of the stub that installed it.
	 */
	private static final MeetingCallback callbacks = new MeetingCallbackBroadcaster();
	protected MeetingManager manager;
	
	public MeetingServiceStub() {
		instance = this;
	}

	interface MeetingCallbackDispatcher {
		void dispatch(MeetingCallback callback) throws RemoteException;
	}
	
	@Override
	public final String queryMeeting(String meetingNo, String type) {
		meetingNo = StringUtils.normalize(meetingNo);
		// ECMeetingType.valueOf throws IllegalArgumentException for a name that matches no
		// constant and NullPointerException for null, so type must be an exact constant name.
		return manager.queryMeeting(meetingNo, ECMeetingType.valueOf(type));
	}

	@Override
	public final String inviteMembers(String[] members) {
		return manager.inviteMembers(members);
	}

	@Override
	public final String removeMember(String meetingNo, String password, String type) {
		meetingNo = StringUtils.normalize(meetingNo);
		password = StringUtils.normalize(password);
		return manager.removeMember(meetingNo, password, ECMeetingType.valueOf(type));
	}

	@Override
	public final String setMemberState(String type, String meetingNo, String member, boolean force) {
		meetingNo = StringUtils.normalize(meetingNo);
		member = StringUtils.normalize(member);
		return manager.setMemberState(meetingNo, ECMeetingType.valueOf(type), member, force);
	}

	@Override
	public final int sendMeetingRequest(String meetingNo, String password,
			String member, String ip, int port) {
		meetingNo = StringUtils.normalize(meetingNo);
		password = StringUtils.normalize(password);
		member = StringUtils.normalize(member);
		ip = StringUtils.normalize(ip);
		// Calls the static form, so it works without setManager; port is passed through unchanged.
		return MeetingManager.sendMeetingRequest(meetingNo, password, member, ip, port);
	}

	@Override
	public final String createMeeting(MeetingParams params, String type) {
		return manager.createMeeting(params, ECMeetingType.valueOf(type));
	}

	@Override
	public final String deleteMeeting(String type, String meetingNo) {
		meetingNo = StringUtils.normalize(meetingNo);
		return manager.deleteMeeting(meetingNo, ECMeetingType.valueOf(type));
	}

	@Override
	public final String exitMeeting(String password, String type) {
		password = StringUtils.normalize(password);
		return manager.exitMeeting(password, ECMeetingType.valueOf(type));
	}
	
	/**
	 * 设置 manager
	 * @param manager
	 */
	public final void setManager(MeetingManager manager) {
		this.manager = manager;
		if(this.manager != null) {
			// A null manager is stored as is, which leaves the manager-based operations unusable
			// until a non-null manager is set.
			this.manager.setMeetingCallback(callbacks);
		}
	}
	

	@Override
	public final String createMeetingWithMembers(String meetingNo,
			String[] members, boolean landingCall) {
		meetingNo = StringUtils.normalize(meetingNo);
		// The static form does not depend on the manager field. Only the meeting number is
		// normalized; member entries are passed through as given.
		return MeetingManager.createMeetingWithMembers(meetingNo, members, landingCall);
	}

	@Override
	public final String createMeetingWithMembers(String meetingNo,
			String[] members, boolean landingCall, String title,
			String describe, String pwd) {
		meetingNo = StringUtils.normalize(meetingNo);
		return MeetingManager.createMeetingWithMembers(meetingNo, members, landingCall, title, describe, pwd);
	}

	@Override
	public final int queryMeetingMembers(String meetingNo) {
		// meetingNo is passed here without normalization.
		return MeetingManager.queryMeetingMembers(meetingNo);
	}

	@Override
	public final int updateMeeting(String meetingNo, String password, String member) {
		meetingNo = StringUtils.normalize(meetingNo);
		password = StringUtils.normalize(password);
		member = StringUtils.normalize(member);
		return manager.updateMeeting(meetingNo, password, member);
	}

	@Override
	public final String setEmcee(boolean take, String meetingNo) {
		meetingNo = StringUtils.normalize(meetingNo);
		return manager.setEmcee(take, meetingNo);
	}

	@Override
	public final String setVisible(boolean publish, String meetingNo) {
		meetingNo = StringUtils.normalize(meetingNo);
		return MeetingManager.setVisible(publish, meetingNo);
	}
	
	@Override
	public final void setMeetingListener(MeetingListener callback) {
		// The listener goes straight to the manager, and this stub keeps no copy.
		manager.setMeetingListener(callback);
	}
	
	@Override
	public final boolean hasMeeting(String type) {
		return manager.hasMeeting(ECMeetingType.valueOf(type));
	}

	/**
	 * 释放
	 */
	public final void release() {
		if(callbackList != null) {
			// Killing the list unregisters every callback and refuses later registrations on this
			// stub.
			callbackList.kill();
		}
		if(manager != null) {
			manager.release();
		}
		// The identity check keeps a newer stub's instance reference intact when an older stub is
		// released.
		if(instance == this) {
			instance = null;
		}
	}

	@Override
	public final void registerCallback(MeetingCallback cb) {
		callbackList.register(cb);
	}

	@Override
	public final void unregisterCallback(MeetingCallback cb) {
		callbackList.unregister(cb);
	}
}
