/*
 * Reads the device's connectivity through ConnectivityManager and WifiManager and maps it to small
 * integer codes and ECNetworkType constants. getNetType reports no network, WiFi, or a cellular
 * access-point code. The private is2G, is3G and is4G sort cellular subtypes by generation.
 * transferNetType combines these checks into a code from 0 to 6 that toNetworkType turns into an
 * enum constant.
 */
package com.yuntongxun.ecsdk.core.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.yuntongxun.ecsdk.ECNetworkType;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;

public class NetworkUtil {


	private static final String TAG = Logger.getTag(NetworkUtil.class);

	public static ECNetworkType toNetworkType(int netType) {
		// Out-of-range codes are clamped, not rejected: -3 becomes 0 and 9 becomes 6.
		// ECNetworkType therefore needs at least seven constants for index 6 to exist.
		if (netType > 6) {
			netType = 6;
		}
		if (netType < 0) {
			netType = 0;
		}
		return ECNetworkType.values()[netType];
	}

	public static String getLocalIpAddress() {
		WifiManager wifiManager = (WifiManager)
				CallRenderRegistry.getAppContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int i = wifiInfo.getIpAddress();
		// The int stores the address lowest byte first, and each shift takes the next octet; for
		// example, 0x0100A8C0 prints as 192.168.0.1.
		return String.format("%d.%d.%d.%d",
				(i & 0xff), (i >> 8 & 0xff), (i >> 16 & 0xff), (i >> 24 & 0xff));
	}

	public static void logNetworkInfo(Context context) {
		// Any exception, including one from a null context, is caught and logged, so this never
		// throws. Nothing is logged when there is no active network.
		try {
			NetworkInfo networkinfo = getActiveNetworkInfo(context);
			if (networkinfo != null) {
				Logger.d(TAG, "isAvailable " + networkinfo.isAvailable());
				Logger.d(TAG , "isConnected " + networkinfo.isConnected());
				Logger.d(TAG , "isRoaming " + networkinfo.isRoaming());
				Logger.d(TAG , "isFailover " + networkinfo.isFailover());
				Logger.d(TAG , "getSubtypeName " + networkinfo.getSubtypeName());
				Logger.d(TAG , "getSubtype " + networkinfo.getSubtype());
				Logger.d(TAG , "getType " + networkinfo.getType());
				Logger.d(TAG , "getExtraInfo " + networkinfo.getExtraInfo());
				Logger.d(TAG , "activeNetInfo " + networkinfo.toString());
				Logger.d(TAG , "is2G " + is2G(context));
				Logger.d(TAG , "is3G " + is3G(context));
				Logger.d(TAG , "is4G " + is4G(context));
				Logger.d(TAG , "isWifi " + isWifi(context));
			}
		}catch (Exception e) {
			Logger.logException(TAG , e, "get Exception");
		}
	}

	public static boolean isNetworkConnected(Context context) {
		boolean bool = false;
		try {
			NetworkInfo networkInfo = getActiveNetworkInfo(context);
			// With no active network, getActiveNetworkInfo returns null and this call throws. The
			// catch then leaves the result false, as it does for a null context.
			bool = networkInfo.isConnected();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}

	public static int transferNetType (Context context) {
		int netType = 0;
		// The order of checks decides the code: no network 0, WiFi 1, 4G 2, 3G 3, 2G 4, and 6 for
		// anything else, so 5 is never produced. For example, a cellular link with subtype 0 fails
		// all three generation checks and yields 6.
		if (getNetType(context) == -1) {
			Logger.log(TAG,"[transferNetType] found a new local net type: NONE");
			netType = 0;
		} else if (isWifi(context)) {
			Logger.d(TAG,"[transferNetType] found net type: wifi");
			netType = 1;
		} else if (is4G(context)) {
			Logger.d(TAG,"[transferNetType] found net type: 4G");
			netType = 2;
		} else if (is3G(context)) {
			Logger.d(TAG,"[transferNetType] found net type: 3G");
			netType = 3;
		} else if (is2G(context)) {
			Logger.d(TAG,"[transferNetType] found type: 2G");
			netType = 4;
		} else {
			Logger.log(TAG,"[transferNetType] other netType ");
			netType = 6;
		}
		return netType;
	}

	public static boolean isWifi(Context context) {
		// True only when the active network type is TYPE_WIFI; no network gives -1 and therefore
		// false.
		return getNetType(context)== 0;
	}

	/**
	 * -1表示无网络；0表示WiFi；1~8及10表示对应的接入点类型；9表示其他
	 * @return
	 */
	private static int getNetType(Context context) {
		// A null context or a missing connectivity service counts as no network instead of
		// throwing.
		if ((context==null)||(context.getSystemService(Context.CONNECTIVITY_SERVICE)==null)) {
			return -1;
		}
    	NetworkInfo activeNetInfo = getActiveNetworkInfo(context);
		if (activeNetInfo == null) {
			return -1;
		}

		if (activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI) {
			return 0;
        } else {
        	Logger.d(TAG, "activeNetInfo.getExtraInfo()  " + activeNetInfo.getExtraInfo());
        	Logger.d(TAG, "activeNetInfo.getType()  " +activeNetInfo.getType());
        	// A non-WiFi network is classified by its extra-info string, matched exactly and
        	// case-sensitively; a null or unmatched value falls through to 9.
        	if (activeNetInfo.getExtraInfo()!=null) {
        		if (activeNetInfo.getExtraInfo().equals("uninet")) {
        			return 1;
        		} else if (activeNetInfo.getExtraInfo().equals("uniwap")) {
        			return 2;
        		} else if (activeNetInfo.getExtraInfo().equals("3gwap")) {
        			return 3;
        		} else if (activeNetInfo.getExtraInfo().equals("3gnet")) {
					return 4;
				} else if (activeNetInfo.getExtraInfo().equals("cmwap")) {
					return 5;
				} else if (activeNetInfo.getExtraInfo().equals("cmnet")) {
					return 6;
				} else if (activeNetInfo.getExtraInfo().equals("ctwap")) {
					return 7;
				} else if (activeNetInfo.getExtraInfo().equals("ctnet")) {
					return 8;
				} else if (activeNetInfo.getExtraInfo().equals("LTE")) {
					return 10;
				}
        	}
        	return 9;
        }
	}
    /**
     * 获取NetworkInfo对象
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
    	ConnectivityManager manager = (ConnectivityManager)
               context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active; callers either check for it or catch the
        // resulting exception.
        return manager.getActiveNetworkInfo();
    }
    
    /**
     * 判断当前网络是否2G
     */
    private static boolean is2G(Context context) {
    	// Only EDGE, GPRS and GSM count as 2G. Subtypes 5 to 12 are claimed by is3G instead. Each
    	// getActiveNetworkInfo call reads the state again, so the state can change between
    	// checks.
    	try {
    		if (getActiveNetworkInfo(context) == null) {
    			return false;
    		}
    		if (getActiveNetworkInfo(context).getType() == ConnectivityManager.TYPE_WIFI) {
    			return false;
    		} else if ((getActiveNetworkInfo(context).getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE)
    				|| (getActiveNetworkInfo(context).getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS)
    				|| (getActiveNetworkInfo(context).getSubtype() == TelephonyManager.NETWORK_TYPE_GSM)) {
    			return true;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return false;
    }
    
    /**
     * 判断当前网络是否4G
     */
    private static boolean is4G(Context context) {
    	try {
    		if (getActiveNetworkInfo(context) == null) {
    			return false;
    		}
    		// Once WiFi is excluded, LTE (subtype 13) or any subtype of 18 or above counts as 4G;
    		// subtype 20, for example, returns true.
    		if (getActiveNetworkInfo(context).getType() == ConnectivityManager.TYPE_WIFI) {
    			return false;
    		} else if (getActiveNetworkInfo(context).getSubtype() == TelephonyManager.NETWORK_TYPE_LTE
    				|| getActiveNetworkInfo(context).getSubtype() >= 18) {
    			return true;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return false;
    }
    
    /**
     * 判断当前网络是否3G
     */
    private static boolean is3G(Context context) {
    	
    	try {
    		if (getActiveNetworkInfo(context) == null) {
    			return false;
    		}
    		// Once WiFi is excluded, subtypes 5 to 12 and EHRPD (14), HSPAP (15) and TD_SCDMA (17)
    		// count as 3G. Subtype 13 is left to is4G and 16, GSM, to is2G.
    		if (getActiveNetworkInfo(context).getType() == ConnectivityManager.TYPE_WIFI) {
    			return false;
    		} else if ((getActiveNetworkInfo(context).getSubtype() >= 5
    				&& getActiveNetworkInfo(context).getSubtype() < 13)
    				|| getActiveNetworkInfo(context).getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD
    				|| getActiveNetworkInfo(context).getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP
    				|| getActiveNetworkInfo(context).getSubtype() == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
    			return true;
    		}
    	} catch (Exception e) {
    		// Exceptions such as one from a null context end here and report false.
    		e.printStackTrace();
    	}
    	return false;
    }

}
