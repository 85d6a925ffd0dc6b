/*
 * Turns a failure into a standard error code and shows the matching message to the user.
 * getLoaclErrorCode joins "0x", the operation type and code registered for the message type, then
 * the error type and code; the other overload first maps a server command to its message type.
 * iniErrorDescription loads errorDescription.xml on a background thread into a static map keyed by
 * message type, error type and code. showLoaclErrorCodeDescription reads that map, so it must run
 * after loading finishes or it shows the not-found text. errorMapLock guards each access to the
 * map.
 */
package com.melmetec.tchat.error;

import android.content.Context;

import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.error.OperationCodeRegister.OperationTypeCode;
import com.melmetec.tchat.c.message.MessageRegistry;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.BeanXmlSerializer;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class LocalErrorCodeManager {
	/** 错误码数据字典 **/
	static HashMap<String, LocalError> errorCodeDescriptionMap = new HashMap<String, LocalError>();

	/** 错误码对象数据对象 **/
	static LocalErrorList localErrorLists;

	/** 错误码数据字典的读写锁 **/
	private static final Object errorMapLock = new Object();

	/**
	 * <b>function:</b> 获取操作错误标准代码:根据消息类型，错误类型和错误代码 <br>
	 * <b>return:</b> 标准错误码，找不到消息类型时为null<br>
	 * 
	 */
	public static String getLoaclErrorCode(int msgType, String errorType,
			String errorCode) {
		OperationTypeCode operationTypeCode = OperationCode
				.getOperationTypeCode(msgType);
		String _localErrorCode = null;
		if (operationTypeCode == null) {
			Logger.error(ErrorCodeConstants.TAG,
					"LocalErrorCodeManager-->getOperationTypeCode null");
		} else {
			// For message type 1028 (login, "01" + "01") with NetWork "05" and TimeOut "02", this
			// yields "0x01010502".
			_localErrorCode = ErrorCodeConstants.Stand_ErrorCode_Head
					+ operationTypeCode.getOperationType()
					+ operationTypeCode.getOperationCode() + errorType
					+ errorCode;
			if (_localErrorCode == null) {
				_localErrorCode = "";
			}
		}
		return _localErrorCode;
	}

	/**
	 * <b>function:</b> 获取操作错误标准代码:根据服务器命令字查找消息类型 <br>
	 * <b>param serverCmd:</b> 服务器命令字<br>
	 * 
	 */
	public static String getLoaclErrorCode(String serverCmd, String errorType,
			String errorCode) {
		ControllerMessage controllerMessage = MessageRegistry
				.getMessageByServerCmd(serverCmd);
		if (controllerMessage != null) {
			int msgType = controllerMessage.getWiMsgType();
			return getLoaclErrorCode(msgType, errorType, errorCode);
		}
		// An unknown server command gives null, as does an unregistered message type in the
		// overload it calls.
		return null;
	}

	/**
	 * <b>function:</b> 释放内存 <br>
	 */
	public static void destoryErrorResource() {
		// After this, showLoaclErrorCodeDescription finds no entry until iniErrorDescription
		// reloads the dictionary.
		synchronized (errorMapLock) {
			errorCodeDescriptionMap.clear();
		}
		localErrorLists = null;
		System.gc();
	}

	/**
	 * <b>function:</b> 描述:数据字典数据初始化 <br>
	 * <b>param context:</b> 上下文context<br>
	 */
	public static void iniErrorDescription(final Context context) {
		// Loading runs off the caller's thread and returns at once; lookups made before it
		// finishes find no entry.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (errorMapLock) {
						// Clearing first drops the entries of any earlier load, so a reload keeps
						// no stale keys.
						errorCodeDescriptionMap.clear();
					}
					InputStream inputStream = context.getAssets().open(
							ErrorCodeConstants.XMLNAME);
					localErrorLists = (LocalErrorList) BeanXmlSerializer
							.fromXml(inputStream, new LocalErrorList(), 1);
					for (LocalError localError : localErrorLists
							.getErrorList()) {
						// Converting to int before joining makes the key match the int msgType
						// that showLoaclErrorCodeDescription receives.
						int msgType = StringUtils.toInt(localError.getMsgType());
						String errorType = localError.getErrorType();
						String errorCode = localError.getErrorCode();
						String key = msgType + errorType + errorCode;
						synchronized (errorMapLock) {
							errorCodeDescriptionMap.put(key, localError);
						}
					}
					// Once the entries are copied into the map, the parsed list is emptied and
					// released, so afterwards only the map holds them.
					localErrorLists.getErrorList().clear();
					localErrorLists.setErrorList(null);
					localErrorLists = null;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * <b>function:</b> 描述:根据数据字典实现相关的操作 <br>
	 * <b>param msgType:</b> 消息类型<br>
	 */
	public static void showLoaclErrorCodeDescription(int msgType,
			String errorType, String errorCode) {
		String key = msgType + errorType + errorCode;
		Logger.debug("LocalErrorCodeManager key--->" + key);
		LocalError localError;
		synchronized (errorMapLock) {
			localError = errorCodeDescriptionMap.get(key);
		}

		if (localError != null) {
			Logger.debug("LocalErrorCodeManager  找到的对象--->"
					+ localError.toString());
			// Only level 1 produces output, a toast with the description; levels 2 to 6 and any
			// other value do nothing.
			switch (localError.getErrorLevel()) {
			case ErrorCodeConstants.Error_Level_1:
				// 错误级别一:该离开页面的还是离开页面，在离开页面前的pop窗口呈现方式(防止中断用户操作)
				PopupDialogManager.getInstance().showToast(App.appContext,
						localError.getErrorDescription());
				break;
			case ErrorCodeConstants.Error_Level_2:
				// TODO 错误级别二:该离开页面的不离开页面,在页面上Toast信息在页面上显示
				break;
			case ErrorCodeConstants.Error_Level_3:
				// TODO 错误级别三:什么都不改变
				break;
			case ErrorCodeConstants.Error_Level_4:
				// TODO 错误级别四:什么都不改变,log日志
				break;
			case ErrorCodeConstants.Error_Level_5:
				// TODO 错误级别五:需要一些提示操作,并且界面上的内容也需要相应的改变
				break;
			case ErrorCodeConstants.Error_Level_6:
				// TODO 错误级别六:提示信息在成功的操作下进去下一个界面后显示,需要弹出pop窗口等待相应的动画回调才显示
				break;
			}
		} else {
			// 没找到处理方式
			PopupDialogManager.getInstance().showToast(
					App.appContext,
					App.appContext
							.getString(R.string.definition_was_not_found));
		}

	}

}
