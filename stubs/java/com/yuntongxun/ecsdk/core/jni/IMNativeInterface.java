package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.CallResult;

// Stand-in for the yuntongxun ECSDK native IM library. The app sends its chat over its own link,
// so this engine has no IM service: sends and transfers are refused and no AMR codec is present.
public class IMNativeInterface {
	public static String sendMessage(int type, String to, String content, String userData, boolean save, String extra) {
		return CallResult.error(170015);
	}

	public static String downloadFile(String url, String fileName, String savePath, int mode, int offset) {
		return CallResult.error(170015);
	}

	public static String uploadFile(String url, String uuid, String companyId, String companyPwd, String file, String to,
			String fileName, int fileType, int offset, int duration, String linkId, String pixels, int rotation,
			boolean dupKey, String extra) {
		return CallResult.error(170015);
	}

	public static int AmrNBCreateEnc() {
		return -1;
	}

	public static int AmrNBEncoderInit(int mode) {
		return -1;
	}

	public static int AmrNBEncode(byte[] pcm, int inputLen, byte[] amr, int mode) {
		return -1;
	}
}
