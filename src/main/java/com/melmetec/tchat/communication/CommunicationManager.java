/*
 * Runs the chat link as a lazily built singleton. Building it binds CommunicationService,
 * initializes the MSTP SDK, registers on the MessageBus, starts HttpManager and the monitor
 * service, and schedules a keep-alive timer. Outgoing messages reach handleMessage and go either
 * to HttpManager or to the service binder. Incoming ones are handed to the bus by the
 * postMsgToControllerRecvModel overloads. Login runs on a worker task (autoBind), started when the
 * service connects with auto bind on and the last user state is 0, or when CompanyManager's bind
 * broadcast arrives. release undoes this setup and clears the singleton, so the next getInstance
 * rebuilds everything.
 */
package com.melmetec.tchat.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.message.Message;
import com.melmetec.tchat.communication.constants.CommunicationConstants;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.http.HttpManager;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.model.CommunicationModelMessage;
import com.melmetec.tchat.message.model.HttpAckMessage;
import com.melmetec.tchat.message.model.HttpModelData;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.CommunicationModelListener;
import com.melmetec.tchat.monitor.MonitorService;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通信模块管理类<br>
 * 这个类的作用：<br>
 * 1.提供一个编解码消息的接口<br>
 * 2.提供一个可以获取sdk连接和消息处理的接口<br>
 */
public class CommunicationManager implements CommunicationConstants, CommunicationModelListener {

	// CommunicationManager单例实例对象
	private static CommunicationManager instance;

	/**
	 * Set to 16385 in registerCommunicationManager and handed back through getModelType.
	 */
	private int modelType;

	/**
	 * 通信模块Service的Binder
	 */
	CommunicationService.CommunicationServiceBinder communicationServerBinder = null;

	/**
	 * 启动通信模块服务的一个Connection
	 */
	private ServiceConnection communicationServerConnection = null;

	/**
	 * 守护进程未回应保活广播的计数
	 */
	private int monitoreServiceKeepAliveCount = 0;

	/**
	 * 用于判断是否已经发送了重启守护进程的命令
	 */
	private boolean hasSendRestartMonitorServiceCmd = false;

	Intent intent = new Intent(App.getAppContext(), CheckReceiver.class);

	/**
	 * 构造方法，统一通信模块管理类的构造方法
	 */
	private CommunicationManager()
	{
		// The constructor's own strartMonitorService call sets this flag back to true. No
		// timer-driven restart can happen until the monitor's first keep-alive reply clears it.
		hasSendRestartMonitorServiceCmd = false;

		/**
		 * 启动通信模块Service
		 */
		startCommunicationService();

		/**
		 * 初始化MSTP SDK
		 */
		initMstp();

		/**
		 * 把本类注册到MessageBus当中，用于接收网络模块一些消息
		 */
		registerCommunicationManager();

		/**
		 * 初始化网络模块
		 */
		HttpManager.getInstance();

		/**
		 * 启动守护进程
		 */
		strartMonitorService();

//		下面是一个定时器任务，目的是定时去发送一个广播告诉守护进程，tchat服务还存在运行当中。
		startKeepAliveTimer();

		/**
		 * MonitorService广播事件过来的处理类
		 */
		tchatMonitorServiceBroadcastRecevie = new TchatMonitorServiceBroadcastRecevie();
		// The monitor service answers with this action, and TchatMonitorServiceBroadcastRecevie
		// then resets the missed-reply counter.
		IntentFilter tchatMonitorServiceBroadcastReceverIntentFilter = new IntentFilter(
				"TCHATSERVICE_KEEPALIVE_INTENTACTION");
		// Registered on the application context; release unregisters it.
		App.getAppContext().registerReceiver(tchatMonitorServiceBroadcastRecevie,
				tchatMonitorServiceBroadcastReceverIntentFilter);

		// The company data loading ends with this broadcast; then the chat link logs in.
		bindSdkReceiver = new BindSdkReceiver();
		// Registered on the local broadcast manager, so only broadcasts sent inside this app
		// through LocalBroadcastManager reach it.
		LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(bindSdkReceiver,
				new IntentFilter(CompanyManager.ACTION_BIND_SDK));

	}
	/**
	 * 发送广播给守护进程
	 */
	private void sendKeepAliveInfor() {
		// Sent on every timer tick; the monitor service is expected to reply with
		// TCHATSERVICE_KEEPALIVE_INTENTACTION.
		Intent intent = new Intent();
		intent.setAction("TCHAT_KEEPALIVE_INTENTACTION");
		App.getAppContext().sendBroadcast(intent);
	}

	/**
	 * 在守护进程当中接收到了tchat应用层广播，则说明可以正常生存，不需要发请求广播拉起
	 */
	private TchatMonitorServiceBroadcastRecevie tchatMonitorServiceBroadcastRecevie = null;

	private BindSdkReceiver bindSdkReceiver = null;

	/**
	 * Any reply from the monitor proves it is alive. The handler zeroes the miss counter and
	 * clears the restart flag, which lets checkMonitorServiceStatus restart the monitor again if
	 * later replies stop.
	 */
	class TchatMonitorServiceBroadcastRecevie extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			monitoreServiceKeepAliveCount = 0;
			if (hasSendRestartMonitorServiceCmd) {
				hasSendRestartMonitorServiceCmd = false;
			}

		}
	}

	/**
	 * Fires when CompanyManager finishes loading company data and starts the SDK login on a worker
	 * thread.
	 */
	class BindSdkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			autoBind();
		}
	}

	/**
	 * 在这里去检测守护进程当中
	 */
	private void checkMonitorServiceStatus() {
		// This counter is written by the timer thread here and by the receiver on the main thread.
		// Example: after a reply, the count is 0 and the flag is false. The tick at 20 s makes the
		// count 1, and the tick at 40 s makes it 2, which triggers a restart and sets the flag.
		// Later ticks keep counting but do not restart again until another reply arrives.
		monitoreServiceKeepAliveCount++;
		if (monitoreServiceKeepAliveCount >= 2 && !hasSendRestartMonitorServiceCmd) {
			Logger.log(MonitorService.TAG,
					"CommunicationManagerTimerTask--tchat monitorservice out line-->will reStart Tchat monitorservice...");

			// strartMonitorService sets hasSendRestartMonitorServiceCmd, which blocks repeat
			// restarts on later ticks.
			strartMonitorService();
		}
	}

	/**
	 * 给通信管理器设置类型
	 * @param modelType
	 */
	@Override
	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

	/**
	 * 获取通信管理器类型
	 * @return
	 */
	@Override
	public int getModelType() {
		return modelType;
	}

    /**
     * 处理message消息的方法<br>
     * 1.处理http信息，通过几类的子模块处理<br>
     * 2.处理通信模块中的信息，通过CommunicationManager的CommunicationServerBinder里面的handleSendMessage()方法发送给通信模块容错继续处理
     * @param message
     */
	@Override
    public void handleMessage(CommunicationModelMessage message) {

    	// A null message is logged and dropped.
    	if (message == null) {

    		logd("CommunicationManager-->handleMessage-->message is null,return...");

    		return;

    	} else if (message.getSendType() == 30) {

    		// Send type 30 marks HTTP traffic. It is dispatched by the type of the wrapped
    		// message, and it is skipped when the message carries no HTTP data.
    		HttpModelData httpModelData = message.getHttpModelData();

    		if (httpModelData != null) {

    			HttpManager.getInstance().handleSendMessage(httpModelData.getMessage().getType(),
    					httpModelData);
    		}
    	} else if (communicationServerBinder != null) {

    		// Any other message goes to the service. It is not forwarded while the binder is null,
    		// which is the case before onServiceConnected or after onServiceDisconnected.
    		communicationServerBinder.handleSendMessage(message);

    	}

    }

	public void initMstp()
	{
		// Any status above 1 means init or login already went further, so the SDK is not
		// initialized again. Because getSdkBindStatus reports 0 while no MstpClient exists, the
		// constructor's first call always proceeds.
		if ( getSdkBindStatus() > 1 ) {
			logd("initMstp 不需要初始化 bindStatu " + getSdkBindStatus());
			return;	
		}

		String logPath = CacheDirs.getLogPath();
		logd("initMstp logPah = " + logPath);
		// Without a log directory the SDK is not initialized at all and the status stays
		// unchanged.
		if (TextUtils.isEmpty(logPath)) {
			return;
		}
		int result = -1;
		// Tries up to three times. The first result of 0 sets status 1 and stops the loop; after
		// three failures the last non-zero result is only logged.
		for (int i = 0; i < 3; i++) {
			logd("initMstp i" + i);
			result = MstpClient.initSdk(App.appContext, logPath);
			if (result == 0) {
				setSdkBindStatus(1);
				break;
			}

		}
		logd("initMstp result = " + result);

		// Reads the SDK version even when init failed; it is used for logging only.
		String sdkVersion = MstpClient.getVersion();
		
		logd("SDK VERSION = " + sdkVersion);

	}

	/**
	 * 绑定SDK  并且调用CommunicationSDK的bindSDK方法
	 * @param data
	 * @return
	 */
	public boolean bindSDK(Object data)
	{
		boolean result = false;
		// Status 4 is set by CommunicationSDK.onConnected, so an already connected link is
		// reported as bound without logging in again.
		if (CommunicationSDK.getInstance().getSdkBindStatus() == 4) {
			result = true;
		} else {
			// The token comes from the stored login response, not from the argument.
			LoginResponse.LoginResponseData.Token cacheToken = AppPreferences.getLoginResponse().getData().getToken();
			// 如果token不为空的话，则启动sdk重新bind一下
			if (cacheToken != null) {
				// the REST login keeps no token in memory: cache it as the old login did, so the
				// app server's pushes are told from chat messages (ReceiveController, ChatMessageService)
				com.melmetec.tchat.http.bean.Token token = new com.melmetec.tchat.http.bean.Token();
				token.setAppId(cacheToken.getAppId());
				// An empty creation time becomes 0; any other value goes through Long.parseLong.
				token.setCreationTime(TextUtils.isEmpty(cacheToken.getCreationTime()) ? 0 : Long.parseLong(cacheToken.getCreationTime()));
				token.setSignature(cacheToken.getSignature());
				token.setMstpID(cacheToken.getMstpId());
				token.setExptime(cacheToken.getExptime());
				com.melmetec.tchat.management.cache.MemoryCache.getInstance().putValue("token", token);
	
				// Returns true only when the SDK login loop ends with result 0.
				result = CommunicationSDK.getInstance().bindSDK(cacheToken);
	
			} else {
				// With no stored token nothing is cached or attempted, and the method returns
				// false.
				loge("cacheToken is not exist");
			}

		}

		return result;
	}

	public void getMessage() {
		logd("getMessage");
		// Pulls messages only when the link is connected (status 4); otherwise the call is only
		// logged.
		if (getSdkBindStatus() == 4) {
			CommunicationSDK.getInstance().getSDKMessage();
		}
	}

	/**
	 * 根据上次的用户状态决定是否自动绑定SDK
	 */
	final void initData() {
		// Runs from onServiceConnected. Only a stored login result of 0 starts the automatic bind.
		int mLastUserState = UserStateManager.getInstance().loadLoginResult();
		logd("initData mLastUserState" + mLastUserState);

		// 上次的用户状态为0时自动绑定
		if (mLastUserState == 0) {

			autoBind();

		}
	}

	public void autoBind() {
		// A new AsyncTask each time, because an AsyncTask instance can be executed only once.
		AtuoBindSDk task = new AtuoBindSDk();
		task.execute();
	}

	/**
	 * 启动守护进程服务
	 */
	private void strartMonitorService() {
		logd("strartMonitorService");
		Intent startMonitorService = new Intent();
		startMonitorService.setAction("START_MONITORSERVICE_INTENTACTION");
		startMonitorService.setClass(App.getAppContext(), MonitorService.class);
		App.getAppContext().startService(startMonitorService);
		// Set on every start, including the first one in the constructor;
		// checkMonitorServiceStatus reads it to avoid sending repeated restarts.
		hasSendRestartMonitorServiceCmd = true;
	}

	/**
	 * Runs on the Timer's own thread. It sends the keep-alive first, then counts a missed reply.
	 */
	class CommunicationManagerTimerTask extends TimerTask {

		@Override
		public void run() {
			sendKeepAliveInfor();
			checkMonitorServiceStatus();
		}

	}

	private TimerTask communicationManagerTimerTask = null;
	private Timer aliveTimer = null;

	private void startKeepAliveTimer() {
		logd("CommunicationManager-->startKeepAliveTimer...");
		aliveTimer = new Timer();
		communicationManagerTimerTask = new CommunicationManagerTimerTask();
		// The first tick comes 20 s after construction, then one every 20 s until release cancels
		// the timer.
		long delay = 20 * 1000;
		long intevelPeriod = 20 * 1000;
		aliveTimer.schedule(communicationManagerTimerTask, delay, intevelPeriod);
		logd("CommunicationManager-->startKeepAliveTimer end...");
	}

	public class AtuoBindSDk extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			logd("AtuoBindSDk doInBackground");

			// 开启任务初始化私钥,给加解密使用
			CryptDecryptManagement.getInstance().initPrivateKeyList((ArrayList) null);

			// Runs on the AsyncTask worker thread, after the private key list has been prepared
			// for crypto use.
			bindSDK(null);
			logd("bindsdk start");

			return null;
		}

	}

	/**
	 * 释放通信模块：注销消息总线、关闭守护进程、解绑SDK并停止通信服务
	 */
	public void release() {
		logd("release");
		// Unregisters from the bus first, so no more messages reach handleMessage while teardown
		// proceeds.
		MessageBus.getDefault().unRegister(this);

		closeRemoteService();
		
		// Logs out of the SDK when it is connected and drops the client.
		CommunicationSDK.getInstance().release();

		// Unbinds the connection created in startCommunicationService.
		stopCommunicationService();

		// The keep-alive timer stops with this manager; the next getInstance builds a new one.
		aliveTimer.cancel();
		try {
			App.getAppContext().unregisterReceiver(tchatMonitorServiceBroadcastRecevie);
		} catch (IllegalArgumentException e) {
			// already gone with the context it was registered on
		}
		LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(bindSdkReceiver);
		instance = null;
	}

	/**
	 * 停止守护进程服务
	 */
	public void closeRemoteService() {
		logd("closeRemoteService");
		Intent mIntent = new Intent();
		mIntent.setAction("START_MONITORSERVICE_INTENTACTION");
		mIntent.setClass(App.getAppContext(), MonitorService.class);
		App.getAppContext().stopService(mIntent);
	}

	public void logd(String msg) {
		Logger.log("CommunicationTAG", "[" + "CommunicationManager" + "] " + msg);
	}

	public void loge(String msg) {
		Logger.log("CommunicationTAG", "[" + "CommunicationManager" + "] " + msg);
	}

	// ----------------公共方法----------------------------------

	public static CommunicationManager getInstance() {

		// The first call runs the full constructor setup: service binding, SDK init, timers and
		// receivers.
		if (instance == null) {

			instance = new CommunicationManager();

		}

		return instance;

	}

	// ------------------通信模块处理 启动服务 停止服务
	private void startCommunicationService() {

		// Binding is asynchronous, so the binder and any auto bind only appear once this callback
		// runs.
		communicationServerConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				logd("CommunicationManager-->startCommunicationService-->onServiceConnected...");

				// handleMessage and notifyLoginSuccess read this binder field.
				communicationServerBinder = (CommunicationService.CommunicationServiceBinder) service;

				// When the app says not to auto bind, login waits for the BindSdkReceiver
				// broadcast instead.
				if (((App) App.getAppContext()).shouldAutoBind()) {

					logd("CommunicationManager-->auto bind...");

					initData();
					
					((App) App.getAppContext()).setInBackground(false);

				} else {

					logd("CommunicationManager-->no auto bind...");

				}

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

				// Clearing the binder stops handleMessage and notifyLoginSuccess from calling a
				// dead service.
				communicationServerBinder = null;

			}
		};

		logd("CommunicationManager-->startCommunicationService-->send satrt service intent...");

		Intent mIntent = new Intent();
		
		mIntent.setAction("START_COMMUNICATIONSERVICE_INTENTACTION");
		mIntent.setClass(App.getAppContext(), CommunicationService.class);
		
		// BIND_AUTO_CREATE creates the service if it is not running.
		App.getAppContext().bindService(mIntent, communicationServerConnection, Context.BIND_AUTO_CREATE);
	}

	private void stopCommunicationService() {
		logd("stopCommunicationService");
		// The connection is set in the constructor, so this is non-null for any instance built
		// through getInstance.
		if (communicationServerConnection != null) {

			App.getAppContext().unbindService(communicationServerConnection);
		}
	}

	// CommunicationSDK 模块处理

	private void registerCommunicationManager() {

		// The type is set before registering, so getModelType already returns it once the bus
		// holds this listener.
		setModelType(16385);

		MessageBus.getDefault().register(this);
	}

	// 初始化加解密模块
	public void initCryptDecryptSDK() {

		// Calling getInstance only forces the crypto manager to be created.
		CryptDecryptManagement.getInstance();
	}

	public void notifyLoginSuccess() {
		logd("notifyLoginSuccess");
		// Called from CommunicationSDK.bindSDK before each login attempt. It gives the service the
		// client only when both the client and the binder exist; otherwise nothing is registered.
		if (CommunicationSDK.getInstance().getMstpClient() != null) {
			if (null != communicationServerBinder) {
				communicationServerBinder
						.registerMstp(CommunicationSDK.getInstance().getMstpClient());
			}
		} else {
			logd("notifyLoginSuccess null mstpClient");
		}

	}

	public String getMstpID(long appAccount) {
		return CommunicationSDK.getInstance().getMstpID(appAccount);
	}

	public long getUAId(String mstpID) {
		return CommunicationSDK.getInstance().getUAID(mstpID);
	}

	/**
	 * True once bindSDK has created the MstpClient; false after logout clears it.
	 */
	public boolean getSdkClientStatus() {
		if (CommunicationSDK.getInstance().getMstpClient() != null) {
			return true;
		}
		return false;
	}

	public int getSdkBindStatus() {
		return CommunicationSDK.getInstance().getSdkBindStatus();
	}

	public void setSdkBindStatus(int sdkBindStatus) {
		CommunicationSDK.getInstance().setSdkBindStatus(sdkBindStatus);

	}

	public void sendSDKStatus(String phoneNumber, String mSEQ) {
		CommunicationSDK.getInstance().sendSDKStatus(phoneNumber, mSEQ);
	}

	/**
	 * These overloads forward received messages to the bus for the controller side, one per
	 * payload type.
	 */
	public void postMsgToControllerRecvModel(Message recevidMessage) {

		MessageBus.getDefault().postMsgToControllerRecvModel(recevidMessage);
	}

	public void postMsgToControllerRecvModel(List<Message> messageList) {
		MessageBus.getDefault().postMsgToControllerRecvModel(messageList);
	}

	public void postMsgToControllerRecvModel(WiMessage recevidMessage) {
		MessageBus.getDefault().postMsgToControllerRecvModel(recevidMessage);
	}

	public void postMsgToControllerRecvModel(HttpAckMessage recevidMessage) {
		MessageBus.getDefault().postMsgToControllerRecvModel(recevidMessage);
	}

}
