package com.melmetec.mstplib.message;

/**
 * 消息会话类型
 * */
public enum ChatType {

	/** 单聊 */
	P2P(0),

	/** 群聊 */
	GROUP(1),

	/** 公众号 */
	PUBSUB(2);

	private int value;

	private ChatType(int value)
	{
		this.value = value;

	}

	public int value()
	{
		return value;
	}

	/**
	 * Codes outside 0 to 2 return null.
	 */
	public static ChatType valueOf(int value)
	{
		ChatType result = null;
		switch (value)
		{
		case 0:
			result = P2P;
			break;
		case 1:
			result = GROUP;
			break;
		case 2:
			result = PUBSUB;
			break;
		default:
			break;
		}
		return result;
	}
}
