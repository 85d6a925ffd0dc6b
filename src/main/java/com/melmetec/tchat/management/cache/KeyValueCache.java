/*
 * Caches string values by string key in a single shared instance created on first use, with no
 * synchronization. Every method that takes a key skips empty or null keys.
 */
package com.melmetec.tchat.management.cache;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 缓存key value
 * 
 *
 */
public class KeyValueCache {
    
    private HashMap<String, String> valueMap = new HashMap<String, String>();
    private static KeyValueCache instance;
    
    public static KeyValueCache getInstance(){
        if(instance == null){
            instance = new KeyValueCache();
        }
        return instance;
    }
    
    public void putValue(String key, String value){
        if(TextUtils.isEmpty(key)){
            return;
        }
        // First write wins: a later put for a stored key is ignored until removeValue drops it.
        if(!valueMap.containsKey(key)){
            valueMap.put(key, value);
        }
    }
    
    public void removeValue(String key){
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(valueMap.containsKey(key)){
            valueMap.remove(key);
        }
    }
    
    public String getValue(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        return valueMap.get(key);
    }
    
    public void clear(){
        if(valueMap != null){
            valueMap.clear();
        }
    }
}
