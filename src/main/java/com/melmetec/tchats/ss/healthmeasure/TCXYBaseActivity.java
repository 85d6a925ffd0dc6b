/*
 * Drives a Bluetooth blood-pressure measurement through the measurement SDK singleton. A subclass
 * calls initMeasureApi and then connectDevice, which sets the user info, registers callbacks and
 * starts connecting. When the state becomes connected, startBpMeasurement checks the user info and
 * begins a BP_Pulse measurement. The protected on* methods turn SDK enum values into Chinese
 * messages, integer codes or wave samples and pass them to empty hooks for subclasses. The
 * measureApi, connected and bpProgress fields are shared across these steps, and onDestroy
 * releases the SDK.
 */
package com.melmetec.tchats.ss.healthmeasure;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quarivio.bluetooth.api.enumdefined.BluetoothDeviceState;
import com.quarivio.bluetooth.api.enumdefined.BpMeasureError;
import com.quarivio.bluetooth.api.enumdefined.BpMeasureVaule;
import com.quarivio.bluetooth.api.enumdefined.CmdRespone;
import com.quarivio.bluetooth.api.enumdefined.DeviceMeasureError;
import com.quarivio.bluetooth.api.enumdefined.MeasureDataPackageKey;
import com.melmetec.tchat.util.ToastUtil;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.solrono.sdk.measureoperationapi.BTMeasureType;
import com.solrono.sdk.measureoperationapi.MeasureOperationApi;
import com.solrono.sdk.measureoperationapi.Model;
import com.solrono.sdk.measureoperationapi.ValidateErrorType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TCXYBaseActivity extends BaseActivity {

	/**
	 * Stays null until initMeasureApi or connectDevice runs; disconnectBluetooth and onDestroy
	 * check for null.
	 */
	private MeasureOperationApi measureApi;
	/**
	 * Set true only on BT_STATE_CONNECTED and false on every other listed state. It decides
	 * whether disconnectBt is called.
	 */
	private boolean connected = false;
	/**
	 * Holds the latest progress string and is attached to each real-time wave sample. It starts at
	 * "0".
	 */
	private String bpProgress = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化sdk管理类
	 */
	protected void initMeasureApi(){
		measureApi = MeasureOperationApi.getInstance();
		// Initializes only once, so repeated calls reuse the already-initialized singleton.
		if (!measureApi.isInitialized()) {
			measureApi.initial(App.getAppContext(), Model.testMode,new InitialListener(this));
		}
	}
	/**
	 * 连接设备并检测
	 * @param userInfo 用户信息
	 */
	protected void connectDevice(MeasureUserInfo userInfo) {
		Log.v("demo", "connectBt--->" + userInfo.getName());
		measureApi = MeasureOperationApi.getInstance();
		// While a check is already running, a second call does nothing.
		if (!measureApi.isChecking()) {
			// User fields and the third user id must be set here, because validateUserInfo checks
			// them only after the device connects.
			measureApi.setUserInfo(
					"",
					userInfo.getNickname(),
					userInfo.getGender(),
					userInfo.getAge(),
					userInfo.getHeight(),
					userInfo.getWeight());
			measureApi.setThirdUserId(userInfo.getName());
			measureApi.getMeasureApi(this, true);
			measureApi.setBluetoothStateCallback(new BluetoothStateListener(this));
			measureApi.setDeviceErrorCallback(new MeasureErrorListener(this));
			// The connection result comes back later through the Bluetooth state callback, and
			// measurement starts from onBluetoothStateChanged, not here.
			measureApi.connectBt(true);
		}
	}

	private void startBpMeasurement() {
		// Returns silently when validation fails (after its toast) or when the SDK is not
		// initialized.
		if (!validateUserInfo())
			return;
		if (!measureApi.isInitialized())
			return;
		measureApi.setMeasureType(BTMeasureType.BP_Pulse);
		measureApi.setBpValueListener(new BpValueListener(this));
		measureApi.setBpPValueCheckFinishListener(new BpCheckFinishListener(this));
		measureApi.setBpMeasureCallback(new BpErrorListener(this));
		// The measure type and all listeners are registered before startMeasure is called.
		measureApi.startMeasure(new CmdResponseListener(this), new HealthReportCallback(this));
	}

	/**
	 * 状态变化，由子类处理
	 * @param status 状态值
	 */
	protected void onStatusChanged(int status){

	}
	/**
	 * 显示提示信息
	 * @param message 提示内容
	 */
	protected void showMessage(final String message) {
		// Posts to the UI thread, so callers on other threads can show the message.
		runOnUiThread(new ActivityStringRunnable(this, message));
	}

	/**
	 * 写入数据
	 * @param str 返回的内容
	 */
	void saveResponse(String str) {
		// The result is the log directory plus "/response.txt", and the file is overwritten each
		// time because append is false.
		String filePath = (new StringBuilder(getLogDirectory())).append("/").append("response.txt").toString();
		byte bytes[] = str.getBytes();
		File file = new File(filePath);
		// A failed createNewFile is only printed, and the write below is still attempted.
		if (!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath, false);
			out.write(bytes);
			out.flush();
			out.close();
		} catch (Exception ex) {
			// Write errors are swallowed, and the finally block still closes the stream.
			return;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * 获取日志存放目录
	 * @return 目录路径
	 */
	public static String getLogDirectory() {
		String SDStatus = Environment.getExternalStorageState();
		File SDDir = null;
		// Logs go to external storage when it is mounted, otherwise to the app's files directory, under
		// kullo/xy/.
		if (SDStatus.equals(Environment.MEDIA_MOUNTED)) {
			SDDir = Environment.getExternalStorageDirectory();
		} else {
			SDDir = App.getAppContext().getFilesDir();
		}
		String filePath = (new StringBuilder(String.valueOf(SDDir.getPath())))
				.append("/kullo/xy/").toString();
		File file = new File(filePath);
		// A plain file sitting on the directory path is deleted so that mkdirs can create the
		// directory.
		if (file.isFile()) {
			file.delete();
		}
		if (!file.exists())
			file.mkdirs();
		return filePath;
	}

	/**
	 * 检测命令返回处理
	 * @param cmdRespone 返回命令
	 */
	protected void onCmdRespone(CmdRespone cmdRespone) {
		// Handles no cases; subclasses override it to react to command responses.
		switch (cmdRespone) {
			default:
				break;
		}
	}
	/**
	 * 血压检测错误
	 * @param bpMeasureError 错误信息
	 */
	protected void onBpMeasureError(BpMeasureError bpMeasureError) {
		String msg = "";
		// Only four errors map to text. Any other error leaves msg empty, so no toast is shown,
		// yet onErrorMessage is still called and the measurement still stops.
		switch (bpMeasureError) {
			case Measure_Error_Pressure_Low: {
				msg = "压力错误，腕带松弛";
				break;
			}
			case Measure_Error_Body_Shake: {
				msg = "移动身体";
				break;
			}
			case Measure_Error_Prelum_Timeout: {    //加压超时
				msg = "加压超时";
				break;
			}
			case Measure_Error_Measure_Pulse_Fail: {  //测量脉搏失败
				msg = "测量脉搏失败";
				break;
			}
			default:
				break;
		}
		if (!TextUtils.isEmpty(msg))
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		onErrorMessage(msg);
		measureApi.stopMeasure();
	}
	/**
	 * 返回数据包
	 * @param measureDataPackageKey 返回数据包对应key
	 * @param bytes 数据包
	 */
	protected void onMeasureDataPackage(MeasureDataPackageKey measureDataPackageKey, byte[] bytes) {
		switch (measureDataPackageKey) {
			default:
				break;
		}
	}
	/**
	 * 血压测量结果返回
	 * @param bpMeasureVaule 返回值类型
	 * @param s 返回值
	 */
	protected void onBpMeasureValue(BpMeasureVaule bpMeasureVaule, final String s) {
		switch (bpMeasureVaule) {
			case Measure_Vaule_Key_BP_RealTime_Wave: {
					// The payload is comma-separated, so "12,15,9" gives three onDataReceived
					// calls, each paired with the current bpProgress.
					String[] PVs = s.split(",");
					for (int i = 0; i < PVs.length; i++) {
						String value = PVs[i];
						onDataReceived(bpProgress, value);
					}

				break;
			}
			case Measure_Vaule_Key_Bp_Progress: {
				// Progress is only stored here and is reported alongside later wave samples.
				setBpProgress(s);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 血压实时波形数据返回
	 * @param progress 当前进度
	 * @param value 波形数据
     */
	protected void onDataReceived(String progress, String value) {
	}

	protected void setBpProgress(String value){
		bpProgress = value;
	}


	/**
	 * 校验用户信息
	 * @return true通过、false不通过
	 */
	private boolean validateUserInfo() {
		// The SDK reports which required field set in connectDevice is missing.
		ValidateErrorType validateErrorType = measureApi.validateErrorType();
		String msg = null;
		switch (validateErrorType) {
			case NULL_NAME: {
				msg = "用户姓名为空";
				break;
			}
			case NULL_SEX: {
				msg = "用户性别为空";
				break;
			}
			case NULL_AGE: {
				msg = "用户年龄为空";
				break;
			}
			case NULL_HEIGHT: {
				msg = "用户身高为空";
				break;
			}
			case NULL_WEIGHT: {
				msg = "用户体重为空";
				break;
			}
			case NULL_THIRD_USER_ID: {
				msg = "第三方绑定id为空";
				break;
			}
			// Only INFO_RIGHT passes. Any unlisted value leaves msg null, still shows a toast and
			// returns false.
			case INFO_RIGHT: {
				return true;
			}
			default:
				break;
		}
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		return false;
	}
	/**
	 * An empty hook that receives both blood-pressure and device error texts.
	 */
	protected void onErrorMessage(String msg) {

	}
	protected void onInfoMessage(String msg) {

	}

	/**
	 * 断开蓝牙连接
	 */
	protected void disconnectBluetooth() {
		// Does nothing before the API is obtained or while not connected. Otherwise it disconnects
		// and then stops measuring.
		if (measureApi != null) {
			if (connected) {
				measureApi.disconnectBt();
				measureApi.stopMeasure();
				ToastUtil.show(this, "已断开蓝牙连接", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Tears down in order: disconnect if connected, stop any running check, then release the
		// SDK with onDestory.
		if(measureApi != null && measureApi.isInitialized()){
			if(connected){
				measureApi.disconnectBt();
			}
			if(measureApi.isChecking()){
				measureApi.stopMeasure();
			}
			measureApi.onDestory();
		}
		super.onDestroy();
	}
	/**
	 * 蓝牙状态返回
	 * @param bluetoothDeviceState 蓝牙状态
	 */
	protected void onBluetoothStateChanged(BluetoothDeviceState bluetoothDeviceState) {
		// Codes sent to onConnectStateCode are 1 connecting, 2 connected, 3 disconnected, 4
		// connect failed, 5 no Bluetooth, 6 no BLE, and 0 for any other state.
		int code = 1;
		switch (bluetoothDeviceState) {
			case BT_STATE_CONNECTTING: {
				connected = false;
				break;
			}
			case BT_STATE_CONNECTED: {
				Log.v("demo", "BT_STATE_CONNECTED");
				connected = true;
				code = 2;
				// A successful connection is what triggers the blood-pressure measurement.
				startBpMeasurement();//血压检测
				break;
			}
			case BT_STATE_DIS_CONNECTED: {
				code = 3;
				connected = false;
				break;
			}
			case BT_STATE_CONNECT_FAILE: {
				code = 4;
				connected = false;
				break;
			}
			case BT_NOT_SUPPORT_BT: {
				code = 5;
				connected = false;
				break;
			}
			case BT_NOT_SUPPORT_BLE: {
				connected = false;
				code = 6;
				break;
			}
			default:
				code = 0;
				break;
		}
		onConnectStateCode(code);
	}

	/**
	 * An empty hook that receives the code chosen in onBluetoothStateChanged.
	 */
	protected void onConnectStateCode(int code){

	}

	protected void onDeviceError(DeviceMeasureError deviceMeasureError) {
		String msg = "";
		switch (deviceMeasureError) {
			case Measure_Error_Device_Not_Support_Check_Type: {
				msg = "不支持当前检测类型";
				break;
			}
			case Measure_Error_Device_Low_Power: {
				msg = "设备电压低";
				break;
			}
			default:
				break;
		}
		// Unmapped device errors log and forward an empty message. Unlike onBpMeasureError, this
		// method neither shows a toast nor stops measuring.
		Log.v("demo",msg);
		onErrorMessage(msg);

	}
}
