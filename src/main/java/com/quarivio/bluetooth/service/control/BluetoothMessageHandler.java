/*
 * Runs the messages BluetoothControlService posts: 4098 repeats discovery, and 4099 repeats a
 * connection to the MAC stored under "strMeg". 4097 passes the byte array in obj to the protocol
 * parser that matches BluetoothSettings.deviceType.
 */
package com.quarivio.bluetooth.service.control;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothDerviceType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;

final class BluetoothMessageHandler extends Handler
{
  private BluetoothControlService service;

  BluetoothMessageHandler(BluetoothControlService controlService)
  {
    this.service = controlService;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 4098:
      this.service.doBtDiscovery();
      break;
    case 4099:
      String macstr = msg.getData().getString("strMeg");
      this.service.doBtConnected(macstr);
      break;
    case 4097:
      // Parsing requires a positive arg1 and a non-empty byte array in obj. Other device types are
      // ignored, and an empty or null array is only logged.
      if (msg.arg1 > 0) {
        byte[] data = (byte[])msg.obj;
        if ((data != null) && (data.length > 0)) {
          if (BluetoothSettings.deviceType == BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI) {
            HPProtocalManager.getInstance().parseReceivedData(data);
          }
          else if (BluetoothSettings.deviceType == BluetoothDerviceType.MAI_PU_RUI_XUE_ZHI_YI) {
            BloodProtocalManager.getInstance().parseMprBtjdBloodData(data);
          }
        }
        else {
          Log.e("BluetoothControlService", "-------------->接收,date=0");
        }
      }
      break;
    default:
      break;
    }
    super.handleMessage(msg);
  }
}
