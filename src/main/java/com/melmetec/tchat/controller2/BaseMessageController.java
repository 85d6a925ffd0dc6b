/*
 * Base for message controllers: incoming bus messages reach subclasses through handleMessage,
 * which forwards them to processMessage. Outgoing requests go through sendRequest and stay in
 * pendingMessages under their sequence string until they are removed. Results become intents whose
 * action is the message type number as text, sent through the in-process local broadcast manager.
 * Each controller also drives one loading dialog on the top activity, with an optional 30-second
 * timer that dismisses it. It also shows toasts, server error texts and error dialogs.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.group.QueryGroupRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息控制器基类
 */

public abstract class BaseMessageController implements UIModelListener {

	// 临时用来保存发送中的消息。
	protected Map<String, WiMessage> pendingMessages = new HashMap<String, WiMessage>();

	public static final String GROUP_ID_KEY = "groupid_key";
	public static final String GROUP_NAME_KEY = "groupname_key";
	public static final String OPT_USER_NAME = "opt_userName";
	public static final String COMPANY_ID = "companyId";
	public static final String HAS_UNREAD = "has_unread";
	public static final String MEETING_ID = "meetingId";
	public static final String INVITE_STATUS = "inviteStatus";
	public static final String FEEDBACK = "feedback";

	/**
	 * Extra keys that createResultIntent writes for the result code and the sequence; EXT_INFO is
	 * not written there.
	 */
	public static final String WI_MSG_RET = "WiMsgRet";
	public static final String WI_MSG_SEQ = "WiMsgSeq";
	public static final String EXT_INFO = "ExtInfor";

	/**
	 * Both log methods tag entries with the runtime subclass's simple name, so each controller
	 * logs under its own name.
	 */
	public void logInfo(String sInfo) {
		Logger.info(className, "[" + className + "] -- " + sInfo);
	}

	public void logError(String error) {
		Logger.error(className, "[" + className + "] -- " + error);
	}

	/**
	 * Computed once per instance from the concrete class, not from BaseMessageController.
	 */
	private final String className = getClass().getSimpleName();

	/**
	 * 从pendingMessages列表中取出对应消息
	 * 
	 * @param wiMessage
	 */
	public WiMessage getPendingMessage(WiMessage wiMessage) {
		// Lookup is by sequence string. A null message, an empty seq or an unknown seq yields null
		// instead of throwing.
		if (wiMessage != null && !TextUtils.isEmpty(wiMessage.getSeq()) && pendingMessages != null && pendingMessages.containsKey(wiMessage.getSeq())) {
			return pendingMessages.get(wiMessage.getSeq());
		} else {
			return null;
		}
	}

	/**
	 * 添加一条发送中的消息到列表中。
	 * 
	 * @param wiMessage
	 */
	public void addPendingMessage(WiMessage wiMessage) {
		// Messages without a sequence are not tracked because the sequence is the map key; a
		// second message with the same seq replaces the first.
		if (wiMessage != null && !TextUtils.isEmpty(wiMessage.getSeq())) {
			pendingMessages.put(wiMessage.getSeq(), wiMessage);
		}
	}

	/**
	 * 将收到结果的消息从列表中删除
	 * 
	 * @param wiMessage
	 */
	protected void removePendingMessage(WiMessage wiMessage) {
		// Only the seq is compared, so the argument need not be the object that was added; any
		// message carrying that seq removes the entry.
		if (wiMessage != null && !TextUtils.isEmpty(wiMessage.getSeq()) && pendingMessages != null && pendingMessages.containsKey(wiMessage.getSeq())) {
			pendingMessages.remove(wiMessage.getSeq());
		}

	}

	/**
	 * 判断列表中是否已经存在同一个群的请求 防止requests列表中存在很多请求相同群的消息
	 * 
	 * @param gId
	 * @return 列表为空或gId无效时也返回true
	 */
	protected boolean hasGroupRequest(int gId) {
		// Starts true, so a gId of zero or below reports an existing request; only a positive gId
		// triggers the scan.
		boolean hasRequest = true;
		if (pendingMessages != null && gId > 0) {
			Collection<WiMessage> values = pendingMessages.values();
			if (values != null) {
				hasRequest = false;
				for (WiMessage request : values) {
					// Only entries whose type is 1799 are cast to QueryGroupRequest and compared
					// by group id. With a pending type-1799 request for group 5,
					// hasGroupRequest(5) returns true and hasGroupRequest(6) returns false.
					if (request.getType() == 1799 && ((QueryGroupRequest) request).getgId() == gId) {
						hasRequest = true;
						break;
					}
				}
			}
		}
		return hasRequest;
	}

	/**
	 * No-op, because each subclass fixes its model type through getModelType.
	 */
	@Override
	public void setModelType(int modelType) {
	}

	@Override
	public abstract int getModelType();

	/**
	 * Final, so every incoming message goes through processMessage; subclasses override
	 * processMessage instead.
	 */
	@Override
	public final void handleMessage(WiMessage msg) {
		// 分发消息
		processMessage(msg);
	}

	/**
	 * 处理消息。
	 * 
	 * @param msg
	 */
	abstract void processMessage(WiMessage msg);

	/**
	 * Builds the reply broadcast: the action is the message type as text, so type 1799 gives
	 * action "1799", and a null or empty ret becomes "". A null message yields an intent with no
	 * action and no extras.
	 */
	public Intent createResultIntent(WiMessage wiMessage) {
		Intent intent = new Intent();
		if (wiMessage != null) {
			intent.setAction(typeToAction(wiMessage.getType()));
			String ret = wiMessage.getRet();
			intent.putExtra(WI_MSG_RET, TextUtils.isEmpty(ret) ? "" : ret);
			intent.putExtra(WI_MSG_SEQ, wiMessage.getSeq());
		}
		return intent;
	}

	/**
	 * 向本地所有注册的组件发送一个广播。（不跨进程）
	 * 
	 * @param intent
	 */
	public void sendLocalBroadcast(Intent intent) {
		if (intent != null) {
			// Delivers only to receivers registered with LocalBroadcastManager in this process; a
			// null intent is ignored.
			android.support.v4.content.LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
		}
	}

	/**
	 * Receivers must register for the same decimal string to match the actions that
	 * createResultIntent sets.
	 */
	public static String typeToAction(int type) {
		return String.valueOf(type);
	}

	/**
	 * 显示加载文案
	 */
	private TipDialog loadingDialog = null;
	/**
	 * The timer and task belong to the current timed loading dialog and are cleared by
	 * cancelTimeout.
	 */
	private Timer timer = null;
	private DialogTimeoutTask timeoutTask = null;

	public void showLoadingTip(int resId) {
		showLoadingDialog(resId, null, false);
	}

	public void showLoadingMessage(String msg) {
		showLoadingDialog(msg, null, false);
	}

	/**
	 * Shows the dialog first, then replaces any earlier timer and task, so only one 30000 ms
	 * countdown is pending; when it fires, DialogTimeoutTask dismisses the dialog.
	 */
	protected void startTimedLoading(int resId, boolean cancelable) {
		showLoadingDialog(resId, null, cancelable);

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		timeoutTask = new DialogTimeoutTask();
		timer.schedule(timeoutTask, 30000);
	}

	protected void showLoadingQuiet(int resId, boolean cancelable) {
		showLoadingDialog(resId, null, cancelable);
	}

	/**
	 * Executed by the Timer's own thread after the delay; its only action is to call
	 * dismissLoading.
	 */
	class DialogTimeoutTask extends TimerTask {
		@Override
		public void run() {
			dismissLoading();
		}
	}

	/**
	 * Stops the timer and its task and nulls both, so the next startTimedLoading starts fresh; it
	 * does nothing when neither exists.
	 */
	public void cancelTimeout() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	/**
	 * With no activity given, the top activity from ActivityStack is used. Any current dialog is
	 * dismissed first, so only one is referenced; if the activity is null or finishing, nothing is
	 * shown.
	 */
	protected void showLoadingDialog(int resId, Activity activity, boolean cancelable) {
		if (activity == null) {
			activity = ActivityStack.getInstance().getTopActivity();
		}
		dismissLoading();
		if (activity != null && !(activity.isFinishing())) {
			loadingDialog = new TipDialog(activity, R.style.myDialog);
			loadingDialog.setLayoutRes(R.layout.loading_tip);
			loadingDialog.setMessageResId(resId);
			loadingDialog.setDismissable(!cancelable);
			loadingDialog.show();
		}
	}

	/**
	 * Same flow as the resource-id overload, but with literal text.
	 */
	protected void showLoadingDialog(String msg, Activity activity, boolean cancelable) {
		if (activity == null) {
			activity = ActivityStack.getInstance().getTopActivity();
		}
		dismissLoading();
		if (activity != null && !(activity.isFinishing())) {
			loadingDialog = new TipDialog(activity, R.style.myDialog);
			loadingDialog.setLayoutRes(R.layout.loading_tip);
			loadingDialog.setMessageText(msg);
			loadingDialog.setDismissable(!cancelable);
			loadingDialog.show();
		}
	}

	public boolean dismissLoading() {
		// Only a showing dialog on a live activity is dismissed, and then the pending timeout is
		// cancelled too. Otherwise it returns false and leaves loadingDialog and the timer
		// untouched.
		if (loadingDialog != null && loadingDialog.isShowing() && loadingDialog.isActivityAlive()) {
			loadingDialog.dismiss();
			loadingDialog = null;
			cancelTimeout();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resolves against the application context, so no activity is needed; ShowDialogTask uses it
	 * for the button label.
	 */
	protected String getString(int resId) {
		return App.appContext.getString(resId);
	}

	public int sendRequest(WiMessage request) {
		// A return of 0 from the bus counts as a send failure: the user sees the network-settings
		// toast and the request is not tracked. Any other value records the request in
		// pendingMessages by seq and returns 1.
		if (MessageBus.getDefault().postMsgToControllerSendModel(request) == 0) {
			logInfo("[sendRequest] -- postMsgToControllerSendModel network error, please check network, return 0 *** ");
			showToastRes(R.string.check_net_setting);
			return 0;
		} else {
			addPendingMessage(request);
			return 1;
		}

	}

	public void handleErrorCode(String code, String defaultMsg) {
		int errorCode = 0;
		// If parsing throws NumberFormatException, the stack trace is printed and nothing is shown
		// to the user.
		try {
			errorCode = StringUtils.parseInt(code);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}

		String s = ServerErrorCodeManager.getErrorCodeDescription(errorCode);

		// When no description is known for the code, defaultMsg is toasted; otherwise
		// ServerErrorCodeManager displays the text for the code.
		if (s == null || s.isEmpty()) {
			PopupDialogManager.getInstance().showToast(App.appContext, defaultMsg);
		} else {
			ServerErrorCodeManager.showServerErrorCode(code);
		}
	}

	public void showToast(String text) {
		PopupDialogManager.getInstance().showToast(App.appContext, text);
	}

	public void showToastRes(int resId) {
		PopupDialogManager.getInstance().showToast(App.appContext, App.appContext.getResources().getString(resId));
	}

	/**
	 * Does nothing without a top activity. The dialog is shown later by a task posted to
	 * App.mainHandler, not inside this call.
	 */
	public void showErrorDialog(String errorMsg) {
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if (activity != null) {
			ShowDialogTask task = new ShowDialogTask(this, activity, errorMsg);
			App.mainHandler.post(task);
		}
	}
}
