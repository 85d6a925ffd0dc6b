package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for usb-serial-for-android's prober: it knows CP210x bridges (vendor 0x10C4) and
 * drives each as a plain serial port over the bulk endpoints of its first interface (reads one
 * packet through a UsbRequest, writes by bulk transfer); line settings are not sent to the chip,
 * and the modem lines read false.
 */
public class UsbSerialProber {
	private static final int CP210X_VENDOR = 0x10C4;

	public static UsbSerialProber getDefaultProber() {
		return new UsbSerialProber();
	}

	public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
		List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (device.getVendorId() == CP210X_VENDOR)
				drivers.add(new BulkPort(device));
		}
		return drivers;
	}

	/** Driver with its single port. */
	private static class BulkPort implements UsbSerialDriver, UsbSerialPort {
		private final UsbDevice device;
		private UsbDeviceConnection connection;
		private UsbEndpoint in, out;
		private UsbRequest request;

		BulkPort(UsbDevice device) {
			this.device = device;
		}

		public UsbDevice getDevice() {
			return device;
		}

		public List<UsbSerialPort> getPorts() {
			return Collections.<UsbSerialPort>singletonList(this);
		}

		public UsbSerialDriver getDriver() {
			return this;
		}

		/**
		 * This only claims interface 0 and picks its bulk endpoints. The library's CP21xx driver
		 * also sends the chip its UART enable and modem-line control requests when it opens, and
		 * this does not.
		 */
		public void open(UsbDeviceConnection connection) throws IOException {
			UsbInterface intf = device.getInterfaceCount() > 0 ? device.getInterface(0) : null;
			if (intf == null || !connection.claimInterface(intf, true))
				throw new IOException("Could not claim interface");
			for (int i = 0; i < intf.getEndpointCount(); i++) {
				UsbEndpoint ep = intf.getEndpoint(i);
				if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
					if (ep.getDirection() == UsbConstants.USB_DIR_IN)
						in = ep;
					else
						out = ep;
				}
			}
			request = new UsbRequest();
			if (in == null || out == null || !request.initialize(connection, in))
				throw new IOException("No bulk endpoints");
			this.connection = connection;
		}

		public void close() throws IOException {
			if (connection == null)
				throw new IOException("Already closed");
			connection = null;
			request.close();
		}

		public int read(byte[] dest, int timeoutMillis) throws IOException {
			if (connection == null)
				throw new IOException("Port not open");
			ByteBuffer buffer = ByteBuffer.wrap(dest, 0, Math.min(dest.length, in.getMaxPacketSize()));
			if (!request.queue(buffer))
				return 0;
			try {
				connection.requestWait(timeoutMillis);
			} catch (java.util.concurrent.TimeoutException e) {
				request.cancel();
				return 0;
			}
			return buffer.position();
		}

		public int write(byte[] src, int timeoutMillis) throws IOException {
			if (connection == null)
				throw new IOException("Port not open");
			return connection.bulkTransfer(out, src, src.length, timeoutMillis);
		}

		public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
		}

		public boolean getCD() {
			return false;
		}

		public boolean getCTS() {
			return false;
		}

		public boolean getDSR() {
			return false;
		}

		public boolean getDTR() {
			return false;
		}

		public boolean getRI() {
			return false;
		}

		public boolean getRTS() {
			return false;
		}
	}
}
