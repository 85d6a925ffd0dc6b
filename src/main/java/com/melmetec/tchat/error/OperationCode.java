/*
 * Builds, once when the class loads, a SparseArray from message type to OperationTypeCode out of
 * the inherited registry array, then answers lookups from it. A type that is not registered gives
 * null.
 */
package com.melmetec.tchat.error;

import android.util.SparseArray;

/**
 * 操作编号类
 * 
 */
public class OperationCode extends OperationCodeRegister{

	private static SparseArray<OperationTypeCode> operationTypeCodeCache = new SparseArray<OperationTypeCode>();
	
	static {
		for (OperationTypeCode operationTypeCode : arrayOperationTypeCode) {
			operationTypeCodeCache.put(operationTypeCode.getMsgType(), operationTypeCode);
		}
	}
	
	/**
	 * <b>function:</b> 根据msgType获取OperationTypeCode对象 <br>
	 * <b>param msgType:</b> 消息类型<br>
	 * 
	 */
	public static OperationTypeCode getOperationTypeCode(int msgType) {
		OperationTypeCode returnOperationTypeCode = null;
		try {
			// SparseArray.get returns null for a missing key, so 1029 gives null while 1028 gives
			// the login entry.
			returnOperationTypeCode = operationTypeCodeCache.get(msgType);		
		} catch (Exception e) {
		}
		return returnOperationTypeCode;
	}
	
	
}
