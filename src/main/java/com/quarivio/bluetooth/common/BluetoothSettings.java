/*
 * Holds the process-wide link configuration and state as public static fields: connection type,
 * device type and pairing PIN, measurement flags, and one listener slot for each callback
 * interface. setTestDeviceNameAndKey derives the device type from a device name, picks the PIN
 * from that type, and passes the type on to BleDeviceController. writeCurrentMacAddr and
 * readCurrentMacAddr keep one string in app-private SharedPreferences through the static context,
 * so that field must be assigned before either is called. Every member is static and mutable, so
 * all callers read and write the same values.
 */
package com.quarivio.bluetooth.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quarivio.bluetooth.api.callback.BloodMeasureVauleCallback;
import com.quarivio.bluetooth.api.callback.BluetoothStateCallback;
import com.quarivio.bluetooth.api.callback.BpMeasureErrorCallback;
import com.quarivio.bluetooth.api.callback.BpMeasureVauleCallback;
import com.quarivio.bluetooth.api.callback.CmdResponeCallback;
import com.quarivio.bluetooth.api.callback.DeviceInfoVauleCallback;
import com.quarivio.bluetooth.api.callback.DeviceMeasureErrorCallback;
import com.quarivio.bluetooth.api.callback.EcgMeasureExpCallback;
import com.quarivio.bluetooth.api.callback.EcgMeasureVauleCallback;
import com.quarivio.bluetooth.api.callback.LaserTherapyVauleCallback;
import com.quarivio.bluetooth.api.callback.MeasureDataPackageCallback;
import com.quarivio.bluetooth.api.callback.SpO2MeasureExpErrorCallback;
import com.quarivio.bluetooth.api.callback.SpO2MeasureVauleCallback;
import com.quarivio.bluetooth.api.callback.UsbStateCallback;
import com.quarivio.bluetooth.api.enumdefined.DeviceConnectType;
import com.quarivio.bluetooth.api.enumdefined.MeasureType;
import com.quarivio.bluetooth.api.enumdefined.UsbDeviceState;
import com.quarivio.bluetooth.service.ble.BleDeviceController;

import java.util.UUID;

public final class BluetoothSettings {
	public static boolean btSupported = false;   //测试模式
	public static boolean usbSerialFlagPrimary = false;  //若是串口转USB线 则需要该属性
	public static boolean usbSerialFlagSecondary = false;  //若是串口转USB线 则需要该属性
	public static boolean usbSerialFlagDefaultOn = true;   //若是串口转USB线 则需要该属性
	public static int serialBaudRate = 1;         //若是串口转USB线 需要指定蓝牙波特率
	public static int serialParity = 1;         //若是串口转USB线 该字段用于指定 数据校验位  - 极性位
	
	/**
	 * Parsed once when the class loads and declared final, unlike the other settings here.
	 */
	public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");   //蓝牙连接当前设备的唯一标识
	public static DeviceConnectType connectType = DeviceConnectType.use_Td_Bluetooth;  //默认使用蓝牙盒内部集成蓝牙

	public static String pairingPin = "0000";          //硬件蓝牙配对码
	public static BluetoothDerviceType deviceType = BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI;
	public static BluetoothState bluetoothState = BluetoothState.BT_CONNECT_LOST;

	/**
	 * Both SharedPreferences helpers call getSharedPreferences on this, so it must be set before
	 * they run or a NullPointerException follows.
	 */
	public static Context context=null;
	
	public static int measureValue=0;
	public static MeasureType measureType = MeasureType.Measure_Cmd_Start_BP_Pulse;
	public static boolean isMeasuring = false;
	public static UsbDeviceState usbState = UsbDeviceState.Usb_Device_Close;

	public static boolean useBle = false;          //BLE link instead of classic
	public static boolean bleSupported = false;    //this phone has BLE
	public static boolean connectFlag = false;
	public static int connectedType = 0;
	public static int scanCount = 0;               //scans in the current connect
	public static int sdkCLibVersion = 0;          //protocol library version
	public static int deviceVersion = 0;           //meter version
	public static int bpPacketType = 0;            //BP packet type
	public static boolean openBPCalculate = false; //BP computed by the SDK
	
	/**
	 * Each listener slot stays null until the app assigns an implementation, so code that fires
	 * one has to check it first.
	 */
	public static UsbStateCallback usbStateListener=null;
	
	public static BluetoothStateCallback bluetoothStateListener=null;
	public static MeasureDataPackageCallback measureDataPackageListener=null;
	public static DeviceMeasureErrorCallback deviceMeasureErrorListener=null;
	public static BpMeasureErrorCallback bpMeasureErrorListener=null;
	public static EcgMeasureExpCallback   ecgMeasureExpListener = null;
	public static SpO2MeasureExpErrorCallback spO2MeasureExpErrorListener=null;
	public static DeviceInfoVauleCallback deviceInfoVauleListener = null;
	public static BpMeasureVauleCallback bpMeasureVauleListener = null;
	public static EcgMeasureVauleCallback ecgMeasureVauleListener = null;
	public static SpO2MeasureVauleCallback spO2MeasureVauleListener = null;
	public static BloodMeasureVauleCallback bloodMeasureVauleListener = null;
	public static LaserTherapyVauleCallback laserTherapyVauleListener = null;
	public static CmdResponeCallback cmdResponeListener = null;
		
	/**
	 * Resets deviceType to XIAO_YUN_XIN_MAI_YI first, so a null name or one of four characters or
	 * fewer keeps that default; otherwise the name prefix picks the type, the type picks the PIN,
	 * and the type is then forwarded. Example: a six-character name with the two-letter prefix
	 * tested below matches neither the length-10 rule nor a four-letter prefix, so it becomes
	 * OTHER_TEST_DERVICE.
	 */
	public static  void setTestDeviceNameAndKey(String deviceName) {
		
		/**
		 * 默认 蓝牙默认的配对码
		 * """"""""""""""""""""""""""""""""
		 * 血氧1：4位  5444  原装4位  4937   4位 需要填写0000才能链接
		 * 血氧2:  4位 ABC10  ABC11
		 * 
		 * 血脂4位1234
		 * 
		 * 血糖8位04030201（LeAddress）
		 */
		deviceType = BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI;
		// A length above 4 guarantees the substring(0, 4) calls below cannot throw
		// StringIndexOutOfBoundsException.
		if(deviceName!=null&&deviceName.length()>4){
			// Order matters: the three-letter prefix is tested first and ignores case, while the
			// later four-letter prefixes use equals and are case-sensitive, so a differently cased
			// name falls to OTHER_TEST_DERVICE.
			if(deviceName.substring(0, 3).equalsIgnoreCase("dvn")){
				deviceType = BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI;
			}else if(deviceName.length()==10&&deviceName.substring(0, 2).equalsIgnoreCase("xm")){
				deviceType = BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI;
			}else if(deviceName.substring(0,4).equals("Card")){
				deviceType = BluetoothDerviceType.MAI_PU_RUI_XUE_ZHI_YI;
			}else if(deviceName.substring(0,4).equals("Bene")){
				deviceType = BluetoothDerviceType.BAI_JIE_XUE_TANG_YI;	
			}else{
				deviceType = BluetoothDerviceType.OTHER_TEST_DERVICE;
			}
		}
		// Logs the raw name, which may be null, alongside the chosen type.
		Log.e("setTestDeviceNameAndKey", "--------setTestDeviceNameAndKey---deviceName="+deviceName+",TestDeviceNameType="+deviceType);
		
		// deviceType always holds one of the four named constants here, so pairingPin is rewritten
		// on every call.
		switch (deviceType) {
			case XIAO_YUN_XIN_MAI_YI:
				pairingPin = "0000"; //8位=00000000
				break;
			case MAI_PU_RUI_XUE_ZHI_YI:
				pairingPin = "1234";
				break;
			case BAI_JIE_XUE_TANG_YI:
				pairingPin = "0000"; //8位=04030201
				break;
			case OTHER_TEST_DERVICE:
				pairingPin = "0000";
				break;
			default:
				break;
		}
		// Called after the PIN is set, so the controller receives the same classification stored
		// in deviceType.
		BleDeviceController.setDeviceType(deviceType);
	}
	
	/**
	 * Overwrites the single stored entry under a fixed file and key, replacing any earlier value.
	 */
	public static void writeCurrentMacAddr(String vaule) {
		Log.e("Dvn BlueTooth","--------writeCurrentMacAddr----------vaule="+vaule);
		SharedPreferences settings = context
				.getSharedPreferences("last_bluetooth_mac_address_and_device_name",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("xm_device_code_mac_and_name",vaule);
		// commit writes synchronously, so the value is stored by the time this method returns.
		editor.commit();
	}

	/**
	 * Reads the entry written by writeCurrentMacAddr from the same file and key, returning an
	 * empty string when nothing has been saved.
	 */
	public static String readCurrentMacAddr() {
		SharedPreferences settings = context.getSharedPreferences("last_bluetooth_mac_address_and_device_name",Context.MODE_PRIVATE);
		Log.e("Dvn BlueTooth", "--------readCurrentMacAddr----------settings="+settings);
		return settings == null ? "" : settings.getString("xm_device_code_mac_and_name", "");
	}
	
}
