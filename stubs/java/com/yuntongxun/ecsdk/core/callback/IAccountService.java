package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.MeetingParams;

// Stand-in for the yuntongxun ECSDK binder interface of the meeting service. Requests answer
// "code:serialNumber" (core.CallResult); the result comes later through MeetingCallback.
// In-process, so the stub is used directly (no proxy).
public interface IAccountService extends IInterface {
	String createMeeting(MeetingParams params, String type) throws RemoteException;

	// join (meetingNo, password, type)
	String removeMember(String meetingNo, String password, String type) throws RemoteException;

	// member list of a meeting
	String queryMeeting(String meetingNo, String type) throws RemoteException;

	// list meetings (password, type)
	String exitMeeting(String password, String type) throws RemoteException;

	// dismiss a meeting
	String deleteMeeting(String type, String meetingNo) throws RemoteException;

	// remove a member (type, meetingNo, member, force)
	String setMemberState(String type, String meetingNo, String member, boolean force) throws RemoteException;

	// invite (meetingNo, members, landing call)
	String createMeetingWithMembers(String meetingNo, String[] members, boolean landingCall) throws RemoteException;

	String createMeetingWithMembers(String meetingNo, String[] members, boolean landingCall, String title,
			String describe, String pwd) throws RemoteException;

	// create an intercom meeting with these members
	String inviteMembers(String[] members) throws RemoteException;

	// take (true) or release (false) the intercom microphone
	String setEmcee(boolean take, String meetingNo) throws RemoteException;

	// publish (true) or withdraw (false) own video
	String setVisible(boolean publish, String meetingNo) throws RemoteException;

	// fetch a member's video (meetingNo, password, member, ip, port)
	int sendMeetingRequest(String meetingNo, String password, String member, String ip, int port) throws RemoteException;

	// stop fetching a member's video (meetingNo, password, member)
	int updateMeeting(String meetingNo, String password, String member) throws RemoteException;

	int queryMeetingMembers(String meetingNo) throws RemoteException;

	// leave the current meeting of this type
	boolean hasMeeting(String type) throws RemoteException;

	void setMeetingListener(MeetingListener listener) throws RemoteException;

	void registerCallback(MeetingCallback callback) throws RemoteException;

	void unregisterCallback(MeetingCallback callback) throws RemoteException;

	/**
	 * This stub overrides no onTransact, so a transaction that arrives through the binder reaches
	 * none of these methods, whereas an AIDL-generated Stub decodes each transaction code and
	 * calls the matching method. It also has no static asInterface for turning a binder back into
	 * this interface.
	 */
	abstract class Stub extends Binder implements IAccountService {
		public Stub() {
			attachInterface(this, "com.yuntongxun.ecsdk.core.service.IMeetingService");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
