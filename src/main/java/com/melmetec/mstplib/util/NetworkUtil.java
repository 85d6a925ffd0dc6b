/*
 * Reports connectivity from Android's ConnectivityManager. The manager is fetched lazily from the
 * Context that setContext supplies and cached in a static field until the next setContext resets
 * it. isNetworkAvaliable, getNetworkType and isNetworkInterfaceEnabled return false or -1 when
 * there is no context or manager. getNetWorkStatus combines the type code, an IPv4 address chosen
 * by that type, and the interface flag into one JSON string.
 */
package com.melmetec.mstplib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
    /**
     * Codes returned by getNetworkType and written as networkType in the status JSON; -1 means
     * there is no context or manager.
     */
    private static final int NO_CONNECTION = 0;
    private static final int WIFI = 1;
    private static final int CELLULAR = 2;
    private static final int type = -1;
    private static ConnectivityManager cm;
    private static Context context;
    
    public static Context getContext() {
        return context;
    }
    
    public static void setContext(Context context) {
        NetworkUtil.context = context;
        // Clearing the cache makes the next query fetch the manager from the new context.
        cm = null;
    }
    
    public static boolean isNetworkAvaliable() {
        if(context == null) {
            return false;
        }
        if(cm == null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if(cm == null) {
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True only when an active network exists and is both available and connected.
        return ni != null && ni.isAvailable() && ni.isConnected();
    }
    
    public static int getNetworkType() {
        if(context == null) {
            return -1;
        }
        if(cm == null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if(cm == null) {
            return -1;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isAvailable() || !ni.isConnected()) {
            return NO_CONNECTION;
        }
        // Any type other than Wi-Fi, such as mobile or ethernet, is reported as CELLULAR.
        switch (ni.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return WIFI;
        default:
            return CELLULAR;
        }
    }
    
    public static boolean isNetworkInterfaceEnabled() {
        if(context == null) {
            return false;
        }
        if(cm == null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if(cm == null) {
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Looser than isNetworkAvaliable: an available network that is not yet connected still
        // counts as true.
        return ni == null ? false : ni.isAvailable();
    }
    
    public static boolean isWifi() {
        if (!isNetworkAvaliable()) {
        }
        return false;
    }
    
    public static String getNetWorkStatus() throws JSONException {
        String strIpAddress = null;
        JSONObject json = new JSONObject();
        int networkType = NetworkUtil.getNetworkType();
        json.put("networkType", networkType);
        switch(networkType) {
        case NO_CONNECTION:
            strIpAddress = null;
            break;
        case WIFI:
            strIpAddress = getWIFIIpAddress();
            break;
        case CELLULAR:
            strIpAddress = getCellularIpAddress();
            break;
        // The -1 code for a missing context or manager makes the whole status null.
        default:
            return null;
        } 
        json.put("ipAddress", strIpAddress);
        json.put("isNetworkInterfaceEnabled", isNetworkInterfaceEnabled());
        return json.toString();
    }

    private  static String getWIFIIpAddress(){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();  
        int ipAddress = wifiinfo.getIpAddress();  
        // getIpAddress packs the address low byte first, so the low byte becomes the first octet;
        // for example, 0x0100A8C0 becomes 192.168.0.1.
        return String.format("%d.%d.%d.%d",  
                (ipAddress & 0xff),  
                (ipAddress >> 8 & 0xff),  
                (ipAddress >> 16 & 0xff),  
                (ipAddress >> 24 & 0xff));
    }  
    public static String getCellularIpAddress() {  
        try{  
            for (Enumeration<NetworkInterface> en = NetworkInterface  
                    .getNetworkInterfaces(); en.hasMoreElements();) {  
                NetworkInterface nif = en.nextElement();  
                Enumeration<InetAddress> inet = nif.getInetAddresses();  
                while (inet.hasMoreElements()) {  
                    InetAddress ip = inet.nextElement();  
                    // Returns the first non-loopback IPv4 address across all interfaces, in
                    // enumeration order, or null if there is none or on any exception.
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {  
                        return ip.getHostAddress().toString();  
                    }  
                }  
            }  
        }catch(Exception ex){  
            ex.printStackTrace();  
        }  
        return null;  
    }
    
}
