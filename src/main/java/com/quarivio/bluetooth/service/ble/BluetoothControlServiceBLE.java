/*
 * Controls one Bluetooth Low Energy link on Android. The constructor gets the system adapter, asks
 * for it to be switched on if it is off and starts the reader thread, or reports
 * BT_NOT_SUPPORT_BLE when the manager or adapter is missing. doBleDiscovery clears the
 * found-device list and starts an LE scan with a 5000 ms timeout task; cancelBleDiscovery stops
 * the scan and reports BT_SEARCH_STOP. doBleConnected drops any established link, reports
 * BT_CONNECT_STARTING and opens a GATT connection with a 3000 ms timeout task, after which write
 * sends bytes to the write characteristic. Progress is kept in mBluetoothState and pushed through
 * the IBlueToothStateSender callback; the helper callbacks, tasks and handlers each receive this
 * instance.
 */
package com.quarivio.bluetooth.service.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.common.ByteUtils;
import com.quarivio.bluetooth.operation.IBlueToothStateSender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class BluetoothControlServiceBLE {

	private final String TAG = "BluetoothControlServiceBLE";
	private Context gContext = null;

	private BluetoothManager bluetoothManager = null;
	// 蓝牙适配器
	BluetoothAdapter mBluetoothAdapter = null;

	// 发送器
	IBlueToothStateSender mIBlueToothStateSender = null;
	boolean mInScanning = false;
	boolean mConnectting = false;

	private Handler mHandler = null;
	BluetoothGatt mBluetoothGatt = null;
	List<BluetoothGattService> mBluetoothGattServiceList = null;
	BluetoothGattCharacteristic mBluetoothGattCharacteristic_W = null;
	BluetoothGattCharacteristic mBluetoothGattCharacteristic_R = null;
	/**
	 * Created during field initialization, before the constructor body runs. The constructor
	 * starts it only when an adapter was found.
	 */
	private ReadDataThread mReadDataThread = new ReadDataThread(this);
	LinkedBlockingQueue queue = new LinkedBlockingQueue();

	/**
	 * isBleConnected compares callers' addresses against this value, and toBleDisconnected resets
	 * both it and the name below.
	 */
	String gHasConnectedMac = "";
	String gHasConnectedName = "";
	private static final long SCAN_TIMEOUT = 5000l;
	private static final long CONNECTED_TIMEOUT = 3000l;
	/**
	 * Six two-digit hex pairs joined by five colons, so "00:1A:2B:3C:4D:5E" is 6*2 + 5 = 17
	 * characters.
	 */
	private final int ADDRESS_LENGTH = 17;

	List<String> newSearchDevice = new ArrayList<String>();
	/**
	 * Starts as BT_CONNECT_LOST; doBleConnected reads it to decide whether an existing link must
	 * be dropped before a new connect.
	 */
	BluetoothState mBluetoothState = BluetoothState.BT_CONNECT_LOST;

	public BluetoothControlServiceBLE(Context gContext, IBlueToothStateSender callback) {

		this.gContext = gContext;
		this.mIBlueToothStateSender = callback;

		// Handler() binds to the Looper of the constructing thread, so construction needs a thread
		// with a Looper, and the scan and connect timeout tasks later run on that thread.
		mHandler = new Handler();
		bluetoothManager = (BluetoothManager) this.gContext.getSystemService(Context.BLUETOOTH_SERVICE);

		if (bluetoothManager != null) {
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter != null) {

				// enable() only requests that the radio turn on and returns before it is up.
				if (!mBluetoothAdapter.isEnabled()) {
					Log.e(TAG, "---------BLE BluetoothManager-------------mBluetoothAdapter.enable()");
					mBluetoothAdapter.enable();
				}

				if (mReadDataThread != null) {
					mReadDataThread.start();
				}
			} else {
				Log.e(TAG, "------------BLE BluetoothManager------------------null");

				if (mIBlueToothStateSender != null) {
					mIBlueToothStateSender.btStateCallback(BluetoothState.BT_NOT_SUPPORT_BLE);
				}
			}
		} else {
			Log.e(TAG, "---------BLE BluetoothManager--------------null");
			if (mIBlueToothStateSender != null) {
				mIBlueToothStateSender.btStateCallback(BluetoothState.BT_NOT_SUPPORT_BLE);
			}
		}
	}

	/**
	 * Adds entry only if no equal string is already present, so each device appears once. Every
	 * element is cast to String, so any other element type throws ClassCastException.
	 */
	final void addData(List list, String entry) {

		if (list.size() != 0) {

			boolean existed = false;
			for (int i = 0; i < list.size(); i++) {

				if (((String) list.get(i)).equals(entry)) {
					existed = true;
				}
			}
			if (!existed) {

				list.add(entry);
			}
		} else {
			list.add(entry);
		}
	}
	
	
	
	private void mScanBleDevice(final boolean enable) {
		
		if (enable) {
			Log.e("Dvn Debug", "API--BLE-->mScanBleDevice----doBTDiscovery");
			if (null != mHandler) {
				// The timeout is queued before scanning starts, and the scan starts only when
				// mHandler exists, so a scan is never begun without its 5000 ms timeout task
				// pending.
				mHandler.postDelayed(new ScanTimeoutTask(this), SCAN_TIMEOUT);
				mInScanning = true;
				if (mBluetoothAdapter != null) {
					Log.e("Dvn Debug", "API---BLE-->startLeScan----startLeScan");
					mBluetoothAdapter.startLeScan(mLeScanCallback);
				}
			}

		} else {
			mInScanning = false;
			if (mBluetoothAdapter != null) {
				Log.e("Dvn Debug", "API---BLE-->stopScanBleDevice----stopDiscovery");
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				// The state and callback change only when an adapter exists, while mInScanning is
				// cleared either way.
				mBluetoothState = BluetoothState.BT_SEARCH_STOP;
				if (mIBlueToothStateSender != null) {
					mIBlueToothStateSender.btStateCallback(BluetoothState.BT_SEARCH_STOP);
				}
			}
		}
	}
	
	
	
	public void cancelBleDiscovery() {
		// Acts only while a scan is flagged as running, so a second cancel sends no second
		// BT_SEARCH_STOP.
		if (mInScanning) {
			Log.e("Dvn Debug", "API---BLE-->----cancelDiscovery");
			mScanBleDevice(false);
		}
	}

	public boolean checkBluetoothAddress(String address) {
		if (address == null || address.length() != ADDRESS_LENGTH) {
			return false;
		}
		// Indexes with i % 3 of 0 or 1 must be uppercase hex and indexes 2, 5, 8, 11, 14 must be
		// colons; "00:1a:2B:3C:4D:5E" fails at index 4 because 'a' is lowercase.
		for (int i = 0; i < ADDRESS_LENGTH; i++) {
			char c = address.charAt(i);
			switch (i % 3) {
			case 0:
			case 1:
				if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F')) {
					break;
				}
				// Invalid
				return false;
			case 2:
				if (c == ':') {
					break;
				}
				// Invalid
				return false;
			}
		}
		return true;
	}

	public void closeBluetooth() {
		if (null != mBluetoothAdapter) {
			if (mBluetoothAdapter.isEnabled()) {
				Log.e(TAG, "---->BluetoothControlService----closeBluetooth");
				mBluetoothAdapter.disable();
				mBluetoothState = BluetoothState.BT_CONNECT_LOST;
			}
		}
	}

	public void doBleConnected(String macAddr) {
		Log.e(TAG, "----toConnected-------ble-----macAdrr:" + macAddr);

		if (mBluetoothAdapter != null) {
			// The open GATT is closed here before mBluetoothGatt is overwritten by the new
			// connection below.
			if (mBluetoothState == BluetoothState.BT_CONNECT_SUCCESS) {
				toBleDisconnected();
			}

			mBluetoothState = BluetoothState.BT_CONNECT_STARTING;
			if (mIBlueToothStateSender != null) {
				mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_STARTING);
			}

			mConnectting = true;
			// getRemoteDevice throws IllegalArgumentException for a malformed address;
			// checkBluetoothAddress performs the same format check beforehand.
			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddr);
			Log.e(TAG, "----toConnected-------ble---device--");
			if (device != null) {
				Log.e(TAG, "----toConnected-------ble---mBluetoothGatt----ok--");
				// autoConnect false requests a direct connection attempt; its outcome arrives
				// later on mBluetoothGattCallback, not here.
				mBluetoothGatt = device.connectGatt(gContext, false, mBluetoothGattCallback);

				if (mHandler != null) {
					// The 3000 ms timeout starts counting only after the connection request has
					// been issued.
					mHandler.postDelayed(new ConnectTimeoutTask(this), CONNECTED_TIMEOUT);
				}

			} else {
				Log.e(TAG, "----toConnected-------ble---device=null--");
				mConnectting = false;
				mBluetoothState = BluetoothState.BT_CONNECT_FAILE;

				if (mIBlueToothStateSender != null) {
					mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_FAILE);
				}
			}
		}
	}

	public void doBleDiscovery() {

		if (newSearchDevice != null) {
			// Cleared so the list holds only devices reported during the new scan.
			newSearchDevice.clear();
		}
		Log.e("Dvn Debug", "API---BLE-->----doBTDiscovery");
		mScanBleDevice(true);
	}

	public IBlueToothStateSender getBluetoothStateCallback() {

		if (mIBlueToothStateSender != null) {
			return mIBlueToothStateSender;
		} else {
			return null;
		}
	}

	public List getNewSearchDevices() {

		if (mBluetoothAdapter == null) {
			return null;
		} else {
			// Returns the live list rather than a copy, so the caller sees later additions and the
			// clear at the next discovery.
			return newSearchDevice;
		}
	}

	public boolean isBleConnected(String macAddr) {
		boolean returnValue = false;
		if (mBluetoothAdapter != null) {
			// macAddr must not be null, or equals throws NullPointerException.
			if (macAddr.equals(gHasConnectedMac)) {
				Log.e(TAG, "----Is connected------------------");
				returnValue = true;
			} else {
				Log.e(TAG, "----Is not connected-----------------");
			}
		}
		return returnValue;

	}

	public void setBluetoothStateCallback(IBlueToothStateSender callback) {
		mIBlueToothStateSender = callback;
	}

	
	
	
	
	public void toBleDisconnected() {
		Log.e(TAG, " -------1----toDisconnected--------------");
		if (mBluetoothAdapter != null) {
			if (mBluetoothGatt != null) {
				Log.e(TAG, " --------2---toDisconnected--------------");
				// After disconnect and close the field is nulled, so write returns early until the
				// next doBleConnected; mBluetoothState is left unchanged here.
				mBluetoothGatt.disconnect();
				mBluetoothGatt.close();
				mBluetoothGatt = null;
				gHasConnectedMac = "";
				gHasConnectedName = "";
			}
		}
	}
	
	
	/**
	 * Both callbacks are built during field initialization, so they exist before the constructor
	 * or any scan or connect uses them.
	 */
	BluetoothAdapter.LeScanCallback mLeScanCallback = new LeScanCallback(this);

	
	
	private final BluetoothGattCallback mBluetoothGattCallback = new GattCallbackImpl(this);

	/**
	 * Synchronized so setValue and writeCharacteristic calls from different threads cannot
	 * interleave on the shared characteristic.
	 */
	public synchronized void write(byte[] rawData) {
		String cmdStr = ByteUtils.bytesToSpacedHex(rawData);
		Log.e(TAG, "--BLE-writeCmd -----------To write len=:" + rawData.length + ",cmd=" + cmdStr);

		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.e(TAG, "writeCmd ----1-mBluetoothGattCharacteristic_W------To write test");
			return;
		}

		// While no write characteristic has been assigned, the bytes are dropped with no state
		// callback.
		if (mBluetoothGattCharacteristic_W != null) {
			Log.e(TAG, "writeCmd ----2-mBluetoothGattCharacteristic_W------To write test");
			mBluetoothGattCharacteristic_W.setValue(rawData);
			mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristic_W);
		}

	}

	private final int hd_msg_what_retrieve_device_version = 0x1000;
	private final int hd_msg_what_bt_connect_success = 0x1001;
	private final int hd_msg_what_bt_pares_data = 0x1002;

	// Handler for the device messages.
	Handler dHandler = new MessageHandler(this);

}
