/*
 * Singleton controller that submits question feedback and relays the server's reply. Creating the
 * instance registers it on the MessageBus. release() unregisters it and clears the instance, so a
 * later getInstance() builds and registers a new one. submitQuestion sends an upload request made
 * from the title and content. When a message of type 5177 arrives, processMessage removes the
 * matching pending request and broadcasts the result locally. The public edit, mode, state and
 * level constants are not read in this class.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.QuestionFeedbackInfo;
import com.melmetec.tchat.message.user.UploadQuestionRequest;
import com.melmetec.tchat.messagebus.MessageBus;

/**
 * 功能描述：反馈意见和帮助控制器  <p>
 *  
 */
public class FeedbackController extends BaseMessageController {
	public static final String SETTING_TAG = "SettingOperation";
	/**
	 * Used as the class label in the log line written by processMessage.
	 */
	private static String LOG_TAG = "WiReceiveController";
	/**
	 * 编辑信息类型
	 */
	public static final String EXTRA_EDIT_TYPE = "editType";
	public static final String EXTRA_VALUE = "value";
	public static final String EXTRA_INPUT_VALUE = "inputValue";
	public static final int REQUEST_CODE_EDIT = 101;
	/**
	 * 标识编辑模式
	 */
	public static final int MODE_FEEDBACK = 2;
	public static final int MODE_ADD = 1;
	
	/**
	 * 文本输入类型
	 */
	public static final int EDIT_TYPE_TEXT = 1;
	/**
	 *	二选一类型的输入
	 */
	public static final int EDIT_TYPE_CHOICE = 2;
	/**
	 * 开关类型
	 */
	public static final int EDIT_TYPE_SWITCH = 3;
	public static final int STATE_NORMAL = 1;
	public static final int STATE_ACTIVE = 2;
	public static final int TYPE_PRIMARY = 1;
	public static final int TYPE_SECONDARY = 2;
	public static final int LEVEL_FIRST = 1;
	public static final int LEVEL_SECOND = 2;
	public static final int MODE_SECOND = 2;
	public static final int STATUS_ENABLED = 1;
	
	private static FeedbackController instance;

	/**
	 * 私有化构造函数
	 */
	private FeedbackController() {
		MessageBus.getDefault().register(this);
	}

	/**
	 * 获取实例对象
	 */
	public static FeedbackController getInstance() {
		if (instance == null) {
			instance = new FeedbackController();
		}
		return instance;
	}

	/**
	 * 处理接口
	 */
	@Override
	public void processMessage(WiMessage msg) {
		if (msg == null) {
			logError("recevice message error");
			return;
		}
		// The type is logged in hex after the text "0x ". For example, type 5177 appears as "0x
		// 1439".
		Logger.log(SETTING_TAG,null,LOG_TAG,"handleMessage","recv message,msgType = 0x "+Integer.toHexString(msg.getType())+" ,ret = "+msg.getRet());
		int type = msg.getType();

		// A result intent is built for every message, but only type 5177 broadcasts it. Other
		// types are logged and dropped without removing their pending entry.
		Intent resultIntent = createResultIntent(msg);
		switch (type) {
		case 5177:
			removePendingMessage(msg);
			sendLocalBroadcast(resultIntent);
			break;
		default:
			break;
		}
	}

	public void release() {
		MessageBus.getDefault().unRegister(this);
		instance = null;
	}

	@Override
	public int getModelType() {
		return 8198;
	}

	/**
	 * 提交问题反馈
	 */
	public int submitQuestion(QuestionFeedbackInfo questionFeedBackInfo) {
		if (questionFeedBackInfo == null) {
			// A null info sends nothing and returns 0. Otherwise the result is whatever the base
			// class's sendRequest returns.
			return 0;
		}
		
		UploadQuestionRequest request = new UploadQuestionRequest(questionFeedBackInfo.getTitle(), questionFeedBackInfo.getContent());
		
		return sendRequest(request);
	}

}
