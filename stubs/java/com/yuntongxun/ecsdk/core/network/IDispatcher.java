package com.yuntongxun.ecsdk.core.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.callback.CustomerService;
import com.yuntongxun.ecsdk.core.callback.IAccountService;
import com.yuntongxun.ecsdk.core.callback.IDeviceService;
import com.yuntongxun.ecsdk.core.callback.IImService;
import com.yuntongxun.ecsdk.core.callback.IVoipService;
import com.yuntongxun.ecsdk.core.callback.VoIPSetupService;
import com.yuntongxun.ecsdk.core.callback.VoipService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

// Stand-in for the yuntongxun ECSDK binder interface of the SDK service: login, connection state and
// the other services; in-process, so the stub is used directly (no proxy).
public interface IDispatcher extends IInterface {
	boolean initialize() throws RemoteException;

	boolean authenticate(YuntxAuthParameters params) throws RemoteException;

	String packPersonInfo(PersonInfo info) throws RemoteException;

	String mergeStrings(String[] accounts) throws RemoteException;

	void setNotifyOptions(ECNotifyOptions options) throws RemoteException;

	void cancelCall(String notifyMode) throws RemoteException;

	void logout(boolean disconnect) throws RemoteException;

	String getSessionId() throws RemoteException;

	String queryValue(String message) throws RemoteException;

	void registerListener(ServiceCallback notifier) throws RemoteException;

	void unregisterListener(ServiceCallback notifier) throws RemoteException;

	void setCredentials(String username, String pwd) throws RemoteException;

	void setBackgroundMode(boolean enabled) throws RemoteException;

	void setOnlineMode(boolean enabled) throws RemoteException;

	String lookupKey(String presence) throws RemoteException;

	String getOnlineMultiDevice() throws RemoteException;

	IVoipService getVoipManager() throws RemoteException;

	IImService getImManager() throws RemoteException;

	VoipService getGroupManager() throws RemoteException;

	VoIPSetupService getConfManager() throws RemoteException;

	IDeviceService getDeviceManager() throws RemoteException;

	CustomerService getMediaManager() throws RemoteException;

	IAccountService getAccountManager() throws RemoteException;

	ICooperateService getCooperateService() throws RemoteException;

	boolean isOnline() throws RemoteException;

	boolean isRegistered() throws RemoteException;

	boolean isEnabled() throws RemoteException;

	boolean isSupported() throws RemoteException;

	boolean isStarted() throws RemoteException;

	abstract class Stub extends Binder implements IDispatcher {
		public Stub() {
			attachInterface(this, "com.yuntongxun.ecsdk.core.service.IDispatcher");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
