package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. The stand-in client gives one fix per
 * start, so the options change nothing.
 */
public class LocationClientOption {

	/**
	 * Only Hight_Accuracy exists in this stub, while the Baidu SDK's LocationMode also has
	 * Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int ms) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}
}
