/*
 * Routes meeting-related server messages and issues meeting requests. handleReceivedMessage sends
 * each incoming WiMessage, by its numeric type, to a handler; some handlers update the group
 * database, then each builds an intent from the message and dispatches it, and unknown types are
 * ignored. Invite and remind requests go out through sendRequest. Creating and cancelling a
 * meeting go over HTTP via HttpVolley, after a loading tip is shown.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.VolleyResponse;
import com.melmetec.tchat.http.ss.request.CancleMeetingRequest;
import com.melmetec.tchat.http.ss.request.MeetingRequest;
import com.melmetec.tchat.meeting.constants.GroupConstants;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.metting.MeettingInviteResultRequest;
import com.melmetec.tchat.message.metting.MeettingRemindRequest;
import com.melmetec.tchat.message.metting.MeettingRemindResultRequest;
import com.melmetec.tchat.message.push.ReceiveMeetCancel;
import com.melmetec.tchat.message.push.ReceiveMeetFinish;
import com.melmetec.tchat.message.push.ReceiveMeetRemind;
import com.melmetec.tchat.message.push.ReceiveMettingInviteResult;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class MeetingService extends MessageDelegate{
	/**
	 * Action of the local broadcast sent by MeetingCreateCallback after a meeting is created.
	 */
	public final static String CREATE_MEETING_ACTION = "broadcast_meeting_creat_meeting_action";
	protected TipDialog progressDialog = null;
	
	public MeetingService(GroupManager pGroupManger) {
		super(pGroupManger);
	}
	@Override
	public void handleReceivedMessage(WiMessage message) {
		int type = message.getType();
		String             ret          = message.getRet();
		// Only the exact string "0" counts as success; a null ret is simply a failure because the
		// literal is the receiver of equals.
		boolean            isSuccss     = "0".equals(ret);
		// The handlers' int return values are discarded here.
		switch(type){
		/*
		   呼叫成员结果响应
		 */
		case 6913: 
			handleMeetInviteRequest(isSuccss, ret, message);
			break;
		case 6914:
			forwardMeetingEnd(isSuccss, ret, message);
			break;
		case 6915:
			forwardMeetingUpdate(isSuccss, ret, message);
			break; 
		// No success flag is passed for this type, so its handler acts whatever ret holds.
		case 10247:
			handleMeetCancel(message);
			break;
		/*
		   会议成员呼叫PUSH响应
		 */
		case 11265:
			handleInviteResult(isSuccss, ret, message);
			break;
		case 11266:
			forwardMeetingPush(isSuccss, ret, message);
			break;
		case 11267:
			forwardMeetingNotice(isSuccss, ret, message);
			break;
		default:
			break;
		}
	}

	
	/**
	 * PUSH 会议提醒
	 * @param isSuccess
	 * @param cloneRet
	 * @param cloneMessage
	 * @return
	 */
	private int handleMeetRemind(boolean isSuccess, String cloneRet, WiMessage cloneMessage){
		if (isSuccess) {
			final ReceiveMeetRemind processedMessage = (ReceiveMeetRemind) cloneMessage;
			final int gId = processedMessage.getgId();
			int remainTime = processedMessage.getRemainTime();

			logInfo("[processPushMeetRemindResult] -- push meet remind successed, gId : " + gId + ", remainTime : " + remainTime);
			Intent processPushMeetRemindBroadcastIntent = buildIntent(cloneMessage);
			processPushMeetRemindBroadcastIntent.putExtra("gid", gId);
			processPushMeetRemindBroadcastIntent.putExtra("remainTime", remainTime);
			dispatchIntent(processPushMeetRemindBroadcastIntent);
		} else {
			// On failure, handleErrorCode gets the server's ret along with a localized fallback
			// text.
			handleErrorCode(cloneRet, getStringRes(R.string.push_meet_remind_failed));
		}
		return 1;
	}
	
	/**
	 * PUSH 取消会议通知
	 * @param cloneMessage
	 * @return
	 */
	private int handleMeetCancel(WiMessage cloneMessage){
		// The cast is unchecked, so a message routed here must be a ReceiveMeetCancel.
		final ReceiveMeetCancel processedMessage = (ReceiveMeetCancel) cloneMessage;
		logInfo("[proccessMeetCancel] -- " + processedMessage);

		// The database is updated before the broadcast, so receivers that reload the group from
		// the database see the new state.
		WiDbHelperMgr.getInstance().getGroupDao().updateGroupValidState(processedMessage.getgId(), 4);
		
		Intent processMeetCancleBroadcastIntent = buildIntent(cloneMessage);
		// The group id goes out under groupid_key, not under gid as in the remind and finish
		// handlers.
		processMeetCancleBroadcastIntent.putExtra("groupid_key", processedMessage.getgId());
		dispatchIntent(processMeetCancleBroadcastIntent);
		return 1;
	}
	
	/**
	 * PUSH 会议结束通知
	 * @param isSuccess
	 * @param cloneRet
	 * @param cloneMessage
	 * @return
	 */
	private int handleMeetFinish(boolean isSuccess, String cloneRet, WiMessage cloneMessage){
		if (isSuccess) {
			final ReceiveMeetFinish processedMessage = (ReceiveMeetFinish) cloneMessage;
			final int gId = processedMessage.getgId();
			logInfo("[processPushMeetFinishResult] -- push meet finish successed, gId : " + gId);
			Intent processPushMeetFinishBroadcastIntent = buildIntent(cloneMessage);
			processPushMeetFinishBroadcastIntent.putExtra("gid", gId);
			dispatchIntent(processPushMeetFinishBroadcastIntent);
		} else {
			handleErrorCode(cloneRet, getStringRes(R.string.push_meet_finish_failed));
		}
		return 1;
	}
	
	/**
	 * Request 会议成员呼叫结果处理请求应答
	 * @param isSuccess
	 * @param cloneRet
	 * @param cloneMessage
	 * @return
	 */
	private int handleMeetInviteRequest(boolean isSuccess, String cloneRet, WiMessage cloneMessage){
		Intent requestMeetingInviteResultBroadcastIntent = buildIntent(cloneMessage);
		// Meeting id and invite result come from the message getPendingMessage returns for this
		// reply, cast to the request type that sendInviteResult builds, not from the reply itself.
		MeettingInviteResultRequest processedMessage = (MeettingInviteResultRequest) getPendingMessage(cloneMessage);
		if (cloneMessage != null && isSuccess) {
			// The database changes only on success, but the broadcast below is sent either way
			// with the requested values.
			WiDbHelperMgr.getInstance().getGroupDao().updateInviteResult(processedMessage.getmId(), processedMessage.getInviteResult());
		}
		requestMeetingInviteResultBroadcastIntent.putExtra("meetingId", processedMessage.getmId());
		requestMeetingInviteResultBroadcastIntent.putExtra("inviteStatus", processedMessage.getInviteResult());			
		dispatchIntent(requestMeetingInviteResultBroadcastIntent);
		return 1;
	}
	
	/**
	 * 直接转发消息
	 * @param isSuccess
	 * @param cloneRet
	 * @param cloneMessage
	 * @return
	 */
	private int  forwardMeetingEnd(boolean isSuccess,String cloneRet,WiMessage cloneMessage){;
		// Forwards the message as an intent with no extras.
		Intent receiveMeetingCreateResultBroadcastIntent = buildIntent(cloneMessage);
		dispatchIntent(receiveMeetingCreateResultBroadcastIntent);
		return 0;
	}
	
	/**
	 * 直接转发消息
	 * @param isSuccess
	 * @param cloneRet
	 * @param cloneMessage
	 * @return
	 */
	private int  forwardMeetingUpdate(boolean isSuccess,String cloneRet,WiMessage cloneMessage){;
		Intent receiveMeetingDeleteResultBroadcastIntent = buildIntent(cloneMessage);
		dispatchIntent(receiveMeetingDeleteResultBroadcastIntent);
		return 0;
	}
	
	/**
	 * PUSH 呼叫会议成员结果响应
	 * @param isSuccess
	 * @param cloneRet
	 * @param cloneMessage
	 * @return
	 */
	private int handleInviteResult(boolean isSuccess, String cloneRet, WiMessage cloneMessage){
		ReceiveMettingInviteResult  processMessage = (ReceiveMettingInviteResult)cloneMessage;
		Intent receiveMeetingInviteResultBroadcastIntent = buildIntent(cloneMessage);
		// The database update and extras need a non-null message; the intent is dispatched even
		// without them.
		if (processMessage != null) {
			// Stores the member's result and feedback, keyed by meeting id and the member's UAId.
			WiDbHelperMgr.getInstance().getGroupDao().updateMemberInviteResult(processMessage.getmId(), processMessage.getUAId(), processMessage.getInviteResult(), processMessage.getFeedback());
			receiveMeetingInviteResultBroadcastIntent.putExtra("meetingId", processMessage.getmId());
			receiveMeetingInviteResultBroadcastIntent.putExtra(GroupConstants.MEMBER_UAID, processMessage.getUAId());			
			receiveMeetingInviteResultBroadcastIntent.putExtra("inviteStatus", processMessage.getInviteResult());
			receiveMeetingInviteResultBroadcastIntent.putExtra("feedback", processMessage.getFeedback());
		}
		dispatchIntent(receiveMeetingInviteResultBroadcastIntent);
		return 1;
	}
	
	/**
	 * 直接转发消息
	 * @param isSuccess
	 * @param cloneRet
	 * @param cloneMessage
	 * @return
	 */
	private int forwardMeetingPush(boolean isSuccess, String cloneRet, WiMessage cloneMessage){
		Intent receiveMeetingPushResultBroadcastIntent = buildIntent(cloneMessage);
		dispatchIntent(receiveMeetingPushResultBroadcastIntent);
		return 0;
	}
	
	/**
	 * 直接转发消息
	 * @param isSuccess
	 * @param ret
	 * @param cloneMessage
	 * @return
	 */
	private int forwardMeetingNotice(boolean isSuccess, String ret, WiMessage cloneMessage){
		Intent receiveMeetingNotifyResultBroadcastIntent =  buildIntent(cloneMessage);
		dispatchIntent(receiveMeetingNotifyResultBroadcastIntent);
		return 0;
	}
	
	/**
	 * 发送会议成员邀请结果
	 * @param meetingId
	 * @param inviteResult
	 * @param feedback
	 * @return
	 */
	public int sendInviteResult(int meetingId, int inviteResult,String feedback){
		MeettingInviteResultRequest m = new MeettingInviteResultRequest(meetingId, inviteResult, feedback);
		// The result is whatever sendRequest returns for the built request.
		return sendRequest(m);
	}
	
	/**
	 * 发送会议成员邀请
	 * @param meetingId
	 * @param inviteMemberIds
	 * @return
	 */
	public int sendRemind(int meetingId,ArrayList<Integer> inviteMemberIds){
		// Returns sendRequest's result unchanged.
		return sendRequest(new MeettingRemindRequest(meetingId, inviteMemberIds));
	}
	
	/**
	 * 发送会议成员邀请结果
	 * @param meetingId
	 * @param uaIds
	 * @param inviteResult
	 * @return
	 */
	public int sendRemindResult(int meetingId,ArrayList<Long> uaIds,String inviteResult){
		return sendRequest(new MeettingRemindResultRequest(meetingId, uaIds, inviteResult));
	}
	
	public void onMeetingClosed(int op){
		
	}
	
	
	
	/**
	 * 创建会议
	 * 
	 * @param groupName 会议名字
	 * @param cb 回调
	 */
	public void createMeeting(String groupName, String grpDesc, VolleyResponse...cb) {
		// The callback keeps groupName to choose its success toast and gets cb, which is empty
		// when no callbacks are given, as its list of extra callbacks.
		MeetingRequest httpRequest = new MeetingRequest(groupName, grpDesc, new MeetingCreateCallback(this,groupName,cb));
		// The tip is shown before the request is queued; MeetingCreateCallback dismisses it on
		// both success and failure.
		showLoadingTip(R.string.query_groups_proceessing);
		// Only queues the request; the outcome arrives later through the callback.
		HttpVolley.addRequest(httpRequest.getRequest());
	}
	
	/**
	 * 主动删除会议
	 */
	public void cancelMeeting(Activity act, String openId) {
		// The reply goes to LogoutCallback, which gets this service, the activity and the id.
		CancleMeetingRequest httpRequest = new CancleMeetingRequest(openId, new LogoutCallback(this,act,openId));
		showLoadingTip(R.string.cancle_groups_proceessing);
		HttpVolley.addRequest(httpRequest.getRequest());
	}
	
	public void broadcastCancelMeeting(Activity act, String openId){
		final Intent broadcastIntent = new Intent("action_cancle_meeting");
		// The broadcast carries no extras, so receivers learn that a cancel happened but not which
		// meeting.
		LocalBroadcastManager.getInstance(act).sendBroadcast(broadcastIntent);
	}

	/** Calls the users in ids (comma separated, the caller first) at once: a meeting with no time. */
	public void createInstantMeeting(String name, String ids) {
		// Delegates with ids in the description slot and no extra callbacks; a blank name makes
		// the callback show the call-placed toast.
		createMeeting(name, ids);
	}

	public void deleteMeeting(Activity act, String meetingId) {
		// Same as cancelMeeting, with meetingId carried in its openId parameter.
		cancelMeeting(act, meetingId);
	}
}
