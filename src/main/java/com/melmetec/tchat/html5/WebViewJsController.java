/*
 * Receives calls from page JavaScript through jsGetData, which parses two numeric codes, stores
 * the request's params and callback on this object, and then dispatches to a WebViewOperation
 * singleton method. The constructor gives that singleton the activity, this controller and the
 * WebView, and the getters expose the stored request data. Parameters are stored before dispatch,
 * so they are in place when the operation starts. Only one request's params and callback are held
 * at a time; each new call replaces them.
 */
package com.melmetec.tchat.html5;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.melmetec.tchat.controller2.WebViewOperation;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchats.WebViewActivity;

/**
 * webview与javascript交互层；通过jsGetData进行调用，根据不同的操作类型来进行相应的处理，与javascript的交互统一交由WebViewOperation处理
 * 
 */
public class WebViewJsController {
	/**
	 * Activity上下文
	 */
	private WebViewActivity context;

	/**
	 * Javascript回调方法，方便在业务层处理结果后通知Javascript
	 */
	private String jsCallBack;

	/*
	 * javascript传入的参数
	 */
	private String jsParams;

	/**
	 * The context is cast to WebViewActivity, so any other Context type fails here with a
	 * ClassCastException.
	 */
	public WebViewJsController(Context context, TchatWebView webView) {
		this.context = (WebViewActivity) context;
		WebViewOperation.getInstance().init(this.context, this, webView);
	}

	/**
	 * Example: jsGetData("3", "2", p, cb) gives operation 3 (Crypt) and data 2, so p and cb are
	 * stored and startDecryptTask runs. If either code converts to zero or less, only an error is
	 * logged and the previous params stay in place.
	 */
	@JavascriptInterface
	public void jsGetData(String operationType, String dataType, String params, String callBack) {
		int operation = StringUtils.toInt(operationType);
		int data = StringUtils.toInt(dataType);
		if (operation > 0 && data > 0) {
			// This must come before handleOperation, so that the operation sees this request's
			// params and callback.
			handleParams(params, callBack);
			handleOperation(operation, data);
		} else {
			Logger.error(WebviewConstants.TAG, "WebViewJsController-->jsGetData--> operation type errror," + "operationType = " + operationType + ",dataType = " + dataType);
		}
	}
	
	public void jsGetCameraData(String params, String callBack) {
		jsGetData("2", "2", null, callBack);
	}

	private void handleOperation(int operation, int data) {
		// The operation code picks one of three handlers. A positive code that matches none of
		// them is logged here.
		switch (operation) {
		case WebviewConstants.OperationType_AppInfo:
			handleAppInfoOperation(data);
			break;
		case WebviewConstants.OperationType_LocalInfo:
			handleLocalInfoOperation(data);
			break;
		case WebviewConstants.OperationType_Crypt:
			handleCryptOperation(data);
			break;
		default:
			Logger.error(WebviewConstants.TAG, "WebViewJsController-->handleOperation--> operation type errror," + "operationType = " + operation + ",dataType = " + data);
			break;
		}

	}

	private void handleAppInfoOperation(int dataTypeAction) {
		// The bounds are inclusive, 1 to 7. A value such as 6 passes the check but has no case, so
		// it falls to default and does nothing.
		if (dataTypeAction < WebviewConstants.DataType_AppInfo_SystemInfor || dataTypeAction > WebviewConstants.DataType_AppInfo_SetHtmlInfor) {
			Logger.error(WebviewConstants.TAG, "WebViewJsController-->handleAppInfoOperation--> dataTypeAction errror," + "dataTypeAction = " + dataTypeAction);
			return;
		}
		switch (dataTypeAction) {
		case WebviewConstants.DataType_AppInfo_SystemInfor:
			WebViewOperation.getInstance().replySystemInfo();
			break;
		case WebviewConstants.DataType_AppInfo_UserInfor:
			WebViewOperation.getInstance().replyCurrentUserInfo();
			break;
		case WebviewConstants.DataType_AppInfo_OtherUserInfor:
			WebViewOperation.getInstance().replyUserInfo();
			break;
		case WebviewConstants.DataType_AppInfo_UserInforList:
			WebViewOperation.getInstance().replyUserInformationList();
			break;
		case WebviewConstants.DataType_AppInfo_NetworkStatus:
			WebViewOperation.getInstance().replyNetworkStatus();
			break;
		case WebviewConstants.DataType_AppInfo_SetHtmlInfor:
			WebViewOperation.getInstance().parseHtmlInfor();
			break;

		default:
			break;
		}
	}

	private void handleLocalInfoOperation(int dataTypeAction) {
		// The bounds cover 1 to 5, but only Contact (1) has a case; the other in-range values do
		// nothing.
		if (dataTypeAction < WebviewConstants.DataType_LocalInfo_Contact || dataTypeAction > WebviewConstants.DataType_LocalInfo_File) {
			Logger.error(WebviewConstants.TAG, "WebViewJsController-->handleAppInfoOperation--> dataTypeAction errror," + "dataTypeAction = " + dataTypeAction);
			return;
		}
		switch (dataTypeAction) {
		case WebviewConstants.DataType_LocalInfo_Contact:
			WebViewOperation.getInstance().selectContacts();
			break;
		default:
			break;
		}
	}

	private void handleCryptOperation(int dataTypeAction) {
		// All four values in the inclusive range 1 to 4 map to a crypt task.
		if (dataTypeAction < WebviewConstants.DataType_Crypt_Encrypte || dataTypeAction > WebviewConstants.DataType_Crypt_Verify) {
			Logger.error(WebviewConstants.TAG, "WebViewJsController-->handleAppInfoOperation--> dataTypeAction errror," + "dataTypeAction = " + dataTypeAction);
			return;
		}
		switch (dataTypeAction) {
		case WebviewConstants.DataType_Crypt_Encrypte:
			WebViewOperation.getInstance().startEncryptTask();
			break;
		case WebviewConstants.DataType_Crypt_Decrypte:
			WebViewOperation.getInstance().startDecryptTask();
			break;
		case WebviewConstants.DataType_Crypt_Sign:
			WebViewOperation.getInstance().startSignTask();
			break;
		case WebviewConstants.DataType_Crypt_Verify:
			WebViewOperation.getInstance().startVerifyTask();
			break;
		default:
			break;
		}
	}

	private void handleParams(String params, String callBack) {
		// Both fields are reset and then set, so a null argument leaves null rather than the
		// previous request's value.
		jsParams = null;
		jsCallBack = null;

		setJsParams(params);
		setJsCallBack(callBack);
	}

	/**
	 * 每个请求的javascript回调方法
	 */
	public String getJsCallBack() {
		return jsCallBack;
	}

	public void setJsCallBack(String jsCallBack) {
		this.jsCallBack = jsCallBack;
	}

	/**
	 * 每个请求的参数
	 */
	public String getJsParams() {
		return jsParams;
	}

	public void setJsParams(String jsParams) {
		this.jsParams = jsParams;
	}

	/**
	 * After release the getters return null, and any later use of context fails.
	 */
	public void release() {
		context = null;
		jsCallBack = null;
		jsParams = null;
	}

}
