/*
 * Owns the local Bluetooth adapter and drives scanning, connecting and disconnecting for one
 * remote device, reporting each BluetoothState to an IBlueToothStateSender. doBtDiscovery
 * registers a ScanResultReceiver that fills newSearchDevice until scanFinsh or cancelBtDiscovery
 * ends the scan. doBtConnected starts a BtConnectThread, which on success hands its socket to
 * connectedReadWrite to start the read/write thread. mBluetoothState and the two thread fields are
 * shared with those worker threads. When the adapter is off, a BluetoothMessageHandler message
 * repeats the request three seconds after enabling it.
 */
package com.quarivio.bluetooth.service.control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.operation.IBlueToothStateSender;

import java.util.ArrayList;
import java.util.List;

public class BluetoothControlService {
	
	private final String TAG = "BluetoothControlService";

	private static final long BT_SCAN_TIMEOUT = 5;

	private Context gContext = null;
	
	IBlueToothStateSender mIBlueToothStateSender = null;

	/*
	 * BluetoothAdapter自帶的类和方法，代表的是Android终端的蓝牙本地适配器，也就是蓝牙设备抽象对象
	 */
	BluetoothAdapter bluetoothAdapter = null;

	private BtReadWriteThread mBtReadWriteThread;

	BtConnectThread mBtConnectThread;

	List newSearchDevice = new ArrayList();/* 搜索到的蓝牙设备 */

	/**
	 * These codes equal 4097, 4098 and 4099, the literal cases BluetoothMessageHandler switches
	 * on. Changing one here without changing the handler breaks the retry that follows enabling
	 * the adapter.
	 */
	private final int Parse_Received_Data = 0x1001;
	
	private final int Delayed_Bluetooth_Discovery = 0x1002;
	private final int Delayed_Bluetooth_Connect = 0x1003;

	/**
	 * Created in the constructor without a Looper argument, so its messages run on the thread that
	 * constructed the service.
	 */
	Handler mHandler;

	/** 串口传输的设备地址 ***/
	String mHasConnectedMac = "";

	private ScanTimeoutThread mScanCountdown = null;
	/**
	 * Set when a scan ends so that scanFinsh runs its body only once; cancelBtDiscovery also sets
	 * it.
	 */
	boolean mScanFinished = false;

	/**
	 * Written here and by BtConnectThread. BT_CONNECT_SUCCESS gates write, and cancelling the
	 * connect thread resets the state to BT_CONNECT_LOST.
	 */
	BluetoothState mBluetoothState = BluetoothState.BT_CONNECT_LOST;

	private BluetoothConnectReceiver mBluetoothConnectReceiver = null;

	/**
	 * Registered on each doBtDiscovery and unregistered by scanFinsh or cancelBtDiscovery.
	 */
	private final BroadcastReceiver mBroadcastReceiver = new ScanResultReceiver(this);

	/**
	 * Appends entry only if no equal string is already present, so a device reported several times
	 * in one scan appears once. Entries have the form name#address.
	 */
	final void addData(List list, String entry) {
		if (list.size() != 0) {
			boolean found = false;
			for (int i = 0; i < list.size(); i++) {
				if (((String) list.get(i)).equals(entry))
					found = true;
			}
			if (!(found))
				list.add(entry);
		} else {
			list.add(entry);
		}
	}

	public BluetoothControlService(Context context,
			IBlueToothStateSender stateSender) {
		super();
		gContext = context;
		mIBlueToothStateSender = stateSender;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mHandler = new BluetoothMessageHandler(this);

		// Without an adapter the sender gets BT_NOT_SUPPORT_BT and no pairing receiver is
		// registered. The other methods test bluetoothAdapter for null before using it.
		if (bluetoothAdapter == null) {
			Log.e(TAG,"---1-->BluetoothControlService----onCreate(null)");
			if(mIBlueToothStateSender!=null)
			    mIBlueToothStateSender.btStateCallback(BluetoothState.BT_NOT_SUPPORT_BT);
		} else {
			if (!(bluetoothAdapter.isEnabled())) {
				Log.e(TAG,"---1-->BluetoothControlService----bluetoothAdapter.enable");
				// enable() only requests power-on and returns before the adapter is on.
				bluetoothAdapter.enable();
			}
			
			mBluetoothState = BluetoothState.BT_CONNECT_LOST;
			
			mBluetoothConnectReceiver = new BluetoothConnectReceiver();

			IntentFilter filter = new IntentFilter(
					BluetoothDevice.ACTION_PAIRING_REQUEST);
			// Any earlier registration is removed first. The IllegalArgumentException thrown for a
			// receiver that was never registered is printed, and registration proceeds.
			try {
				gContext.unregisterReceiver(mBluetoothConnectReceiver);
			} 
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			} 

			gContext.registerReceiver(mBluetoothConnectReceiver, filter);
		}
	}

	/**
	 * Both threads are cancelled before the new read/write thread takes the socket.
	 * BtConnectThread therefore clears its own field first; otherwise the cancel here would close
	 * the very socket being handed over.
	 */
	final synchronized void connectedReadWrite(BluetoothSocket socket,
			BluetoothDevice device) {
		if (mBtConnectThread != null) {
			mBtConnectThread.cancel();
			mBtConnectThread = null;
		}
		if (mBtReadWriteThread != null) {
			mBtReadWriteThread.cancel();
			mBtReadWriteThread = null;
		}
		Log.e("Dvn Debug","-------------------connectedReadWrite-----");
		mBtReadWriteThread = new BtReadWriteThread(this, socket);
		// Made a daemon so the read/write loop does not keep the JVM alive.
		this.mBtReadWriteThread.setDaemon(true);
		this.mBtReadWriteThread.start();
		mHasConnectedMac = device.getAddress();
	}

	/**
	 * Start the ConnectThread to initiate a connection to a remote device.
	 * 
	 * @param device
	 *            The BluetoothDevice to connect
	 */
	private synchronized void connectting(
			BluetoothDevice device) {
		if (mBtConnectThread != null) {
			mBtConnectThread.cancel();
			mBtConnectThread = null;
		}
		if (mBtReadWriteThread != null) {
			mBtReadWriteThread.cancel();
			mBtReadWriteThread = null;
		}
		
		// The state is set to BT_CONNECT_STARTING before the thread starts, because
		// BtConnectThread reports BT_CONNECT_FAILE on an IOException only while the state is still
		// STARTING.
		mBluetoothState = BluetoothState.BT_CONNECT_STARTING;
		if (mIBlueToothStateSender != null) {
			mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_STARTING);
		}
		
		mBtConnectThread = new BtConnectThread(this,
				device);
		this.mBtConnectThread.start();
	}

	final void scanFinsh() {
		// The flag makes a second call do nothing, for instance when both the countdown and the
		// DISCOVERY_FINISHED broadcast end the same scan.
		if (!this.mScanFinished) {
			this.mScanFinished = true;
			if (mScanCountdown != null) {
				mScanCountdown.cancel();
				mScanCountdown = null;
			}
			
			if (this.bluetoothAdapter != null) {
				if (this.bluetoothAdapter.isDiscovering()) {
					Log.e(TAG,"------取消扫描----->Search to Stop-----------");
					this.bluetoothAdapter.cancelDiscovery();
				}
			}
		    Log.e(TAG,"-------------------SearchFinsh--->New SearchFinsh Count="
				    + this.newSearchDevice.size());
		    
		    if (this.newSearchDevice.size() == 0) {
		    	this.newSearchDevice.clear();
		    }

		    mBluetoothState = BluetoothState.BT_SEARCH_FINSHED;
			if (mIBlueToothStateSender != null) {
				mIBlueToothStateSender.btStateCallback(mBluetoothState);
			}

			// Only the "Receiver not registered" IllegalArgumentException is swallowed, since the
			// receiver may already be gone; any other message is rethrown.
			try {
				gContext.unregisterReceiver(mBroadcastReceiver);
			} 
			catch (IllegalArgumentException e) {
				if (!(e.getMessage()
						.contains("Receiver not registered")))
					throw e;
			}
		}
	}

	private void sendMessageDelayed(int msgWhat,String mac, long delayMillis) {
		Log.e(TAG,"-------sendMessageDelayed-----------------msgWhat=" + msgWhat);
		// The MAC travels in the bundle under "strMeg", the key BluetoothMessageHandler reads for
		// the connect retry. Discovery passes an empty string.
		Message tempMessage = new Message();
        tempMessage.what = msgWhat;
        Bundle b = new Bundle();// 存放数据
        b.putString("strMeg", mac);
        tempMessage.setData(b);
		mHandler.sendMessageDelayed(tempMessage, delayMillis);
	}

	/**
	 * Returns 1 when an active scan was stopped and reported as BT_SEARCH_STOP. Returns 0 when
	 * there is no adapter or no scan is running.
	 */
	public int cancelBtDiscovery() {
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isDiscovering()) {
				// mScanFinished is set before cancelDiscovery, so a DISCOVERY_FINISHED broadcast
				// that arrives afterwards finds scanFinsh already done.
				mScanFinished = true;
				if (mScanCountdown != null) {
					mScanCountdown.cancel();
					mScanCountdown = null;
				}
				bluetoothAdapter.cancelDiscovery();
				mBluetoothState = BluetoothState.BT_SEARCH_STOP;
				if (mIBlueToothStateSender != null) {
					Log.e(TAG,"--------------发送扫描停止----cancelDiscovery,UI_BT_SEARCH_STOP");
					mIBlueToothStateSender
					    .btStateCallback(mBluetoothState);
				}
				try {
					gContext.unregisterReceiver(mBroadcastReceiver);
				} 
				catch (IllegalArgumentException e) {
					if (!(e.getMessage()
							.contains("Receiver not registered")))
						throw e;
				}
				
				return 1;
			}
			else
				Log.e(TAG,"-------------扫描已经停止---");
		}
		return 0;
	}
	
	public void closeBluetooth() {
		if ((bluetoothAdapter != null) && bluetoothAdapter.isEnabled()) {
			Log.e(TAG,"--------closeBluetooth---BT_CONNECT_LOST--链接丢失--");
			bluetoothAdapter.disable();
			mBluetoothState = BluetoothState.BT_CONNECT_LOST;
		}
	}

	public void doBtConnected(String mac) {
		Log.e(TAG,"--------doBtConnected------------------");

		// toBtDisconnected unregisters the pairing receiver and sets it to null, so it is
		// registered again here before connecting.
		if (mBluetoothConnectReceiver == null) {
			this.mBluetoothConnectReceiver = new BluetoothConnectReceiver();

			IntentFilter filter = new IntentFilter(
					BluetoothDevice.ACTION_PAIRING_REQUEST);
			
			gContext.registerReceiver(this.mBluetoothConnectReceiver,
					filter);
		}

		if ((this.bluetoothAdapter != null)
				&& (this.bluetoothAdapter.isEnabled())) {
			BluetoothDevice remoteDevice = this.bluetoothAdapter
					.getRemoteDevice(mac);
			if (remoteDevice != null) {
				connectting(remoteDevice);
			}
		} 
		else 
		    if ((bluetoothAdapter != null) && (!bluetoothAdapter.isEnabled())) {
			    Log.e(TAG,"--------doBtConnected-----bluetoothAdapter.enable()-");
			
			    bluetoothAdapter.enable();
			    sendMessageDelayed(Delayed_Bluetooth_Connect, mac, 3000L);
		    } 
		    else {
			    // Reached only when there is no adapter.
			    mBluetoothState = BluetoothState.BT_CONNECT_FAILE;
				if (mIBlueToothStateSender != null) {
					mIBlueToothStateSender
					    .btStateCallback(mBluetoothState);
				}
		    }
	}

	public void doBtDiscovery() {
		Log.e(TAG,"--------->搜索蓝牙---->");
		if (this.bluetoothAdapter != null) {
			if (!(this.bluetoothAdapter.isEnabled())) {
				Log.e(TAG,"-------doBtDiscovery-----------mBluetoothAdapter.enable()");
				
				this.bluetoothAdapter.enable();
				// Uses the same retry pattern as doBtConnected: the handler calls doBtDiscovery
				// again after 3000 ms.
				sendMessageDelayed(Delayed_Bluetooth_Discovery, "", 3000);
			} 
			else {
				// A scan already running is cancelled, so startDiscovery begins a fresh one with
				// the list emptied below.
				if (this.bluetoothAdapter.isDiscovering()) {
					this.bluetoothAdapter.cancelDiscovery();
				}
                /*
                 * 注册 BluetoothDevice.ACTION_FOUND 和
                 * BluetoothAdapter.ACTION_DISCOVERY_FINISHED 广播
                 */
				IntentFilter filter = new IntentFilter();
				filter.addAction(BluetoothDevice.ACTION_FOUND);
				filter
						.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				this.gContext.registerReceiver(this.mBroadcastReceiver,
						filter);

				this.newSearchDevice.clear();
				
				bluetoothAdapter.startDiscovery();
				mBluetoothState = BluetoothState.BT_SEARCH_STARTING;
				if (mIBlueToothStateSender != null) {
					mIBlueToothStateSender
					     .btStateCallback(mBluetoothState);
				}
				// A countdown is created only when the field is null; scanFinsh and
				// cancelBtDiscovery cancel it and set the field back to null.
				if (mScanCountdown == null) {
					mScanCountdown = new ScanTimeoutThread(this);
					mScanCountdown.start();
				}
			}
		}
	}

	public IBlueToothStateSender getBluetoothStateCallback() {
		if (mIBlueToothStateSender != null)
			return mIBlueToothStateSender;

		return null;
	}

	/**
	 * Returns the service's own list, which the next doBtDiscovery empties and ScanResultReceiver
	 * appends to. Returns null when the device has no adapter.
	 */
	public List getNewSearchDevices() {
		if (this.bluetoothAdapter == null)
			return null;
		else
			return this.newSearchDevice;
	}

	/**
	 * True only when mac equals the address that connectedReadWrite recorded and toBtDisconnected
	 * clears. It reflects the last handed-over socket rather than a live link check.
	 */
	public boolean isConnected(String mac) {
		boolean connected = false;
		if (this.bluetoothAdapter != null) {
			Log.e(TAG,"from web mac:[" + mac + "] ,in connecting mac:["
					+ this.mHasConnectedMac + "]");
			if (mac.equals(this.mHasConnectedMac)) {
				Log.e(TAG,"In connecting...");
				connected = true;
			} else {
				Log.e(TAG,"In not connected...");
			}
		}

		return connected;
	}

	public void setBluetoothStateCallback(IBlueToothStateSender stateSender) {
		mIBlueToothStateSender = stateSender;
	}

	public void toBtDisconnected() {
		// The field is set to null only when unregistering succeeds; doBtConnected relies on that
		// null to register the receiver again.
		if (mBluetoothConnectReceiver != null) {
			try {
				gContext.unregisterReceiver(this.mBluetoothConnectReceiver);
				mBluetoothConnectReceiver = null;
			} 
			catch (IllegalArgumentException e) {
				Log.e("Dvn Debug",
						"----->unregisterReceiver----catch---IllegalArgumentException");
				e.printStackTrace();
			}
		}

		if (this.bluetoothAdapter != null) {
			Log.e(TAG,"------>toDisconnected()------");
			
			if (mBtConnectThread != null) {
				mBtConnectThread.cancel();
				mBtConnectThread = null;
			}

			if (mBtReadWriteThread != null) {
				mBtReadWriteThread.cancel();
				mBtReadWriteThread = null;
			}
			/* 连接的MAC置空，等待下一次连接 */
			mHasConnectedMac = "";
			// The state change and the BT_CONNECT_LOST callback happen only when an adapter
			// exists.
			mBluetoothState = BluetoothState.BT_CONNECT_LOST;
			if (mIBlueToothStateSender != null) {
				Log.e(TAG,"------>toDisconnected()-----BT_CONNECT_LOST---连接丢失--");
				mIBlueToothStateSender
					            .btStateCallback(BluetoothState.BT_CONNECT_LOST);
			}
		}
	}
	
	/**
	 * Bytes are dropped silently unless the state is BT_CONNECT_SUCCESS. The method shares the
	 * instance lock with connectedReadWrite, which replaces mBtReadWriteThread.
	 */
	public synchronized void write(byte[] out)
	{
		if ((bluetoothAdapter != null) && (mBluetoothState == BluetoothState.BT_CONNECT_SUCCESS)) {
			mBtReadWriteThread.write(out);
		}
	}
	
}
