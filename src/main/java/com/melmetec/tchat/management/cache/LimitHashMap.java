/*
 * Caps a LinkedHashMap at a maximum entry count, 30 unless set otherwise, by dropping entries in
 * key-iteration order after each put or putAll and whenever the cap changes. The superclass is
 * built with its default insertion order, so the earliest inserted keys go first, and putting an
 * existing key again does not move it.
 */
package com.melmetec.tchat.management.cache;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LimitHashMap<T, K> extends LinkedHashMap<T, K> {
	
    private static final long serialVersionUID = 1L;
    private static final int DEFAULT_MAX_SIZE = 30;
    private final String TAG = "LimitHashMap";
    
    private int maxSize = DEFAULT_MAX_SIZE;
    
    public LimitHashMap(){
    	this.setMaxSize(this.DEFAULT_MAX_SIZE);
    }
    
    public LimitHashMap(int size){
    	this.setMaxSize(size);
    }
    
    /**
     * 修改map最大数值
     * 
     * @param size
     */
    public void setMaxSize(int size){
    	
    	// Zero or negative sizes are logged and ignored, which leaves the previous cap in place.
    	if(size <= 0){
    		Log.d(TAG, "setMaxSize error : size = "+size);
    		return;
    	}
    	
    	this.maxSize = size;
    	
    	Log.d(TAG,"setMaxSize : "+size);
    	
    	limitSize();
    }
    
    /**
     * 限定hashmap数目
     */
    private synchronized void limitSize(){
    	
    	Log.d(TAG,"before limitSize : "+maxSize);
    	
    	// Example: with a cap of 3 and four entries, one pass removes the first inserted key.
    	while(size() > maxSize){
    		//delete oldest item
    	    Iterator<T> iterator = this.keySet().iterator();
			if(iterator == null || !iterator.hasNext()){
				break;
			}
			T cacheKey = iterator.next();
    		Log.e(TAG, "LimitHashMap -- limitSize -- pop key:" + cacheKey);
    		this.remove(cacheKey);
    	}
    	
    	Log.d(TAG,"after limitSize : "+maxSize);
    }
    
	@Override
	public K put(T key, K value) {
		K returnVal = super.put(key, value);
		
		limitSize();
		
		return returnVal;
	}

	@Override
	public void putAll(Map map) {
		super.putAll(map);
		
		limitSize();
	}
    
}
