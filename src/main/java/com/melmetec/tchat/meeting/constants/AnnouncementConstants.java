/*
 * Holds the string keys and int codes used for group announcements, shared files and red packets,
 * so code that writes a value and code that reads it can refer to one constant.
 */
package com.melmetec.tchat.meeting.constants;

/**
 * 群公告或者共享文件所需要的常量
 */
public class AnnouncementConstants {
	/**群公告当中需要的公告用户名字**/
	public static final String ANN_USER_NAME = "annUserName";
	/**群共享文件当中需要的用户名字**/
	public static final String ANN_USER_NAME_ALT = "annUserName";
	/**群公告当中需要的公告内容**/
	public static final String ANN_CONTENT = "annContent";
	/**群公告时间**/
	public static final String ANN_TIME = "annTime";
	/**公告id**/
	public static final String ANN_ID = "annID";
	
	public static final String ANN_SEND_ID = "annSendID";
	/**公告类型**/
	public static final String ANN_TYPE = "annType";
	/**广播群组范围**/
	public static final String ANN_RANGE_LIST = "annRangeList";
	/**广播ID**/
	public static final String ANN_RANGE_ID = "annRangeID";
	/**广播名称**/
	public static final String ANN_RANGE_NAME = "annRangeName";
	/**第一种类型的公告**/
	public static final int ANN_TYPE_FIRST = 0;
	/**第二种类型的公告**/
	public static final int ANN_TYPE_SECOND = 1;
	/**第三种类型的公告**/
	public static final int ANN_TYPE_THIRD = 2;
	
	//红包
	/**红包id**/
	public static final String RP_ID = "rpId";
	
	public static final String RP_PUSH = "rppush";
	/**红包金额**/
	public static final String AMOUNT = "amount";
	/**消息id**/
	public static final String MSG_ID = "msgid";
	
	
	public static final String RP_SEND_LIST = "rpSendList";
	
	public static final String RP_RECV_LIST = "rpRecvList";
	
	public static final String RP_DETAIL = "rpDetail";
	
	public static final String FIELD_ID = "fieldId";
	
	public static final String DOWNLOAD_FILE_LIST = "downloadfilelist";
	
	
	/**
	 * gid and remainTime match the extra keys MeetingService puts on meeting remind and finish
	 * intents, where it writes the literals instead of these constants.
	 */
	public static final String GID = "gid";
	
	public static final String REMAIN_TIME = "remainTime";
	
	
}
