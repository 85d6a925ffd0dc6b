/*
 * Takes WiMessages sent from the UI through MessageBus, queues them on a background HandlerThread,
 * and there routes each one to one of three send handlers according to its registered command. On
 * the thread, every queued message first goes through a token check. If a kept login has lost its
 * token, the message is cached in MessageCacheManager and at most one ExtendTokenRequest is queued
 * until a token returns. The token request itself bypasses the check. tokenRetryCount is read and
 * changed only on the handler thread. The constructor also creates NotificationController with the
 * application context.
 */
package com.melmetec.tchat.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.melmetec.tchat.controller.http.HttpMessageSendHandler;
import com.melmetec.tchat.controller.http.MstpMessageSendHandler;
import com.melmetec.tchat.controller.http.WiMessageSendHandler;
import com.melmetec.tchat.message.handler.MessageSendHandler;
import com.melmetec.tchat.c.message.MessageRegistry;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MessageCacheManager;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.model.ControllerModelSendMessage;
import com.melmetec.tchat.message.user.ExtendTokenRequest;
import com.melmetec.tchat.messagebus.ControllerSendModelListener;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.App;

/**
 * 将UI消息分发到对应发送处理器的控制器
 */
public class SendController implements ControllerSendModelListener
{
	private static final String LOG_TAG = "WiSendController";

	/**
	 * Set to 12289 in the constructor and reported through getModelType.
	 */
	private int modelType = 0;
	
	/**
	 * Written and used only on the handler thread, just before each dispatch.
	 */
	private MessageSendHandler currentHandler = null;
	// MSTP消息的发送处理
	private MstpMessageSendHandler sendHandler = null;
	// 特殊命令的处理接口
	private HttpMessageSendHandler specialHandler = null;
	// 默认处理接口
	private WiMessageSendHandler defaultHandler = null;
	
	private static SendController instance;

	private static final int MSG_SEND_WI_MESSAGE = 1;
	private static final int MSG_QUIT = 2;
	private static final int MSG_REQUEST_TOKEN = 3;
	
	/**
	 * Stays at 0 or 1: it becomes 1 when a token request is queued and returns to 0 once a token
	 * is seen again.
	 */
	private int tokenRetryCount = 0;

	private HandlerThread handlerThread = new HandlerThread("controllermode");

	/** 发送消息处理Handler */
	public SendHandler handler;

	private SendController()
	{
		// The thread is started before its looper is taken, since getLooper returns null for a
		// thread that has not started.
		handlerThread.start();
		handler = new SendHandler(handlerThread.getLooper());
		sendHandler = new MstpMessageSendHandler();
		specialHandler = new HttpMessageSendHandler();
		defaultHandler = new WiMessageSendHandler();
		setModelType(12289);
		MessageBus.getDefault().register(this);
		
		// Notification settings are loaded here, so they are ready before any message is sent.
		NotificationController.getInstance(App.getAppContext());
		NotificationController.loadSettings();
	}

	public static SendController getInstance()
	{
		if (instance == null)
		{
			instance = new SendController();
		}
		return instance;
	}
	
	@Override
	public void setModelType(int modelInject)
	{
		modelType = modelInject;
	}

	@Override
	public int getModelType()
	{
		return modelType;
	}

	@Override
	public void handleControllerSendMessage(ControllerModelSendMessage model)
	{
		// 非空消息转发到发送线程
		if (model != null)
		{
			// A null model is ignored; otherwise only its WiMessage is queued.
			sendWiMessage(model.getMessage());
		}
	}

	/**
	 * 发送Wi消息到处理线程
	 * 
	 * @param msg
	 */
	private void sendWiMessage(WiMessage msg)
	{
		handler.obtainMessage(MSG_SEND_WI_MESSAGE, msg).sendToTarget();
	}

	private boolean checkToken()
	{
		boolean isTokenOk = true;
		// The token belongs to a kept login; before any login there is none to wait for.
		LoginResponse login = AppPreferences.getLoginResponse();
		// The check fails only when a login response with data exists but holds no token; with no
		// saved login, or a login without data, sending goes ahead.
		if (login != null && login.getData() != null && login.getData().getToken() == null)
		{
			Logger.infoWithSource("controller_tag", null, LOG_TAG, "checkToken", "token is null, cache request message and send extendToken request...");
			isTokenOk = false;
			Logger.infoWithSource("controller_tag", null, LOG_TAG, "checkToken", "token is null, cache request message and send extendToken request over, return!");
		}
		return isTokenOk;
	}

	private void requestExtendToken() 
	{
		// One extend-token request is queued until a token exists again.
		if(tokenRetryCount < 1)
		{
			// The request is queued behind messages that are already waiting, so they will also
			// reach the token check first.
			tokenRetryCount++;
			ExtendTokenRequest reqMsg = new ExtendTokenRequest();
			handler.obtainMessage(MSG_REQUEST_TOKEN, reqMsg).sendToTarget();
		}
	}

	public class SendHandler extends Handler
	{
		public SendHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Example with the token missing: the first send is cached, tokenRetryCount goes from
			// 0 to 1 and a request is queued; a second send is only cached; the queued request
			// then passes the check and is dispatched; the first message that later finds a token
			// resets the count to 0.
			boolean hasToken = checkToken();
			if (hasToken)
			{
				// A token is back, so a later loss of it may ask for a new one again.
				tokenRetryCount = 0;
			}
			if (hasToken || msg.what == MSG_REQUEST_TOKEN)
			{
				if (msg.what == MSG_SEND_WI_MESSAGE || msg.what == MSG_REQUEST_TOKEN)
				{
					WiMessage model = (WiMessage) msg.obj;
					Logger.infoWithSource("controller_tag", null, LOG_TAG, LOG_TAG + " ControllerHandler:handleMessage", "recv UI message:" + model);
					// A type with no registry entry is logged and dropped, and it is not cached.
					if(MessageRegistry.getMessageByWiType(model.getType()) == null)
					{
						Logger.errorWithSource("controller_tag", null, LOG_TAG, LOG_TAG + " ControllerHandler:handleMessage", "can not find controllerMessage,"
								+ " please register the msg in controler model," + "msgType =  0x"+Integer.toHexString(model.getType()));
					}
					else
					{
						int command = 0;
						command = MessageRegistry.getMessageByWiType(model.getType()).getCommand();
						// 根据命令选择处理接口
						switch (command)
						{
						// Command 30 goes to the HTTP send handler. Every other command goes to
						// the MSTP handler when the registry marks the type as MSTP, and to the
						// default Wi handler otherwise.
						case 30:
							currentHandler = specialHandler;
							break;
						default:
							if (MessageRegistry.getMessageByWiType(model.getType()).isMstpMessage())
							{
								currentHandler = sendHandler;
							}
							else
							{
								currentHandler = defaultHandler;
							}
							break;
						}
						
						// The send handlers receive the command and the WiMessage, not the android
						// Message.
						currentHandler.handleMessage(command, model);
					}
				}
				else if (msg.what == MSG_QUIT)
				{
					// 退出处理线程
					handlerThread.getLooper().quit();
				}
			}
			else
			{
				Logger.infoWithSource("controller_tag", null, LOG_TAG, "ControllerHandler:handleMessage", "token is null!");
				requestExtendToken();
				// Without a token the payload is stored in MessageCacheManager instead of being
				// sent.
				MessageCacheManager.getInstance().cacheMessage((WiMessage)msg.obj);
			}
		}
	}
}
