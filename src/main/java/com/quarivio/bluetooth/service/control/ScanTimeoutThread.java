/*
 * Waits for a scan result after start(), sleeping in one-second steps. It calls
 * service.scanFinsh() once newSearchDevice holds any entry, or once five seconds pass with none;
 * cancel() only sets the loop flag.
 */
package com.quarivio.bluetooth.service.control;

import android.util.Log;

final class ScanTimeoutThread extends Thread 
{
	private static final String TAG = "BluetoothControlService";
	private static final long SCAN_TIMEOUT = 5000L;

	private BluetoothControlService service =null;
	private long startTime=0;
	private long currentTime=0;
	private boolean finished = false;
	
	public ScanTimeoutThread(BluetoothControlService service)
	{
		this.service=service;
		startTime=0;
		currentTime=0;
		finished = false;
		// Clears the service's scan-finished flag as soon as the thread is constructed, before start().
		service.mScanFinished=false;
	}
	
	public final void cancel() 
	{
		Log.e(TAG, "--------ScanFinsh--stop----扫描超时线程停止---");
		finished = true;
	}
	public void run() 
	{
		startTime=System.currentTimeMillis();
		while(!finished)
		{
			currentTime=System.currentTimeMillis();
			// Elapsed time is checked once per pass, so with 1000 ms sleeps the timeout branch
			// runs on the sixth pass, at about 5000 ms.
			if((currentTime-startTime)<SCAN_TIMEOUT)
			{
				try 
				{
					Thread.sleep(1000);
					if(service.newSearchDevice.size()>0)
					{
						finished = true;
						service.scanFinsh();
					}
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
			else
			{
				finished = true;
				service.scanFinsh();
			}
					
		}
	}
}
