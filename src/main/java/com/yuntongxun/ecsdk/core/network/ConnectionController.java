/*
 * Serves as the dispatcher stub and the codec callback that carry login, logout and presence
 * requests to the native layer. authenticate stores the given auth parameters, and autoConnect
 * loads saved ones. Both then call connect, which picks the server mode, passes the server config
 * path to NativeInterface and starts connectToCCP. The auth result returns through onAuthEvent,
 * which leads to onConnected or onRegisterFailed. Both set the device state in CallRenderRegistry
 * and tell the registered ServiceCallback. The autoConnecting flag stops a second native connect
 * while one is pending. The scheduler runs LogoutTask sixty seconds after a native disconnect and
 * ReconnectTask three seconds after scheduleAutoConnect. The manager getters hand out the service
 * stubs kept in CallRenderRegistry.
 */
package com.yuntongxun.ecsdk.core.network;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.PacketCodec;
import com.yuntongxun.ecsdk.core.ServiceListener;
import com.yuntongxun.ecsdk.core.callback.IAccountService;
import com.yuntongxun.ecsdk.core.callback.IDeviceService;
import com.yuntongxun.ecsdk.core.callback.IImService;
import com.yuntongxun.ecsdk.core.callback.CustomerService;
import com.yuntongxun.ecsdk.core.callback.IVoipService;
import com.yuntongxun.ecsdk.core.callback.VoIPSetupService;
import com.yuntongxun.ecsdk.core.callback.VoipService;
import com.yuntongxun.ecsdk.core.log.LogConfig;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.tracking.ConnectReporter;
import com.yuntongxun.ecsdk.core.tracking.SessionTracker;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.manager.AccountStorage;
import com.yuntongxun.ecsdk.core.manager.CallbackRegistry;
import com.yuntongxun.ecsdk.core.manager.StorageManager;
import com.yuntongxun.ecsdk.core.network2.NetworkUtil;
import com.yuntongxun.ecsdk.core.network2.Scheduler;
import com.yuntongxun.ecsdk.core.network2.StringUtils;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.setup.AudioController;
import com.yuntongxun.ecsdk.core.setup.DeviceIdentity;
import com.yuntongxun.ecsdk.core.setup.SetupConfig;
import com.yuntongxun.ecsdk.core.setup.SetupState;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.booter.ProcessBooter;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;

public class ConnectionController extends IDispatcher.Stub implements
		PacketCodec.Callback {
	
	/**
	 * Package-visible so that LogoutTask logs under the same tag.
	 */
	static final String TAG = Logger.tagFor(ConnectionController.class);
	
	protected CoreController coreController;
	protected PacketCodec ccpCallback;
	protected Exception lastError;	
	private Scheduler scheduler;
	/**
	 * True from the start of a native connect until onConnected or onRegisterFailed clears it.
	 * While it is set, connect returns true without starting another attempt.
	 */
	private boolean autoConnecting = false;
	
	/**
	 * True after construction. The first native connect clears AudioController's user id before
	 * the credentials are read, and onAuthEvent also clears this flag.
	 */
	protected boolean firstConnect = false;
	protected Connector connector;
	private final Runnable logoutTask = new LogoutTask(this);
	public final Runnable reconnectTask = new ReconnectTask(this);

	public ConnectionController(Scheduler scheduler) {
		this.scheduler = scheduler;
		firstConnect = true;
		// A new controller starts with no listener, so nothing is notified until registerListener
		// runs.
		CallRenderRegistry.setNotifier(null);
	}
	
	@Override
	public final boolean initialize() {
	    // True only when a CoreController has been set and setLastError has not stored an
	    // exception.
	    return isCoreReady() && lastError == null;
	}	
	
	// 登录
	@Override
	public final boolean authenticate(YuntxAuthParameters loginParams) {
	  	boolean ret = false;	  	
	    // A queued ReconnectTask is cancelled so it cannot start its own connect after this
	    // explicit login.
	    scheduler.cancel(reconnectTask);
	    CallRenderRegistry.checkSignature();
	    try {
	    	// Throws ECClientException for parameters it refuses, which makes this method return
	    	// false without connecting.
	    	AudioController.setAuthParameters(loginParams);

            if (AudioController.isReady()) {
	    	    SessionTracker.getInstance().reset();
	            // A login through this path marks the user as not in notify mode in the per-user
	            // preferences.
	            CallRenderRegistry.setNotifyMode(false);
	            Logger.d(TAG, "Connect from userid %s", AudioController.getUserId());
	            ret = connect();
	        }
	    } catch (ECClientException ex) {
	      Logger.e(TAG, ex, "get ECClientException on connect");
	    }
	    return ret;
	}
	
	/**
	 * Returns true when the device is already online (onConnected fires again with the last
	 * connector), when a connect is already pending, or when connectToCCP accepts the request. It
	 * returns false only when the native result is a failure.
	 */
	private boolean connect() {
		int ret = 0;		
		NetworkUtil.logNetworkInfo(CallRenderRegistry.getAppContext());
	    SetupConfig.init();
	    
	    if (SetupState.isRegistered()) {
	      // Ring settings are synced only once the setup state reports registration.
	      CallRenderRegistry.getRingPlayer().syncRingConfig();
	    }
	    
	    if (CallRenderRegistry.isOnline()) {
	      Logger.v(TAG, "sdk isOnline ,then ignore connect request .");
	      onConnected(connector);
	      ret = 1;
	    } else if (autoConnecting) {
	      Logger.d(TAG, "is auto connecting");
	      ret = 1;
	    } else {
	      autoConnecting = true;
	      LogConfig.init();
	      CoreController.ServerMode mode = CoreController.ServerMode.PRODUCE;
	      
	      // SANDBOX is chosen when the stored setting says sandbox, when test mode is on, or when
	      // AudioController is not in production. Otherwise PRODUCE is used. The ordinal is what
	      // reaches the native layer, so the order of the enum constants matters.
	      if (CallRenderRegistry.isSandbox() 
	    		  || AudioController.isTestMode() 
	    		  || !AudioController.isProduction()) {
	        mode = CoreController.ServerMode.SANDBOX;
	      }
	      
	      StorageManager.getAccountStorage();
	      String storeageDir = AccountStorage.getStorageDir();
	      String pathName = new File(storeageDir, "sdk_server_config").getAbsolutePath();
	      int setServerResult = NativeInterface.setServerArr(StringUtils.toNativePath(pathName), "5.2.1", mode.ordinal());
	      Logger.d(TAG,
	          "[setNewServerAddress] ret : %d ,pathName: %s ," + "sdkVersion %s ,type %s",
	          new Object[] { Integer.valueOf(setServerResult), pathName, "5.2.1", mode });
	      
	      if (firstConnect) {
	        AudioController.setUserId("");
	        firstConnect = false;
	      }
	      
	      String userId = AudioController.getUserId();
		  String token = AudioController.getToken();
	      String appKey = AudioController.getAppKey();
	      String clientId = DeviceIdentity.getClientId();
	      String devId = DeviceIdentity.getDeviceId();
	      String secret = AudioController.getSecret();
	      int netType = NetworkUtil.transferNetType(CallRenderRegistry.getAppContext());
	      int loginMode = AudioController.getMode();
	      int authTypeValue = AudioController.getAuthType().getAuthTypeValue();
	      String packageName = CallRenderRegistry.getPackageName();
	      
	      packageName = StringUtils.toNativePath(packageName);
	      // The token is logged as "***" below and never in plain text.
	      String connectResult = NativeInterface.connectToCCP(userId,
	          token, appKey, clientId, devId, netType, loginMode,
	          authTypeValue, secret, packageName);
	      Logger.d(TAG,
	          "[connectToCCP] Result : %s ,userId: %s , token %s , appKey %s , " +
	          "device_id %s , netType %d , mode %d , " +
	          "authTypeValue %d ,packageName %s",
	          new Object[] { connectResult, userId, "***", appKey, devId, Integer.valueOf(netType),
	          loginMode, Integer.valueOf(authTypeValue), packageName });
	      
	      CallResult callResult = CallResult.parse(connectResult);
	      // A failed result goes to onRegisterFailed, which clears autoConnecting. On success the
	      // state stays offline until onAuthEvent reports the outcome.
	      if (!callResult.isSuccess()) {
	        onRegisterFailed(callResult.getCode(), "");
	        ret = 0;
	      } else {
	        ret = 1;
	      }
	    }
	    return ret != 0;
	}
	
	@Override
	public final Connector onAuthEvent(int code, String response , PacketCodec paramCCPCallback) {
		// The checks run in this order. A parsed connector with resultCode 1 fails with 175004 and
		// its reason whatever the code. Code 200 with a connector goes online and returns it. Code
		// 200 without one fails with 559999. Any other code fails with that code and the raw
		// response. For example, code 200 with resultCode 0 returns the connector. The codec
		// stored here is what packPersonInfo and queryValue check for.
		Connector result = null;
	    this.firstConnect = false;
	    this.ccpCallback = paramCCPCallback;	    
	    CallRenderRegistry.lastResultCode = code;
	    this.connector = Connector.parse(response);
	    
	    if ((this.connector != null) && (this.connector.resultCode == 1)) {
	    	onRegisterFailed(175004, this.connector.reason);
	    } else if (code == 200) {
	      if (this.connector == null) { // 鉴权失败此处SDK内部错误
	        Logger.e(TAG, "[onAuthEvent] auth fail , connector null");
	        onRegisterFailed(559999, "");
	      } else {
	        if (AudioController.isReady()) {
	          AudioController.refreshSession();
	        }
	        onConnected(connector);
	        result = connector;
	      }
	    } else {
	      onRegisterFailed(code, response);
	    }
	    return result;
	}
	
	@Override
	public final void onLvsResult(String ip, int port) {
		// Ignored unless auth parameters are loaded.
		if (!AudioController.isReady()) {
			Logger.e(TAG, "[onLVSResult] UserAgent not ready~");
			return;
		}
		
		Logger.d(TAG, "[onLVSResult] ip :" + ip + " ,port:" + port);
		AudioController.setLvsAddress(ip, port);
	}	
	
	/**
	 * Clearing autoConnecting lets the next connect call try again. Code 100 is logged at info
	 * level and every other code as an error, and in both cases the listener gets onError.
	 */
	private void onRegisterFailed(int code, String message) {
		this.autoConnecting = false;
		CallRenderRegistry.setDeviceState(ECDevice.ECDeviceState.OFFLINE);

		if (code == 100) {
			Logger.i(TAG, "Registering cloud communications server [100]");
		} else {
			Logger.e(TAG, "register error: " + code);
		}

		// 通知连接失败
		if (CallRenderRegistry.hasNotifier()) {
			try {
				CallRenderRegistry.getNotifier().onError(code, message);
			} catch (RemoteException e) {
				Logger.e(TAG, e, "get RemoteException on call notifyDisConnect");
			}
		}
	}
	
	/**
	 * If onSessionReset throws RemoteException, ConnectReporter.report is skipped. Stopping the
	 * session manager's recorder happens even when there is no listener.
	 */
	private void onConnected(Connector connect) {
		autoConnecting = false;
	    Logger.d(TAG, "[onConnect] connect success by userId : %s",
	        AudioController.getUserId());	    
	    CallRenderRegistry.setDeviceState(ECDevice.ECDeviceState.ONLINE);
	    
	    if (CallRenderRegistry.hasNotifier()) {
	      try {
	        CallRenderRegistry.getNotifier().onSessionReset();
	        ConnectReporter.report(connect);
	      } catch (RemoteException e) {
	        Logger.e(TAG, e, "get RemoteException on call notifyConnect");
	      }
	    }
	    if (CallRenderRegistry.getSessionManager() != null) {
	      CallRenderRegistry.getSessionManager().stopRecorder();
	    }
	}

	@Override
	public final String packPersonInfo(PersonInfo info) {
		// Needs the codec stored by onAuthEvent. Until then the 170003 error message is returned
		// instead of the encoded info.
		if (null != ccpCallback) {
			return PacketCodec.encode(info);
		} else {
			return CallResult.errorMessage(170003);
		}
	}

	@Override
	public final String mergeStrings(String[] strings) {
		// An empty array returns the 170012 error message without calling the native layer.
		if (StringUtils.isEmpty(strings)) {
			return CallResult.errorMessage(170012);
		}
		return NativeInterface.getUserState(strings);
	}

	@Override
	public final void setNotifyOptions(ECNotifyOptions notifyOptions) {
		// A null options object is ignored, so the earlier notify options stay in force.
		if (notifyOptions != null) {
			Logger.d(TAG, "init Notify options.");
			SetupConfig.applyNotifyOptions(notifyOptions);
		}
	}

	public final void setLastError(Exception ex) {
		this.lastError = ex;
	}

	@Override
	public final void cancelCall(String mode) {
		CallRenderRegistry.setNotifyIntent(null);
	    SessionTracker.getInstance().reset();

	    ECDevice.NotifyMode notifyMode = ECDevice.NotifyMode.valueOf(mode);
	    boolean inNotify = notifyMode == ECDevice.NotifyMode.IN_NOTIFY;
	    CallRenderRegistry.setNotifyMode(inNotify);
	    
	    if (!inNotify) {
	      int disconnectResult = NativeInterface.disConnectToCCP();
	      if ((scheduler != null) && (disconnectResult == 0)) {
	        scheduler.schedule(logoutTask, 60000L);
	        return;
	      }
	    }
	    
	    logout(!inNotify);
	}

	@Override
	public final void logout(boolean disconnect) {
		if (scheduler != null) {
	    	scheduler.cancel(logoutTask);
	    }
	    if (disconnect && AudioController.isReady()) {
	      Logger.d(TAG, "isReady %b", new Object[] { Boolean.valueOf(AudioController.isReady()) });
	      AudioController.setUserId("");
	      CallRenderRegistry.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
	      Logger.i(TAG, "logout account : " + AudioController.getUserId() + " , isOnline : " + CallRenderRegistry.isOnline());
	      AudioController.clearAccount();
	      StorageManager.release();
	      ProcessBooter.setBooted(CallRenderRegistry.getAppContext(), true);
	    }
	    if (CallRenderRegistry.hasNotifier()) {
	      try {
	        CallRenderRegistry.getNotifier().onDisconnected();
	      } catch (RemoteException ex) {
	    	Logger.e(TAG, ex, "get RemoteException ");
	      }
	    }
	}

	@Override
	public final String getSessionId() {
		// Gives the localized message of the exception stored by setLastError, or null when none
		// is stored.
		return lastError == null ? null : lastError.getLocalizedMessage();
	}

	@Override
	public final String queryValue(String message) {
		String retString = null;
  
        // Needs the codec from onAuthEvent. The command is encoded through buildMessage with no
        // callback.
        if (null != ccpCallback) {
            retString = buildMessage(message, null);
        } else {
            retString = CallResult.errorMessage(170003);
        }
		return retString;
	}

	@Override
	public final void registerListener(ServiceCallback notifier) {
		CallRenderRegistry.setNotifier(notifier);
	}

	@Override
	public final void unregisterListener(ServiceCallback notifier) {
		// The argument is not compared, so whatever listener is registered gets removed.
		CallRenderRegistry.setNotifier(null);
	}

	@Override
	public final void setCredentials(String username, String pwd) {
		// The instance only gates the call, and configure itself is static.
		if (coreController == null) {
			Logger.d(TAG, "core controller null");
		} else {
			CoreController.configure(username, pwd);
		}
	}

	@Override
	public final void setBackgroundMode(boolean enabled) {
		if (coreController == null) {
			Logger.d(TAG, "core controller null");
		} else {
			CoreController.setBackground(enabled);
		}
	}

	@Override
	public final void setOnlineMode(boolean enabled) {
		// Writes the same push setting, key 33, that CallRenderRegistry.isPushEnabled reads.
		CallRenderRegistry.setPushEnabled(enabled);
	}

	public final void setCoreController(CoreController controller) {
		coreController = controller;
	}

	@Override
	public final IVoipService getVoipManager() {
		// Each manager getter returns a stub held by CallRenderRegistry, which is null until its
		// setter has run or after release.
		return CallRenderRegistry.getSessionManager();
	}

	@Override
	public final String lookupKey(String state) {
		Logger.d(TAG, "setPresenceType %s ", state);
        
        String version = "";
        int persType  = 1;
        // Presence values start at 1: the first ECPresenceType constant maps to 1, the second to
        // 2, and so on. The person type stays 1 and the version stays empty. A state string that
        // is not a constant makes valueOf throw.
        int presType = ECPresenceType.valueOf(state).ordinal() + 1;       
        return NativeInterface.publishPresence(persType, presType, version);
	}

	@Override
	public final IImService getImManager() {
		return CallRenderRegistry.getDataStore();
	}

	@Override
	public final VoipService getGroupManager() {
		return CallRenderRegistry.getContactStore();
	}

	@Override
	public final VoIPSetupService getConfManager() {
		return CallRenderRegistry.getAccountStore();
	}

	@Override
	public final IDeviceService getDeviceManager() {
		return CallRenderRegistry.getConfigStore();
	}

	@Override
	public final CustomerService getMediaManager() {
		return CallRenderRegistry.getNetworkEngine();
	}

	@Override
	public final IAccountService getAccountManager() {
		return CallRenderRegistry.getMessageStore();
	}
	
	@Override
	public final ICooperateService getCooperateService() {
		// The cooperation stub is cast to the service interface this method returns.
		return (ICooperateService) CallRenderRegistry.getCooperService();
	}

	@Override
	public final String getOnlineMultiDevice() {
		return NativeInterface.getOnlineMultiDevice();
	}

	@Override
	public final boolean isOnline() {
		return CallRenderRegistry.isOnline();
	}

	@Override
	public final boolean isRegistered() {
		return SetupState.isRegistered();
	}

	@Override
	public final boolean isEnabled() {
		return SetupState.isEnabled();
	}

	@Override
	public final boolean isSupported() {
		return SetupState.isSupported();
	}

	@Override
	public final boolean isStarted() {
		return CallRenderRegistry.isStarted();
	}

	public final boolean isCoreReady() {
		return (coreController != null);
	}	
	
	/**
	 * Only the pending logout is cancelled. With the scheduler set to null, a later cancelCall
	 * logs out at once instead of deferring.
	 */
	public final void release() {
		if (scheduler != null) {
		    scheduler.cancel(logoutTask);
		}

		this.ccpCallback = null;
		this.coreController = null;
		this.connector = null;
		this.lastError = null;
		this.scheduler = null;
	}
	
	public final void scheduleAutoConnect() {
		// After 3000 ms, reconnectTask calls autoConnect on this controller.
		scheduler.schedule(reconnectTask, 3000);
	}
    // 断线重连
	public final boolean autoConnect() {
		// Unlike authenticate, this path loads the saved parameters and does not reset
		// SessionTracker or the notify mode. An ECClientException from load makes it return false.
		boolean ret = false;
		try {
			CallRenderRegistry.checkSignature();
			AudioController.load();

			if (AudioController.isReady()) {
				Logger.d(TAG, "autoConnect userid %s", AudioController.getUserId());
				ret = this.connect();
			}
		} catch (ECClientException ex) {
			Logger.e(TAG, ex, "auto connect fail ");
		}
		return ret;
	}
	
	public static String buildMessage(final String cmt,
			final ConnectCallback callback) {
		// The command is encoded and parsed into a CallResult. That result is the key of a
		// callback entry, stored when loggingEnabled is true or a callback is given. With logging
		// disabled and no callback, nothing is registered and only the message is returned.
		final CallResult result = CallResult.parse(PacketCodec.encode(cmt));
        
        final boolean isLog = CallRenderRegistry.loggingEnabled;
        if (isLog || null != callback) {
            CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(cmt, callback));
        }
        return result.getMessage();
	}
	
	public static interface ConnectCallback extends ServiceListener {
        public void onResult(final String data);
    }	

}
