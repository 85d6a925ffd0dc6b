/*
 * Lets one process deliver meeting results to another over Android Binder. A caller gets a
 * MeetingCallback from asInterface and either calls a local implementation directly or goes
 * through MeetingCallbackProxy, which writes the arguments into a Parcel and sends them under a
 * numeric transaction code. On the receiving side, MeetingCallbackStub.onTransact checks the
 * interface token, reads the arguments back in the same order and calls the abstract method a
 * concrete subclass implements. Proxy and stub share only the descriptor string and the
 * code-to-method mapping, so the two must always change together.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

/**
 * Every method throws RemoteException, because a call through the proxy can fail in the Binder
 * transport or rethrow an exception raised by the remote implementation. Every method except
 * onRoomInfo pairs a requestId with an int resultCode; onRoomInfo carries a boolean in that
 * position.
 */
public interface MeetingCallback
  extends IInterface
{
  public abstract void onMeetingEvent(int requestId, int resultCode, String message)
    throws RemoteException;
  
  public abstract void onMeetingList(int requestId, int resultCode, List<ECMeeting> meetings)
    throws RemoteException;
  
  public abstract void onMeetingNotice(int requestId, int resultCode, String message)
    throws RemoteException;
  
  public abstract void onMeetingStatus(int requestId, int resultCode, String message)
    throws RemoteException;
  
  public abstract void onMemberEvent(int requestId, int resultCode, String message)
    throws RemoteException;
  
  public abstract void onMuteChanged(int requestId, int resultCode, boolean enabled)
    throws RemoteException;
  
  public abstract void onQueryMembersResult(int requestId, int resultCode, QueryResult result)
    throws RemoteException;
  
  public abstract void onQueryResult(int requestId, int resultCode, QueryResult result)
    throws RemoteException;
  
  /**
   * Carries no resultCode, so on the wire the boolean sits directly after requestId, and both the
   * proxy and case 7 must write and read it there.
   */
  public abstract void onRoomInfo(int requestId, boolean enabled, String message, String extra)
    throws RemoteException;
  
  public abstract void onSpeakChanged(int requestId, int resultCode, boolean enabled, String message)
    throws RemoteException;
  
  /**
   * Base class a receiver extends to implement the callbacks. Because it is a Binder, an instance
   * can be handed to another process, and calls aimed at it from there arrive through onTransact.
   */
  public static abstract class MeetingCallbackStub
    extends Binder
    implements MeetingCallback
  {
    public MeetingCallbackStub()
    {
      // Registers this object under the descriptor so that queryLocalInterface in the same process
      // returns it; that is what lets asInterface skip the proxy.
      attachInterface(this, "com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
    }
    
    /**
     * Returns null for a null binder. It returns the local object itself when the binder lives in
     * this process and implements MeetingCallback, and otherwise a new proxy that marshals each
     * call, so callers get the same interface whether the peer is local or remote.
     */
    public static MeetingCallback asInterface(IBinder binder)
    {
      MeetingCallback callback;
      if (binder == null) {
        callback = null;
      } else {
        IInterface localInterface = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        // The instanceof check keeps a binder registered under the same descriptor with an object
        // of another type from failing the cast; such a binder is wrapped in a proxy instead.
        if ((localInterface != null) && ((localInterface instanceof MeetingCallback))) {
          callback = (MeetingCallback)localInterface;
        } else {
          callback = new MeetingCallbackProxy(binder);
        }
      }
      return callback;
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Decodes one incoming call. The code selects the method, and each case reads the arguments in
     * exactly the order the matching proxy method wrote them, then writes the no-exception marker
     * that the proxy's readException consumes. Known codes return true; unknown codes go to
     * Binder's own handling, and its result is returned.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      default: 
        handled = super.onTransact(code, data, reply, flags);
        break;
      // Answers the descriptor query with the same string the proxies write as their token.
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        break;
      case 1: 
      {
        // Throws SecurityException if the caller's token does not match this descriptor, so a
        // parcel built for another interface is rejected before any field is read.
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        String message = data.readString();
        onMemberEvent(requestId, resultCode, message);
        // Reached only if the implementation returns normally; if it throws, this line is skipped
        // and the exception leaves onTransact.
        reply.writeNoException();
        break;
      }
      case 2: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        String message = data.readString();
        onMeetingEvent(requestId, resultCode, message);
        reply.writeNoException();
        break;
      }
      case 3: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        String message = data.readString();
        onMeetingNotice(requestId, resultCode, message);
        reply.writeNoException();
        break;
      }
      case 4: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        String message = data.readString();
        onMeetingStatus(requestId, resultCode, message);
        reply.writeNoException();
        break;
      }
      case 5: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        // Booleans travel as ints. Any nonzero value reads as true, which matches the proxy's
        // encoding of 1 for true and 0 for false.
        boolean enabled = data.readInt() != 0;
        String message = data.readString();
        onSpeakChanged(requestId, resultCode, enabled, message);
        reply.writeNoException();
        break;
      }
      case 6: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        boolean enabled = data.readInt() != 0;
        onMuteChanged(requestId, resultCode, enabled);
        reply.writeNoException();
        break;
      }
      case 7: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        // This transaction has no resultCode: the int after requestId is the boolean flag.
        boolean enabled = data.readInt() != 0;
        String message = data.readString();
        String extra = data.readString();
        onRoomInfo(requestId, enabled, message, extra);
        reply.writeNoException();
        break;
      }
      case 8: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        QueryResult result;
        // A leading int says whether a QueryResult follows. A 0 means the sender passed null and
        // wrote nothing more, so the CREATOR must not be called.
        if (data.readInt() != 0) {
          result = QueryResult.CREATOR.createFromParcel(data);
        } else {
          result = null;
        }
        onQueryResult(requestId, resultCode, result);
        reply.writeNoException();
        break;
      }
      case 9: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        QueryResult result;
        if (data.readInt() != 0) {
          result = QueryResult.CREATOR.createFromParcel(data);
        } else {
          result = null;
        }
        onQueryMembersResult(requestId, resultCode, result);
        reply.writeNoException();
        break;
      }
      case 10: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
        int requestId = data.readInt();
        int resultCode = data.readInt();
        // Reads the count-prefixed list written by writeTypedList, building each element with
        // ECMeeting.CREATOR; a list sent as null comes back as null.
        List<ECMeeting> meetings = data.createTypedArrayList(ECMeeting.CREATOR);
        onMeetingList(requestId, resultCode, meetings);
        reply.writeNoException();
        break;
      }
      }
      return handled;
    }
    
    /**
     * Client side, used when the callback object lives in another process. It holds no state
     * beyond the remote binder, and each method blocks until the remote side replies.
     */
    private static final class MeetingCallbackProxy
      implements MeetingCallback
    {
      private IBinder mRemote;
      
      MeetingCallbackProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public final IBinder asBinder()
      {
        // Returns the wrapped remote binder rather than this object, so passing the proxy into
        // another call hands over the original peer.
        return this.mRemote;
      }
      
      @Override
      public final void onMeetingEvent(int requestId, int resultCode, String message)
        throws RemoteException
      {
        // Parcels come from a pool. The finally block recycles both of them whether transact
        // succeeds or throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must be written first because enforceInterface in the stub reads it before
          // any argument.
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          data.writeString(message);
          // Code 2 selects onMeetingEvent in onTransact. Flags of 0 make this a two-way call, so
          // the thread waits for the reply parcel.
          this.mRemote.transact(2, data, reply, 0);
          // Rethrows any exception the remote side recorded in the reply; on success it consumes
          // the no-exception marker.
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
      public final void onMeetingList(int requestId, int resultCode, List<ECMeeting> meetings)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          // For two meetings this writes a count of 2 followed by each meeting's fields. A null
          // list writes a count of -1, which the stub turns back into null.
          data.writeTypedList(meetings);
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
      public final void onMeetingNotice(int requestId, int resultCode, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          data.writeString(message);
          // Code 3 selects onMeetingNotice; its layout is identical to codes 1, 2 and 4, so only
          // the code tells these methods apart.
          this.mRemote.transact(3, data, reply, 0);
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
      public final void onMeetingStatus(int requestId, int resultCode, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          data.writeString(message);
          // Code 4 selects onMeetingStatus.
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
      public final void onMemberEvent(int requestId, int resultCode, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          data.writeString(message);
          // Code 1 selects onMemberEvent.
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
      public final void onMuteChanged(int requestId, int resultCode, boolean enabled)
        throws RemoteException
      {
        // The flag starts at 0, so false needs no branch. With enabled=true it becomes 1, and case
        // 6 reads that back as true.
        int flag = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          if (enabled) {
            flag = 1;
          }
          data.writeInt(flag);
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
      public final void onQueryMembersResult(int requestId, int resultCode, QueryResult result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          // Presence marker: writes 1 followed by the object's fields, or only 0 for null; case 9
          // reads the marker before anything else.
          if (result != null)
          {
            data.writeInt(1);
            result.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Codes 8 and 9 share one layout, so swapping them would route the result to the other
          // method without any error.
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
      public final void onQueryResult(int requestId, int resultCode, QueryResult result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          if (result != null)
          {
            data.writeInt(1);
            result.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Code 8 selects onQueryResult.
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
      public final void onRoomInfo(int requestId, boolean enabled, String message, String extra)
        throws RemoteException
      {
        int flag = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          // The flag follows requestId directly, with no resultCode, to match case 7's read order.
          if (enabled) {
            flag = 1;
          }
          data.writeInt(flag);
          data.writeString(message);
          data.writeString(extra);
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
      public final void onSpeakChanged(int requestId, int resultCode, boolean enabled, String message)
        throws RemoteException
      {
        int flag = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback");
          data.writeInt(requestId);
          data.writeInt(resultCode);
          if (enabled) {
            flag = 1;
          }
          // The order is requestId, resultCode, flag, message, which is the sequence case 5 reads.
          data.writeInt(flag);
          data.writeString(message);
          // Code 5 selects onSpeakChanged.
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
    }
  }
}
