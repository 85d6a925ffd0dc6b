/*
 * Receives the controller-bound messages that MessageBus delivers and moves them onto one
 * background HandlerThread, where each is handed to a processing handler chosen by kind.
 * handleControllerRecvMessage maps the model's recvMsgType to a message code and posts it.
 * ReceiveHandler, running on that thread, sets currentHandler to one of four MessageRecvHandler
 * instances and passes it the same android Message. currentHandler and serverAppId are written
 * only on the handler thread. The constructor starts the thread and registers with MessageBus, so
 * nothing arrives until getInstance has run once.
 */
package com.melmetec.tchat.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.melmetec.mstplib.message.Message;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.controller.http.HttpMessageRecvHandler;
import com.melmetec.tchat.controller.http.MstpMessageRecvHandler;
import com.melmetec.tchat.controller.http.MstpPushMessageRecvHandler;
import com.melmetec.tchat.controller.http.WiMessageRecvHandler;
import com.melmetec.tchat.message.handler.MessageRecvHandler;
import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.FailChatMessageInfor;
import com.melmetec.tchat.message.bean.KeyInfo;
import com.melmetec.tchat.message.model.ControllerModelRecvMessage;
import com.melmetec.tchat.message.model.HttpAckMessage;
import com.melmetec.tchat.message.model.TempDbChatMsg;
import com.melmetec.tchat.messagebus.ControllerRecvModelListener;
import com.melmetec.tchat.messagebus.MessageBus;

import java.util.ArrayList;
import java.util.List;

public class ReceiveController implements ControllerRecvModelListener 
{
	private static ReceiveController instance;
	//注入模块类型
	private int modelType;
	//默认持有的接收消息处理实例
	private MessageRecvHandler currentHandler = null;
	//HTTP应答消息的处理接口
	private HttpMessageRecvHandler httpAckHandler = null;
	//实际消息的处理接口
	private MstpMessageRecvHandler messageHandler = null;
	//服务器推送消息的处理接口
	private MstpPushMessageRecvHandler httpPushHandler = null;
	//wi消息的处理接口
	private WiMessageRecvHandler wiHandler = null;
	//服务器的app ID
	private String serverAppId = null;
	/**
	 * Every receive-side dispatch for this controller runs on this one named thread, so messages
	 * are handled one at a time in posting order.
	 */
	private HandlerThread handlerThread = new HandlerThread("controllermsg");
	
	private static String LOG_TAG =  "WiReceiveController";
	/**
	 * The what codes do not match the recvMsgType values: recvMsgType 5 posts MSG_MSTP_LIST (3),
	 * and recvMsgType 2 posts MSG_HTTP_ACK (5).
	 */
	private static final int MSG_QUIT = 0;
	public static final int MSG_WI_MESSAGE = 1;
	public static final int MSG_MSTP_MESSAGE = 2;
	public static final int MSG_MSTP_LIST = 3;
	public static final int MSG_HTTP_ACK = 5;
	public static final int MSG_TEMP_DB_CHAT = 6;
	public static final int MSG_FAIL_CHAT = 7;
	
	private ReceiveHandler handler;
	
	private ReceiveController()
	{
		// The thread has to be started first; HandlerThread.getLooper returns null for a thread
		// that has not started.
		handlerThread.start();
		handler = new ReceiveHandler(handlerThread.getLooper());
		this.httpAckHandler = new HttpMessageRecvHandler();
		this.messageHandler = new MstpMessageRecvHandler();
		this.httpPushHandler = new MstpPushMessageRecvHandler();
		this.wiHandler = new WiMessageRecvHandler();
		// The model type reported through getModelType.
		setModelType(12290);
		// Registration comes last, so the handler and the four processors already exist when the
		// bus starts delivering.
		MessageBus.getDefault().register(this);
	}
	
	public static ReceiveController getInstance()
	{
		if(instance == null)
		{
			instance = new ReceiveController();
		}
		return instance;
	}

	

	@Override
	public int getModelType() 
	{
		return modelType;
	}

	@Override
	public void setModelType(int modelType) 
	{
		this.modelType = modelType;
	}

	@Override
	public void handleControllerRecvMessage(ControllerModelRecvMessage model) 
	{
		// A null model or an unknown recvMsgType is ignored without logging.
		if (model != null)
        {
			//判断命令类型
            switch (model.getRecvMsgType())
            {
            case 1:
                sendMstpMessage(model.getMstpMessage());
                break;
            case 2:
                sendHttpAck(model.getHttpAckMessage());
                break;
            case 3:
                sendWiMessage(model.getWiMessage());
                break;
            case 4:
                sendTempDbChat(model.getTempDbChatMsg());
                break;
            case 5:
            	sendMstpMessageList(model.getMstpMessages());
                break;
            case 6:
                sendFailChatInfor(model.getFailChatMessageInfor());
                break;
            default:
            	break;
            }
        }
	}
	
	/**
	 * Wi消息
	 * @param msg
	 */
	private void sendWiMessage(WiMessage msg)
	{
		// Each send method only enqueues the object on the controller thread and returns at once;
		// processing happens later and in order.
		handler.obtainMessage(MSG_WI_MESSAGE, msg).sendToTarget();
	}
	
	/**
	 * MSTP实际消息
	 * @param msg
	 */
	private void sendMstpMessage(Message msg)
	{
		handler.obtainMessage(MSG_MSTP_MESSAGE, msg).sendToTarget();
	}
	
	/**
	 * MSTP实际消息list
	 * @param list
	 */
	private void sendMstpMessageList(List<Message> list)
	{
		handler.obtainMessage(MSG_MSTP_LIST, list).sendToTarget();
	}
	
	/**
	 * HTTPACK请求
	 * @param msg
	 */
	private void sendHttpAck(HttpAckMessage msg)
	{
		handler.obtainMessage(MSG_HTTP_ACK, msg).sendToTarget();
	}
	
	/**
	 * 临时消息
	 * @param msg
	 */
	private void sendTempDbChat(TempDbChatMsg msg)
	{
		handler.obtainMessage(MSG_TEMP_DB_CHAT, msg).sendToTarget();
	}
	
	/***
	 * 设置失败的聊天记录
	 * @param msg
	 */
	private void sendFailChatInfor(FailChatMessageInfor msg)
	{
		handler.obtainMessage(MSG_FAIL_CHAT, msg).sendToTarget();
	}

	/**
	 * 绑定sdk
	 * @param msg
	 * @return
	 */
	public boolean bindSdk(WiMessage msg)
	{
		Logger.infoWithSource("controller_tag", null, LOG_TAG, "prepareHandle", "InitCryptosystem success!");
		// The result is simply whether CommunicationManager.bindSDK accepted this controller; the
		// outcome is logged either way.
		boolean isBind = true;
		// 绑定sdk
		if(!CommunicationManager.getInstance().bindSDK(this))
		{
			Logger.infoWithSource("controller_tag", null, LOG_TAG, "prepareHandle", "bindSDK fail!");
			isBind = false;
		}
		else
		{
			Logger.infoWithSource("controller_tag", null, LOG_TAG, "prepareHandle", "bindSDK success!");
		}
		
		return isBind;
	}
	
	private boolean initCryptoKeys(ArrayList<KeyInfo> keys)
	{
		// Returns false, after logging an error, when CryptDecryptManagement rejects the key list.
		boolean isInitCryptosystemOk = true;
		/*************************************************初始化密钥*********************************************************/
		if(!CryptDecryptManagement.getInstance().initPrivateKeyList(keys))
		{
			Logger.errorWithSource("controller_tag", null, LOG_TAG, "InitCryptosystem", "initPrivateKey fail!");
			isInitCryptosystemOk = false;
		}
		
	
		return isInitCryptosystemOk;
	}
	
	/**
	 * An inner class, so it reads and writes the outer controller's fields directly on the handler
	 * thread.
	 */
	public class ReceiveHandler extends Handler 
	{
		public ReceiveHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg)
		{
			int msgId = msg.what;
			super.handleMessage(msg);
			switch(msgId) 
			{
			case MSG_QUIT:
				// Quitting the looper stops this thread; anything posted afterwards is not
				// handled.
				handlerThread.getLooper().quit();
				return;
			case MSG_WI_MESSAGE:
				currentHandler = wiHandler;
				break;
			case MSG_MSTP_MESSAGE:
				Message message = (Message) msg.obj;
				// 来自服务器app ID的消息交给推送处理
				if (serverAppId == null)
				{
					if(MemoryCache.getInstance().getValue("token") != null)
						serverAppId = ((Token) MemoryCache.getInstance().getValue("token")).getAppId();
				}
				// A non-null message whose sender equals the server app id is treated as a server
				// push; everything else is an ordinary MSTP message.
				if(message != null && message.getFrom().equals(serverAppId))
				{
					Logger.infoWithSource("controller_tag", null, LOG_TAG, "ControllerHandler:handleMessage", "recv http server push message!");
					currentHandler = httpPushHandler;
				}
				else
				{
					currentHandler = messageHandler;
				}
				break;
			case MSG_MSTP_LIST:
				currentHandler = messageHandler;
				break;
			case MSG_HTTP_ACK:
				currentHandler = httpAckHandler;
				break;
			case MSG_TEMP_DB_CHAT:
				currentHandler = messageHandler;
				break;
			case MSG_FAIL_CHAT:
				currentHandler = messageHandler;
				break;
			default:
				// Unknown codes are logged and dropped before the processor dispatch runs.
				Logger.errorWithSource("controller_tag", null, LOG_TAG, "handleMessage", "recv unknow message,message  = " + msg);
                return;
			}
			//继续分配处理消息
			currentHandler.handleMessage(msg);
			Logger.infoWithSource("controller_tag", null, LOG_TAG, "ControllerHandler:handleMessage", "......................recv server message,handle end!......................");
		}
	}

}
