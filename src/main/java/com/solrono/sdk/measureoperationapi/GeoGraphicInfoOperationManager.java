/*
 * Singleton that runs a location request and, on a valid fix, saves the address to shared
 * preferences, remembers the city text and forwards the fix to the caller's listener.
 * saveLoginGeoGraphicInfo and both requestLocal forms end in prepareAndLocate, which stores the
 * context, the save flag and the listener before starting the client. The client is built once, on
 * the first request, and registers a DvnLocationListener that reports back into this class's
 * success and fail. The listener and context are single fields, so a second request made before
 * the first finishes replaces the first caller's listener.
 */
package com.solrono.sdk.measureoperationapi;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.solrono.sdk.measureoperationapi.DvnLocationListener.ReturnLocationListener;

import java.lang.ref.SoftReference;

/**
 * <p>
 * 文件描述：定位操作类，主要用来获取当前地址信息，地址信息包含了经纬度、城市、街道信息等
 * </p>
 */
public class GeoGraphicInfoOperationManager implements
		DvnLocationListener.ReturnLocationListener {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static GeoGraphicInfoOperationManager instance = new GeoGraphicInfoOperationManager();

	private LocationClient locationClient = null;
	/**
	 * Must stay a DvnLocationListener, because createLocationClient casts it in order to pass
	 * itself and the client to it.
	 */
	private BDLocationListener locationListener = new DvnLocationListener();
	private ReturnLocationListener returnListener = null;
	private Context context = null;
	/**
	 * Set by every request and cleared after a successful fix; the shown code only logs it.
	 */
	private boolean saveLogin = false;
	/**
	 * Held softly, so getCurrentCity can return null after the garbage collector reclaims the
	 * string, even after a fix has succeeded.
	 */
	private SoftReference<String> currentCityRef = null;

	private GeoGraphicInfoOperationManager() {

	}

	/**
	 * @return 返回定位操作类实例
	 */
	public static GeoGraphicInfoOperationManager getInstance() {
		return instance;
	}

	/**
	 * 用户登录后保存定位信息的方法
	 * @param accountMainHomeActivity
	 *            调用该方法的Context
	 * @param context
	 *            SharedPreferences用
	 */
	public void saveLoginGeoGraphicInfo(Context accountMainHomeActivity,
			Context context) {
		// Passes no return listener, so the fix is only saved and remembered.
		prepareAndLocate(accountMainHomeActivity, null, true, context);
	}

	/**
	 * 请求采用定位服务进行定位操作
	 * @param caller 调用该方法的Context
	 * @param returnListener 定位成功/失败的回调
	 * @param context 调用Context
	 */
	public void requestLocal(Context caller,
			ReturnLocationListener returnListener, Context context) {
		requestLocal(caller, returnListener, false, context);
	}

	/**
	 * 请求采用定位服务进行定位操作,同时保存本次的地址信息
	 * @param caller 调用该方法的Context
	 * @param returnListener 定位成功/失败的回调
	 * @param needToSave 登录定位标志
	 * @param context 调用Context
	 */
	public void requestLocal(Context caller,
			ReturnLocationListener returnListener, boolean needToSave,
			Context context) {
		prepareAndLocate(caller, returnListener, needToSave, context);
	}

	private void prepareAndLocate(Context caller,
			ReturnLocationListener returnListener, boolean needToSave,
			Context context) {
		// Stored before startLocation because the first call builds the client from this context,
		// and success later writes preferences with it.
		this.context = context;
		this.saveLogin = needToSave;
		this.returnListener = returnListener;
		startLocation();
	}

	private void startLocation() {
		// Later requests reuse the first client, so the client keeps the context from the first
		// call even when later calls pass another one.
		if (locationClient == null) {
			createLocationClient();
		}
		try {
			DebugUtil.printInfo("TAG", "initBaidu() mLocationClient.isStarted() false");
			locationClient.start();
			if (locationListener != null) {
				DebugUtil.printInfo("TAG", "initBaidu() requestLocation");
				locationClient.requestLocation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createLocationClient() {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setNeedDeviceDirect(false);// 返回可选项，不设置默认false,设置true时可以在定位结果中获取手机方向信息android设备手机的方向，达不到实时效果
		option.setIsNeedAddress(true);// 是否获取地址,虽然默认值为false，但有些版本如果不设置有可能获取不到地址
		option.setCoorType("bd09ll");// 设置返回bd09ll坐标类型
		// With a nonzero scan span the client keeps locating until it is stopped, which is why
		// success and DvnLocationListener's failure path both call stop.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setOpenGps(true);// 在Android单机上开Gps开始，用于辅助定位
		option.setIsNeedLocationDescribe(true);// 是否需要位置描述
		locationClient.setLocOption(option);
		((DvnLocationListener) locationListener).setReturnListener(this,
				locationClient);
	}

	@Override
	public void success(double lat, double lon, BDLocation bdLocation) {
		if (locationClient != null) {
			// Stopped before saving so that the repeating client does not keep delivering fixes
			// after this one.
			locationClient.stop();
		}
		// The coordinates are stored as strings, and SaveReportRequest later reads them back for
		// upload.
		SharedPreferencesManager.setAddressInfo(context,
				bdLocation.getCountry(), bdLocation.getProvince(),
				bdLocation.getCity(), bdLocation.getDistrict(),
				bdLocation.getAddrStr(), lat, lon);

		// Also remembered in memory through a soft reference, so getCurrentCity needs no
		// preferences read.
		setCurrentCity(StringUtils.getLocationPosition(bdLocation));
		if (returnListener != null) {
			returnListener.success(lat, lon, bdLocation);
		}
		DebugUtil.printInfo("------>GeoGraphicInfoOperationManager:", "111111");
		DebugUtil.printInfo("------>GeoGraphicInfoOperationManager:", saveLogin + "");
		saveLogin = false;
	}

	@Override
	public void fail() {
		if (returnListener != null) {
			returnListener.fail();
		}
	}

	/**
	 * @return 获取当前位置的城市位置信息（省市区）
	 */
	public String getCurrentCity() {
		return currentCityRef == null ? null : currentCityRef.get();
	}

	/**
	 * 设置当前位置的城市位置信息（省市区）
	 * @param city 当前位置的城市位置信息
	 */
	public void setCurrentCity(String city) {
		currentCityRef = new SoftReference<String>(city);
	}
}
