package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;

// Stand-in for the yuntongxun ECSDK request codec of the connection to the cloud service.
public class PacketCodec {
	public interface Callback {
		Connector onAuthEvent(int code, String response, PacketCodec codec);

		void onLvsResult(String host, int port);
	}

	// a request is accepted and answered under a new serial number
	public static String encode(String request) {
		return CallResult.success(NativeInterface.getSerialNumber());
	}

	public static String encode(PersonInfo info) {
		return CallResult.success(NativeInterface.getSerialNumber());
	}
}
