/*
 * Singleton bridge between a Bluetooth measuring device and a report service. initial() checks the
 * service key asynchronously, and initCallback sets the static initialized flag that most public
 * methods test before doing anything. After getMeasureApi creates the device API, startMeasure
 * registers this object as the device's command, data-package and device-info callback, then
 * connects or starts. Device callbacks store BP values and device name/MAC in shared fields. When
 * the pulse wave package arrives, the measurement is stopped, the device is disconnected and those
 * fields are uploaded through submitReport, whose result goes to the caller's health-report
 * callback.
 */
package com.solrono.sdk.measureoperationapi;

import android.content.Context;

import com.quarivio.bluetooth.api.MeasureOperationDeviceApi;
import com.quarivio.bluetooth.api.callback.BluetoothStateCallback;
import com.quarivio.bluetooth.api.callback.BpMeasureErrorCallback;
import com.quarivio.bluetooth.api.callback.BpMeasureVauleCallback;
import com.quarivio.bluetooth.api.callback.CmdResponeCallback;
import com.quarivio.bluetooth.api.callback.DeviceInfoVauleCallback;
import com.quarivio.bluetooth.api.callback.DeviceMeasureErrorCallback;
import com.quarivio.bluetooth.api.callback.EcgMeasureExpCallback;
import com.quarivio.bluetooth.api.callback.EcgMeasureVauleCallback;
import com.quarivio.bluetooth.api.callback.MeasureDataPackageCallback;
import com.quarivio.bluetooth.api.callback.SpO2MeasureExpErrorCallback;
import com.quarivio.bluetooth.api.callback.SpO2MeasureVauleCallback;
import com.quarivio.bluetooth.api.enumdefined.BluetoothDeviceState;
import com.quarivio.bluetooth.api.enumdefined.BpMeasureVaule;
import com.quarivio.bluetooth.api.enumdefined.CmdRespone;
import com.quarivio.bluetooth.api.enumdefined.DeviceConnectType;
import com.quarivio.bluetooth.api.enumdefined.DeviceInfoVaule;
import com.quarivio.bluetooth.api.enumdefined.DeviceMeasureError;
import com.quarivio.bluetooth.api.enumdefined.EcgMeasureVaule;
import com.quarivio.bluetooth.api.enumdefined.MeasureDataPackageKey;
import com.quarivio.bluetooth.api.enumdefined.MeasureType;
import com.quarivio.bluetooth.api.enumdefined.SpO2MeasureVaule;
import com.solrono.sdk.bean.HealthReportMainResult;
import com.solrono.sdk.bean.InitBean;
import com.solrono.sdk.bean.MemberReportByDateListResult;
import com.solrono.sdk.module.http.IDataCallback;
import com.solrono.sdk.module.http.RequestManager;

/**
 * Implements the device callbacks so that events pass through this object, which updates its own
 * state and then forwards them to any caller-supplied callback.
 */
public class MeasureOperationApi implements BluetoothStateCallback,BpMeasureVauleCallback,CmdResponeCallback,DeviceInfoVauleCallback,DeviceMeasureErrorCallback,EcgMeasureVauleCallback,MeasureDataPackageCallback,SpO2MeasureVauleCallback{
	/**
	 * Created lazily on the first getInstance call and then reused, so every field below is shared
	 * by all callers.
	 */
	private static MeasureOperationApi instance;
	
	private static String logTag="tcxySdk";
	
	private Context context;
	private MeasureOperationDeviceApi measureDeviceApi;
	
	private String xmParam,waveBuffer;
	private DeviceConnectType connectType=DeviceConnectType.use_Td_Bluetooth;
	
	/**
	 * Static and set only by initCallback; stays false until the key check succeeds, and is
	 * cleared again on any failure.
	 */
	static boolean initialized=false;
	private MeasureType measureType=MeasureType.Measure_Cmd_Start_BP_Pulse;
	/**
	 * -1 marks a value as unset; validateErrorType relies on this sentinel.
	 */
	private int sex=-1,age=-1,height=-1,weight=-1;
	private String userName=null,userId=null,thirdUserId=null,
				   deviceName="",deviceMac="";
	private int deviceVersion=1;
	private BluetoothDeviceState bluetoothState= BluetoothDeviceState.BT_STATE_DIS_CONNECTED;
	/**
	 * The first three are filled from the three colon-separated parts of a BP value, in the order
	 * sp, dp, pr, and are uploaded as "dp|sp|pr".
	 */
	private int spBpPulse=0,dpBpPulse=0,prBpPulse=0,ecgBpm=0;
	private String appKey=null;
	/**
	 * inUploadData is true from the pulse wave package until saveReport reports success or
	 * failure; checking becomes true when the device acknowledges a start command and false on
	 * stopMeasure.
	 */
	boolean inUploadData=false;private boolean checking=false;
	public static String appVersion=null;
	
	private BluetoothStateCallback btStateCallback=null;
	private DeviceMeasureErrorCallback deviceErrorCallback=null;
	private CmdResponeCallback cmdResponeCallback=null;
	
	private BPVauleListener bpValueListener;
	private EcgVauleListener ecgValueListener;
	private Spo2VauleListener spo2ValueListener;
	
	private String orgBloodWave,reportId;
	
	private MeasureOperationApi(){
		
	}
	
	public static MeasureOperationApi getInstance(){
		if(instance==null)instance=new MeasureOperationApi();
		return instance;
	}
	
	Initial initialListener=null;
	public void initial(Context context,String appKey,Initial listener){
		this.context=context;initialListener=listener;
		RequestManager.init(this.context);
		// The stored appKey is read from the manifest meta-data rather than taken from the
		// parameter; the parameter is still sent as the last argument of checkServiceKey.
		this.appKey=SystemTools.getMetaValue(this.context, "TCXY_APPKEY");
		SystemTools.initAppVersionInfo(this.context);
		PhyExamManager.getInstance().checkServiceKey(initCallback,SystemTools.platform,SystemTools.packageName,this.appKey,SystemTools.sdkVersion,appKey);
	}
	
	private IDataCallback<InitBean> initCallback=new IDataCallback<InitBean>() {
		@Override
		public void onSuccess(InitBean rb) {
			// A reply that is not successful still reaches onInitialized with its rct, so the
			// listener should check isInitialized; onInitialFail is only called when the request
			// itself fails.
			if(rb.isSuccess()){
				initialized=true;
				appVersion=rb.getData().getAppVersion();
			}else{
				initialized=false;
			}
			if(initialListener!=null){
				initialListener.onInitialized(rb.getRct());
			}
		}
		
		@Override
		public void onFail(String errMsg, int rct) {
			initialized=false;
			if(initialListener!=null){
				initialListener.onInitialFail(errMsg);
			}
		}
	};
	
	public boolean isInitialized(){
		return initialized;
	}
	
	public boolean isInUploadData(){
		return inUploadData;
	}
	
	public boolean isChecking(){
		return checking;
	}

	/**
	 * Must run after initialization and before any method that uses measureDeviceApi. User info is
	 * copied to the device API only here, so setUserInfo has to be called first.
	 */
	public void getMeasureApi(Context context,boolean inLeFilter){
		if(!initialized) return;
		measureDeviceApi=MeasureOperationDeviceApi.getInstance(context,inLeFilter,connectType);
		measureDeviceApi.setBluetoothStateCallback(this);
		measureDeviceApi.setUserInfo(userId, userName, sex, age, height, weight);
	}
	
	/**
	 * Values are only stored here; they reach the device on the next getMeasureApi call and are
	 * checked by validateErrorType.
	 */
	public void setUserInfo(String id,String name,int sex,int age,int height,int weight){
		if(!initialized) return;
		this.userId=id;this.userName=name;this.sex=sex;this.age=age;
		this.height=height;this.weight=weight;
	}
	
	public void setThirdUserId(String thirdUserId){
		this.thirdUserId=thirdUserId;
	}
	
	public void setBluetoothStateCallback(BluetoothStateCallback callback){
		if(!initialized) return;
		this.btStateCallback=callback;
	}
	
	public void setDeviceErrorCallback(DeviceMeasureErrorCallback callback){
		if(!initialized) return;
		this.deviceErrorCallback=callback;
		// Registers this object rather than the caller's callback, so deviceMeasureErrorCallback
		// can stop the measurement before forwarding the error.
		measureDeviceApi.setDeviceMeasureErrorCallback(this);
	}
	
	public void setBpMeasureCallback(BpMeasureErrorCallback callback){
		if(!initialized) return;
		// BP values come here to be parsed, while BP errors go straight to the caller's callback.
		measureDeviceApi.setBpMeasureVauleCallback(this);
		measureDeviceApi.setBpMeasureErrorCallback(callback);
	}
	
	public void setEcgMeasureCallback(EcgMeasureExpCallback callback){
		if(!initialized) return;
		measureDeviceApi.setEcgMeasureVauleCallback(this);
		measureDeviceApi.setEcgMeasureExpCallback(callback);
	}
	
	public void setSpO2MeasureCallback(SpO2MeasureExpErrorCallback callback){
		if(!initialized) return;
		measureDeviceApi.setSpO2MeasureVauleCallback(this);
		measureDeviceApi.setSpO2MeasureExpErrorCallback(callback);
	}
	
	public void connectBt(boolean inAuto){
		if(!initialized) return;
		measureDeviceApi.connectBluetooth(inAuto);
	}
	
	public void disconnectBt(){
		if(!initialized) return;
		measureDeviceApi.disconnectBluetooth();
	}
	
	/**
	 * Only BP_Pulse changes anything, setting the BP command and measureValue 50; other types keep
	 * the previous settings.
	 */
	public void setMeasureType(BTMeasureType type){
		if(!initialized) return;
		switch(type){
		case BP_Pulse:
			measureType=MeasureType.Measure_Cmd_Start_BP_Pulse;measureValue=50;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sent with measureType to the device's startMeasure; it is 80 until setMeasureType(BP_Pulse)
	 * sets it to 50.
	 */
	private int measureValue=80;
	IDataCallback<HealthReportMainResult> healthReportCallback;
	public void startMeasure(CmdResponeCallback callback,IDataCallback<HealthReportMainResult>healthCallback){
		if(!initialized) return;
		// Callbacks are registered before connecting, so the start acknowledgement and device info
		// arriving afterwards are not lost.
		measureDeviceApi.setCmdResponeCallback(this);
		measureDeviceApi.setMeasureDataPackageCallback(this);
		measureDeviceApi.setDeviceInfoVauleCallback(this);
		this.healthReportCallback=healthCallback;
		cmdResponeCallback=callback;
		connectAndMeasure();
	}
	
	/**
	 * Only the connected state starts a measurement here. A connecting link is dropped and any
	 * other state triggers an auto-connect, and no state change calls this method again, so
	 * startMeasure must be repeated once btStateCallback reports connected.
	 */
	private void connectAndMeasure(){
		if(bluetoothState==BluetoothDeviceState.BT_STATE_CONNECTED){
			measureDeviceApi.startMeasure(measureType,measureValue);
		}else if(bluetoothState==BluetoothDeviceState.BT_STATE_CONNECTTING){
			measureDeviceApi.disconnectBluetooth();
		}else{
			measureDeviceApi.connectBluetooth(true);
		}
	}
	
	public void stopMeasure(){
		if(!initialized) return;
		checking=false;
		measureDeviceApi.stopMeasure();
	}
	
	@Override
	public final void measureDataPackageCallback(MeasureDataPackageKey key, byte[] data) {
		String waveData = null;
		switch (key) {
		case Measure_Data_Key_Bp_Wave_Package:
			orgBloodWave = new String(data);
			break;
		case Measure_Data_Key_Pulse_Wave_Package:
			waveData = new String(data);
			DebugUtil.printInfo(logTag, "检测完成后输出的心脉波形 = " + waveData);
			stopMeasure();
			if (bpValueCheckFinishListener != null) {
				bpValueCheckFinishListener.onUpLoadBPValue(key, data);
			}
			inUploadData = true;
			measureDeviceApi.disconnectBluetooth();
			uploadMeasureData(waveData);
			break;
		default:
			break;
		}
	}
	
	private void uploadMeasureData(String waveData){//上传测量数据
		// Each upload gets a fresh random report id. For example, sp 120, dp 80 and pr 70 give
		// "80|120|70", and name "X" with MAC "AA:BB:CC" gives "X#AABBCC"; with no device info
		// reported, the default empty strings give "#".
		reportId = SystemTools.getRandomUUID();
		xmParam = dpBpPulse + "|" + spBpPulse + "|" + prBpPulse;
		this.waveBuffer = waveData;
		String deviceInfo = deviceName + "#" + deviceMac.replace(":", "");
		DebugUtil.printInfo(logTag, "mXMParam = " + xmParam + ", mWaveBuf = "
				+ waveBuffer + ", mID = " + userId + ", deviceNameMac = "
				+ deviceInfo + ", mOrgBlodWave = " + orgBloodWave
				+ ", mReportId = " + reportId);
		
		// The report is filed under thirdUserId, not userId.
		submitReport(thirdUserId, xmParam, this.waveBuffer, deviceInfo, orgBloodWave, reportId);//上传数据
	}
	
	@Override
	public final void deviceInfoVauleCallback(DeviceInfoVaule vaule, String vauleVal){
		switch(vaule){
		case Info_Vaule_Key_Device_MAC:
			DebugUtil.printInfo(logTag,"----------设备MAC地址:"+vauleVal);deviceMac=vauleVal;
			break;
		case Info_Vaule_Key_Device_Name:
			DebugUtil.printInfo(logTag,"----------设备名称:"+vauleVal);deviceName=vauleVal;
			break;
		case Info_Vaule_Key_Device_Version:
			// The version arrives as a decimal string and is logged as four hex digits. Only the
			// high byte is kept, so "258" (0x0102) gives deviceVersion 1.
			DebugUtil.printInfo(logTag,"----------设备版本:"+String.format("0x%04x",Integer.valueOf(vauleVal)));
			deviceVersion=Integer.valueOf(vauleVal)>>8;
			break;
		}
	}

	/**
	 * Clears every callback registered with the device API and disconnects only when connected or
	 * connecting. The singleton and the initialized flag are left as they are.
	 */
	public void onDestory() {// 释放蓝牙与监听回调
		if (measureDeviceApi != null) {
			measureDeviceApi.setBluetoothStateCallback(null);
			measureDeviceApi.setMeasureDataPackageCallback(null);
			measureDeviceApi.setDeviceMeasureErrorCallback(null);
			measureDeviceApi.setBpMeasureErrorCallback(null);
			measureDeviceApi.setEcgMeasureExpCallback(null);
			measureDeviceApi.setSpO2MeasureExpErrorCallback(null);
			measureDeviceApi.setDeviceInfoVauleCallback(null);
			measureDeviceApi.setBpMeasureVauleCallback(null);
			measureDeviceApi.setEcgMeasureVauleCallback(null);
			measureDeviceApi.setSpO2MeasureVauleCallback(null);
			measureDeviceApi.setCmdResponeCallback(null);
			if (bluetoothState == BluetoothDeviceState.BT_STATE_CONNECTED
					|| bluetoothState == BluetoothDeviceState.BT_STATE_CONNECTTING) {
				measureDeviceApi.disconnectBluetooth();
			}
		}
	}
	
	@Override
	public final void bpMeasureVauleCallback(BpMeasureVaule vaule,String vauleVal){
		// Every BP value reaches the listener, when one is set, before it is parsed.
		if(bpValueListener!=null)bpValueListener.ongetBPValue(vaule, vauleVal);//测量血压流程（实时获取血压值）
		switch(vaule){
		case Measure_Vaule_Key_Bp_Vaule:
			// "120:80:70" gives sp 120, dp 80 and pr 70; any other number of parts leaves the
			// previous values unchanged.
			String[] vals = vauleVal.split(":");			
			if (vals != null && vals.length == 3) {
				spBpPulse = Integer.valueOf(vals[0]);
				dpBpPulse = Integer.valueOf(vals[1]);
				prBpPulse = Integer.valueOf(vals[2]);
				DebugUtil.printInfo(logTag, "检测最终血压 = spBpPulse = " + spBpPulse + ", dpBpPulse = " + dpBpPulse + ", prBpPulse = " + prBpPulse);
			}
			break;
		case Measure_Vaule_Key_Bp_Device:
			DebugUtil.printInfo(logTag,"设备血压 = "+vauleVal);
			// Parsed the same way as the final value; returning here skips nothing, because
			// nothing follows the switch.
			vals=vauleVal.split(":");if(vals==null||vals.length!=3) return;
			spBpPulse=Integer.valueOf(vals[0]);dpBpPulse=Integer.valueOf(vals[1]);
			prBpPulse=Integer.valueOf(vals[2]);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void btStateCallback(BluetoothDeviceState state) {
		// Stored before forwarding so that connectAndMeasure and onDestory see the latest state.
		bluetoothState=state;
		switch(state){
		default:
			if(btStateCallback!=null)btStateCallback.btStateCallback(state);
			break;
		}
	}

	@Override
	public void measureCmdResponeCallback(CmdRespone respone) {
		// Each of the three start acknowledgements sets checking; every response, including the
		// others, is then forwarded to the caller.
		switch(respone){
		case Cmd_Respone_Start_BP:
			startChecking();
			break;
		case Cmd_Respone_Start_SpO2_VP:
			startChecking();
			break;
		case Cmd_Respone_Start_ECG:
			startChecking();
			break;
		default:
			break;
		}
		if(cmdResponeCallback!=null)cmdResponeCallback.measureCmdResponeCallback(respone);
	}

	@Override
	public void deviceMeasureErrorCallback(DeviceMeasureError error) {
		// Low power and an unsupported check type end the measurement, which also clears checking,
		// before the error is forwarded.
		switch(error){
		case Measure_Error_Device_Low_Power:
			stopMeasure();
			break;
		case Measure_Error_Device_Not_Support_Check_Type:
			stopMeasure();
			break;
		default:
			break;
		}
		if(deviceErrorCallback!=null)deviceErrorCallback.deviceMeasureErrorCallback(error);
	}
	
	private void startChecking(){
		checking=true;
	}
	
	public void setBpValueListener(BPVauleListener bpListener) {
		this.bpValueListener = bpListener;
	}
	
	public void setEcgValueListener(EcgVauleListener ecgListener){
		this.ecgValueListener=ecgListener;
	}
	
	public void setSpo2ValueListener(Spo2VauleListener spo2Listener){
		this.spo2ValueListener=spo2Listener;
	}
	
	/**
	 * Receives the raw pulse wave bytes just before the upload starts.
	 */
	private BPValueCheckFinishListener bpValueCheckFinishListener;
	
	public void setBpPValueCheckFinishListener(BPValueCheckFinishListener listener){
		this.bpValueCheckFinishListener = listener;
	}

	public interface BPVauleListener{
		public void ongetBPValue(final BpMeasureVaule bpValue, final String vauleVal);
	}
	
	public interface EcgVauleListener{
		public void ongetEcgValue(int ecgMeasureKey,String vauleVal);
	}
	
	public interface Spo2VauleListener{
		public void ongetSpo2Value(int spo2MeasureKey,String vauleVal);
	}
	
	public interface BPValueCheckFinishListener{
		public void onUpLoadBPValue(MeasureDataPackageKey key, byte[] measureData);
	}
	
	/**
	 * onInitialized receives the service's result code for both accepted and rejected keys.
	 */
	public interface Initial{
		public void onInitialized(int rct);
		public void onInitialFail(String errMsg);
	}
	
	@Override
	public final void ecgMeasureVauleCallback(EcgMeasureVaule vaule, String vauleVal) {
		switch(vaule){
		case Measure_Vaule_Key_Ecg_RealTime_Wave:
			String[] realTimeVals = vauleVal.split(",");
			for (int i = 0; i < realTimeVals.length; i++) {
			}
			break;
		case Measure_Vaule_Key_Ecg_Bpm:
			try {
				// A value that does not parse keeps the previous ecgBpm; the exception is only
				// printed.
				ecgBpm = Integer.valueOf(vauleVal);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Measure_Vaule_Key_Ecg_Progress:
			// Progress is sent in hundredths, so "4500" is logged as 45.0.
			DebugUtil.printInfo("----------->", "Ecg实时波形进度:"+(Integer.valueOf(vauleVal)/100f));
			break;
		}
	}

	@Override
	public void spO2MeasureVauleCallback(SpO2MeasureVaule vaule, String vauleVal) {
		
	}
	
	private void submitReport(String mID,String xmParam,String waveBuf,String deviceNameMac,
			String orgBloodWave,String reportId){
		// inUploadData is cleared on both outcomes; on success it is cleared before the caller is
		// notified, and on failure after.
		PhyExamManager pem=PhyExamManager.getInstance();
		pem.saveReport(new IDataCallback<HealthReportMainResult>() {
			@Override
			public void onSuccess(HealthReportMainResult rb) {
				inUploadData=false;
				if(healthReportCallback!=null)healthReportCallback.onSuccess(rb);
			}

			@Override
			public void onFail(String errMsg, int rct) {
				if(healthReportCallback!=null)healthReportCallback.onFail(errMsg, rct);
				DebugUtil.printInfo(logTag, errMsg);
				inUploadData=false;
			}
		}, mID, SystemTools.platform, SystemTools.packageName,appKey,xmParam, waveBuf,"",deviceNameMac,orgBloodWave,reportId,context);
	}
	
	public void getReportByDate(int rn,int cPage,IDataCallback<MemberReportByDateListResult> callback){
		PhyExamManager pem=PhyExamManager.getInstance();
		// Reports are queried by thirdUserId, so setThirdUserId must be called first; cPage is the
		// page and rn its size.
		pem.queryReportsByDate(callback,thirdUserId, SystemTools.platform, SystemTools.packageName,appKey,cPage,rn);
	}
	
	public void getReportById(String reportId,IDataCallback<HealthReportMainResult> callback){
		// Unlike the measuring methods, this does not check initialized.
		PhyExamManager pem=PhyExamManager.getInstance();
		pem.getReport(callback,reportId);
	}
	
	/**
	 * Checks run in a fixed order and return the first missing value. For example, with everything
	 * set except thirdUserId the result is NULL_THIRD_USER_ID; sex 0 counts as set, because only
	 * -1 marks it missing.
	 */
	public ValidateErrorType validateErrorType(){
		if(userId==null){
			return ValidateErrorType.NULL_ID;
		}else if(userName==null){
			return ValidateErrorType.NULL_NAME;
		}else if(age==-1){
			return ValidateErrorType.NULL_AGE;
		}else if(height==-1){
			return ValidateErrorType.NULL_HEIGHT;
		}else if(weight==-1){
			return ValidateErrorType.NULL_WEIGHT;
		}else if(sex==-1){
			return ValidateErrorType.NULL_SEX;
		}else if(thirdUserId==null){
			return ValidateErrorType.NULL_THIRD_USER_ID;
		}else{
			return ValidateErrorType.INFO_RIGHT;
		}
	}	
}
