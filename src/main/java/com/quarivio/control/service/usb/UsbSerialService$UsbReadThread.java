package com.quarivio.control.service.usb;

import android.util.Log;

import java.io.IOException;

/**
 * 设备读线程，从USB串口接收设备数据
 */
class UsbSerialService$UsbReadThread extends Thread {
	
	private UsbSerialService service;
	
	/**
	 * True means keep reading. stopReading sets it to false, and run sets it back to true when the
	 * thread starts. The field is not volatile, so the reader thread may not see a change made
	 * from another thread.
	 */
	private boolean mStop = true; 
	
	UsbSerialService$UsbReadThread(UsbSerialService service) {
		super();
		this.service = service;
	}
	
	public final void stopReading() {
		mStop = false;
	}
	

	@Override
	public void run() {
		this.setName("UsbReadThread");
		
		
		Log.e(UsbSerialService.TAG, "---BEGIN----BtReadWriteThread----");
		mStop = true;

        // Each read returns at most 1024 bytes. Anything longer arrives over several messages.
        byte[] buffer = new byte[1024];
        int len = 0;
        long curr = System.currentTimeMillis();
		while (mStop && service.port != null) {
			try {
				
				len = service.port.read(buffer, 2000);
				
				if (len > 0) {
					// The bytes are copied because the buffer is reused by the next read while the
					// handler may still be processing this data.
					byte[] tmp = new byte[len];
					System.arraycopy(buffer, 0, tmp, 0, tmp.length);
					service.handler.obtainMessage(UsbSerialService.UsbSerialService_handlerReadDate, tmp.length, -1, tmp).sendToTarget();
				} else {
					Log.e(UsbSerialService.TAG, "============接收超时====>"+ getId()+ ",time ="+ System.currentTimeMillis() );
					// an empty read returning too quickly means the device is gone
					if (System.currentTimeMillis() - curr < 200) {
						mStop = false;
						service.handler.sendEmptyMessage(UsbSerialService.UsbSerialService_handlerCloseUsbDevice);
					}
					
					// Resets the timing base, but only after an empty read. A run of data reads
					// followed by an empty one measures from the last empty read.
					curr = System.currentTimeMillis();
				}

			} catch (IOException e1) {
				Log.e(UsbSerialService.TAG, "--UsbReadThread-------1-----error-----");
				mStop = false;
				service.handler.sendEmptyMessage(UsbSerialService.UsbSerialService_handlerCloseUsbDevice);
				e1.printStackTrace();
			}
			
		}

	}

}
