/*
 * Constants for group and meeting screens: string keys, a size limit, and nested classes of int
 * codes, some with checks. Each check accepts only its listed codes, so any other number,
 * including 0 or a negative, is rejected. describeRepeat turns a repeat code into a label and
 * falls back to the never label.
 */
package com.melmetec.tchat.meeting.constants;

/**
 * 常量
 */
public class GroupConstants {
	/**
     * 无效的ID
     */
    public  static final long   INVALID_ID             = -9;

	
	public static final String GROUP_TYPE = "group_type";
	
	public static final String GROUP_ID = "groupId";
	/**群组名称**/
	public static final String GROUP_NAME = "groupName";
	/**会话ID**/
	public static final String CONVERSATION_ID = "conversionId";
	
	public static final String COMPANY_ID = "companyId";
	/**会话名称**/
	public static final String CONVERSATION_NAME = "conversName";
	/**标识是否为群**/
	public static final String  IS_GROUP = "isGroup";
	/**标识是否为修改群名称**/
	public static final String IS_MODIFY_GROUP = "isModifyGroup";
	/** 添加的用户 */
	public static final String ADD_USERS = "addusers";
	
	public static final String ADD_USERS_INFO = "addusersInfo";
	/** 添加的用户名称 */
	public static final String ADD_USERS_NAME = "addusersName";
	
	public static final String ADD_USERS_LIST = "addusersList";
	/**最大数量**/
	public static final int SIZE_LIMIT = 30;
    
	/**创建会议**/
	public static final String MEETING_CREATE = "metting_create";
	public static final String MEETING_CREATE_NAME = "metting_create_name";

	public static final String ROW_ID = "rowId";
	
	/**
	 * MeetingService uses this as the extra key for a member's UAId in invite-result broadcasts.
	 */
	public static final String MEMBER_UAID = "member_uaid";
	public static final String MEMBER_NAME = "member_name";
	
	/**操作类型*/
	public static final String ACTION_TYPE = "action_type";
	
	/**操作开始*/
	public static final String ACTION_START = "action_start";
	
	/**选择的群组**/
	public static final String SELECT_GROUP = "selectGroup";
	/**通讯录**/
	public static final String COMMUNICATE = "communicate";
	
	public static final String FORWARD_MSG_TO_GROUP = "forward_msg_to_group";
	/**转发消息类型**/
	public static final String FORWARD_MSG_TYPE = "forward_msg_type";
	/**转发消息内容**/
	public static final String FORWARD_MSG_CONTENT = "forward_msg_content";
	
	/**
	 * 角色类型
	 */
	public static final class RoleType{
		/**
		 * Role codes start at 2, so 0 and 1 are not valid roles.
		 */
		public static final int MEMBER=2;
		public static final int ADMIN=3;
		
		public static boolean isValidRole(int roleType) {
			// Accepts only 2 and 3; for example, 1 returns false.
			return roleType == MEMBER || roleType == ADMIN;
		}
		
		public static boolean isAdminRole(int roleType) {
			// Only ADMIN counts; MEMBER returns false.
			return roleType == ADMIN;
		}
	}
	
	/**
	 * 范围类型
	 */
	public static final class ScopeType{
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		/**
		 * The default is 1, so it always passes isValidScope.
		 */
		public static final int DEFAULT = FIRST;
		
	
		public static boolean isValidScope(int scopeType) {
			return scopeType == FIRST || scopeType == SECOND;
		}
	}
	
	/**
	 * 操作类型
	 */
	public static final class OperationType{
		public static final int ONE = 1;
		public static final int TWO = 2;
		public static final int THREE = 3;
		/**
		 * OperationType has no validity check; its codes run from 1 to 5, with 2 as the default.
		 */
		public static final int DEFAULT = TWO;
		
		public static final int FOUR = 4;
		
		public static final int FIVE = 5;
	}

	/**
	 * @description 重复类型
	 */
	public static final class RepeatType{
		/**
		 * 重复类型： 0-永不，1-每天，2-每周，3-每月，4-每年
		 */
		public static final int NEVER = 0;
		public static final int DAILY = 1;
		public static final int WEEKLY = 2;
		public static final int MONTHLY = 3;
		public static final int YEARLY = 4;
		
		
		
		/**
		 * @param repeatType  2
		 * @return  每周
		 */
		public static String describeRepeat(int repeatType) {
			// Every branch, including default, overwrites this, so the result is never empty.
			String  repeat = "";
			switch(repeatType) {
			case NEVER: 
				repeat = "永不";
				break;
				
			case DAILY:
				repeat = "每天";
				break;
				
			case WEEKLY:
				repeat = "每周";
				break;
				
			case MONTHLY:
				repeat = "每月";
				break;
				
			case YEARLY:
				repeat = "每年";
				break;
				
				// Any unknown code, e.g. 7 or -1, gets the same label as NEVER.
				default:
					repeat = "永不";
			}
			
			return repeat;
		}
	}

	/**
	 * @description 开关命令
	 */
	public static final class SwitchState{
		/**
		 * 开关命令  1-开  2-关
		 */
		public static final int ENABLED = 1;
		/**
		 * Off is 2 here, unlike ToggleType, where off is 0.
		 */
		public static final int DISABLED = 2;
	}

	/**
	 * @description 群消息提醒类型  1-提醒  2-不提醒
	 */
	public static final class NotifyType{
		public static final int NOTIFY = 1;
		public static final int NO_NOTIFY = 2;

		/**
		 * Only 1 or 2 pass, so 0 is invalid here even though 0 means off in ToggleType.
		 */
		public static boolean isValid(int notifyType) {
			return notifyType == NOTIFY || notifyType == NO_NOTIFY;
		}
	}

	/**
	 * @description 通用开关状态
	 */
	public static final class ToggleType{
		/**
		 * 开关状态  1-开 0-关
		 */
		public static final int OFF = 0;
		public static final int ON = 1;
		/**
		 * Equals ON, so isOn(DEFAULT_ON) is true.
		 */
		public static final int DEFAULT_ON = 1;

		public static boolean isOn(int toggle) {
			// Only exactly 1 is on; 0, 2 or any other value counts as off.
			return toggle == ON;
		}
	}
}
