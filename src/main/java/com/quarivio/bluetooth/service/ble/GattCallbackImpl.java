/*
 * Receives GATT events for the service and writes results straight into its shared fields. A
 * successful connection starts service discovery. onServicesDiscovered then picks the read and
 * write characteristics whose UUIDs match BleDeviceController, enables notifications on the read
 * one, and either schedules message 4096 on dHandler or declares the connection failed. Notified
 * bytes go into service.queue, where ReadDataThread merges them and hands them back to the
 * handler. Disconnects clear the link fields and report a lost or failed state through
 * mIBlueToothStateSender. Characteristic reads, descriptor reads, writes and RSSI readings are
 * only logged.
 */
package com.quarivio.bluetooth.service.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.common.ByteUtils;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * GATT交互
 * 
 */
final class GattCallbackImpl extends BluetoothGattCallback {

	private BluetoothControlServiceBLE service;

	GattCallbackImpl(BluetoothControlServiceBLE service) {
		this.service = service;
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic) {
		// Only non-empty payloads are queued. put may wait for room in the queue; if the thread is
		// interrupted, that packet is dropped after the trace is printed.
		if (characteristic != null) {
			byte[] data = characteristic.getValue();
			if(data != null && data.length >0){
				// 将数据以队列的形式整理出来 
				try {
					service.queue.put(data);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}			
		}
	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.e("BluetoothControlServiceBLE","--------onCharacteristicRead()------------------");
		if (characteristic != null) {
			Log.e("BluetoothControlServiceBLE","---------ReadUUID:" + characteristic.getUuid().toString());
			Log.e("BluetoothControlServiceBLE","---------Read:"
						+ ByteUtils.bytesToHex(characteristic.getValue()));
		}
	}

	/**
	 * Write status is only logged; no retry is made and no state changes here.
	 */
	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		String info = "Device: "
				+ gatt.getDevice().getName()
				+ ", Service: "
				+ GattNames.getServiceName(characteristic.getService().getUuid()
						.toString().toLowerCase(Locale.getDefault()))
				+ ", Characteristic: "
				+ GattNames.getCharacteristicName(characteristic
						.getUuid().toString().toLowerCase(Locale.getDefault()))
				+ ", STATUS = " + status;
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.e("BluetoothControlServiceBLE","---onCharacteristicWrite---Write--OK------" + info);
		} else {
			Log.e("BluetoothControlServiceBLE","---onCharacteristicWrite----Write--Failed-------" + info);
		}
	}

	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		Log.e("BluetoothControlServiceBLE","----------onConnectionStateChange-------连接返回,status=" + status + ",newState="
				+ newState);
		switch (newState) {
		case BluetoothProfile.STATE_DISCONNECTED: // disconnect 连接断开
			Log.e("BluetoothControlServiceBLE","------------------->断开连接--------------------------Name="+ gatt.getDevice().getName());
			// A disconnect while the state is still BT_CONNECT_STARTING means the attempt never
			// completed, so it is reported as a failure; from any other state it is reported as a
			// lost connection.
			if (service.mBluetoothState != BluetoothState.BT_CONNECT_STARTING) {
				Log.e("BluetoothControlServiceBLE","---------0---------->断开连接------------------断开连接------");	
				service.mBluetoothState = BluetoothState.BT_CONNECT_LOST;
				if (service.mIBlueToothStateSender != null){	
					service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_LOST);
				}
			}else{
				Log.e("BluetoothControlServiceBLE","--------2----------->断开连接------------------连接失败------");
				service.mBluetoothState = BluetoothState.BT_CONNECT_FAILE;
				if (service.mIBlueToothStateSender != null){	
					service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_FAILE);
				}
			}
			// Clearing the flag keeps ConnectTimeoutTask from acting later. Nulling both
			// characteristics makes the next discovery pick them again before onServicesDiscovered
			// can report success.
			service.mConnectting = false;
			service.gHasConnectedMac = "";
			service.gHasConnectedName = "";
			service.mBluetoothGattCharacteristic_W = null;
			service.mBluetoothGattCharacteristic_R = null;
			break;
		case BluetoothProfile.STATE_CONNECTED: // connect
			// The flag is cleared even on a failed status, so the timeout task does not report a
			// second failure.
			service.mConnectting = false;
			 Log.e("BluetoothControlServiceBLE","-----------------连接返回Name："+
			 gatt.getDevice().getName());
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Discovery is started on mBluetoothGatt, not on the gatt argument, and its result
				// arrives in onServicesDiscovered. BT_CONNECT_SUCCESS is stored below, but the
				// listener only hears of it later through message 4097, once both characteristics
				// are found.
				service.mBluetoothGatt.discoverServices();
				
				service.gHasConnectedMac = gatt.getDevice().getAddress();
				service.gHasConnectedName = gatt.getDevice().getName();
				service.mBluetoothState = BluetoothState.BT_CONNECT_SUCCESS;
				Log.e("BluetoothControlServiceBLE","------------------>成功连接：----------1-----------Name="
						+ service.gHasConnectedName + ",MacAdd="
						+ service.gHasConnectedMac);
			} else {
				// On a failed status the address and name are not recorded; the state becomes
				// BT_CONNECT_FAILE and the listener is told.
				Log.e("BluetoothControlServiceBLE","----------------------------->连接失败 ：-----2-----------------"
						+ gatt.getDevice().getName());			
				service.mBluetoothState = BluetoothState.BT_CONNECT_FAILE;
				if (service.mIBlueToothStateSender != null){	
					service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_FAILE);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDescriptorRead(BluetoothGatt gatt,BluetoothGattDescriptor descriptor, int status) {
		if (descriptor != null) {
			Log.e("BluetoothControlServiceBLE","------onDescriptorRead()------------onDescriptorReadUUID:" + descriptor.getUuid().toString());
			byte[] data = descriptor.getValue();
			Log.e("BluetoothControlServiceBLE","BLE----onDescriptorReadRead Hex:" + ByteUtils.bytesToHex(data));
			Log.e("BluetoothControlServiceBLE","BLE---onDescriptorReadRead String:" + new String(data));
		}
	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
	}

	@Override
	public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		Log.e("BluetoothControlServiceBLE","----------------->Rssi:" + rssi);
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.e("BluetoothControlServiceBLE","----------------->onServicesDiscovered:status="+status+",Name="+
							service.gHasConnectedName + ",MacAdd="+service.gHasConnectedMac);
			if (service.mBluetoothGattServiceList != null && service.mBluetoothGattServiceList.size() > 0){
				service.mBluetoothGattServiceList.clear();
			}
			// If status is not GATT_SUCCESS or gatt is null, matching is skipped. The
			// characteristics keep their values, and after a disconnect has nulled them the check
			// at the end reports failure.
			if (gatt != null){
				service.mBluetoothGattServiceList = gatt.getServices();
			if (service.mBluetoothGattServiceList != null && service.mBluetoothGattServiceList.size() > 0) {
				for (int i = 0; i < service.mBluetoothGattServiceList.size(); i++) {
					BluetoothGattService bluetoothGattService = service.mBluetoothGattServiceList
							.get(i);
					UUID uuid = bluetoothGattService.getUuid();
					String type = "Secondary";
					if (bluetoothGattService.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY) {
						type = "Primary";
					}
					String Service = GattNames.getServiceName(uuid.toString()
							.toLowerCase(Locale.getDefault()));
					
					Log.e("BluetoothControlServiceBLE",i + "\n--Service-1--->ServiceName=" + Service
									+ ",ServiceUUID=" + uuid + ",ServiceType="
									+ type);
					List<BluetoothGattCharacteristic> bluetoothGattCharacteristicList = bluetoothGattService.getCharacteristics();
					if (bluetoothGattCharacteristicList != null && bluetoothGattCharacteristicList.size() > 0){
						for (int j = 0; j < bluetoothGattCharacteristicList.size(); j++) {
							BluetoothGattCharacteristic bluetoothGattcharacteristic = bluetoothGattCharacteristicList.get(j);
							// 特征
							String characteristicUUID = bluetoothGattcharacteristic.getUuid().toString().toLowerCase(Locale.getDefault());
							String CharacteristicName = GattNames.getCharacteristicName(characteristicUUID);
							int properties = bluetoothGattcharacteristic.getProperties();
							String characteristicType = GattNames.getDataType(properties);
							String characteristicType_W_R_N = GattNames.getPropertiesString(properties);
							Log.e("BluetoothControlServiceBLE",j + "--Characteristic-2-->CharName="+ CharacteristicName +",CharUuid="
									+ characteristicUUID + ",DataType="+characteristicType+",Properties"+characteristicType_W_R_N);
							// Discovered UUIDs are lowercased with the default locale and compared
							// as text with the configured ones. Only characteristics under the
							// configured service are considered. The read and write checks are
							// independent, so a characteristic matching both UUIDs fills both
							// roles.
							if (uuid.toString().equals(BleDeviceController.serviceUuid.toString())){
								if (characteristicUUID.equals(BleDeviceController.readCharacteristicUuid.toString())){
									service.mBluetoothGattCharacteristic_R = bluetoothGattcharacteristic;
									// Notification is first turned on locally. Writing
									// ENABLE_NOTIFICATION_VALUE to the descriptor is what asks the
									// device to send. When the descriptor is missing, only the
									// local setting is made and the descriptors that do exist are
									// logged.
									service.mBluetoothGatt.setCharacteristicNotification(service.mBluetoothGattCharacteristic_R, true);
									// 客户端特征配置描述符，用于开启通知
									BluetoothGattDescriptor descriptor = service.mBluetoothGattCharacteristic_R.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
									if (descriptor != null){
										Log.e("BluetoothControlServiceBLE","-----2--mBluetoothGattCharacteristic_R=ok-------r-------");

										descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
										service.mBluetoothGatt.writeDescriptor(descriptor);						
									}else{		
										Log.e("BluetoothControlServiceBLE","descriptor == null L:" + service.mBluetoothGattCharacteristic_R.getDescriptors());
									}
								}
								if (characteristicUUID.equals(BleDeviceController.writeCharacteristicUuid.toString())){
									Log.e("BluetoothControlServiceBLE","----1---mBluetoothGattCharacteristic_W=ok--------w------");
									service.mBluetoothGattCharacteristic_W = bluetoothGattcharacteristic;
								}
							}
						}
					}
				}
			}
			}
		}
		// Success needs both characteristics and a state still at BT_CONNECT_SUCCESS. The 300 ms
		// delay leaves a gap after the descriptor write before MessageHandler runs step 4096.
		if (service.mBluetoothGattCharacteristic_W != null && service.mBluetoothGattCharacteristic_R != null && service.mBluetoothState == BluetoothState.BT_CONNECT_SUCCESS) {
			// 4096: 连接成功，继续后续处理
			service.dHandler.sendEmptyMessageDelayed(4096, 300);
		}else{
			// Only a link that reached BT_CONNECT_SUCCESS is torn down. For example, if the
			// configured service is absent, both characteristics stay null, the link is dropped,
			// and BT_CONNECT_FAILE is stored and reported.
			if (service.mBluetoothState == BluetoothState.BT_CONNECT_SUCCESS) {
				service.toBleDisconnected();
			}
			service.mBluetoothState = BluetoothState.BT_CONNECT_FAILE;
			if (service.mIBlueToothStateSender != null) {	
				Log.e("BluetoothControlServiceBLE","-----onServicesDiscovered--------------连接失败");
				service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_FAILE);
			}		
		}
	}
}
