/*
 * Defines message, notice, state and error callbacks that can be invoked across processes through
 * Binder. Stub is the receiving side: onTransact decodes each incoming transaction code and calls
 * the matching method a subclass implements. Proxy is the sending side: each method packs its
 * arguments into a Parcel, calls transact on the remote binder and waits for the reply.
 * asInterface joins the two, returning the local object when caller and Stub share a process and a
 * Proxy otherwise, so each Proxy method's write order must match the read order in its Stub case.
 */
package com.yuntongxun.ecsdk.core.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.NoticeEntry;

import java.util.List;

/**
 * Every method can throw RemoteException because a Proxy call may fail in transport or rethrow an
 * exception raised by the remote implementation.
 */
public interface ServiceCallback extends IInterface {

	/**
	 * Across processes the boolean result travels back as an int in the reply Parcel.
	 */
	boolean onMessageSent(ECMessage message) throws RemoteException;

	void onDisconnected() throws RemoteException;

	boolean onMessageReceived(ECMessage message) throws RemoteException;

	void onMessagesReceived(List<ECMessage> messages) throws RemoteException;

	void onNotice(NoticeEntry notice) throws RemoteException;

	void onUserStates(int serialNo, int reason, ECUserState[] userStates) throws RemoteException;

	void onPersonInfo(int serialNo, int reason, int version, PersonInfo info) throws RemoteException;

	void onStatus(int type, int status) throws RemoteException;

	void onMultiDeviceStates(int version, int reason, List<ECMultiDeviceState> userStates) throws RemoteException;

	void onSessionReset() throws RemoteException;

	void onSyncComplete() throws RemoteException;

	/**
	 * Unlike the other callbacks this one returns data: the Stub writes the int into the reply and
	 * the Proxy reads it back.
	 */
	int getVersion() throws RemoteException;

	void onNoticeUpdated(NoticeEntry entry) throws RemoteException;

	void onError(int errorCode, String errorMsg) throws RemoteException;

	void onProgress(int progress) throws RemoteException;

	void onCancelled(int serialNumber) throws RemoteException;


	/**
	 * Subclasses supply the callback bodies; Stub itself only unpacks transactions and routes them
	 * to those methods.
	 */
	abstract class Stub extends Binder implements ServiceCallback {

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registering the descriptor lets queryLocalInterface on this binder return the object
			// itself, which asInterface relies on to skip the Proxy within one process.
			attachInterface(this, "com.yuntongxun.ecsdk.core.network.IServiceCallback");
		}

		/**
		 * Cast an IBinder object into an com.yuntongxun.ecsdk.core.network.IServiceCallback interface,
		 * generating a proxy if needed.
		 */
		public static com.yuntongxun.ecsdk.core.network.ServiceCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A non-null result means the binder lives in this process, so calls go straight to
			// the object with no parceling.
			IInterface iin = obj.queryLocalInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
			if (((iin != null) && (iin instanceof com.yuntongxun.ecsdk.core.network.ServiceCallback))) {
				return ((com.yuntongxun.ecsdk.core.network.ServiceCallback) iin);
			}
			// For a remote binder every call goes through transact and blocks until the other side
			// replies.
			return new com.yuntongxun.ecsdk.core.network.ServiceCallback.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the standard descriptor query with the same string the constructor
			// registered.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				return true;
			}
			case TRANSACTION_onSessionReset: {
				// enforceInterface reads the token that each Proxy method writes first and throws
				// a SecurityException if it names a different interface, so a mismatched caller
				// never reaches the callback.
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				this.onSessionReset();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onError: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				int _arg0;
				// Arguments are read in the order Proxy.onError wrote them: the code, then the
				// string, which may be null.
				_arg0 = data.readInt();
				String _arg1;
				_arg1 = data.readString();
				this.onError(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onDisconnected: {
				// Takes no arguments; the Parcel carries only the interface token.
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				this.onDisconnected();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onUserStates: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				// createTypedArray returns null when the sender passed a null array, since
				// writeTypedArray then records a length of -1.
				ECUserState[] userStates = data.createTypedArray(ECUserState.CREATOR);
				this.onUserStates(_arg0, _arg1, userStates);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPersonInfo: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();
				com.yuntongxun.ecsdk.PersonInfo _arg3;
				// A leading int of 0 marks a null PersonInfo; any other value means the object's
				// fields follow.
				if ((0 != data.readInt())) {
					_arg3 = com.yuntongxun.ecsdk.PersonInfo.CREATOR.createFromParcel(data);
				} else {
					_arg3 = null;
				}
				// The three ints are passed on positionally, so whatever names each side gives
				// them, the first int written becomes the first parameter here.
				this.onPersonInfo(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onStatus: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				this.onStatus(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onMultiDeviceStates: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				// A null list sent by the Proxy arrives as null rather than as an empty list.
				List<ECMultiDeviceState> lst = data.createTypedArrayList(ECMultiDeviceState.CREATOR);
				this.onMultiDeviceStates(_arg0, _arg1, lst);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onMessageReceived: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				com.yuntongxun.ecsdk.ECMessage _arg0;
				if ((0 != data.readInt())) {
					_arg0 = com.yuntongxun.ecsdk.ECMessage.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				boolean _result = this.onMessageReceived(_arg0);
				reply.writeNoException();
				// The boolean goes back as 1 or 0 after the no-exception marker, the order in
				// which the Proxy reads it.
				reply.writeInt(((_result) ? (0b1) : (0)));
				// Returning true tells Binder the transaction was handled.
				return true;
			}
			case TRANSACTION_onNotice: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				NoticeEntry _arg0;
				// onNotice and onNoticeUpdated decode their argument the same way and differ only
				// in transaction code.
				if ((0 != data.readInt())) {
					_arg0 = NoticeEntry.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onNotice(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onNoticeUpdated: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				NoticeEntry _arg0;
				if ((0 != data.readInt())) {
					_arg0 = NoticeEntry.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onNoticeUpdated(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onProgress: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				int _arg0;
				_arg0 = data.readInt();
				this.onProgress(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getVersion: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				// Here the reply carries the method's int result after the no-exception marker.
				int _result = this.getVersion();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_onMessagesReceived: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				List<com.yuntongxun.ecsdk.ECMessage> _arg0;
				// Each element is rebuilt through ECMessage.CREATOR; a list written as null comes
				// back null.
				_arg0 = data.createTypedArrayList(com.yuntongxun.ecsdk.ECMessage.CREATOR);
				this.onMessagesReceived(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onSyncComplete: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				this.onSyncComplete();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onCancelled: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				int _arg0;
				_arg0 = data.readInt();
				// The serial number is passed through as a plain int; this layer does not look it
				// up anywhere.
				this.onCancelled(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onMessageSent: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
				com.yuntongxun.ecsdk.ECMessage _arg0;
				if ((0 != data.readInt())) {
					_arg0 = com.yuntongxun.ecsdk.ECMessage.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				boolean _result = this.onMessageSent(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result) ? (0b1) : (0)));
				return true;
			}
			}
			// Codes not handled above fall through to Binder, which deals with its own system
			// transactions and returns false for anything else.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Transaction codes count up from FIRST_CALL_TRANSACTION; Stub and Proxy share these
		 * constants, and any peer on the other end of the binder must use the same numbering or
		 * calls land on the wrong method.
		 */
		public static final int TRANSACTION_onSessionReset = (IBinder.FIRST_CALL_TRANSACTION);
		public static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
		public static final int TRANSACTION_onDisconnected = (IBinder.FIRST_CALL_TRANSACTION + 2);
		public static final int TRANSACTION_onUserStates = (IBinder.FIRST_CALL_TRANSACTION + 3);
		public static final int TRANSACTION_onPersonInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);
		public static final int TRANSACTION_onStatus = (IBinder.FIRST_CALL_TRANSACTION + 5);
		public static final int TRANSACTION_onMultiDeviceStates = (IBinder.FIRST_CALL_TRANSACTION + 6);
		public static final int TRANSACTION_onMessageReceived = (IBinder.FIRST_CALL_TRANSACTION + 7);
		public static final int TRANSACTION_onNotice = (IBinder.FIRST_CALL_TRANSACTION + 8);
		public static final int TRANSACTION_onNoticeUpdated = (IBinder.FIRST_CALL_TRANSACTION + 9);
		public static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 10);
		public static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 11);
		public static final int TRANSACTION_onMessagesReceived = (IBinder.FIRST_CALL_TRANSACTION + 12);
		public static final int TRANSACTION_onSyncComplete = (IBinder.FIRST_CALL_TRANSACTION + 13);
		public static final int TRANSACTION_onCancelled = (IBinder.FIRST_CALL_TRANSACTION + 14);
		public static final int TRANSACTION_onMessageSent = (IBinder.FIRST_CALL_TRANSACTION + 15);

		/**
		 * Holds only the remote binder, so each call is independent of the ones before it.
		 */
		private static final class Proxy implements com.yuntongxun.ecsdk.core.network.ServiceCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the wrapped remote binder rather than the Proxy itself.
				return mRemote;
			}

			@Override
			public boolean onMessageSent(ECMessage message) throws RemoteException {
				// Both Parcels come from the shared pool and are handed back in the finally block
				// even when transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					// The interface token goes first because the Stub checks it before reading any
					// argument.
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					// The 1 or 0 flag written ahead of the message tells the Stub whether to
					// rebuild an ECMessage or pass null.
					if ((message != null)) {
						_data.writeInt(1);
						message.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 makes this a two-way call: the thread waits until the Stub's method
					// has returned.
					mRemote.transact(Stub.TRANSACTION_onMessageSent, _data, _reply, 0);
					// Rethrows an exception the remote side recorded in the reply before any
					// result is read.
					_reply.readException();
					// Any non-zero int counts as true, matching the 1 the Stub writes for true.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void onDisconnected() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					// Void calls still wait for the reply so that a remote exception can be
					// rethrown here.
					mRemote.transact(Stub.TRANSACTION_onDisconnected, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean onMessageReceived(ECMessage message) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					if ((message != null)) {
						_data.writeInt(1);
						message.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onMessageReceived, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void onMessagesReceived(List<ECMessage> messages) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					// writeTypedList records the size first, or -1 for a null list, then each
					// message.
					_data.writeTypedList(messages);
					mRemote.transact(Stub.TRANSACTION_onMessagesReceived, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onNotice(NoticeEntry notice) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					if ((notice != null)) {
						// Same null flag convention as the message calls; the far side rebuilds
						// the entry through NoticeEntry.CREATOR.
						_data.writeInt(1);
						notice.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onNotice, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onUserStates(int serialNo, int reason, ECUserState[] userStates) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					_data.writeInt(serialNo);
					_data.writeInt(reason);
					// The array is written as its length, -1 when null, followed by each element.
					_data.writeTypedArray(userStates, 0);
					mRemote.transact(Stub.TRANSACTION_onUserStates, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onPersonInfo(int version, int reason, int subReason, PersonInfo info) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					// The order here is the contract: swapping two writes would swap the values
					// the Stub delivers, with no error raised.
					_data.writeInt(version);
					_data.writeInt(reason);
					_data.writeInt(subReason);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onPersonInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onStatus(int status, int subStatus) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					// status and subStatus arrive at the Stub as its first and second int
					// parameters respectively.
					_data.writeInt(status);
					_data.writeInt(subStatus);
					mRemote.transact(Stub.TRANSACTION_onStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onMultiDeviceStates(int version, int reason, List<ECMultiDeviceState> userStates) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					_data.writeInt(version);
					_data.writeInt(reason);
					_data.writeTypedList(userStates);
					mRemote.transact(Stub.TRANSACTION_onMultiDeviceStates, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onSessionReset() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					mRemote.transact(Stub.TRANSACTION_onSessionReset, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onSyncComplete() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					mRemote.transact(Stub.TRANSACTION_onSyncComplete, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getVersion() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
					_reply.readException();
					// The int read here is whatever the receiving object's getVersion returned.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void onNoticeUpdated(NoticeEntry entry) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					if ((entry != null)) {
						_data.writeInt(1);
						entry.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onNoticeUpdated, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onError(int errorCode, String errorString) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					_data.writeInt(errorCode);
					// writeString accepts null, and the Stub's readString then yields null.
					_data.writeString(errorString);
					mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onProgress(int payload) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					// The progress value is sent as a single int with no range check on either
					// side.
					_data.writeInt(payload);
					mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onCancelled(int serialNumber) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
					// Only the serial number is sent; the receiving side gets no other detail
					// about the cancelled request.
					_data.writeInt(serialNumber);
					mRemote.transact(Stub.TRANSACTION_onCancelled, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
