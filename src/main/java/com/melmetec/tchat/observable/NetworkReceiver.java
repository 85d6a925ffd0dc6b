/*
 * Listens for connectivity-change broadcasts once register has run, maps the active network to
 * wifi, mobile or unknown, and reports the type and availability to a single listener. If no
 * network is reported available but an active connected network exists, the listener is called a
 * second time with true. On available events, the extra info of the stored network info is
 * compared with the intent's info; a difference flushes HttpManager's cached requests. The video
 * SDK is initialized on every available event.
 */
package com.melmetec.tchat.observable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melmetec.tchat.http.HttpManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.VideoSdkHelper;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchats.App;

public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkReceiver";

    public static int TYPE_MOBILE = 0;
    public static int TYPE_WIFI = 1;
    public static int TYPE_UNKNOWN = -1;

    private NetworkListener listener;
    private Context context;
    private ConnectivityManager connectivityManager;

    private int lastType = TYPE_UNKNOWN;


    public interface NetworkListener {
    	void onStatusChanged(int type, boolean hasNetwork);
    }

    public NetworkReceiver(Context context) {
        this.context = context;

        /* 获取全局的ConnectivityManager对象以获得当前的网络连接状况 */
    	connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void register(NetworkListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	boolean hasNetwork = NetworkUtils.isNetworkAvailable(App.getAppContext());
    	
        Logger.debug("huanhuan", "onNetworkStatusChanged hasNet = " + hasNetwork);
    	resolveNetworkType(connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null);
    	// When there is no active network, lastType keeps its previous value, so the listener may
    	// receive the last known type rather than unknown. The listener is not null-checked, so
    	// register must come before any broadcast.
    	listener.onStatusChanged(lastType ,hasNetwork);
		
    	if(!hasNetwork){
    		if (connectivityManager != null) {
    			NetworkInfo netWorkInfo = null;
    			if((netWorkInfo = connectivityManager.getActiveNetworkInfo())!=null && netWorkInfo.isConnected()) {
    				 Logger.debug("huanhuan", "是否有其它网络  有别的网络");
    	        	listener.onStatusChanged(lastType ,true);
    			}
    		}
    	}else {
    		
    		NetworkInfo changeInfo=intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
    		// On the first event, or when the intent carries no info, the stored value is only
    		// replaced and no flush happens.
    		if(lastNetworkInfo!=null && changeInfo!=null){
    			Logger.info(HttpManager.TAG, "[HttpManager] nNetworkStatusChanged oldInfo = " + lastNetworkInfo );
        		Logger.info(HttpManager.TAG, "[HttpManager] nNetworkStatusChanged changeInfo = " + changeInfo);
        		
        		if (lastNetworkInfo.getExtraInfo() != null){
        			if(!lastNetworkInfo.getExtraInfo().equals(changeInfo.getExtraInfo())) {
        				//网络切换 - 开始网络请求队列
        				HttpManager.getInstance().sendCacheRequst();	
        				lastNetworkInfo.getTypeName();
        			}
        		}
    			lastNetworkInfo = changeInfo; 
    		}else{
    			lastNetworkInfo = changeInfo; 
    		}
    		VideoSdkHelper.getInstance().initSdk();
		} 
    }
    /**上一次的网络信息*/
    public NetworkInfo lastNetworkInfo;

    /**
     * A null netInfo returns lastType unchanged. Otherwise the mapped type is stored and returned;
     * any network type other than wifi or mobile maps to -1.
     */
    private int resolveNetworkType(NetworkInfo netInfo) {
        int type = TYPE_UNKNOWN;
        if (netInfo != null) {
            switch (netInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type = TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    type = TYPE_MOBILE;
                    break;
                default:
                    type = TYPE_UNKNOWN;
                    break;
            }
            lastType = type;
        }
        return lastType;
    }
}
