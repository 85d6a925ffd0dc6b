/*
 * Carries four calls across a Binder: pushData sends a byte buffer with a direction and timestamp,
 * queryState returns an int, releaseCall passes a channel, and registerCallback passes an
 * IVideoService. A client calls asInterface, which returns the local Stub when the binder is in
 * the same process and wraps it in ICallServiceProxy otherwise. Each proxy method writes the
 * descriptor and its arguments into a Parcel and makes a blocking transact with a fixed code.
 * Stub.onTransact reads the same values in the same order and calls the implementation, so codes 1
 * to 4 and the argument order must stay in step on both sides.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The class IDeviceService.
 *
 */
public interface IDeviceService extends IInterface {

	/**
	 * Push data.
	 * @param data the data
	 * @param direction the direction
	 * @param timestamp the timestamp
	 * @exception RemoteException RemoteException
	 */
	public abstract void pushData(byte[] data, int direction,
			long timestamp) throws RemoteException;

	/**
	 * Sent as transaction code 2. The proxy and onTransact give the parameters different names but
	 * pass them by position, a long then two ints, and the int result comes back in the reply.
	 */
	public abstract int queryState(long event , int channel , int err) throws RemoteException;
	
	/**
	 * Sent as transaction code 3, with only the long written after the descriptor; the reply holds
	 * nothing beyond the exception status.
	 */
	public abstract void releaseCall(long channel) throws RemoteException;

	/**
	 * Register callback.
	 *
	 * @param paramICallServiceCallback the param i call service callback
	 * @exception RemoteException the remote exception
	 */
	public abstract void registerCallback(
			IVideoService paramICallServiceCallback) throws RemoteException;

	/**
	 * The Class Stub.
	 */
	public static abstract class Stub extends Binder implements IDeviceService {
        
		/**
		 * The Class ICallServiceProxy.
		 */
		private static final class ICallServiceProxy implements IDeviceService {
			
			/** The remote. */
			private IBinder remote;

			/**
			 * Instantiates a new i call service proxy.
			 *
			 * @param paramIBinder the param i binder
			 */
			ICallServiceProxy(IBinder paramIBinder) {
				// The remote binder is the proxy's only state: every method transacts through it
				// and asBinder returns it unchanged.
				this.remote = paramIBinder;
			}

			/* (non-Javadoc)
			 * @see
			 * com.yuntongxun.ecsdk.core.callback.IDeviceService#queryState(long,
			 * int, int)
			 */
			@Override
			public final int queryState(long channel , int channels , int sampleRateInHz)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICallService");
					localParcel1.writeLong(channel);
					localParcel1.writeInt(channels);
					localParcel1.writeInt(sampleRateInHz);
					// Flags 0 makes this a blocking two-way call, so the reply is filled before
					// transact returns.
					this.remote.transact(2, localParcel1, localParcel2, 0);
					// readException rethrows any exception the remote side recorded. It must come
					// before readInt because the stub writes the no-exception marker ahead of the
					// result.
					localParcel2.readException();
					return localParcel2.readInt();
				} finally {
					// Both parcels come from obtain's pool and are handed back in finally, even
					// when transact or readException throws.
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
			
			/* (non-Javadoc)
			 * @see
			 * com.yuntongxun.ecsdk.core.callback.IDeviceService#releaseCall(long)
			 */
			@Override
			public final void releaseCall(long channel) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICallService");
					localParcel1.writeLong(channel);
					this.remote.transact(3, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			/* (non-Javadoc)
			 * @see com.yuntongxun.ecsdk.core.callback.IDeviceService#
			 * registerCallback
			 * (com.yuntongxun.ecsdk.core.callback.IVideoService)
			 */
			@Override
			public final void registerCallback(
					IVideoService paramICallServiceCallback)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICallService");
					// A null callback is sent as a null binder instead of being dereferenced.
					localParcel1
							.writeStrongBinder(paramICallServiceCallback != null ? paramICallServiceCallback
									.asBinder() : null);
					this.remote.transact(4, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			/* (non-Javadoc)
			 * @see com.yuntongxun.ecsdk.core.callback.IDeviceService#pushData
			 * (byte[], int, long)
			 */
			@Override
			public final void pushData(byte[] data, int direction,
					long timestamp) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.ICallService");
					// writeByteArray writes the length and then the bytes, and the stub's
					// createByteArray reads them back as a new array; a null array arrives as
					// null.
					localParcel1.writeByteArray(data);
					localParcel1.writeInt(direction);
					localParcel1.writeLong(timestamp);
					this.remote.transact(1, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			/* (non-Javadoc)
			 * @see android.os.IInterface#asBinder()
			 */
			@Override
			public final IBinder asBinder() {
				return this.remote;
			}
		}

		/**
		 * Instantiates a new stub.
		 */
		public Stub() {
			// attachInterface registers this object under the descriptor, so queryLocalInterface
			// on the same binder returns it and asInterface can skip the proxy in-process.
			attachInterface(this,
					"com.yuntongxun.ecsdk.core.service.ICallService");
		}

		/**
		 * As interface.
		 *
		 * @param paramIBinder the param i binder
		 * @return the i device service
		 */
		public static IDeviceService asInterface(
				IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder
					.queryLocalInterface("com.yuntongxun.ecsdk.core.service.ICallService");
			if ((localIInterface != null)
					&& ((localIInterface instanceof IDeviceService))) {
				return (IDeviceService) localIInterface;
			}
			return new ICallServiceProxy(paramIBinder);
		}

		/* (non-Javadoc)
		 * @see android.os.IInterface#asBinder()
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}

		/* (non-Javadoc)
		 * @see android.os.Binder#onTransact(int, android.os.Parcel,
		 * android.os.Parcel, int)
		 */
		@Override
		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			switch (code) {

			// The framework's descriptor query is answered with the descriptor string alone,
			// without enforceInterface.
			case INTERFACE_TRANSACTION:
				reply.writeString("com.yuntongxun.ecsdk.core.service.ICallService");
				return true;

			case 1:
				// enforceInterface throws when the caller's token does not match, so a mismatched
				// client never reaches pushData.
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICallService");
				byte[] arrayOfByte = data.createByteArray();
				int i = data.readInt();
				 long timestamp = data.readLong();
				this.pushData(arrayOfByte, i, timestamp);
				reply.writeNoException();
				return true;

			case 2:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICallService");
				long channel = data.readLong();
				int channels = data.readInt();
				int sampleRateInHz = data.readInt();
				int state = this.queryState(channel, channels, sampleRateInHz);
				// writeNoException goes before writeInt so that the proxy's readException and then
				// readInt see the values in that order.
				reply.writeNoException();
				reply.writeInt(state);
				return true;
			case 3:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICallService");
				// channel was declared in case 2. Switch cases share one scope, so the same
				// variable is reassigned here.
				channel = data.readLong();
				this.releaseCall(channel);
				reply.writeNoException();
				return true;
				
			case 4:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.ICallService");
				this.registerCallback(IVideoService.Stub
						.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
