/*
 * Maps request codes to their result codes in a static table. In every pair the result is the
 * request plus 4096; for example, 1025 gives 5121 and 2305 gives 6401.
 */
package com.melmetec.tchat.communication.constants;

import android.util.SparseIntArray;

/**
 * 请求码与返回码映射类。
 *
 */
public class CommunicationRequestToResultMap {
	private static final SparseIntArray requestToResultMap = new SparseIntArray();
	static {
		requestToResultMap.put(1025, 5121);
		requestToResultMap.put(1026, 5122);
		requestToResultMap.put(1027, 5123);
		requestToResultMap.put(1028, 5124);
		
		requestToResultMap.put(1793, 5889);
		requestToResultMap.put(1794, 5890);
		requestToResultMap.put(1795, 5891);
		requestToResultMap.put(1796, 5892);
		requestToResultMap.put(1797, 5893);
		requestToResultMap.put(1799, 5895);
		requestToResultMap.put(1801, 5897);
		
		requestToResultMap.put(1048, 5144);
		requestToResultMap.put(1033, 5129);
		requestToResultMap.put(1047, 5143);
		
		requestToResultMap.put(1041, 5137);
		requestToResultMap.put(1040, 5136);
		
		requestToResultMap.put(1042, 5138);
		requestToResultMap.put(1044, 5140);
		
		requestToResultMap.put(1046, 5142);
		// 1048 was already put above with the same value, so this put leaves the map unchanged.
		requestToResultMap.put(1048, 5144);
		
		requestToResultMap.put(2305, 6401);
		requestToResultMap.put(2306, 6402);
	}
	
	/**
	 * SparseIntArray.get returns 0 for a code that is not listed, so 0 means unmapped; no listed
	 * request maps to 0.
	 */
	public static int get(int requestCode) {
		return requestToResultMap.get(requestCode);
	}
}
