/*
 * Exposes call-control operations of a service to clients in other processes over Android Binder.
 * VoipServiceStub.asInterface hands a client either the in-process implementation or a
 * VoipServiceProxy that marshals each call into a Parcel under a numeric code.
 * VoipServiceStub.onTransact on the service side unmarshals the same fields in the same order and
 * calls the abstract method. Nullable Parcelable arguments carry a 1/0 presence marker, and
 * callbacks cross as strong binders that the receiver wraps back into VoIPServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;

/**
 * Only queryCallState and queryEntity return a value, sent back as a string in the reply. The
 * other methods return nothing but still wait for the reply so that remote exceptions reach the
 * caller.
 */
public interface VoipService
  extends IInterface
{
  public abstract String queryCallState(String callId, String key)
    throws RemoteException;
  
  public abstract String queryEntity(InnerCallBackEntity entity)
    throws RemoteException;
  
  public abstract void registerCallback(VoIPServiceCallback callback)
    throws RemoteException;
  
  public abstract void resumeCall(String callId)
    throws RemoteException;
  
  public abstract void sendDtmf(String callId, char dtmf)
    throws RemoteException;
  
  public abstract void setAccountParams(String name, String value)
    throws RemoteException;
  
  public abstract void setCallParams(String name, String value)
    throws RemoteException;
  
  public abstract void setPendingIntent(PendingIntent intent)
    throws RemoteException;
  
  public abstract void setVideoRect(String callId, Rect rect)
    throws RemoteException;
  
  public abstract void setVolume(String callId, int volume)
    throws RemoteException;
  
  public abstract void stopCall(String callId)
    throws RemoteException;
  
  public abstract void unregisterCallback(VoIPServiceCallback callback)
    throws RemoteException;
  
  /**
   * Base class the service implementation extends; incoming calls from other processes arrive
   * through onTransact and are dispatched to the abstract methods.
   */
  public static abstract class VoipServiceStub
    extends Binder
    implements VoipService
  {
    public VoipServiceStub()
    {
      // Registers this object under the descriptor so that asInterface in the same process finds
      // it with queryLocalInterface and skips the proxy.
      attachInterface(this, "com.yuntongxun.ecsdk.core.service.IVoIPService");
    }
    
    /**
     * Returns null for a null binder, the local object when the binder is in-process and
     * implements VoipService, and otherwise a new VoipServiceProxy.
     */
    public static VoipService asInterface(IBinder binder)
    {
      VoipService service;
      if (binder == null) {
        service = null;
      } else {
        IInterface localInterface = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        if ((localInterface != null) && ((localInterface instanceof VoipService))) {
          service = (VoipService)localInterface;
        } else {
          service = new VoipServiceProxy(binder);
        }
      }
      return service;
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Each numbered case reads its arguments in the order the matching proxy method wrote them,
     * then writes the no-exception marker. Unknown codes fall to Binder's default handling, whose
     * result is returned.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      // These start as null so that a presence marker of 0 in cases 1, 3 and 12 passes null to the
      // implementation.
      InnerCallBackEntity entity = null;
      Rect rect = null;
      PendingIntent intent = null;
      switch (code)
      {
      default: 
        handled = super.onTransact(code, data, reply, flags);
        break;
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.yuntongxun.ecsdk.core.service.IVoIPService");
        break;
      case 1: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        // A nonzero marker means a PendingIntent follows; with 0 the intent stays null.
        if (data.readInt() != 0) {
          intent = PendingIntent.CREATOR.createFromParcel(data);
        }
        setPendingIntent(intent);
        reply.writeNoException();
        break;
      case 2: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        // Java evaluates arguments left to right, so the first string read is callId and the
        // second is key, matching the proxy's write order.
        String callState = queryCallState(data.readString(), data.readString());
        reply.writeNoException();
        // The result must follow the no-exception marker, because the proxy calls readException
        // before readString.
        reply.writeString(callState);
        break;
      case 3: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        if (data.readInt() != 0) {
          entity = InnerCallBackEntity.CREATOR.createFromParcel(data);
        }
        String entityResult = queryEntity(entity);
        reply.writeNoException();
        reply.writeString(entityResult);
        break;
      case 4: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        // Reads callId and then the volume int, the order setVolume in the proxy writes them.
        setVolume(data.readString(), data.readInt());
        reply.writeNoException();
        break;
      case 5: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        stopCall(data.readString());
        reply.writeNoException();
        break;
      case 6: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        resumeCall(data.readString());
        reply.writeNoException();
        break;
      case 7: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        // The char travels as an int and is narrowed back. For example, '5' is written as 53 and
        // (char)53 restores '5'.
        sendDtmf(data.readString(), (char)data.readInt());
        reply.writeNoException();
        break;
      case 8: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        // Codes 8 and 9 share the same two-string layout, so only the code separates call
        // parameters from account parameters.
        setCallParams(data.readString(), data.readString());
        reply.writeNoException();
        break;
      case 9: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        setAccountParams(data.readString(), data.readString());
        reply.writeNoException();
        break;
      case 10: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        // The callback arrives as a strong binder and is wrapped into a VoIPServiceCallback before
        // being passed to registerCallback.
        VoIPServiceCallback registeredCallback = VoIPServiceCallback.VoIPServiceCallbackStub.asInterface(data.readStrongBinder());
        registerCallback(registeredCallback);
        reply.writeNoException();
        break;
      case 11: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        // Unregistering uses the same binder conversion as case 10.
        VoIPServiceCallback unregisteredCallback = VoIPServiceCallback.VoIPServiceCallbackStub.asInterface(data.readStrongBinder());
        unregisterCallback(unregisteredCallback);
        reply.writeNoException();
        break;
      case 12: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPService");
        // callId must be read before the presence marker, because the proxy writes it first.
        String callId = data.readString();
        if (data.readInt() != 0) {
          rect = Rect.CREATOR.createFromParcel(data);
        }
        setVideoRect(callId, rect);
        reply.writeNoException();
      }
      return handled;
    }
    
    /**
     * Client side, used when the service lives in another process. It holds only the remote
     * binder, and each method blocks until the service replies.
     */
    private static final class VoipServiceProxy
      implements VoipService
    {
      private IBinder mRemote;
      
      VoipServiceProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public final IBinder asBinder()
      {
        // Returns the remote binder, not this wrapper, so the proxy can be passed on as the
        // original peer.
        return this.mRemote;
      }
      
      @Override
      public final String queryCallState(String callId, String key)
        throws RemoteException
      {
        // Both parcels are pooled and are recycled in finally, even when transact or readException
        // throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          data.writeString(callId);
          data.writeString(key);
          // Code 2 selects queryCallState in onTransact; flags of 0 make the call wait for a
          // reply.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          // Reads the returned string only after readException, mirroring the stub's order of
          // marker first and then the value.
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final String queryEntity(InnerCallBackEntity entity)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          // Writes 1 followed by the entity's fields, or 0 alone for null; case 3 tests this
          // marker before calling the CREATOR.
          if (entity != null)
          {
            data.writeInt(1);
            entity.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void registerCallback(VoIPServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          // A null callback is sent as a null binder; otherwise the callback's own binder crosses,
          // so the service can call back into this process.
          IBinder callbackBinder = callback != null ? callback.asBinder() : null;
          data.writeStrongBinder(callbackBinder);
          // Code 10 selects registerCallback.
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void resumeCall(String callId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          data.writeString(callId);
          // Code 6 selects resumeCall.
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void sendDtmf(String callId, char dtmf)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          data.writeString(callId);
          // The char widens to its int value here, and case 7 narrows it back to a char.
          data.writeInt(dtmf);
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void setAccountParams(String name, String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          data.writeString(name);
          data.writeString(value);
          // Code 9 is the account-parameter variant of the shared name/value layout.
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void setCallParams(String name, String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          data.writeString(name);
          data.writeString(value);
          // Code 8 is the call-parameter variant.
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void setPendingIntent(PendingIntent intent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          // Same presence-marker scheme as queryEntity; case 1 reads the marker first.
          if (intent != null)
          {
            data.writeInt(1);
            intent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void setVideoRect(String callId, Rect rect)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          data.writeString(callId);
          // The marker is written after callId to match case 12's read order.
          if (rect != null)
          {
            data.writeInt(1);
            rect.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Code 12 selects setVideoRect.
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void setVolume(String callId, int volume)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          data.writeString(callId);
          // Volume is passed as an int; no range check happens on this side.
          data.writeInt(volume);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void stopCall(String callId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          data.writeString(callId);
          // Code 5 selects stopCall.
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void unregisterCallback(VoIPServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPService");
          IBinder callbackBinder = callback != null ? callback.asBinder() : null;
          data.writeStrongBinder(callbackBinder);
          // Code 11 selects unregisterCallback, which receives the same binder that registration
          // sent for the same callback object.
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
