/*
 * Fills one shared SparseArray, keyed by int code, with descriptions taken from the constants of
 * twelve server error enums. It then adds the decrypt-failure code from the inherited string
 * constants. Registration runs once, in the static initializer, when this class or its subclass is
 * first initialized.
 */
package com.melmetec.tchat.error;

import android.util.SparseArray;

import com.melmetec.tchat.error.server.CommunicationErrorCodeEnum;
import com.melmetec.tchat.error.server.CpyAMTErrorCodeEnum;
import com.melmetec.tchat.error.server.CpyAnnounceErrorCodeEnum;
import com.melmetec.tchat.error.server.CpyAuthErrorCodeEnum;
import com.melmetec.tchat.error.server.CpyBaseErrorCodeEnum;
import com.melmetec.tchat.error.server.CpyOrgErrorCodeEnum;
import com.melmetec.tchat.error.server.CpyPostErrorCodeEnum;
import com.melmetec.tchat.error.server.CpyUserErrorCodeEnum;
import com.melmetec.tchat.error.server.GroupErrorCodeEnum;
import com.melmetec.tchat.error.server.PublicErrorCodeEnum;
import com.melmetec.tchat.error.server.RedPacketErrorCodeEnum;
import com.melmetec.tchat.error.server.UserErrorCodeEnum;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 服务器错误码注册类，实现服务器错误码到错误码描述 的映射
 * 
 * 
 */
public class ServerMessageErrorCodeRegister extends
		ServerMessageErrorCodeDefine {
	/**
	 * 服务器错误码缓存
	 */
	protected static SparseArray<ServerErrorCodeManager.ServerErrorCode> serverErrorCodeCash = new SparseArray<ServerErrorCodeManager.ServerErrorCode>();

	/**
	 * 把服务器返回的错误码注册到serverErrorCodeCash
	 */
	static {

		List<Enum> erroCodeList = new ArrayList<Enum>();
		// Order matters: put replaces an existing key, so a code defined in two enums keeps the
		// message of the enum listed later.
		Enum[][] enumArray = { CpyAMTErrorCodeEnum.values(),
				CpyAnnounceErrorCodeEnum.values(),
				CpyAuthErrorCodeEnum.values(), CpyBaseErrorCodeEnum.values(),
				CpyOrgErrorCodeEnum.values(), CpyPostErrorCodeEnum.values(),
				CpyUserErrorCodeEnum.values(), GroupErrorCodeEnum.values(),
				PublicErrorCodeEnum.values(), RedPacketErrorCodeEnum.values(),
				UserErrorCodeEnum.values(),
				CommunicationErrorCodeEnum.values() };
		for (Enum[] enumArr : enumArray) {
			Enum[] arr = enumArr;
			erroCodeList.addAll(Arrays.asList(arr));
		}
		Method method;
		int code;
		String msg;

		for (Enum error : erroCodeList) {
			try {
				// Reflection reads getCode and getMsg, which each listed enum must declare
				// publicly. A constant whose lookup or invoke fails is logged and skipped, leaving
				// its code unregistered. The Integer cast unboxes the int that invoke returns
				// boxed.
				method = error.getDeclaringClass().getMethod("getMsg");
				code = (Integer) error.getDeclaringClass()
						.getMethod("getCode").invoke(error);
				msg = (String) method.invoke(error);
				serverErrorCodeCash.put(code, new ServerErrorCodeManager.ServerErrorCode(code + "",
						msg));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Added after the loop, so this entry wins over any enum constant with code 803; the key
		// is the string constant parsed to an int.
		serverErrorCodeCash.put(Integer.parseInt(ERR_DATA_DECRYPT_FAILED),
				new ServerErrorCodeManager.ServerErrorCode(ERR_DATA_DECRYPT_FAILED, "请求数据解密失败"));
	}

}
