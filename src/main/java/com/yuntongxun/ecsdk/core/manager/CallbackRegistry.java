/*
 * Keeps two process-wide tables keyed by a request's serial number: listener entries waiting for a
 * response, and timeout handlers started per request. putCallback stores an entry once its
 * CallResult is valid, and getCallback or takeCallback look it up later, waiting briefly if it has
 * not arrived yet. scheduleTimeout starts a per-serial TimeoutHandler running a
 * CallbackTimeoutTask, and cancelDelayed stops and drops it. Both tables live on one lazily
 * created instance, which clearAll empties.
 */
package com.yuntongxun.ecsdk.core.manager;

import android.util.SparseArray;

import com.yuntongxun.ecsdk.core.ServiceListener;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.TimeoutHandler;

/**
 * 请求与回调管理器
 */
public class CallbackRegistry {

	private static CallbackRegistry instance;
	static final String logTag = Logger.getLogTag(CallbackRegistry.class);
	/**
	 * Timeout handlers by serial number, filled by scheduleTimeout and emptied by cancelDelayed or
	 * clearAll.
	 */
	SparseArray<TimeoutHandler> delayedHandlers = new SparseArray<TimeoutHandler>();
	
	private CallbackRegistry(){
		callbacks = new SparseArray<CallbackRegistry.CallbackEntry>( 100 );
		
	}

	protected final SparseArray<CallbackEntry> callbacks ;

	/**
	 * Fetches and removes in one call, so a second lookup for the same serial number waits out the
	 * whole retry loop and then returns null.
	 */
	public static CallbackEntry getCallback(int lSerialNo){
		return takeCallback(lSerialNo, true);
	}

	public static CallbackEntry takeCallback(int lSerialNo, boolean remove) {
		// The check runs for n from 0 to 10, so a missing key costs up to 11 sleeps of 300 ms,
		// about 3.3 s, before the lookup below; an interrupt is only printed and the loop goes on.
		int n = 0 ;
		// wait a short while for the callback to be registered
		while( n <= 10 && getInstance().callbacks.indexOfKey(lSerialNo) < 0 ){
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			++n;
			
			Logger.trace( logTag, "[getServiceCallback] retry: " + n);
		}
		
		final CallbackEntry entry = getInstance().callbacks.get(lSerialNo);
		
		if( entry != null ){
			// With remove false the entry stays registered and can be fetched again.
			if( remove ){
				getInstance().callbacks.delete(lSerialNo);
			}
			
			Logger.trace( logTag, "[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d", 
					lSerialNo, entry.listener , callbackCount());
			
		} else {
			Logger.error( logTag, "[getServiceCallback] error:serialNumber :"+lSerialNo );
		}
		return entry;
	}
	
	public static void clearAll(){
		if( instance != null ){
			 instance.callbacks.clear();
			 
			 if( instance.delayedHandlers != null ){
				 instance.delayedHandlers.clear();
			 }
		}
	}
	

	public static boolean putCallback( CallResult result , CallbackEntry callback){
		// An invalid result stores nothing and returns false; a repeated serial number replaces
		// the earlier entry.
		if( !result.isValid() ){
			return false ;
		}
		
		getInstance().callbacks.put( result.getSerialNumber() , callback);
		Logger.trace( logTag, "[putServiceCallback] serialNumber :" + result.getSerialNumber() + " , after size :"+callbackCount() );

		return true ;
	}
	
	
	public static boolean cancelDelayed(int lSerialNo){
		if( getInstance().delayedHandlers != null && getInstance().delayedHandlers.indexOfKey(lSerialNo) >= 0 ){
			final TimeoutHandler h = getInstance().delayedHandlers.get(lSerialNo);
			Logger.debug(logTag, "del delay serialNum %d handler %s ", lSerialNo, h);
			if( h != null ){
				h.cancel();
			}
			// A key mapped to a null handler is still deleted and reported as a successful cancel.
			getInstance().delayedHandlers.delete(lSerialNo);
			return true;
		}else {
			Logger.debug(logTag, "del delay fail serialNum %d", lSerialNo);
		}
		
		return false;
	}
	
	public static void scheduleTimeout(int lSerialNo){
		TimeoutHandler handler = new TimeoutHandler(new CallbackTimeoutTask(lSerialNo));
		getInstance().delayedHandlers.put(lSerialNo, handler);
		Logger.debug(logTag, "set time handler serialNum %d , keys count %d",lSerialNo, getInstance().delayedHandlers.size());
		// The handler is put in the table before it is scheduled, so cancelDelayed can find it as
		// soon as it runs.
		handler.schedule(10000L);
	}

	static CallbackRegistry getInstance() {
		if( instance == null ){
			instance = new CallbackRegistry();
		}
		
		return instance;
	}
	
	
	private static int callbackCount(){
		return getInstance().callbacks.size();
	}

	public static final class CallbackEntry {

		public String tag;
		public Object payload;
		public ServiceListener listener;


		/**
		 * A String argument, or a bare null, picks the tag overload below because String is more
		 * specific than Object; only a non-String value reaches payload through this one.
		 */
		public CallbackEntry(Object payload ,  ServiceListener listener) {
			this(null, payload, listener);
		}


		public CallbackEntry(String tag ,   ServiceListener listener) {
			this(tag, null, listener);
		}

		public CallbackEntry(String tag , Object payload ,  ServiceListener listener) {
			this.tag 		= tag;
			this.payload 	= payload;
			this.listener 	= listener;
		}

	}
}
