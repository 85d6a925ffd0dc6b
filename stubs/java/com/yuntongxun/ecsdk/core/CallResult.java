package com.yuntongxun.ecsdk.core;

// Stand-in for the yuntongxun ECSDK result string of an engine request, written "code:serialNumber".
public class CallResult {
	private final String message;
	private final int code;
	private final int serialNumber;

	private CallResult(String message, int code, int serialNumber) {
		this.message = message;
		this.code = code;
		this.serialNumber = serialNumber;
	}

	public static CallResult parse(String result) {
		int code = -1, serial = 0;
		if (result != null) {
			String[] parts = result.split(":");
			try {
				code = Integer.parseInt(parts[0].trim());
				serial = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
			} catch (NumberFormatException e) {
				code = -1;
			}
		}
		return new CallResult(result, code, serial);
	}

	public static CallResult from(String result) {
		return parse(result);
	}

	public static String success(int serialNumber) {
		return "200:" + serialNumber;
	}

	public static String error(int code) {
		return code + ":0";
	}

	public static String errorMessage(int code) {
		return error(code);
	}

	public static String getResultMessage(int code) {
		return error(code);
	}

	public boolean isSuccess() {
		return code == 200;
	}

	// a request whose answer will come later under its serial number
	public boolean isValid() {
		return isSuccess() && serialNumber > 0;
	}

	public int getCode() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public String getMessage() {
		return message;
	}
}
