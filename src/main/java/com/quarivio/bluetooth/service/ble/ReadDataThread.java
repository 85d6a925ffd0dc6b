/*
 * Polls service.queue every 50 ms and joins everything waiting into one array in arrival order. It
 * posts that array to dHandler as message 4098 with its length in arg1, so parsing runs on the
 * handler's thread rather than the GATT callback thread.
 */
package com.quarivio.bluetooth.service.ble;

/**
 * 为了防止反馈信息太多，阻塞UI线程，开辟线程。
 * 
 */
final class ReadDataThread extends Thread {
	private BluetoothControlServiceBLE service;
	private boolean running = false;

	public ReadDataThread(BluetoothControlServiceBLE service) {
		super();
		this.service = service;
		running = false;
	}

	@Override
	public final void run() {
		while(true) {
			synchronized (this) {
				if (service.queue != null && service.queue.size() > 0){
					byte[] data = (byte[]) service.queue.poll();
					// Fragments that arrived between polls become one array; for example, packets
					// of 20 and 8 bytes are posted as a single 28-byte array.
					while (service.queue.size() > 0) {
						byte[] queueDatas = (byte[]) service.queue.poll();
						byte[] temp = new byte[data.length + queueDatas.length];
						System.arraycopy(data, 0, temp, 0, data.length);
						System.arraycopy(queueDatas, 0, temp, data.length, queueDatas.length);							
						data = temp;
					}
					if (data != null && data.length > 0) {
						// 4098: 交给Handler解析接收到的数据
						service.dHandler.obtainMessage(4098, data.length, -1, data).sendToTarget();
					}
				}
			}

			try 
			{
				// The sleep sets how long bytes can wait before being posted, and with it how many
				// fragments are merged together.
				Thread.sleep(50);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
