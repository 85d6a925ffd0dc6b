/*
 * Turns numeric call and meeting error codes into localized text, using a code-to-string-resource
 * table filled once when the class loads. getErrorMessage looks up the code and resolves the
 * resource through the application context; codes not in the table produce fallback text that
 * includes the number.
 */
package com.melmetec.tchat.util;

import android.util.SparseIntArray;

import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

public class ErrorCodes {

	/**
	 * Keys are error codes, values string resource ids.
	 */
	private static final SparseIntArray ERROR_MESSAGES = new SparseIntArray();
	static{
		int key = 175603;// 被叫拒绝
		ERROR_MESSAGES.put(key, R.string.ec_voip_calling_refuse);
		key = 175404;// 用户不存在
		ERROR_MESSAGES.put(key, R.string.ec_voip_calling_notfound);
		key = 175408;// 用户不在线
		ERROR_MESSAGES.put(key, R.string.ec_voip_calling_timeout);
		key = 175409;// 会话请求超时
		ERROR_MESSAGES.put(key, R.string.ec_voip_calling_no_answer);
		key = 175486;// 被叫会话已占线
		ERROR_MESSAGES.put(key, R.string.ec_voip_calling_busy);
		key = 175488;// 远端通道异常
		ERROR_MESSAGES.put(key, R.string.ec_voip_call_error);
		
		key = 175700;//连接电话平台失败。未认证
		ERROR_MESSAGES.put(key, R.string.ec_voip_call_fail_connection_failed_auth);
		
		key = 175702;// 未找到service ID
		ERROR_MESSAGES.put(key, R.string.ec_voip_call_fail_not_find_appid);
		
		key = 175704;//账户仅可接听电话。未付费
		ERROR_MESSAGES.put(key, R.string.ec_voip_call_fail_not_online_only_call);
		
		key = 175705;//未认证，获取的账户未开通此功能
		ERROR_MESSAGES.put(key, R.string.ec_voip_call_auth_failed);
		
		key = 175707;// 音视频会议号不存在或已过期
		ERROR_MESSAGES.put(key, R.string.ec_meeting_not_exist);
		
		key = 175708;// 音视频会议与会密码错误
		ERROR_MESSAGES.put(key, R.string.ec_meeting_pass_error);
		
		key = 175710;//账号欠费
		ERROR_MESSAGES.put(key, R.string.ec_voip_call_fail_no_pay_account);
		
	}
	public static String getErrorMessage(int code){
		String errorStr = "";
		// indexOfKey is checked first because get returns 0 for a missing key, which would
		// otherwise be passed on as a resource id.
		if( ERROR_MESSAGES != null && ERROR_MESSAGES.indexOfKey(code)>= 0 ){
			errorStr = getString(ERROR_MESSAGES.get(code));
		}else{
			// Unknown codes still return text, with the code appended so it can be identified.
			errorStr = "未知异常：" + code;
		}
		return errorStr;
	}
	
	private static String getString(int strId){		
		// Needs App.appContext to be set before the first known code is looked up.
		return App.appContext.getResources().getString(strId);	
	}
}
