package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK network type; the ordinal is the code the engine reports.
public enum ECNetworkType {ECNetworkType_NONE, ECNetworkType_WIFI, ECNetworkType_4G, ECNetworkType_3G, ECNetworkType_GPRS, ECNetworkType_LAN, ECNetworkType_OTHER}
