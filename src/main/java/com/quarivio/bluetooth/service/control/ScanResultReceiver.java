/*
 * Collects scan results for BluetoothControlService. Each ACTION_FOUND device whose name and
 * address pass a filter is added to newSearchDevice as "name#address", without duplicates. The
 * DISCOVERY_FINISHED action ends the scan through scanFinsh.
 */
package com.quarivio.bluetooth.service.control;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScanResultReceiver extends BroadcastReceiver 
{
	  private BluetoothControlService service;
	  
	  ScanResultReceiver(BluetoothControlService controlService)
	  {
	    this.service = controlService;
	  }
	  
	  @Override
	  public final void onReceive(Context context, Intent intent)
	  {
	    if (intent == null) {
	      return;
	    }
	    String action = intent.getAction();
	    
	    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
	      BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

	      if (device != null) {
	        String name = device.getName();
	        String address = device.getAddress();
	        
	        // Keeps only names of at least 10 characters that start with xm, dvn or cardio in any
	        // case, with a 17-character address. The length test comes first, so substring(0, 6)
	        // cannot run past the end. "XM12345678" passes, while "dvn123" is too short.
	        if ((name == null) || (address == null) || (name.length() < 10) || ((!name.substring(0, 2).equalsIgnoreCase("xm")) && (!name.substring(0, 3).equalsIgnoreCase("dvn")) && (!name.substring(0, 6).equalsIgnoreCase("cardio"))) || (address.length() != 17)) {
	          return;
	        }
	        
	        Log.e("BluetoothControlService", "-----------BluetoothDevices:" + device.getName() + "#" + device.getAddress());
	        String entry = device.getName() + "#" + device.getAddress();
	        this.service.addData(this.service.newSearchDevice, entry);
	      }
	    }
	    else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action))
	    {
	      Log.e("BluetoothControlService", "-----扫描结束 ------action=" + action);
	      this.service.scanFinsh();
	    }
	  }
}
