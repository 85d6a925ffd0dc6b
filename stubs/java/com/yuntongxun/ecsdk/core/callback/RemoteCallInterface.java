package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

// Stand-in for the yuntongxun ECSDK group/IM result callback replayed by the RemoteCall* operations.
interface RemoteCallInterface {
	void onRequestResult(int serialNumber, int code) throws RemoteException;

	void onRequestComplete(int serialNumber, int code) throws RemoteException;

	void onRequestFinished(int serialNumber, int code) throws RemoteException;

	void onRequestDone(int serialNumber, int code) throws RemoteException;

	void onRequestReturned(int serialNumber, int code) throws RemoteException;

	void onRequestReply(int serialNumber, int code) throws RemoteException;

	void onListResult(int serialNumber, int code, List list) throws RemoteException;

	void onListComplete(int serialNumber, int code, List list) throws RemoteException;

	void onListFinished(int serialNumber, int code, List list) throws RemoteException;

	void onGroupResult(int serialNumber, int code, ECGroup group) throws RemoteException;
}
