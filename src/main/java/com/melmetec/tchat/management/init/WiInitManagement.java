/*
 * Lazily created singleton that sets up app-wide components. The first getInstance creates it and
 * runs initComponents, which initializes the pinyin helper, loads the communication SDK
 * configuration, and creates the crypto and communication manager singletons by calling their
 * getInstance. The Context passed in is not kept; the components use App's context instead.
 */
package com.melmetec.tchat.management.init;

import android.content.Context;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.constants.WiParam;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchats.App;

/**
 * 
 * App各个组件的初始化，统一在此处管理
 * 
 */
public class WiInitManagement {

    private final String TAG = "WiInitManagement";

    private void log(String msg) {
        Logger.debug(TAG, "[WiInitManagement] -- " + msg);
    }

    private static WiInitManagement instance = null;

    /**
     * Synchronized so that concurrent first calls create and initialize only one instance; later
     * calls return it without initializing again.
     */
    public static synchronized WiInitManagement getInstance(Context context) {
        if (instance == null) {
            instance = new WiInitManagement(context);
            instance.initComponents();
        }

        return instance;
    }

    private WiInitManagement(Context context) {

    }

    /**
     * 初始化各个组件
     */
    public void initComponents() {
        PinyinHelper.getInstance().init(App.appContext);
        
        // 通信SDK的配置
        WiParam.loadConfig(App.getAppContext());

        // Called only to create the singleton; the returned instance is discarded.
        CryptDecryptManagement.getInstance();
        
        // 通信服务
        CommunicationManager.getInstance();
    }
    
}
