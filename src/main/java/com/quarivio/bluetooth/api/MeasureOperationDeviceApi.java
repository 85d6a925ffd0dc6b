/*
 * Singleton entry point for the device side of the measuring SDK. getInstance records the context
 * and transport in the static BluetoothSettings, creates the measure modules and prepares either
 * the USB service or the Bluetooth module. The set*Callback methods only store listeners in
 * BluetoothSettings slots, and the connect, disconnect and measure calls then choose their path
 * from the stored transport. Each getInstance call overwrites the shared settings, so the last
 * caller's transport applies to every holder of the instance.
 */
package com.quarivio.bluetooth.api;

import android.content.Context;
import android.util.Log;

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
import com.quarivio.bluetooth.api.enumdefined.DeviceConnectType;
import com.quarivio.bluetooth.api.enumdefined.MeasureType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.measuremodule.BloodMeasureModule;
import com.quarivio.bluetooth.measuremodule.ConnectBluetoothModule;
import com.quarivio.bluetooth.measuremodule.XYHealthMeasureModule;
import com.quarivio.bluetooth.operation.UsbOperation;

/**
 * Device facade of the measure SDK: picks the transport, creates the measure modules and fills
 * the listener slots of BluetoothSettings. Call it on the main thread, where the modules' handlers
 * are bound.
 */
public class MeasureOperationDeviceApi {
	private static MeasureOperationDeviceApi instance = null;

	private MeasureOperationDeviceApi() {
	}

	/**
	 * inLeFilter is accepted for the callers' form and not used.
	 */
	public static MeasureOperationDeviceApi getInstance(Context context, boolean inLeFilter, DeviceConnectType connectType) {
		// Logged at error level on every call, whether or not the instance already exists.
		Log.e("MeasureOperationDeviceApi", "----getInstance----connectType=" + connectType);
		// The instance holds no fields; everything it configures lives in BluetoothSettings, so a
		// later call still rewrites the settings below.
		if (instance == null) {
			instance = new MeasureOperationDeviceApi();
		}
		// Only the application context is stored, so the static settings do not keep an activity
		// alive.
		BluetoothSettings.context = context.getApplicationContext();
		BluetoothSettings.connectType = connectType;
		// useBle is worked out here: use_Ble_Bluetooth gives true, and any other type, USB
		// included, gives false.
		BluetoothSettings.useBle = connectType == DeviceConnectType.use_Ble_Bluetooth;
		// The return values are dropped; these calls only make sure both module singletons exist
		// before any connect or measure call.
		XYHealthMeasureModule.getInstance();
		BloodMeasureModule.getInstance();
		// The USB branch starts the USB service and wires its sender. The Bluetooth branch passes
		// on the BLE flag, so it must come after useBle is set above.
		if (isUsb()) {
			UsbOperation.newUsbService();
			UsbOperation.getInstance().setSdkSender();
		} else {
			ConnectBluetoothModule.getInstance().getBluetoothOperation().setUseBleFlag(BluetoothSettings.useBle);
		}
		return instance;
	}

	/**
	 * True for both USB kinds, common and serial. Every other type takes the Bluetooth path, so
	 * connect and disconnect choose their path from whatever getInstance stored last.
	 */
	private static boolean isUsb() {
		return BluetoothSettings.connectType == DeviceConnectType.use_Common_Usb
				|| BluetoothSettings.connectType == DeviceConnectType.use_Serial_Usb;
	}

	/**
	 * Each setter replaces one static slot, so the whole process has one listener of each kind;
	 * passing null clears that slot.
	 */
	public void setBluetoothStateCallback(BluetoothStateCallback callback) {
		BluetoothSettings.bluetoothStateListener = callback;
	}

	public void setDeviceMeasureErrorCallback(DeviceMeasureErrorCallback callback) {
		BluetoothSettings.deviceMeasureErrorListener = callback;
	}

	public void setBpMeasureVauleCallback(BpMeasureVauleCallback callback) {
		BluetoothSettings.bpMeasureVauleListener = callback;
	}

	public void setBpMeasureErrorCallback(BpMeasureErrorCallback callback) {
		BluetoothSettings.bpMeasureErrorListener = callback;
	}

	public void setEcgMeasureVauleCallback(EcgMeasureVauleCallback callback) {
		BluetoothSettings.ecgMeasureVauleListener = callback;
	}

	public void setEcgMeasureExpCallback(EcgMeasureExpCallback callback) {
		BluetoothSettings.ecgMeasureExpListener = callback;
	}

	public void setSpO2MeasureVauleCallback(SpO2MeasureVauleCallback callback) {
		BluetoothSettings.spO2MeasureVauleListener = callback;
	}

	public void setSpO2MeasureExpErrorCallback(SpO2MeasureExpErrorCallback callback) {
		BluetoothSettings.spO2MeasureExpErrorListener = callback;
	}

	public void setCmdResponeCallback(CmdResponeCallback callback) {
		BluetoothSettings.cmdResponeListener = callback;
	}

	public void setMeasureDataPackageCallback(MeasureDataPackageCallback callback) {
		BluetoothSettings.measureDataPackageListener = callback;
	}

	public void setDeviceInfoVauleCallback(DeviceInfoVauleCallback callback) {
		BluetoothSettings.deviceInfoVauleListener = callback;
	}

	public void setUserInfo(String id, String name, int sex, int age, int height, int weight) {
		XYHealthMeasureModule.getInstance().setUserInfo(id, name, sex, age, height, weight);
	}

	/**
	 * useLastMac applies only to Bluetooth; the USB path ignores it and just opens the device.
	 */
	public void connectBluetooth(boolean useLastMac) {
		if (isUsb()) {
			UsbOperation.getInstance().openUsbDevice();
		} else {
			ConnectBluetoothModule.getInstance().connectBluetooth(useLastMac);
		}
	}

	public void disconnectBluetooth() {
		if (isUsb()) {
			UsbOperation.getInstance().closeUsbDevice();
		} else {
			ConnectBluetoothModule.getInstance().disconnectBluetooth();
		}
	}

	/**
	 * The value is stored in BluetoothSettings before the check starts, so code that reads the
	 * setting during the measurement sees this value.
	 */
	public void startMeasure(MeasureType type, int value) {
		BluetoothSettings.measureValue = value;
		XYHealthMeasureModule.getInstance().startCheck(type, value);
	}

	public void stopMeasure() {
		XYHealthMeasureModule.getInstance().stopMeasure();
	}
}
