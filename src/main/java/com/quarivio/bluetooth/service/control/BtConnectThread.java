/*
 * Connects to one remote device on its own thread over an insecure RFCOMM socket for
 * BluetoothSettings.sppUuid, reporting the outcome through the owning service. On success it
 * clears the service's connect-thread field, hands the socket to connectedReadWrite and sets
 * BT_CONNECT_SUCCESS. Two seconds later it notifies the state sender, unless the state has changed
 * in the meantime. The service calls cancel to abort a pending connect.
 */
package com.quarivio.bluetooth.service.control;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothDerviceType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;

import java.io.IOException;

class BtConnectThread extends Thread
{
  final BluetoothControlService service;
  private final BluetoothDevice mmDevice;
  private final BluetoothSocket mmSocket;
  
  public BtConnectThread(BluetoothControlService controlService, BluetoothDevice device)
  {
    super();
    this.service = controlService;
    this.mmDevice = device;
    
    BluetoothSocket tmp = null;
    try
    {
      tmp = device.createInsecureRfcommSocketToServiceRecord(BluetoothSettings.sppUuid);
      Log.e("BluetoothControlService", "------------------>9999 ,CON:" + tmp.isConnected());
    }
    catch (IOException e)
    {
      Log.e("BluetoothControlService", "--createInsecureRfcommSocketToServiceRecord failed----" + e);
    }
    // mmSocket stays null when socket creation throws.
    mmSocket = tmp;
  }
  public void cancel()
  {
    try
    {
      // The state is set to BT_CONNECT_LOST before closing. The IOException this causes in a
      // blocked connect() is then not reported as BT_CONNECT_FAILE, since run reports failure only
      // while the state is BT_CONNECT_STARTING.
      service.mBluetoothState = BluetoothState.BT_CONNECT_LOST;
      mmSocket.close();
    }
    catch (IOException e) {
      Log.e("BluetoothControlService", "close() of connect socket failed" + e);
    }
  }
  
  @Override
  public void run()
  {
    Log.e("BluetoothControlService", "--------------BtConnectThread--run-------------");
    setName("BtConnectThread");

    // Discovery is stopped first because a running scan slows down a connection attempt.
    if (service.bluetoothAdapter.isDiscovering())
    {
      service.bluetoothAdapter.cancelDiscovery();
    }
    try
    {
      Log.e("BluetoothControlService", "----BtConnectThread--run---mmSocket.isConnected()----");
      if (!mmSocket.isConnected()) {
        mmSocket.connect();
      }
    }
    catch (IOException e)
    {
      Log.e("BluetoothControlService", "------BtConnectThread--run-------IOException------>");
      if (service.mBluetoothState == BluetoothState.BT_CONNECT_STARTING) {
        service.mBluetoothState = BluetoothState.BT_CONNECT_FAILE;
        if (service.mIBlueToothStateSender != null) {
          Log.e("Dvn Debug", "-----------BtConnectThread--run--BT_CONNECT_FAILE-连接失败->");
          service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_FAILE);
        }
      }
      return;
    }
    

    // The field is cleared under the service lock before connectedReadWrite runs; otherwise that
    // method would cancel this thread and close the socket it is about to use.
    synchronized (service) {
      service.mBtConnectThread = null;
    }
    
    service.connectedReadWrite(mmSocket, mmDevice);
    
    service.mBluetoothState = BluetoothState.BT_CONNECT_SUCCESS;
    // For XIAO_YUN_XIN_MAI_YI the device version is requested as soon as the read/write thread
    // exists.
    if (BluetoothSettings.deviceType == BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI) {
      Log.e("Dvn Debug", "-------------------GetDeviceVersion-----retrieveDeviceVersion");
      HPProtocalManager.getInstance().retrieveDeviceVersion();
    }
    
    try
    {
      // The 2000 ms wait delays the success callback. A toBtDisconnected call or a new connect
      // during the wait changes the state and suppresses the callback.
      sleep(2000L);
      if ((service.mIBlueToothStateSender != null) && (service.mBluetoothState == BluetoothState.BT_CONNECT_SUCCESS)) {
        Log.e("Dvn Debug", "-----------------BtConnectThread--run----BT_CONNECT_SUCCESS");
        service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_SUCCESS);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
