/*
 * Holds one process-wide object that forwards scan, connect, disconnect, connection-check and
 * write requests to either a classic or a BLE Bluetooth control service. Each call picks the
 * service by the shared BluetoothSettings.useBle flag. A caller gets the object through
 * getInstance, then calls setUseBleFlag to create the matching service. Creating a service also
 * registers this object as the outgoing byte sender of the protocol manager chosen by
 * BluetoothSettings.deviceType. Until a service exists, each forwarding method does nothing and
 * returns false, or null for the device list.
 */
package com.quarivio.bluetooth.operation;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;
import com.quarivio.bluetooth.service.ble.BluetoothControlServiceBLE;
import com.quarivio.bluetooth.service.control.BluetoothControlService;

import java.util.List;

/**
 * ************************************************************************
 * 
 * @Title: BluetoothOperation
 * @Description: 蓝牙连接设备操作调用 
 * ************************************************************************
 */
public final class BluetoothOperation implements IBlueToothDataSender {
	//唯一实例
	private static BluetoothOperation instance = null;
	
	/**
	 * Created lazily by setUseBleFlag(false) and kept for the object's lifetime; while it is null,
	 * every classic branch returns false.
	 */
	private BluetoothControlService classicService = null;
	/**
	 * Created lazily by setUseBleFlag(true), and only when the phone reports BLE support;
	 * otherwise it stays null.
	 */
	private BluetoothControlServiceBLE bleService = null;
	
	/**
	 * Fixed by the first getInstance call; passed to each service when it is created, and used
	 * here to report missing Bluetooth or BLE support.
	 */
	private IBlueToothStateSender stateSender = null;
	
	private BluetoothOperation(IBlueToothStateSender stateHandler)
	{
		Log.e("BluetoothOperation", "--3---new-BluetoothOperation---");
		
		stateSender = stateHandler;
		
		
	}
	
	/**
	 * Only the first call constructs the object, so the stateHandler given to later calls is
	 * ignored. The protocol library version is still re-read into BluetoothSettings.sdkCLibVersion
	 * on every call.
	 */
	public static BluetoothOperation getInstance(IBlueToothStateSender stateHandler){
		//设置单例模式
	    if(instance == null){
	    	instance = new BluetoothOperation(stateHandler);
	    }
	    
	 	// Logs the fixed API version 3, which prints as 0x0003.
	 	Log.e("BluetoothOperation", "API---BluetoothOperationAPI----getInstance----NewMeasureSdkApiVersion="+String.format("0x%04x",3));
        //检测C协议库版本
        BluetoothSettings.sdkCLibVersion = HPProtocalManager.getInstance().getSDKVersion();
        Log.e("BluetoothOperation", "API---BluetoothOperationAPI----getInstance----SdkCLibVersion="+String.format("0x%04x",BluetoothSettings.sdkCLibVersion));
		
		return instance;
	}
	
	/**
	 * 设置协议另一方数据发送方式
	 */
	public final void setSdkSender()
	{
		Log.e("BluetoothOperation", "--1----setSdkSender--------");
		// A switch on a null enum throws NullPointerException, so BluetoothSettings.deviceType
		// must be set first. MAI_PU_RUI_XUE_ZHI_YI and BAI_JIE_XUE_TANG_YI both use the blood
		// protocol manager, and OTHER_TEST_DERVICE registers no sender.
		switch (BluetoothSettings.deviceType) {
        		
            case XIAO_YUN_XIN_MAI_YI:
            	HPProtocalManager.getInstance().setBluetoothSender(this);
            	break;
            case MAI_PU_RUI_XUE_ZHI_YI:
            	BloodProtocalManager.getInstance().setBluetoothSender(this);
            	break;
            case BAI_JIE_XUE_TANG_YI:
            	BloodProtocalManager.getInstance().setBluetoothSender(this);
            	break;
            case OTHER_TEST_DERVICE:
            	break;
        }
	}
	
	/**
	 * 是否使用BLE蓝牙
	 */
	public final void setUseBleFlag(boolean flag)
	{
		// Creates only the service the flag selects, and only once; a repeat call with the same
		// flag creates nothing new. It does not set BluetoothSettings.useBle, which the forwarding
		// methods read. The caller must keep the two in step, or calls reach a null service and
		// return false.
		Log.e("BluetoothOperation", "--3----setUseBleFlag----flag="+flag);
		
		if(flag)//使用BLE低功耗
		{
			Log.e("BluetoothOperation", "--4---setUseBleFlag----flag="+flag);
			// Reads BluetoothSettings.context, so the context must be set before a BLE request;
			// the result is kept in BluetoothSettings.bleSupported.
			BluetoothSettings.bleSupported = BluetoothSettings.context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
			if(BluetoothSettings.bleSupported)//当前设备支持BLE蓝牙
			{
				Log.e("BluetoothOperation", "API---5-->setUseBleFlag--当前设备支持BLE蓝牙--------------");
				if(bleService == null)
				{
					Log.e("BluetoothOperation", "--7---setUseBleFlag----flag="+flag);
					bleService = new BluetoothControlServiceBLE(BluetoothSettings.context, stateSender);
					// The protocol manager gets this object only when a service is first created,
					// so a later deviceType change needs an explicit setSdkSender call.
					setSdkSender();
				}
			}else{//当前设备不支持BLE蓝牙
				// No service is created here, so later calls in BLE mode return false; the caller
				// learns the reason through BT_NOT_SUPPORT_BLE.
				Log.e("BluetoothOperation", "API---6-->setUseBleFlag--当前使用BLE蓝牙，但是当前设备不支持Ble蓝牙--------------");
				if(stateSender != null)
				{
					stateSender.btStateCallback(BluetoothState.BT_NOT_SUPPORT_BLE);
				}
				System.out.print("");
			}
		}else{//使用普通蓝牙
			
			// A null default adapter means the phone has no Bluetooth hardware at all; btSupported
			// is cleared in that case.
			if(BluetoothAdapter.getDefaultAdapter() == null)
			{
				// No classic service is created on this path, and the caller is told through
				// BT_NOT_SUPPORT_BT.
				BluetoothSettings.btSupported = false; 
				Log.e("BluetoothOperation", "---9-->setUseBleFlag---不支持蓝牙-");
				if(stateSender != null)
				{
					stateSender.btStateCallback(BluetoothState.BT_NOT_SUPPORT_BT);
				}
			}else{
				
				BluetoothSettings.btSupported = true;
				if(classicService == null)
				{
					classicService = new BluetoothControlService(BluetoothSettings.context, stateSender);
					setSdkSender();
				}
				
			}
		}
	}
	
	/**
	 * 判断设备是否连通
	 */
	public final boolean isDeviceConnected(String mac)
	{
		// Gives false both when the device is not connected and when the selected service does not
		// exist yet.
		if(BluetoothSettings.useBle)//使用BLE蓝牙
		{
			if(bleService != null)
			{
				Log.e("BluetoothOperation", "API---BLE-->----cancelBleDiscovery");
				return bleService.isBleConnected(mac);	
			}
		}else{//使用classic蓝牙
			if(classicService != null)
			{
				Log.e("BluetoothOperation", "API--JD--->----cancelBtDiscovery");
				return classicService.isConnected(mac);	
			}
		}
		return false;
	}
	
	/**
	 * 连接设备
	 */
	public final boolean connectDevice(String address,String deviceName)
	{
		// Device type and pairing key are set from the device name before the connect starts, so
		// the service can see them during the connection.
		BluetoothSettings.setTestDeviceNameAndKey(deviceName);
		// Set before the service check, so it changes even when no service exists and the method
		// returns false.
		BluetoothSettings.connectedType = 1;
		
		if(BluetoothSettings.useBle)//使用BLE蓝牙
		{
			if(bleService != null)
			{
				Log.e("BluetoothOperation", "API---BLE-->----doBleConnected");
				bleService.doBleConnected(address);
				// True means the request was handed to the service, not that the connection has
				// been made.
				return true;
			}
		}else{//使用classic蓝牙
			if(classicService != null)
			{
				Log.e("BluetoothOperation", "API--JD--->----doBtConnected");
				classicService.doBtConnected(address);
				return true;
			}
		}
		return false;
	}
	

	/**
	 * 开始扫描蓝牙设备
	 */
	public final boolean startDiscovery()
	{
		if(BluetoothSettings.useBle)//使用BLE蓝牙
		{
			if(bleService != null)
			{
				Log.e("BluetoothOperation", "API---BLE-->----doBleDiscovery");
				bleService.doBleDiscovery();
				return true;
			}
		}else{//使用classic蓝牙
			if(classicService != null)
			{
				Log.e("BluetoothOperation", "API--JD--->----doBTDiscovery");
				classicService.doBtDiscovery();	
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 取消扫描蓝牙设备
	 */
	public final boolean cancelDiscovery()
	{
		// True only means a service took the cancel request.
		if(BluetoothSettings.useBle)//使用BLE蓝牙
		{
			if(bleService != null)
			{
				Log.e("BluetoothOperation", "API---BLE-->----cancelBleDiscovery");
				bleService.cancelBleDiscovery();	
				return true;
			}
		}else{//使用classic蓝牙
			if(classicService != null)
			{
				Log.e("BluetoothOperation", "API--JD--->----cancelBtDiscovery");
				classicService.cancelBtDiscovery();
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 获取搜索到新的设备
	 */
	public final String[] getSearchDevices()
	{
		// Returns null, not an empty array, when the selected service does not exist. An empty
		// list from the service gives a zero-length array, and the elements are copied into a new
		// array.
		String[] temp = null;
		if(BluetoothSettings.useBle)//使用BLE蓝牙
		{
			if(bleService != null)
			{
				List<String> data = bleService.getNewSearchDevices();
				temp = new String[data.size()];
				data.toArray(temp);	
			}
		}else{//使用classic蓝牙
			if(classicService != null)
			{
				List<String> data = classicService.getNewSearchDevices();
				temp = new String[data.size()];
				data.toArray(temp);
			}	
		}
		
		return temp;
	}
	
	
	/**
	 * 断开设备连接
	 */
	public final boolean disconnectDevice()
	{
		// Takes no address, so it acts on whatever connection the selected service holds.
		if(BluetoothSettings.useBle)//使用BLE蓝牙
		{
			if(bleService != null)
			{
				Log.e("BluetoothOperation", "API---BLE-->----toBleDisconnected");
				bleService.toBleDisconnected();
				return true;
			}
		}else{//使用classic蓝牙
			if(classicService != null)
			{
				Log.e("BluetoothOperation", "API--JD--->----toBtDisconnected");
				classicService.toBtDisconnected();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @Function: 向外部设备发送数据
	 * @Return: 发送是否成功
	 */
	@Override
	public final boolean sendBlueToothData(byte[] byteData)
	{
		// As the IBlueToothDataSender handed to the protocol managers, this is their path to the
		// device. True only means a service received the bytes, because the write's own outcome is
		// not returned here.
		if(BluetoothSettings.useBle)//使用BLE蓝牙
		{
			if(bleService != null)
			{
				Log.e("BluetoothOperation", "API---BLE-->----write");
				bleService.write(byteData);	
				return true;
			}
		}else{//使用classic蓝牙
			if(classicService != null)
			{
				Log.e("BluetoothOperation", "API--JD--->----write");
				classicService.write(byteData);	
				return true;
			}	
		}
		
		return false;
	}
}
