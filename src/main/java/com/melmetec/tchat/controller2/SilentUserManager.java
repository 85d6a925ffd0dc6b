/*
 * Keeps the set of users whose notifications are muted, stored as a HashMap in MemoryCache under
 * "SilicUserMap", and syncs it with the server through the message bus. setSilentUser and
 * downloadSilentUserList send requests and remember them in fields. processMessage routes replies
 * 5169 and 5170 to handlers that update the cached map, ask NotificationController to reload it
 * and broadcast a result intent. Download replies are also reported to the company's state
 * machine. Only the latest request of each kind is kept, so each reply is applied against the most
 * recent call. isSilentUser answers from the cached map.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;

import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.user.DownloadSilentUserListRequest;
import com.melmetec.tchat.message.user.DownloadSilentUserListResult;
import com.melmetec.tchat.message.user.SetSilentUserListRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通知免打扰用户管理类
 */
public class SilentUserManager extends BaseMessageController {
	/**
	 * Created eagerly. Its constructor registers the instance with the message bus, and so does
	 * every other instance made through the public constructor.
	 */
	private static SilentUserManager INSTANCE = new SilentUserManager();
	// 当前的设置请求，用于设置成功后更新内存中的数据
	private SetSilentUserListRequest silentRequest;
	// 当前下载请求的id
	private int pendingCpyId = -1;

	public static SilentUserManager getInstance() {
		return INSTANCE;
	}

	public SilentUserManager() {
		init();
	}

	private void init() {
		// The same model type is also returned by getModelType.
		setModelType(8204);
		MessageBus.getDefault().register(this);
	}

	@Override
	public int getModelType() {
		return 8204;
	}

	private void onIntent(Intent intent) {
		sendLocalBroadcast(intent);
	}

	@Override
	public void processMessage(WiMessage msg) {
		if (msg == null) {
			logError("[handleMessage] -- params error : msg == null *** ");
			return;
		}

		int msgType = msg.getType();
		String retCode = msg.getRet();
		// Success means a return code of exactly "0". Every non-null message, including unknown
		// types, dismisses the loading tip and is removed from the pending messages.
		boolean isSuccessed = "0".equals(retCode);

		logInfo("[handleMessage] -- msgType : " + msgType + ", retCode : "
				+ retCode + ", isSuccessed : " + isSuccessed);

		// 关闭loading
		dismissLoading();

		switch (msgType) {
		case 5169:// 设置免打扰结果
			onSetSilentResult(isSuccessed, retCode, msg);
			break;

		case 5170:// 获取用户免打扰列表结果
			onDownloadResult(isSuccessed, retCode, msg);
			break;

		default:// 未识别
			logError("[handleMessage] -- error : not proccess in this operation msgType "
					+ msgType);
			break;
		}

		// 删除等待消息
		removePendingMessage(msg);

	}

	/**
	 * 获取当前公司下的所有免打扰用户信息,再通知到控制模块
	 * 
	 * @param isSuccessed
	 * @param retCode
	 * @param msg
	 */
	private int onDownloadResult(boolean isSuccessed, String retCode,
			WiMessage msg) {
		if (isSuccessed) {
			// Assumes every 5170 reply is a DownloadSilentUserListResult.
			DownloadSilentUserListResult data = (DownloadSilentUserListResult) msg;
			ArrayList<Long> mySilientList = data.getUAIdList();

			// Every successful download replaces the cached map, even with an empty or null list.
			HashMap<Long, Long> mySilientMap = new HashMap<Long, Long>();
			if (mySilientList != null) {
				for (Long c : mySilientList) {
					// Each value equals its key, so the map is used as a set.
					mySilientMap.put(c, c);
				}
			}

			MemoryCache.getInstance().putValue("SilicUserMap",
					mySilientMap);
			NotificationController.getInstance(App.getAppContext()).loadUserMap(); 
		} else {
			handleErrorCode(retCode, "失败!");
		}

		onIntent(createResultIntent(msg));
		// pendingCpyId is read here and reset afterward; a reply with no pending download reports
		// to state machine -1.
		notifyDownloadFinished(pendingCpyId, isSuccessed, retCode);

		pendingCpyId = -1;

		return 1;
	}

	/**
	 * 在内存中设置或者移除免打扰用户
	 * 
	 * @param isSuccessed
	 * @param retCode
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private int onSetSilentResult(boolean isSuccessed, String retCode,
			WiMessage msg) {
		if (isSuccessed) {
			HashMap<Long, Long> mySilientMap = (HashMap<Long, Long>) MemoryCache
					.getInstance().getValue("SilicUserMap");
			// The reply is applied using the stored silentRequest from the latest setSilentUser
			// call. Silencing creates and caches the map if none exists yet. Unsilencing with no
			// map does nothing.
			if (silentRequest.getStatus() == SetSilentUserListRequest.SilentStatus_Silence) {
				if (mySilientMap == null) {
					mySilientMap = new HashMap<Long, Long>();
					MemoryCache.getInstance().putValue("SilicUserMap",
							mySilientMap);
					
					NotificationController.getInstance(App.getAppContext()).loadUserMap(); 
				}

				mySilientMap.put(silentRequest.getSetUAId(),
						silentRequest.getSetUAId());
			} else if (mySilientMap != null) {
				mySilientMap.remove(silentRequest.getSetUAId());
				NotificationController.getInstance(App.getAppContext()).loadUserMap(); 
			}
		} else {
			handleErrorCode(retCode, "失败!");
		}

		onIntent(createResultIntent(msg));
		return 1;
	}

	/**
	 * 请求系统设置免打扰用户
	 * 
	 * @param uaId
	 * @param SilentStatus
	 */
	public int setSilentUser(long uaId, boolean SilentStatus) {
		int ret = -1;
		
		silentRequest = new SetSilentUserListRequest();
		silentRequest.setSetUAId(uaId);
		silentRequest.setCpyId(UserManager.getInstance().getCurrentUserId());
		// true maps to SilentStatus_Silence and false to SilentStatus_NoSilence.
		int que = SetSilentUserListRequest.SilentStatus_NoSilence;// 有提示
		if (SilentStatus)// 无提示
			que = SetSilentUserListRequest.SilentStatus_Silence;

		silentRequest.setStatus(que);
		ret = sendRequest(silentRequest);

		// The loading tip is shown only when sendRequest returns 1. Other values are returned to
		// the caller unchanged.
		if (ret == 1) {
			showLoadingTip(R.string.we_are_set);
		}
		
		return ret;
	}

	@SuppressWarnings("unchecked")
	public boolean isSilentUser(long uaId) {
		HashMap<Long, Long> mySilientMap = (HashMap<Long, Long>) MemoryCache
				.getInstance().getValue("SilicUserMap");
		// A missing or empty map means no user is silent.
		if (mySilientMap != null && mySilientMap.size() != 0) {
			return mySilientMap.containsKey(uaId);
		}

		return false;
	}

	/**
	 * 获取当前公司下的所有免打扰用户信息
	 */
	public int downloadSilentUserList(int cpyId) {
		int ret = -1;
		
		DownloadSilentUserListRequest request = new DownloadSilentUserListRequest(
				cpyId);
		ret = sendRequest(request);
		// The company id is kept in pendingCpyId and later used to find the state machine.
		pendingCpyId = cpyId;
		
		return ret;
	}

	private void notifyDownloadFinished(int cpyId, boolean isSuccessed,
			String retCode) {
		// Finds the state machine by company id. A failure is reported with the return code and
		// the step name.
		if (isSuccessed) {
			CompanyManager.getInstance().getStateMachine(cpyId)
					.notifySuccess();
		} else {
			CompanyManager
					.getInstance()
					.getStateMachine(cpyId)
					.notifyFailure(retCode,
							"downloadSilentUserListProccess");
		}
	}

	/**
	 * Same as isSilentUser.
	 */
	public boolean isSilent(long uaId) {
		return isSilentUser(uaId);
	}
}
