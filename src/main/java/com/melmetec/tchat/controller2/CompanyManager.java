/*
 * Singleton controller for module type 8201. It registers on the message bus, sends company-list
 * and activation requests, and handles their replies along with pushed company invites and
 * deletions. Replies enter through processMessage, which dismisses the loading tip, dispatches by
 * message type and then removes the pending request; activation replies read that pending request
 * to learn which ids were accepted or refused. Every company selection ends in
 * selectCurrentCompany, which stores the id and name, refreshes the contact cache and tells
 * AppLoaderManager. Dialogs and logout are posted to App.mainHandler through the helper Runnables
 * and Handlers in this package.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.melmetec.tchat.adapter.SwitchCompanyListDlgAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.init.InitCompanyInfoStateMachine;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.push.ReceiveCompanyDel;
import com.melmetec.tchat.message.push.ReceiveCompanyInvite;
import com.melmetec.tchat.message.user.ActivateCompanyRequest;
import com.melmetec.tchat.message.user.ActivateCompanyRequest.CpyInfor;
import com.melmetec.tchat.message.user.DownloadAnnRangeListRequest;
import com.melmetec.tchat.message.user.DownloadCompanyListRequest;
import com.melmetec.tchat.message.user.DownloadPrivateKeyRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the listener for the switch-company list adapter, whose actions arrive as
 * onSwitch, onJoin and onRefuse.
 */
public class CompanyManager extends BaseMessageController implements SwitchCompanyListDlgAdapter.OnCompanyActionListener {
	/**
	 * Created eagerly when the class loads; the constructor registers it with MessageBus, so this
	 * single instance receives bus messages from then on.
	 */
	private static CompanyManager sInstance = new CompanyManager();

	/**
	 * One company-info state machine per id, created on demand by getStateMachine and released all
	 * together by releaseMachines.
	 */
	private Map<Integer, InitCompanyInfoStateMachine> companyStateMachines;

	public static final String ACTION_SWITCH_COMPANY = "action_switch_company";
	public static final String ACTION_JOIN_COMPANY = "action_join_company";
	public static final String ACTION_REFUSE_COMPANY = "action_refuse_company";
	public static final String ACTION_INIT_COMPANY_FINISHED = "action_init_company_finished";

	/**
	 * 发送是否有未读消息的广播
	 */
	public static final String ACTION_HAS_UNREAD_MSG = "action_has_unread_msg";

	public static final String ACTION_BIND_SDK = "action_bind_sdk";
	public static final String NETWORK_RESTORE = "network_restore";

	/**
	 * 用来标记是否正在切换公司
	 */
	private boolean mPendingSwitch = false;

	/**
	 * 构建时调用初始化。
	 */
	private CompanyManager() {
		companyStateMachines = new HashMap<Integer, InitCompanyInfoStateMachine>();
		init();
	}

	public static CompanyManager getInstance() {
		return sInstance;
	}

	/**
	 * 初始化,设置 Controller类别
	 */
	private void init() {
		setModelType(8201);
		MessageBus.getDefault().register(this);
	}

	/**
	 * 释放所有的公司元数据工作机.
	 */
	public void releaseMachines() {
		// Null entries are skipped. The map is cleared afterwards, so the next getStateMachine
		// call builds a fresh machine.
		for (InitCompanyInfoStateMachine machine : companyStateMachines.values()) {
			if (machine != null) {
				machine.release();
			}
		}
		companyStateMachines.clear();
	}

	/**
	 * 发送广播(companyid跟随广播)
	 * 
	 * @param action
	 *            广播的action
	 * @param companyid
	 *            需要参数
	 */
	private void broadcastCompanyId(String action, int companyid) {
		Intent intent = new Intent();
		intent.setAction(action);
		// Receivers read the id from the extra named companyId; only ACTION_SWITCH_COMPANY is sent
		// this way here.
		intent.putExtra("companyId", companyid);
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
	}

	public InitCompanyInfoStateMachine getStateMachine(int companyId) {
		// Creates the machine on first use and caches it, so repeated calls with the same id
		// return the same instance until releaseMachines.
		if (!companyStateMachines.containsKey(companyId)) {
			InitCompanyInfoStateMachine machine = new InitCompanyInfoStateMachine(companyId);
			companyStateMachines.put(companyId, machine);
		}

		return companyStateMachines.get(companyId);
	}

	/**
	 * 选择公司后的切换事件
	 * 
	 * @param cpyId
	 *            公司id
	 */
	@Override
	public void onSwitch(int cpyId) {
		// The compared value is the id returned by getCurrentUserId; selecting the company already in
		// use does nothing.
		int currentuid = UserManager.getInstance().getCurrentUserId();
		logInfo("[onSwitch] -- companyId : " + cpyId + ", currentCompanyId : " + currentuid);
		if (currentuid != cpyId) {
			selectCompanyById(cpyId);
		}
	}

	/**
	 * 加入公司事件
	 * 
	 * @param cpyId
	 *            公司id
	 */
	@Override
	public void onJoin(int cpyId) {
		logInfo("[onJoin] -- companyId : " + cpyId);
		ArrayList<CpyInfor> cpylist = new ArrayList<CpyInfor>();
		// Opt type 1 asks the server to activate (join) the company; onRefuse sends the same
		// request with opt type 2.
		CpyInfor cpyInfor = new CpyInfor(cpyId, 1);
		cpylist.add(cpyInfor);
		requestActivateCompanies(cpylist);

	}

	/**
	 * 拒绝公司邀请事件
	 * 
	 * @param cpyId
	 *            公司id
	 */
	@Override
	public void onRefuse(int cpyId) {
		logInfo("[onRefuse] -- companyId : " + cpyId);
		ArrayList<CpyInfor> cpylist = new ArrayList<CpyInfor>();
		CpyInfor cpyInfor = new CpyInfor(cpyId, 2);
		cpylist.add(cpyInfor);
		requestActivateCompanies(cpylist);
	}

	/**
	 * 功能：取得模块的编号。
	 * 
	 * @return int 模块编号。
	 */
	@Override
	public int getModelType() {
		return 8201;
	}

	/**
	 * 消息处理
	 * 
	 * @param msg
	 *            消息
	 * */
	@Override
	public void processMessage(WiMessage msg) {
		if (null == msg) {
			logError("[handleMessage] -- params error : msg == null *** ");
			return;
		}
		int msgType = msg.getType();
		String retCode = msg.getRet();
		// Only a ret code of exactly "0" counts as success; a null or any other code is a failure.
		boolean isSuccessed = "0".equals(retCode);
		logInfo("[handleMessage] -- msgType : " + msgType + ", retCode : " + retCode + ", isSuccessed : " + isSuccessed);

		// The loading tip is dismissed for every non-null message, whatever its type.
		dismissLoading();

		// Types other than 5127, 5144, 9736 and 9737 get no handling, but their pending request is
		// still removed below.
		switch (msg.getType()) {
		// 下载公司列表结果
		case 5127:
			processDownloadCompanyListResult(isSuccessed, retCode, msg);
			break;

		// 激活公司结果
		case 5144:
			processActivateCompanyResult(isSuccessed, retCode, msg);
			break;

		// 接收公司邀请
		case 9736:
			processCompanyInvite(msg);
			break;
		// 接收公司删除
		case 9737:
			processCompanyDelete(isSuccessed, retCode, msg);
			break;
		}
		// This must stay after the dispatch, because processActivateCompanyResult reads the
		// pending request through getPendingMessage.
		removePendingMessage(msg);
	}

	/**
	 * 在这里处理——当用户所在公司不是当前登录用的公司的时候，可以继续 如果刚好就是当前登录的，则需要执行公司切换，或者退出处理
	 * 发来的信息如果不是自己所在的信息，那么不需要任何动作。直接刷新公司的列表就行
	 * 
	 * @param isSuccessed
	 *            公司是否删除成功
	 * @param retCode
	 *            返回的编码信息（可能是错误编码）
	 * @param msg
	 *            服务器返回的消息
	 */
	private void processCompanyDelete(boolean isSuccessed, String retCode, WiMessage msg) {
		logInfo("[processCompanyDeleteMsg] -- *** isSuccessed = " + isSuccessed);

		// Failed pushes are ignored entirely, and so are ids of zero or below.
		if (isSuccessed && null != msg) {
			int deletedCompanyId = ((ReceiveCompanyDel) msg).getCpyId();
			if (deletedCompanyId > 0) {
				// The company's contacts, chat messages, groups, versions, posts and announcements
				// are removed before the remaining company ids are read back.
				WiDbHelperMgr.getInstance().getContactDao().deleteCompany(deletedCompanyId);
				WiDbHelperMgr.getInstance().getChatMessageDao().deleteByCompany(deletedCompanyId);
				WiDbHelperMgr.getInstance().getGroupDao().clearGroups(deletedCompanyId);
				WiDbHelperMgr.getInstance().getMiscDao().deleteVersions(deletedCompanyId);
				WiDbHelperMgr.getInstance().getContactDao().deletePostInfo(deletedCompanyId, -1);
				WiDbHelperMgr.getInstance().getAnnouncementDao().deleteAnnouncement(deletedCompanyId, -1);
				ArrayList<CompanyIDInfor> remainCoList = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
				// Listeners are notified before the follow-up decision, so they refresh whichever
				// branch runs next.
				sendLocalBroadcast(createResultIntent(msg));
				// When no company is left, a toast is shown and the user goes through
				// showNoJoinCompany, which posts the exit dialog and logout.
				if (remainCoList == null || 0 >= remainCoList.size()) {
					logInfo("[processCompanyDeleteMsg] -- only one company is delete = ");
					PopupDialogManager.getInstance().showToast(App.appContext, "已被企业删除");
					this.showNoJoinCompany();
				} else {

					// If the id in use is still among the remaining ids, the deleted company was a
					// different one and only a toast is shown.
					int currentCompanyId = UserManager.getInstance().getCurrentUserId();
					boolean ishaveCompanyId = false;
					for (int i = 0; i < remainCoList.size(); i++) {
						if (remainCoList.get(i).getCpyId() == currentCompanyId) {
							ishaveCompanyId = true;
						}
					}

					if (ishaveCompanyId) {
						logInfo("[processCompanyDeleteMsg] -- delete company is not current company deletedCompanyId =  "
								+ deletedCompanyId);
						PopupDialogManager.getInstance().showToast(App.appContext, "您被一个企业删除");
					} else {
						// this company has bean delete,need switch company
						AppPreferences.saveCompanyId(UserManager.getInstance().getCurrentUid(), -1);
						AppPreferences.saveCompanyName(UserManager.getInstance().getCurrentUid(), "");

						ArrayList<CompanyIDInfor> activeCompanyList = new ArrayList<CompanyIDInfor>();
						for (int i = 0; i < remainCoList.size(); i++) {
							if (remainCoList.get(i).isActived()) {
								activeCompanyList.add(remainCoList.get(i));
							}
						}

						// With no active company left, the invitation dialog is shown and
						// mPendingSwitch suppresses the broadcast for the activation reply that
						// follows. One active company is selected directly, and several open the
						// chooser. Example: remaining ids 3 (active) and 7 (inactive) give one
						// active entry, so company 3 is selected without a dialog.
						if (null == activeCompanyList || 1 > activeCompanyList.size()) {
							mPendingSwitch = true;
							showCompanyListDelayed(remainCoList);
						} else if (1 == activeCompanyList.size()) {
							selectCompany(activeCompanyList.get(0));
						} else {
							showCompanyListDialog(activeCompanyList);
						}
					}
				}
			}
		}
	}

	/**
	 * 执行公司邀请操作——将需要姓公司的数据插入到本地数据库，并通知主界面，进行提醒和选择公司的操作
	 */
	private int processCompanyInvite(WiMessage msg) {
		logInfo("[proccessReceiveCompanyInvite] -- *** ");
		ReceiveCompanyInvite receiveCompanyInvite = (ReceiveCompanyInvite) msg;
		if (null != receiveCompanyInvite) {
			CompanyIDInfor companyInfor = new CompanyIDInfor();
			companyInfor.setCpyId(receiveCompanyInvite.getCpyId());
			companyInfor.setCpyName(receiveCompanyInvite.getCpyName());
			companyInfor.setcUName(receiveCompanyInvite.getCrtName());
			// Saved with isActive 0 and not as manager, so processCompanyDelete does not count it
			// among the active companies.
			companyInfor.setIsActive(0);
			companyInfor.setIsCpyMgr(CompanyIDInfor.IS_COMPANY_MGR.NO);
			WiDbHelperMgr.getInstance().getContactDao().saveCompanyId(companyInfor);
			sendLocalBroadcast(createResultIntent(msg));
		}

		// The return value is not used by processMessage.
		return 1;
	}

	/**
	 * 显示公司列表弹框(带有时间延迟)
	 */
	public void showCompanyListDelayed(final ArrayList<CompanyIDInfor> coList) {
		try {
			// A null or empty list does nothing; any exception raised while posting is printed and
			// swallowed.
			if (null != coList && 1 <= coList.size()) {
				// 延时执行
				Runnable r = new CompanyListDialogTask(this, coList);
				// Runs on the main thread 500 ms later, and the task picks the top activity only
				// at that moment.
				App.mainHandler.postDelayed(r, 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 激活用户已经存储好了的公司列表
	 */
	final void activateStoredCompanies() {
		// Reads the per-company choices kept in AppState. True entries become opt type 1 (accept)
		// and false entries opt type 2 (refuse), and accepted ids always come before refused ones.
		// Example: {3=true, 7=false} sends [3 with 1, 7 with 2].
		HashMap<Integer, Boolean> coMap = AppState.getInstance().getSelectionStates();
		if (null != coMap && coMap.size() > 0) {
			ArrayList<Integer> sListId = new ArrayList<Integer>();
			ArrayList<Integer> uListId = new ArrayList<Integer>();

			for (int companyId : coMap.keySet()) {
				if (coMap.get(companyId)) {
					sListId.add(companyId);
				} else {
					uListId.add(companyId);
				}
			}

			ArrayList<CpyInfor> cpyList = new ArrayList<CpyInfor>();
			if (null != sListId) {
				for (int i = 0; i < sListId.size(); i++) {
					cpyList.add(new CpyInfor(sListId.get(i), 1));
				}
			}
			if (null != uListId) {
				for (int i = 0; i < uListId.size(); i++) {
					cpyList.add(new CpyInfor(uListId.get(i), 2));
				}
			}
			if (cpyList.size() >= 1) {
				requestActivateCompanies(cpyList);
			}
		} else {
			// An absent or empty choice map falls back to showNoJoinCompany.
			showNoJoinCompany();
		}
	}

	/**
	 * 显示公司列表弹框(列表切换与取消处理)
	 */
	public void showCompanyListDialog(final ArrayList<CompanyIDInfor> coList) {
		try {
			if (null == coList || 1 > coList.size()) {
				return;
			}

			// The activity and anchor are captured now, unlike in showCompanyListDelayed, whose
			// task resolves them when it runs. Only the dialog display itself is delayed by 500
			// ms.
			Activity topActivity = ActivityStack.getInstance().getTopActivity();
			if (null != topActivity && !topActivity.isFinishing()) {
				View rootView = ((ViewGroup) topActivity.findViewById(android.R.id.content)).getChildAt(0);

				// 延时执行
				Runnable r = new CompanyListRunnable(this, topActivity, rootView, coList);
				App.mainHandler.postDelayed(r, 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 所有#{公司}都被删除
	 */
	final void showNoJoinCompany() {
		logInfo("[processCompanyDeleteMsg] -- showNoJoinCompany ");

		LogoutRunnable logoutRunnable = new LogoutRunnable(this);
		// Posted rather than run inline, so the exit dialog and logout happen on the main thread.
		App.mainHandler.post(logoutRunnable);
	}

	/**
	 * 下载公司列表
	 * 
	 * @return 如果请求失败，返回值不等于1
	 */
	public int downloadCompanyList(boolean isNeedCacheFile) {
		// sendRequest returns 1 when the request went out. The loading tip appears only on that
		// result, and only when the caller asks for it.
		int result = sendRequest(new DownloadCompanyListRequest());
		if (1 == result && isNeedCacheFile) {
			showLoadingTip(R.string.download_company);
		}

		return result;
	}

	/**
	 * 处理从网络返回的下载公司列表消息
	 * 
	 * @param isSuccess
	 *            是否成功
	 * @param errStr
	 *            错误时服务器返回的错误字符串
	 * @param message
	 *            下载公司列表返回消息
	 * @return 公司列表下载完成后, 处理业务逻辑
	 */
	private int processDownloadCompanyListResult(boolean isSuccess, String errStr, WiMessage message) {
		if (isSuccess) {
			logInfo("[proccessDownloadCompanyListResult] -- download company list successed ... ");
		} else {
			logInfo("[proccessDownloadCompanyListResult] -- download company list failed ... ");
		}
		// Success and failure both just broadcast the result intent; receivers inspect it
		// themselves.
		sendLocalBroadcast(createResultIntent(message));

		return 1;
	}

	/**
	 * 激活公司列表
	 * 
	 * @param cpyInfor
	 *            需要激活/不激活的列表
	 * @return 如果请求失败，返回值不等于1
	 */
	public int requestActivateCompanies(ArrayList<CpyInfor> cpyInfor) {
		// The loading tip is shown only when sendRequest returned 1; otherwise the caller gets the
		// failing code with no tip.
		int result = sendRequest(new ActivateCompanyRequest(cpyInfor));
		if (1 == result) {
			showLoadingTip(R.string.wait);
		}

		return result;
	}

	/**
	 * 处理从网络返回的激活公司消息
	 * 
	 * @param isSuccess
	 *            是否成功
	 * @param errStr
	 *            错误时服务器返回的错误字符串
	 * @param message
	 *            激活公司返回消息
	 * @return 公司激活完成后, 处理业务逻辑
	 */
	private int processActivateCompanyResult(boolean isSuccess, String errStr, WiMessage message) {
		// The original request carries the opt types, which the reply lacks. It is still pending
		// here because processMessage removes it only after this method returns.
		ActivateCompanyRequest request = (ActivateCompanyRequest) getPendingMessage(message);

		if (isSuccess) {
			logInfo("[proccessActivateCompanyResult] -- active company successed ... ");
			if (null != request) {
				ArrayList<Integer> activeList = new ArrayList<Integer>();
				ArrayList<Integer> deactiveList = new ArrayList<Integer>();

				ArrayList<CpyInfor> infoList = request.getCpyList();
				for (CpyInfor info : infoList) {
					if (1 == info.getOptType()) {
						activeList.add(info.getCpyId());
					} else {
						deactiveList.add(info.getCpyId());
					}
				}

				// 将用户不选择的公司找出来，清理占用的空间
				int selectedCompanyId = -1;
				if (activeList.size() > 0) {
					// The first accepted id becomes the selected company. Because
					// activateStoredCompanies lists accepted ids first, this is the first id
					// marked true.
					selectedCompanyId = activeList.get(0);// 激活状态的公司
					WiDbHelperMgr.getInstance().getContactDao().deleteCompanyIds(activeList);
				}
				if (deactiveList.size() > 0) {
					for (int i = 0; i < deactiveList.size(); i++) {
						// Each refused company is removed locally, one id at a time.
						WiDbHelperMgr.getInstance().getContactDao().deleteCompany(deactiveList.get(i));
					}
				}
				// Only a positive id is selected. Selection goes through selectCompanyById and
				// therefore the switch path, which broadcasts ACTION_SWITCH_COMPANY.
				if (selectedCompanyId > 0) {
					selectCompanyById(selectedCompanyId);
				}
			}
		} else {
			logInfo("[proccessActivateCompanyResult] -- active company failed ... " + request);
			handleErrorCode(errStr, "激活失败!");
		}
		// 在切换公司时，不需要显示通知界面采发送广播
		if (!mPendingSwitch) {
			// mPendingSwitch is reset after every activation reply, success or failure, so it
			// suppresses at most one broadcast.
			sendLocalBroadcast(createResultIntent(message));
		}
		mPendingSwitch = false;
		return 1;
	}

	public void selectCompanyById(int companyId) {
		// If the lookup yields null, selectCurrentCompany does nothing.
		CompanyIDInfor companyInfor = WiDbHelperMgr.getInstance().getContactDao().getCompanyId(companyId);
		selectCurrentCompany(companyInfor, true);
	}

	/**
	 * 首次选择公司
	 *
	 * @param companyIDInfor
	 *            公司对象
	 */
	public void selectCompany(CompanyIDInfor companyIDInfor) {
		selectCurrentCompany(companyIDInfor, false);
	}

	/**
	 * 选择用户个人空间
	 */
	public void selectUserCompany() {
		// Without a stored login response, the personal space is selected with id 0 and an empty
		// name.
		int userId = 0;
		String userName = "";
		if (null != AppPreferences.getLoginResponse() && AppPreferences.getLoginResponse().getData() != null) {
			userId = AppPreferences.getLoginResponse().getData().getUserId();
			userName = AppPreferences.getLoginResponse().getData().getNickName();
		}
		CompanyIDInfor info = new CompanyIDInfor();
		info.setCpyId(userId);
		info.setCpyName(userName);
		selectCurrentCompany(info, false);
	}

	/**
	 * 切换公司
	 * 
	 * @param companyId
	 *            公司Id
	 */
	public void switchCompany(int companyId) {
		CompanyIDInfor infor = WiDbHelperMgr.getInstance().getContactDao().getCompanyId(companyId);
		// With isFromSwitch false, selectCurrentCompany calls selectCompanyEntry again for the
		// same id, so this path calls it twice.
		AppLoaderManager.getInstance().selectCompanyEntry(companyId);
		selectCurrentCompany(infor, false);
	}

	/**
	 * 切换公司
	 * 
	 * @param infor
	 *            公司对象
	 */
	private void selectCurrentCompany(CompanyIDInfor infor, boolean isFromSwitch) {
		// A null company leaves every stored value unchanged.
		if (null != infor) {
			logInfo("[selectCurrentCompany] -- switch to company : " + infor);
			int actvCpyId = infor.getCpyId();
			UserManager.getInstance().setCompanyId(actvCpyId);
			UserManager.getInstance().setCurrentCompanyName(infor.getCpyName());
			AppPreferences.saveCompanyId(UserSession.getCurrentUserId(), actvCpyId);
			AppPreferences.saveCompanyName(UserSession.getCurrentUserId(), infor.getCpyName());
			UserManager.getInstance().setCurrentCompanyName(infor.getCpyName());
			// 缓存当前公司的联系人，其后的通讯录更新据此刷新
			ContactsCacheManager.getInstance().refreshContacts(actvCpyId);

			// The switch path calls AppLoaderManager.switchCompany and broadcasts
			// ACTION_SWITCH_COMPANY with the id. A first selection only calls selectCompanyEntry
			// and sends no broadcast.
			if (isFromSwitch) {
				AppLoaderManager.getInstance().switchCompany(actvCpyId);
				broadcastCompanyId(ACTION_SWITCH_COMPANY, actvCpyId);
			} else {
				AppLoaderManager.getInstance().selectCompanyEntry(actvCpyId);
			}

		}
	}

	/**
	 * 初始化公司信息.
	 * 
	 * @return int
	 */
	public int initCompanyInfo() {
		int result;
		// With stored keys, the machine for the current id is started unless it is already
		// processing or finished, and 1 is returned. Without keys, a private-key download is
		// requested over wifi or mobile, and the send result is returned instead.
		if (WiDbHelperMgr.getInstance().getKeyInfoDao().hasKeys()) {
			InitCompanyInfoStateMachine machine = getStateMachine(UserManager.getInstance().getCurrentUserId());
			if (machine.getState() != InitCompanyInfoStateMachine.CompanyProcessState.STATE_FINISHED
					&& machine.getState() != InitCompanyInfoStateMachine.CompanyProcessState.STATE_PROCESSING) {
				machine.start();
			}
			result = 1;
		} else {
			logInfo("[initCompanyInfoProcess] -- accessKey  is null  : ");
			ArrayList<Integer> netTypes = new ArrayList<Integer>(2);
			netTypes.add(App.NET_STATE_WIFI);
			netTypes.add(App.NET_STATE_MOBILE);
			result = sendRequest(new DownloadPrivateKeyRequest(netTypes));
		}
		return result;
	}

	public int downloadAnnouncements(int companyId) {
		int result = sendRequest(new DownloadAnnRangeListRequest(companyId));
		// The tip appears only when the request was sent; other results are returned to the caller
		// unchanged.
		if (1 == result) {
			showLoadingTip(R.string.download_gonggao);
		}

		return result;
	}

	public void sendUnreadBroadcast(int companyId, boolean hasUnread) {
		// Receivers read the extras companyId and has_unread.
		Intent intent = new Intent(ACTION_HAS_UNREAD_MSG);
		intent.putExtra("companyId", companyId);
		intent.putExtra("has_unread", hasUnread);
		sendLocalBroadcast(intent);
	}
}
