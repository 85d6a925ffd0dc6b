package com.melmetec.tchat.constants;

/**
 * The short number codes for the message structure.
 * 
 */
public interface FilterConstants {
	/* Request-Response Filters */

	/**
	 * Request for the store of an account.
	 */
	public final static int FILTER_8322 = 0x2082;
	/**
	 * Request for the search of an account.
	 */
	public final static int FILTER_8326 = 0x2086;
	/**
	 * Request for search the account.
	 */
	public final static int FILTER_8327 = 0x2087;
	/**
	 * Request for the status of an account.
	 */
	public final static int FILTER_10242 = 0x2802;
	/**
	 * Request for the friend list of an account.
	 */
	public final static int FILTER_10243 = 0x2803;
	/**
	 * Request to add a friend.
	 */
	public final static int FILTER_10244 = 0x2804;
	/**
	 * The status of the request to add a friend.
	 */
	public final static int FILTER_10245 = 0x2805;
	/**
	 * Request for the modification of service settings.
	 */
	public final static int FILTER_10246 = 0x2806;
	/**
	 * Request for searching.
	 */
	public final static int FILTER_10248 = 0x2808;
	/**
	 * Request for doing something in the server, e.g. the 'cancel' request.
	 */
	public final static int FILTER_10754 = 0x2A02;
	/**
	 * Request for getting the information of groups.
	 */
	public final static int FILTER_11265 = 0x2C01;
	/**
	 * 请求获得群组的其他信息
	 */
	public final static int FILTER_11266 = 0x2C02;

	/* Public Filters */

	/**
	 * Public key.
	 */
	public final static int FILTER_8320 = 0x2080;
	/**
	 * Multiple Certificates list response.
	 */
	public final static int FILTER_8321 = 0x2081;
	/**
	 * Response for the search of an account.
	 */
	public final static int FILTER_8323 = 0x2083;
	/**
	 * Falls in the 0x22xx range, apart from the public filters above and the push filters below;
	 * decimal 8705 equals hex 0x2201.
	 */
	public final static int FILTER_8705 = 0x2201;

	/* PUSH Filters */

	/**
	 * To push message.
	 */
	public final static int FILTER_9729 = 0x2601;
	/**
	 * Notification for a new friend.
	 */
	public final static int FILTER_9730 = 0x2602;
	/**
	 * The address of the UC.
	 */
	public final static int FILTER_9731 = 0x2603;
	/**
	 * Notification for deleting friends.
	 */
	public final static int FILTER_9733 = 0x2605;
	/**
	 * Notification for an approved friend request.
	 */
	public final static int FILTER_9734 = 0x2606;
	/**
	 * Notification for status change of friends.
	 */
	public final static int FILTER_9735 = 0x2607;
	/**
	 * Notification for changing some settings of an account.
	 */
	public final static int FILTER_9736 = 0x2608;
	/**
	 * The number of new messages.
	 */
	public final static int FILTER_9737 = 0x2609;
	/**
	 * 接收端在线时接收所有离线信息
	 */
	public final static int FILTER_9744 = 0x2610;
	/**
	 * Request for searching.
	 */
	public final static int FILTER_8961 = 0x2301;
	/**
	 * Response for searching.
	 */
	public final static int FILTER_9732 = 0x2604;
	/**
	 * 获取群组信息的返回
	 */
	public final static int FILTER_10241 = 0x2801;

	/**
	 * 获取群组额外信息的返回
	 */
	public final static int FILTER_10247 = 0x2807;
	/**
	 * 加群验证通知
	 */
	public final static int FILTER_11267 = 0x2C03;

}
