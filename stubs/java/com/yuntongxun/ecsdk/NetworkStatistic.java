package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK traffic statistics of a call.
public class NetworkStatistic {
	public int duration, mobileTxBytes, mobileRxBytes, wifiTxBytes, wifiRxBytes;

	public void setDuration(int v) { duration = v; }

	public void setMobileTxBytes(int v) { mobileTxBytes = v; }

	public void setMobileRxBytes(int v) { mobileRxBytes = v; }

	public void setWifiTxBytes(int v) { wifiTxBytes = v; }

	public void setWifiRxBytes(int v) { wifiRxBytes = v; }
}
