/*
 * Holds the shared int constants for model and message types; MessageModel extends this interface,
 * so every model sees them unqualified. MessageBus routes on the model-type values:
 * CONTROLLER_SEND_MODEL, CONTROLLER_RECV_MODEL and COMMUNICATION_MODEL get their own registry
 * lists, and every other model type is registered as a UI model.
 */
package com.melmetec.tchat.messagebus;

public interface MessageTypeConstants {
	public static final int CONTROLLER_RESULT_A = 28;
	public static final int CONTROLLER_RESULT_B = 29;

	public static final int MODEL_TYPE_33 = 33;
	public static final int MODEL_TYPE_34 = 34;
	public static final int MODEL_TYPE_35 = 35;
	public static final int MODEL_TYPE_36 = 36;
	public static final int MODEL_TYPE_37 = 37;
	public static final int MODEL_TYPE_38 = 38;
	public static final int MODEL_TYPE_39 = 39;

	public static final int MODEL_TYPE_4098 = 4098;
	public static final int MODEL_TYPE_4099 = 4099;
	public static final int MODEL_TYPE_4100 = 4100;

	// UI model类型
	public static final int UI_MODEL_BASE = 0x2000; // 程序会判断Model类型是否大于该值
	/**
	 * Each name carries the decimal value of its hex constant; for example, 0x2001 is 8193, the
	 * key used for it in ModelTypeTable.
	 */
	public static final int UI_MODEL_8193 = 0x2001;
	public static final int UI_MODEL_8194 = 0x2002;
	public static final int UI_MODEL_8195 = 0x2003;
	public static final int UI_MODEL_8196 = 0x2004;
	public static final int UI_MODEL_8197 = 0x2005;
	public static final int UI_MODEL_8198 = 0x2006;
	public static final int UI_MODEL_8199 = 0x2007;
	public static final int UI_MODEL_8200 = 0x2008;
	public static final int UI_MODEL_8201 = 0x2009;
	public static final int UI_MODEL_8202 = 0x200A;
	public static final int UI_MODEL_8203 = 0x200B;
	public static final int UI_MODEL_8204 = 0x200C;
	public static final int UI_MODEL_8205 = 0x200D;
	public static final int UI_MODEL_8206 = 0x200E;

	// Model类型表
	// controller类型
	public static final int CONTROLLER_SEND_MODEL = 0x3001; // 消息结构,ControllerModelSendMessage
	public static final int CONTROLLER_RECV_MODEL = 0x3002; // 消息结构,ControllerModelRecvMessage

	public static final int COMMUNICATION_MODEL = 0x4001; // 与通讯模块交互，消息结构,CommunicationModelMessage
	public static final int MODEL_TYPE_20481 = 0x5001;
	public static final int MODEL_TYPE_20482 = 0x5002;
	public static final int MODEL_TYPE_20483 = 0x5003;

	public static final int MSG_TYPE_0 = 0;
	public static final int MSG_TYPE_1 = 1;
	public static final int MSG_TYPE_3 = 3;
	public static final int MSG_TYPE_4 = 4;
	public static final int MSG_TYPE_6 = 6;
	public static final int MSG_TYPE_7 = 7;
	public static final int MSG_TYPE_8 = 8;
	public static final int MSG_TYPE_21 = 21;
	public static final int MSG_TYPE_22 = 22;
	public static final int MSG_TYPE_23 = 23;
	public static final int MSG_TYPE_25 = 25;
}
