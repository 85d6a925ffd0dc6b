/*
 * Turns numeric server error codes into displayed text using the SparseArray cache filled by the
 * superclass static initializer. Each show method parses the string code, looks up its description
 * and substitutes a fixed message when none is cached. It then shows a toast, a view-anchored
 * popup or a brief dialog on the top activity.
 */
package com.melmetec.tchat.error;

import android.app.Activity;
import android.view.View;

import com.melmetec.tchat.error.server.CommunicationErrorCodeEnum;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;

/**
 * 服务器错误码管理类
 * 
 */
public class ServerErrorCodeManager extends ServerMessageErrorCodeRegister {

	/**
	 * 错误码
	 * 
	 */
	public static class ServerErrorCode {
		/**
		 * Kept as text; the register builds it from the int key, so code -101 is stored as "-101".
		 */
		String errorCode;
		String errorDescription;

		public ServerErrorCode(String errorCode, String errorDescription) {
			super();
			this.errorCode = errorCode;
			this.errorDescription = errorDescription;
		}

		public String getErrorCode() {
			return errorCode;
		}

		public String getErrorDescription() {
			return errorDescription;
		}

		@Override
		public String toString() {
			return "ServerErrorCode [errorCode=" + errorCode
					+ ", errorDescription=" + errorDescription + "]";
		}

	}

	/**
	 * 获取错误码描述
	 * 
	 * @param errorCode
	 * @return
	 */
	public static String getErrorCodeDescription(int errorCode) {
		String returnString = "";
		try {
			// An unregistered key makes get return null; the resulting exception is swallowed, so
			// unknown codes yield the empty string, not null.
			returnString = serverErrorCodeCash.get(errorCode)
					.getErrorDescription();
		} catch (Exception e) {
		}

		return returnString;
	}

	/**
	 * 显示服务器错误码
	 * 
	 * @param errorCode
	 */
	public static void showServerErrorCodeToast(String errorCode) {
		int errorCodeInt = 0;
		try {
			errorCodeInt = StringUtils.parseInt(errorCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}

		String errorString = getErrorCodeDescription(errorCodeInt);
		if (errorString == null || errorString.isEmpty()) {
			errorString = "未知错误码";
		}
		
        PopupDialogManager.getInstance().showToast(App.appContext, errorString);
	}

	/**
	 * 显示服务器错误码
	 * 
	 * @param errorCode
	 */
	public static void showServerErrorCode(String errorCode) {
		int errorCodeInt = 0;
		try {
			errorCodeInt = StringUtils.parseInt(errorCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}

		//提示信息，并在弹框中提示
		String errorString = getErrorCodeDescription(errorCodeInt);
		if (errorString == null || errorString.isEmpty()) {
			errorString = "操作失败";
		}		
        
		//请求超时、网络断开、服务器忙的错误码不弹框提示
		if (!errorCode.equals(CommunicationErrorCodeEnum.ERR_REQUEST_TIMEOUT.getCode()+"")
				&& !errorCode.equals(CommunicationErrorCodeEnum.ERR_NETWORK_DISCONNECTED.getCode()+"")
				&& !errorCode.equals(CommunicationErrorCodeEnum.ERR_SERVER_BUSY.getCode()+"")){
			
			// Reached unless the raw string is "-101", "-100" or "-102"; "-101" still finds 请求超时
			// but shows nothing. The original string is compared here, not the parsed int.
			showErrdlg(errorString);
		}

	}

	/**
	 * 显示服务器错误码
	 * 
	 * @param errorCode
	 */
	public static void showServerErrorCode(String errorCode, View v, Activity ac) {
		int errorCodeInt = 0;
		try {
			errorCodeInt = StringUtils.parseInt(errorCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}

		String errorString = getErrorCodeDescription(errorCodeInt);
		if (errorString == null || errorString.isEmpty()) {
			errorString = "操作失败";
		}
		// This overload anchors the popup to the caller's activity and view instead of the top
		// activity.
		PopupDialogManager.getInstance().showActivateAccountPopup(ac, v,
				errorString);
	}

	/**
	 * 显示错误对话框
	 * 
	 * @param msg
	 */
	public static void showErrdlg(final String msg) {

		// Runs on the main handler, so callers may be on any thread. The dialog goes to whichever
		// activity is on top when this runs, and only if that activity is a BaseActivity.
		App.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Activity topActivity = ActivityStack.getInstance()
						.getTopActivity();
				if (topActivity != null && topActivity instanceof BaseActivity) {
					BaseActivity ba = (BaseActivity) topActivity;
					ba.showCanceableLoadingDlg(msg);
				}
			}
		});

		// Closes 2000 ms later by re-reading the top activity, which may differ from the one that
		// opened the dialog.
		App.mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Activity topActivity = ActivityStack.getInstance()
						.getTopActivity();
				if (topActivity != null && topActivity instanceof BaseActivity) {
					BaseActivity ba = (BaseActivity) topActivity;
					if (ba != null) {
						ba.closeCanceableLoadingDlg();
					}
				}
			}
		}, 2000);
	}

	/**
	 * Empty, but calling it forces initialization of this class and its superclass, whose static
	 * block fills the cache.
	 */
	public static void initServerErrorCode() {
	}
}
