/*
 * Unlike the library's interface, it declares no other stop-bit, parity or data-bit constants.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * Stand-in for usb-serial-for-android's UsbSerialPort (the members the app calls).
 */
public interface UsbSerialPort {
	int STOPBITS_1 = 1;
	int PARITY_NONE = 0;

	UsbSerialDriver getDriver();

	void open(UsbDeviceConnection connection) throws IOException;

	void close() throws IOException;

	int read(byte[] dest, int timeoutMillis) throws IOException;

	int write(byte[] src, int timeoutMillis) throws IOException;

	void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

	boolean getCD() throws IOException;

	boolean getCTS() throws IOException;

	boolean getDSR() throws IOException;

	boolean getDTR() throws IOException;

	boolean getRI() throws IOException;

	boolean getRTS() throws IOException;
}
