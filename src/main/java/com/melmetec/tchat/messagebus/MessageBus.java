/*
 * Routes app messages between registered models through a singleton that subscribes itself to the
 * default greenrobot EventBus. A WiMessage posted to EventBus reaches onEventAsync on a background
 * thread. There it first runs the notification check, then calls registered UI models whose type
 * is above UI_MODEL_BASE, and reposts a UIModelRecvMessage so that onEventMainThread can call the
 * ones below it on the main thread. Outgoing requests go to the first registered send controller,
 * receive-side payloads are wrapped with a tag and go to the first registered receive controller,
 * and communication messages go to the first communication model. All models share one SparseArray
 * registry: UI models are listed under each message type taken from ModelTypeTable, while
 * controller and communication models are listed under their own model type.
 */
package com.melmetec.tchat.messagebus;

import android.text.TextUtils;

import android.util.SparseArray;

import com.melmetec.mstplib.message.Message;
import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.controller.SendController;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.FailChatMessageInfor;
import com.melmetec.tchat.message.model.CommunicationModelMessage;
import com.melmetec.tchat.message.model.ControllerModelRecvMessage;
import com.melmetec.tchat.message.model.ControllerModelSendMessage;
import com.melmetec.tchat.message.model.HttpAckMessage;
import com.melmetec.tchat.message.model.TempDbChatMsg;
import com.melmetec.tchat.message.model.UIModelRecvMessage;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchats.App;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;
import java.util.List;

/**
 * Extends ModelTypeTable to read its modelHandleMessageTypeArray when a UI model registers or
 * unregisters.
 */
public class MessageBus extends ModelTypeTable {
	// 存放注册的model
	private SparseArray<ArrayList<MessageModel>> messageBusRegisterArray = new SparseArray<ArrayList<MessageModel>>();
	public static String MessageBusTag = "MessageBus";
	// 采用单列模式，在初始化的时候，先订阅eventbus
	private static MessageBus messageBus;

	/**
	 * Cached models for the three point-to-point routes; each is filled lazily on the first post,
	 * and later posts use it without rechecking the registry.
	 */
	MessageModel controllerSendMsgModel = null,
			controllerRecvMsgModel = null, communicationModel = null;

	/**
	 * When true, dispatch uses only the last element of a list, which registerUIModel appends, so
	 * the message goes to the most recently registered model for that message type.
	 */
	private static boolean onlyNotifyOneUIModel = false;

	/**
	 * Seeded with the current time in milliseconds and incremented before use, so a seed of 5000
	 * gives "5001" to the first request without a seq; AtomicLong keeps the values unique across
	 * threads.
	 */
	private static final AtomicLong nextSeq = new AtomicLong(System.currentTimeMillis());

	private MessageBus() {
		// 在构造函数里面注册eventbus
		EventBus.getDefault().register(this);
	}

	/**
	 * Creates the instance on the first call; the constructor subscribes it to EventBus at the
	 * same moment.
	 */
	public static MessageBus getDefault() {
		if (messageBus == null) {
			messageBus = new MessageBus();
		}
		return messageBus;
	}

	/**
	 * Only makes sure the two controller singletons exist; this method registers nothing itself.
	 */
	public void init() {

		SendController.getInstance();// 发送模块
		ReceiveController.getInstance();// 接收模块

		Logger.info(MessageBusTag, "MessageBus-->init...");
	}

	// 注册Model
	public void register(MessageModel messageModel) {
		// Controller and communication models go into lists keyed by their own model type; every
		// other type is treated as a UI model and listed under the message types ModelTypeTable
		// gives it.
		switch (messageModel.getModelType()) {
		case MessageTypeConstants.CONTROLLER_SEND_MODEL:
			registerControllerModel(messageModel);
			break;
		case MessageTypeConstants.CONTROLLER_RECV_MODEL:
			registerControllerModel(messageModel);
			break;
		case MessageTypeConstants.COMMUNICATION_MODEL:
			registerCommunicationModel(messageModel);
			break;
		default:
			registerUIModel(messageModel);
			break;

		}
	}

	// 注销Model
	public void unRegister(MessageModel messageModel) {
		// The model must report the same type it had when registered, because removal looks up its
		// lists by getModelType().
		switch (messageModel.getModelType()) {
		case MessageTypeConstants.CONTROLLER_SEND_MODEL:
			unRegisterControllerModel(messageModel);
			break;
		case MessageTypeConstants.CONTROLLER_RECV_MODEL:
			unRegisterControllerModel(messageModel);
			break;
		case MessageTypeConstants.COMMUNICATION_MODEL:
			unRegisterCommunicationModel(messageModel);
			break;
		default:
			unRegisterUIModel(messageModel);
			break;

		}
	}

	/**
	 * 模型类型大于 0x2000 的Model在后台线程中处理，其余转发到onEventMainThread
	 * 
	 * @param message
	 *            ,参考WiMessage定义
	 */
	public void onEventAsync(WiMessage message) {
		if (message == null) {
			Logger.info(MessageBusTag,
					"MessageBus-->onEventAsyncThread-->message is null");
			return;
		}

		// 先判断是否需要弹出notification
		NotificationController.getInstance(App.getAppContext()).checkAndNotify(
				message);
		// 先处理一些操作性的通知
		if (handleOperationMessage(message)) {
			// 已经处理了，则不通知UI
		} else {
			// 还有UIModel需要处理，交给主线程
			UIModelRecvMessage uiModelRecvMsg = new UIModelRecvMessage(message);
			// The reposted event reaches onEventMainThread on the main thread. It is skipped when
			// handleOperationMessage returns true, which includes the case where nothing is
			// registered for this type, although the notification check above has already run.
			EventBus.getDefault().post(uiModelRecvMsg);
		}

	}

	/**
	 * 对注册的Model进行回调，模型类型大于UI_MODEL_BASE的在此处理
	 * 注意：可以通过onlyNotifyOneUIModel属性控制是否只需要通知最近一个注册的Model
	 * 
	 * @param message
	 *            ,参考WiMessage定义
	 * @return 没有注册或没有需要在主线程处理的UIModel时返回true
	 */
	private boolean handleOperationMessage(WiMessage message) {
		// Calls the background-thread models and reports whether any main-thread model still needs
		// the message.
		int msgType = message.getType();
		ArrayList<MessageModel> uiModelList = getRegisterModelList(msgType);

		// No list means no model ever registered for this type; returning true stops the
		// main-thread repost.
		if (uiModelList == null) {
			// 没有注册
			Logger.info(MessageBusTag,
					"MessageBus-->onEventAsync-->handleOperationMessage-->UIModelList fail-->msgType = 0x"
							+ Integer.toHexString(msgType));
			return true;
		}

		// Starts true and becomes false once a model at or below UI_MODEL_BASE is seen, since that
		// model is left for the main thread. Example: for type 5124, models 0x5001 and 0x200D are
		// both above 0x2000 and are called here, so the result is true; if model 4 is also
		// registered, the result is false and the repost follows.
		boolean isOnlyOperationMessage = true;

		if (onlyNotifyOneUIModel) {// 只需要通知最近一个注册的Model
			ArrayList<MessageModel> clone = (ArrayList<MessageModel>) uiModelList
					.clone();
			MessageModel messageModel = clone.get(clone.size() - 1);

			if (messageModel.getModelType() > MessageTypeConstants.UI_MODEL_BASE) {
				((UIModelListener) messageModel).handleMessage(message);
			} else {
				isOnlyOperationMessage = false;
			}

		} else {
			// Iterates a copy so that a handler which registers or unregisters during its callback
			// does not change the list being walked.
			ArrayList<MessageModel> uiModelClone = (ArrayList<MessageModel>) uiModelList
					.clone();
			for (MessageModel uiModel : uiModelClone) {
				// Every model in the list must implement UIModelListener, or this cast throws
				// ClassCastException.
				if (uiModel.getModelType() > MessageTypeConstants.UI_MODEL_BASE) {
					((UIModelListener) uiModel).handleMessage(message);
				} else {
					isOnlyOperationMessage = false;
				}

			}
		}

		return isOnlyOperationMessage;

	}

	/**
	 * 在主线程中对模型类型小于UI_MODEL_BASE的UIModel进行回调
	 * 注意：可以通过onlyNotifyOneUIModel属性控制是否只需要通知最近一个注册的UIModel
	 * 
	 * @param uiModelRecvMessage
	 *            UIModelRecvMessage格式
	 */
	public void onEventMainThread(UIModelRecvMessage uiModelRecvMessage) {
		// Reads the registry again, so a model registered or removed between the background pass
		// and this one is taken into account here.
		WiMessage message = uiModelRecvMessage.getMessage();
		int msgType = message.getType();
		ArrayList<MessageModel> uiModelList = getRegisterModelList(msgType);

		if (uiModelList == null) {
			// 没有注册
			Logger.info(MessageBusTag,
					"MessageBus-->onEventMainThread-->UIModelList fail-->msgType = 0x"
							+ Integer.toHexString(msgType));
			return;
		}

		if (onlyNotifyOneUIModel) {// 只需要通知最近一个UIModel
			ArrayList<MessageModel> clone = (ArrayList<MessageModel>) uiModelList
					.clone();
			MessageModel messageModel = clone.get(clone.size() - 1);
			// Strict less-than mirrors the greater-than test in handleOperationMessage, so a model
			// already called on the background pass is not called again here.
			if (messageModel.getModelType() < MessageTypeConstants.UI_MODEL_BASE) {
				((UIModelListener) messageModel).handleMessage(message);
			}
		} else {
			ArrayList<MessageModel> uiModelClone = (ArrayList<MessageModel>) uiModelList
					.clone();

			for (MessageModel uiModel : uiModelClone) {
				Logger.info(
						MessageBusTag,
						"MessageBus-->onEventMainThread-->handleMessage-->uiModel = 0x"
								+ Integer.toHexString(uiModel.getModelType())
								+ "  msgType = 0x"
								+ Integer.toHexString(msgType));
				if (uiModel.getModelType() < MessageTypeConstants.UI_MODEL_BASE) {
					((UIModelListener) uiModel).handleMessage(message);
				}
			}
		}

	}

	/**
	 * 将WiMessage直接发送到eventbus
	 * 
	 * @param m
	 *            ,参考WiMessage定义
	 * @return 返回是否已经发送到eventbus
	 */
	public boolean postMsgToUIModel(WiMessage m) {
		if (null == m) {
			return false;
		}

		// Posting the WiMessage delivers it to this bus's onEventAsync and to any other EventBus
		// subscriber for WiMessage; true only means the message was posted, not that a model
		// handled it.
		EventBus.getDefault().post(m);

		return true;
	}

	/**
	 * 只发送给ControllerSendModel，返回类型-1表示消息为空，0表示网络不可用或没有注册的ControllerSendModel，1表示成功
	 * 
	 * @param message
	 */
	public int postMsgToControllerSendModel(WiMessage message) {

		if (message == null) {
			return -1;
		}

		// 判断网络
		if (message.getType() != 128
				&& !NetworkUtils.isNetworkConnected(App.appContext)) {
			// Type 128 skips the connectivity check and is sent even offline; every other type
			// returns 0 here when there is no network, without being sent or given a seq.
			return 0;
		}

		// A request gets the seq its result is matched by.
		if (TextUtils.isEmpty(message.getSeq())) {
			// A seq that is already set is left unchanged; only an empty or null one gets the next
			// counter value.
			message.setSeq(String.valueOf(nextSeq.incrementAndGet()));
		}

		Logger.info(MessageBusTag,
				"MessageBus-->postMsgToControllerSendModel...");
		// The seq is set before the send model is looked up, so it stays on the message even when
		// 0 is returned below.
		ControllerModelSendMessage sendMessage = new ControllerModelSendMessage(
				message);

		if (controllerSendMsgModel == null) {
			// The first registered send model is cached and kept until this field changes. If
			// nothing is registered, 0 is returned.
			ArrayList<MessageModel> sendModels = messageBusRegisterArray
					.get(MessageTypeConstants.CONTROLLER_SEND_MODEL);
			if (sendModels == null || sendModels.isEmpty()) {
				Logger.info(MessageBusTag,
						"MessageBus-->postMsgToControllerSendModel-->controllerSendMsgModel is null");
				return 0;
			}
			controllerSendMsgModel = sendModels.get(0);

			if (controllerSendMsgModel == null) {
				Logger.info(MessageBusTag,
						"MessageBus-->postMsgToControllerSendModel-->controllerSendMsgModel is null");
				return 0;
			}

		}

		((ControllerSendModelListener) controllerSendMsgModel)
				.handleControllerSendMessage(sendMessage);

		// 1 only means the handler was called; the handler's own outcome is not reported.
		return 1;
	}

	/**
	 * 发送给第一个注册的ControllerRecvModel
	 * 
	 * @param controllerModelRecvMessage
	 */
	private boolean sendMsgToControllerRecvModel(
			ControllerModelRecvMessage controllerModelRecvMessage) {
		if (controllerRecvMsgModel == null) {
			// Same caching rule as the send model: no registered model returns false, and the
			// cache is cleared on unRegister.
			ArrayList<MessageModel> recvModels = messageBusRegisterArray
					.get(MessageTypeConstants.CONTROLLER_RECV_MODEL);
			if (recvModels == null || recvModels.isEmpty()) {
				return false;
			}
			controllerRecvMsgModel = recvModels.get(0);
			if (controllerRecvMsgModel == null) {
				return false;
			}
		}

		((ControllerRecvModelListener) controllerRecvMsgModel)
				.handleControllerRecvMessage(controllerModelRecvMessage);

		return true;
	}

	/**
	 * HttpAckMessage格式
	 * 
	 * @param message
	 */
	public boolean postMsgToControllerRecvModel(HttpAckMessage message) {
		if (message == null) {
			return false;
		}

		// Each overload wraps its payload with its own tag: 2 for HttpAckMessage, 1 for Message, 5
		// for a list, 3 for WiMessage, 4 for TempDbChatMsg and 6 for send failures.
		return sendMsgToControllerRecvModel(new ControllerModelRecvMessage(
				2, message));
	}

	/**
	 * 聊天消息格式
	 * 
	 * @param message
	 */
	public boolean postMsgToControllerRecvModel(Message message) {
		if (message == null) {
			return false;
		}

		return sendMsgToControllerRecvModel(new ControllerModelRecvMessage(
				1, message));
	}

	/**
	 * 聊天消息列表
	 * 
	 * @param messageList
	 */
	public boolean postMsgToControllerRecvModel(List<Message> messageList) {
		// An empty list is not rejected; only null returns false.
		if (messageList == null) {
			return false;
		}

		return sendMsgToControllerRecvModel(new ControllerModelRecvMessage(
				5, messageList));
	}

	/**
	 * WiMessage格式
	 * 
	 * @param message
	 */
	public boolean postMsgToControllerRecvModel(WiMessage message) {
		if (message == null) {
			return false;
		}

		return sendMsgToControllerRecvModel(new ControllerModelRecvMessage(
				3, message));
	}

	/**
	 * 临时DB里面消息
	 * 
	 * @param dbChatMsg
	 */
	public boolean postMsgToControllerRecvModel(TempDbChatMsg dbChatMsg) {
		if (dbChatMsg == null) {
			return false;
		}
		return sendMsgToControllerRecvModel(new ControllerModelRecvMessage(
				4, dbChatMsg));
	}

	/**
	 * 消息发送错误提示
	 * 
	 * @param type
	 *            类型参数，只处理-1和-2，其它返回false
	 * @param kIds
	 * @return
	 */
	public boolean postMsgToControllerRecvModel(int type, String kIds) {
		// Only -1 and -2 are wrapped; kIds is passed through unchecked.
		if (type == -1 || type == -2) {
			return sendMsgToControllerRecvModel(new ControllerModelRecvMessage(
					6,
					new FailChatMessageInfor(type, kIds)));
		}

		return false;
	}

	/**
	 * 只通知CommunicationModel，消息采用CommunicationModelMessage类型。如果有多个
	 * CommunicationModel，只执行第一个
	 * 
	 * @param m
	 * @return
	 */
	public boolean postMsgToCommunicationModel(CommunicationModelMessage m) {
		if (null == m) {
			return false;
		}

		Logger.info(MessageBusTag,
				"MessageBus-->postMsgToCommunicationModel");
		// The registry is consulted only while no model is cached; once this field is set, later
		// registrations under COMMUNICATION_MODEL are not looked at.
		if (communicationModel == null) {
			ArrayList<MessageModel> arrayModels = messageBusRegisterArray
					.get(MessageTypeConstants.COMMUNICATION_MODEL);
			if (arrayModels == null || arrayModels.size() < 1) {
				Logger.warn(MessageBusTag,
						"MessageBus-->postMsgToCommunicationModel list is null");
				return false;
			}

			communicationModel = arrayModels.get(0);

			if (communicationModel == null) {
				return false;
			}
		}

		Logger.info(MessageBusTag,
				"MessageBus-->postMsgToCommunicationModel-->CommunicationModelMessage...");
		((CommunicationModelListener) communicationModel).handleMessage(m);

		return true;
	}

	/*
	 * 注册UIModel
	 */
	private void registerUIModel(MessageModel messageModel) {
		int modelType = messageModel.getModelType();
		Logger.info(MessageBusTag,
				"MessageBus-->registerUIModel-->modelType = 0x"
						+ Integer.toHexString(modelType));
		// A model type with no entry in ModelTypeTable is not registered anywhere and will receive
		// no WiMessage.
		int[] handleMessageType = getUIHandleMessageType(modelType);

		if (handleMessageType == null || handleMessageType.length == 0) {
			Logger.info(MessageBusTag,
					"MessageBus-->registerUIModel-->handleMessageType is null...");
			return;
		}

		// 存在信息处理的model

		for (int msgType : handleMessageType) {

			Logger.info(MessageBusTag,
					"MessageBus-->registerUIModel-->msgType = 0x"
							+ Integer.toHexString(msgType));
			if (messageBusRegisterArray.get(msgType) == null) {
				// 初始化model类型
				Logger.info(MessageBusTag,
						"MessageBus-->registerUIModel-->list is null，will new ...");
				ArrayList<MessageModel> list = new ArrayList<MessageModel>();
				messageBusRegisterArray.put(msgType, list);
			}

			// 已经存在，不需要重新add了
			if (messageBusRegisterArray.get(msgType).contains(messageModel)) {
				Logger.info(MessageBusTag,
						"MessageBus-->registerUIModel-->alread in the register list ...");
				continue;
			} else {
				Logger.info(
						MessageBusTag,
						"MessageBus-->registerUIModel-->add:msgType = 0x"
								+ Integer.toHexString(msgType)
								+ "   modelType = 0x"
								+ Integer.toHexString(messageModel
										.getModelType()));
				// 加入注册的列表
				messageBusRegisterArray.get(msgType).add(messageModel);
				Logger.info(
						MessageBusTag,
						"MessageBus-->registerUIModel-->has register UIModel count = "
								+ messageBusRegisterArray.get(msgType).size());
			}

		}

	}

	/*
	 * 注销UIModel
	 */
	private void unRegisterUIModel(MessageModel messageModel) {

		int modelType = messageModel.getModelType();
		// Looks up the same message types used at registration; lists that end up empty stay in
		// the registry.
		int[] handleMessageType = getUIHandleMessageType(modelType);

		// 不存在信息处理的Model
		if (handleMessageType == null || handleMessageType.length == 0) {
			return;
		}

		Logger.info(MessageBusTag,
				"MessageBus-->unRegisterUIModel-->modelType = 0x"
						+ Integer.toHexString(modelType));

		for (int msgType : handleMessageType) {

			// 从注册的列表移除
			ArrayList<MessageModel> arrayList = messageBusRegisterArray
					.get(msgType);
			if (arrayList != null) {
				// remove drops only the first equal entry, which is enough because registerUIModel
				// never adds duplicates.
				arrayList.remove(messageModel);
				Logger.info(MessageBusTag,
						"MessageBus-->unRegisterUIModel-->msgType = 0x"
								+ Integer.toHexString(msgType));
			}
		}

	}

	/*
	 * 获取Model需要处理的消息类型
	 */
	private int[] getUIHandleMessageType(int messageModelType) {
		int[] handleMessageType = modelHandleMessageTypeArray
				.get(messageModelType);
		return handleMessageType;
	}

	/*
	 * 分发消息时
	 */
	private ArrayList<MessageModel> getRegisterModelList(int msgType) {
		// Returns the live list, not a copy; the dispatchers clone it before iterating.
		ArrayList<MessageModel> list = messageBusRegisterArray.get(msgType);

		if (list == null) {// 没有注册监听
			return null;
		}

		return list;
	}

	/*
	 * 注册ControllerModel
	 */
	private void registerControllerModel(MessageModel messageModel) {

		// 初始化model
		if (messageBusRegisterArray.get(messageModel.getModelType()) == null) {
			// 初始化model类型
			Logger.info(
					MessageBusTag,
					"MessageBus-->registerControllerModel-->list is null，will new ...");
			ArrayList<MessageModel> list = new ArrayList<MessageModel>();
			messageBusRegisterArray.put(messageModel.getModelType(), list);
		}

		// Unlike UI registration there is no duplicate check, so registering twice lists the model
		// twice; unRegisterControllerModel removes every copy.
		messageBusRegisterArray.get(messageModel.getModelType()).add(
				messageModel);

		Logger.info(
				MessageBusTag,
				"MessageBus-->registerControllerModel-->modelType = 0x"
						+ Integer.toHexString(messageModel.getModelType()));

	}

	/*
	 * 注销ControllerModel
	 */
	private void unRegisterControllerModel(MessageModel messageModel) {
		// Removes only this model from its type list and clears a cached field pointing to it.
		ArrayList<MessageModel> list = messageBusRegisterArray.get(messageModel
				.getModelType());
		if (list != null) {
			// removeAll with a singleton drops every equal entry, matching the unchecked adds in
			// registerControllerModel.
			list.removeAll(Collections.singleton(messageModel));
		}
		// Clearing the cache lets the next post pick whichever model is now first in the list.
		if (controllerSendMsgModel == messageModel) {
			controllerSendMsgModel = null;
		}
		if (controllerRecvMsgModel == messageModel) {
			controllerRecvMsgModel = null;
		}

		Logger.info(
				MessageBusTag,
				"MessageBus-->unRegisterControllerModel-->modelType = 0x"
						+ Integer.toHexString(messageModel.getModelType()));
	}

	/*
	 * 注册CommunicationModel
	 */
	private void registerCommunicationModel(MessageModel messageModel) {
		// 初始化model
		if (messageBusRegisterArray.get(messageModel.getModelType()) == null) {
			// 初始化model类型
			Logger.info(
					MessageBusTag,
					"MessageBus-->registerCommunicationModel-->list is null，will new ...");
			ArrayList<MessageModel> list = new ArrayList<MessageModel>();
			messageBusRegisterArray.put(messageModel.getModelType(), list);
		}

		// No duplicate check here either; unregistering drops the whole list for this type.
		messageBusRegisterArray.get(messageModel.getModelType()).add(
				messageModel);

		Logger.info(
				MessageBusTag,
				"MessageBus-->registerCommunicationModel-->modelType = 0x"
						+ Integer.toHexString(messageModel.getModelType()));
	}

	/*
	 * 注销CommunicationModel
	 */
	private void unRegisterCommunicationModel(MessageModel messageModel) {
		// Removes the whole list for this type; the cached communicationModel stays set, so after
		// a logout's release the next login still reaches a manager (nothing builds a new one).
		messageBusRegisterArray.remove(messageModel.getModelType());

		Logger.info(
				MessageBusTag,
				"MessageBus-->unRegisterCommunicationModel-->modelType = 0x"
						+ Integer.toHexString(messageModel.getModelType()));
	}

	/**
	 * 释放messagebus
	 */
	public void release() {
		// The singleton field stays set, so getDefault afterwards returns this instance, which no
		// longer receives WiMessage or UIModelRecvMessage events.
		EventBus.getDefault().unregister(this);
	}

}
