/*
 * Runs a blocking read loop on a connected Bluetooth socket and posts each received chunk to the
 * owning service's handler, while write() sends bytes through the same socket from whichever
 * thread calls it. cancel() closes the streams and socket; the read then fails, and run() records
 * the loss in the service's shared fields and notifies its state sender if one is set.
 */
package com.quarivio.bluetooth.service.control;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.common.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class BtReadWriteThread extends Thread 
{
	private static final String TAG = "BluetoothControlService";
	private static final int MESSAGE_READ = 4097;

	private final BluetoothSocket socket;
	private final InputStream inputStream;
    private final OutputStream outputStream;
    private BluetoothControlService service = null;
    
    
    public BtReadWriteThread(BluetoothControlService service,BluetoothSocket socket)
    {
    	this.service = service;
    	this.socket = socket;
        // A stream that cannot be obtained stays null; a null input stream makes run() fail on its
        // first read and take the connection-lost path.
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        
        Log.e(TAG, "---create-----BtReadWriteThread---");

        // Get the BluetoothSocket input and output streams
        try 
        {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } 
        catch (IOException e) 
        {
            Log.e(TAG, "temp sockets not created" + e);
        }

        inputStream = tmpIn;
        outputStream = tmpOut;
    }
	
	public void run() 
	{
		setName("BtReadWriteThread");
		Log.e(TAG, "---BEGIN----BtReadWriteThread----");
		// Every read reuses this buffer, so each message gets its own copy of exactly len bytes: a
		// 12-byte read posts a 12-element array with arg1 = 12.
		byte[] buffer = new byte[1024];
		try {
			while (true) {
				// Blocks until data arrives. When the socket is closed, for example by cancel(),
				// it throws, and that exception is the only way out of the loop.
				int len = inputStream.read(buffer, 0, buffer.length);
				if (len > 0) {
					byte[] readBuf = new byte[len];
					System.arraycopy(buffer, 0, readBuf, 0, readBuf.length);
					service.mHandler.obtainMessage(MESSAGE_READ, readBuf.length, -1, readBuf).sendToTarget();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "--BtReadWriteThread--run----BT_CONNECT_LOST--连接丢失-");
			e.printStackTrace();
			// Every exit from the loop, including a deliberate cancel(), is reported as
			// BT_CONNECT_LOST and clears the stored MAC.
			service.mHasConnectedMac = "";
			service.mBluetoothState = BluetoothState.BT_CONNECT_LOST;
			if (service.mIBlueToothStateSender != null) {
				service.mIBlueToothStateSender.btStateCallback(
						BluetoothState.BT_CONNECT_LOST);
			}
		}
	}
	
    public final void cancel() 
    {
    	Log.e(TAG, "------ConnectedThread-cancel(111)----------");
        try 
        {
        	// An IOException from one close skips the closes after it, so the socket stays open if
        	// a stream fails to close.
        	service.mBluetoothState = BluetoothState.BT_CONNECT_LOST;
            inputStream.close();
            outputStream.close();
            socket.close();
        } 
        catch (IOException e) 
        {
            Log.e(TAG, "close() of connect socket failed" + e);
        }
    }
    
	public final void write(byte[] buffer) 
	{
		// Runs on the caller's thread; a failed write is only logged, so callers are never told
		// the bytes were not sent.
		Log.e(TAG, "------bt---jd-----write=" + ByteUtils.bytesToSpacedHex(buffer));
		try 
		{
			outputStream.write(buffer);
		} 
		catch (IOException e) 
		{
			Log.e(TAG, "Exception during write" + e);
		}
	}
	
	
}
