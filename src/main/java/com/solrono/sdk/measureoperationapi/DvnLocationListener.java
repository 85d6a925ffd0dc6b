/*
 * Turns location fixes into success or fail calls on the ReturnLocationListener given through
 * setReturnListener. A fix counts as valid only when neither coordinate equals Double.MIN_VALUE. A
 * missing listener, a null fix and an invalid coordinate all go through notifyFailure, which stops
 * the location client before reporting failure.
 */
package com.solrono.sdk.measureoperationapi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

public class DvnLocationListener implements BDLocationListener {
	public interface ReturnLocationListener {
		void success(double latitude, double longitude, BDLocation bdLocation);

		void fail();
	}

	private ReturnLocationListener returnListener;
	private LocationClient locationClient = null;

	/**
	 * Must be called before fixes arrive; until then every fix is reported as a failure.
	 */
	public void setReturnListener(ReturnLocationListener returnListener,
			LocationClient locationClient) {
		this.returnListener = returnListener;
		this.locationClient = locationClient;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// With no listener, notifyFailure can only stop the client, because it skips the null
		// listener.
		if (returnListener == null) {
			notifyFailure();
			return;
		}
		if (bdLocation == null) {
			notifyFailure();
			return;
		}
		// 返回地址信息
		if (bdLocation.getLatitude() != Double.MIN_VALUE
				&& bdLocation.getLongitude() != Double.MIN_VALUE) {
			returnListener.success(bdLocation.getLatitude(),
					bdLocation.getLongitude(), bdLocation);
		} else {
			notifyFailure();
		}
	}

	/**
	 * Only a null fix has an effect; a non-null one is ignored.
	 */
	public void onReceivePoi(BDLocation bdLocation) {
		if (bdLocation == null) {
			notifyFailure();
		}
	}

	/**
	 * Stopping the client here ends the repeated location requests; on success this class does not
	 * stop it, so the receiver must.
	 */
	private void notifyFailure() {
		if (locationClient != null) {
			locationClient.stop();
		}
		if (returnListener != null) {
			returnListener.fail();
		}
	}
}
