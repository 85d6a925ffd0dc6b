/*
 * Holds one group record: id, name, type, notification flag, member count, mstpGId, head image and
 * an optional ExtInfo of meeting attributes. A static factory copies these from a
 * ReceiveGroupInvite. The nested ExtInfo converts to and from JSON through WiJsonTools and
 * computes recurring meetings in two steps. getNextMeetingDayStamp turns a day stamp into the next
 * occurrence's day stamp without touching any field. updateNextMeetingStartTime then moves
 * startTime onto that day while keeping the old time of day. All stamps in ExtInfo are seconds, so
 * each Calendar use multiplies by 1000 first.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.push.ReceiveGroupInvite;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.Calendar;

/** 存储群信息的类 */
public class GroupInfor {

	private int gId;
	private String gName;
	private int gType; // 3：会议
	/**
	 * Starts at 1, so a freshly constructed group reports isNeedNotifyMsg() true until another
	 * value is set.
	 */
	private int gMsgType = 1; // 群消息通知提醒，1：提醒
	private int gUserNum; // 群成员数量
	private String mstpGId; // mstpGId
	private ExtInfo extInfo; // 扩展属性
	private String headImage; // 头像

	/** 构造器 */
	public GroupInfor() {}

	/**
	 * 判断群组是否是会议
	 * 
	 * @return true: 会议 false: 普通群组
	 */
	public boolean isMeeting() {
		// Only the exact value 3 counts as a meeting; 0, the default, and every other value mean
		// an ordinary group.
		if (this.gType == 3) {
			return true;
		}
		return false;
	}

	/**
	 * 生成群组信息
	 * 
	 * @param groupInvite 群邀请消息
	 * @return GroupInfor
	 */
	public static GroupInfor generateGroupInforByGroupInvite(ReceiveGroupInvite groupInvite) {
		// Stays null when the invite or its gInfo is null, so callers must check the result.
		GroupInfor ret = null;

		if (groupInvite != null) {
			ReceiveGroupInvite.GInfor gInfo = groupInvite.getgInfo();
			if (gInfo != null) {
				// The group id comes from the invite itself and the other fields from gInfo; the
				// notification flag is forced to 1 whatever the invite carries.
				ret = new GroupInfor();
				// 群ID
				ret.setgId(groupInvite.getgId());
				// 群类型
				ret.setgType(gInfo.getgType());
				// mstpGId
				ret.setMstpGId(gInfo.getMstpGId());
				// 群名
				ret.setgName(gInfo.getgName());
				// 通知开关
				ret.setgMsgType(1);
				// 群成员数量
				ret.setgUserNum(gInfo.getgUserNum());

				// Without ext info, extInfo stays null; with it, status and inviteResult are
				// overwritten with the fixed values 2 and 3 whatever the invite held.
				if (gInfo.getExtInfo() != null) {
					// 解析出扩展信息
					ret.setExtInfo(gInfo.getExtInfo().getGroupExtInfo());
					// 设置会议信息的状态
					ret.getExtInfo().setStatus(2);
					// 设置会议信息的回复结果
					ret.getExtInfo().setInviteResult(3);
				}
			}
		}
		return ret;
	}

	/** 获取群头像地址 */
	public String getHeadImage() {
		return headImage;
	}

	/**
	 * 设置群头像地址
	 * 
	 * @param headImage 头像
	 */
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	/**
	 * 获取群成员数量
	 * 
	 * @return 群成员数量
	 */
	public int getgUserNum() {
		return gUserNum;
	}

	/**
	 * 设置群成员数量
	 * 
	 * @param userNum 群成员数
	 */
	public void setgUserNum(int userNum) {
		this.gUserNum = userNum;
	}

	/** 获取群ID */
	public int getgId() {
		return gId;
	}

	/** 设置群ID */
	public void setgId(int gId) {
		this.gId = gId;
	}

	/** 返回群类型，3 为会议 */
	public int getgType() {
		return gType;
	}

	/** 设置群类型 */
	public void setgType(int gType) {
		this.gType = gType;
	}

	/** 返回群的标识 */
	public String getMstpGId() {
		return mstpGId;
	}

	/** 设置群的标识 */
	public void setMstpGId(String mstpGId) {
		this.mstpGId = mstpGId;
	}

	/** 获取群名称 */
	public String getgName() {
		return gName;
	}

	/** 设置群名称 */
	public void setgName(String gName) {
		this.gName = gName;
	}

	/**
	 * 返回是否需要提醒群消息<br>
	 * true：群消息通知类型为 1<br>
	 */
	public boolean isNeedNotifyMsg() {
		// Any value other than 1, such as 0, turns notification off.
		return 1 == gMsgType ? true : false;
	}

	/**
	 * 获取群消息通知类型
	 * 
	 * @return 群消息通知类型
	 */
	public int getgMsgType() {
		return gMsgType;
	}

	/**
	 * 设置群消息通知类型
	 * 
	 * @param msgType 群消息通知类型
	 */
	public void setgMsgType(int msgType) {
		this.gMsgType = msgType;
	}

	public ExtInfo getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(ExtInfo extInfo) {
		this.extInfo = extInfo;
	}

	@Override
	public String toString() {
		return "GroupInfor [gId=" + gId + ", gType=" + gType + ", mstpGId=" + mstpGId + ", gName=" + gName
				+ ", extInfo=" + extInfo + ", gMsgType=" + gMsgType + ", gUserNum=" + gUserNum + "]";
	}

	/**
	 * 群extInfo扩展属性
	 *
	 */
	public static class ExtInfo {
		/**
		 * Seconds, not milliseconds, as the methods below multiply it by 1000 before handing it to
		 * Calendar.
		 */
		private long startTime;
		private int duration;
		private String site;
		private int status;
		private int convenerId;
		private int inviteResult;
		private RepetiInfo repetiInfo;
		private String ttpId; // 会议日期标识

		public ExtInfo() {}

		/**
		 * Copies only startTime, duration, site and status; convenerId, inviteResult, repetiInfo
		 * and ttpId keep their defaults in the copy.
		 */
		public ExtInfo(ExtInfo extInfo) {
			this.startTime = extInfo.startTime;
			this.duration = extInfo.duration;
			this.site = extInfo.site;
			this.status = extInfo.status;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public String getSite() {
			return site;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getConvenerId() {
			return convenerId;
		}

		public void setConvenerId(int convenerId) {
			this.convenerId = convenerId;
		}

		public int getInviteResult() {
			return inviteResult;
		}

		public void setInviteResult(int inviteResult) {
			this.inviteResult = inviteResult;
		}

		public String getTtpId() {
			return ttpId;
		}

		public RepetiInfo getRepetiInfo() {
			return repetiInfo;
		}

		public void setRepetiInfo(RepetiInfo repetiInfo) {
			this.repetiInfo = repetiInfo;
		}

		@Override
		public String toString() {
			return "ExtInfo [startTime=" + startTime + ", duration=" + duration + ", site=" + site + ", status=" + status
					+ ", convenerId=" + convenerId + ", inviteResult=" + inviteResult + ", repetiInfo=" + repetiInfo
					+ "]";
		}

		public String toJson() {
			return WiJsonTools.bean2Json(this);
		}

		/**
		 * startTime is already in seconds, so it goes straight to getDayStamp, which takes seconds
		 * as in getNextMeetingDayStamp.
		 */
		public long getMeetingDayStamp() {
			return TimeUtils.getDayStamp(getStartTime());
		}

		/**
		 * Any parse exception is printed and swallowed, and null is returned, so callers cannot
		 * tell bad JSON apart from a null result.
		 */
		public static ExtInfo fromJson(String json) {
			ExtInfo ret = null;
			try {
				ret = (ExtInfo) WiJsonTools.json2BeanObject(json, ExtInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
		
		/**
		 * 计算下一个会议日期
		 * 
		 * @param beginTime 会议日期的时间戳，单位：秒
		 * @return 下次会议日期的时间戳，单位：秒
		 */
		public long getNextMeetingDayStamp(long beginTime) {
			// Stays 0 when there is no repetiInfo, so 0 means no next meeting.
			long ret = 0;
			if (repetiInfo != null) {
				int repeat = repetiInfo.getFrequency();
				Calendar cal = Calendar.getInstance();
				// beginTime is in seconds and Calendar works in milliseconds.
				cal.setTimeInMillis(beginTime * 1000);
				Logger.debug("GroupInfor", "getNextMeetingDayStamp -- meetingDay before : "+TimeUtils.formatTime(beginTime * 1000)+", repeat : "+repeat+", week : "+(cal.get(Calendar.DAY_OF_WEEK)-1));
				// Frequency 1 adds a day, 2 a week, 3 a month and 4 a year; any other value leaves
				// the date as it was.
				if(repeat == 1){
					cal.add(Calendar.DAY_OF_MONTH, 1);
				}else if(repeat == 2){
					cal.add(Calendar.DAY_OF_MONTH, 7);
				}else if(repeat == 3){
					// 跳过天数不足的月份，直到当月有原来的日期，再设回该日期
					int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
					// Calendar clamps a month add to the month's last day. From Jan 31, one add
					// gives Feb 28, whose maximum 28 < 31, so it adds again to Mar 28. The maximum
					// there is 31, and the set below restores Mar 31.
					do{
						cal.add(Calendar.MONTH, 1);
					}while(cal.getActualMaximum(Calendar.DATE)<dayOfMonth);
					cal.set(Calendar.DATE, dayOfMonth);
				}else if(repeat == 4){
					// Calendar clamps here too: Feb 29 plus one year becomes Feb 28.
					cal.add(Calendar.YEAR, 1);
				}
				// Back to seconds and reduced to a day stamp, so the result does not depend on the
				// time of day in beginTime.
				ret = TimeUtils.getDayStamp(cal.getTimeInMillis()/1000);
				Logger.debug("GroupInfor", "getNextMeetingDayStamp ***  meetingDay after : "+TimeUtils.formatTime(cal.getTimeInMillis())+", repeat : "+repeat+", week : "+(cal.get(Calendar.DAY_OF_WEEK)-1));
				
				long today = TimeUtils.getTodayStamp();
				// Recurses from the new day until it is not before today. The 1..4 check keeps
				// frequencies that do not move the date out of the recursion. Weekly from 20 days
				// ago steps to 13 days ago, then 6 days ago, then tomorrow, which is returned.
				if(ret < today && repeat >= 1 && repeat <= 4){
					Logger.debug("GroupInfor", "getNextMeetingDayStamp -- ret["+ret+"] < today["+today+"], 复制的新会议时间不能比今天更早，再计算一次会议时间：把时间往后推迟...");
					ret = getNextMeetingDayStamp(ret);
				}
				
			}
			return ret;
		}

		/**
		 * 计算下次会议的开始时间，在开会那天的开始时间
		 * 
		 * @param baseStamp
		 *            基准时间，下一个开会的日期的时间戳，单位：秒
		 */
		public void updateNextMeetingStartTime(long baseStamp) {
			// Takes the date from baseStamp and the hour, minute and second from the current
			// startTime, then overwrites startTime. Base midnight of the 5th with an old start of
			// 14:30:00 on the 1st gives the 5th at 14:30:00.
			Calendar calBase = Calendar.getInstance();
			// Milliseconds are 0 because baseStamp is whole seconds, so the result divides evenly
			// back to seconds.
			calBase.setTimeInMillis(baseStamp * 1000);
			Calendar oldCal = Calendar.getInstance();
			oldCal.setTimeInMillis(startTime * 1000);
			Logger.debug("GroupInfor", "updateNextMeetingStartTime -- before startTime : "+TimeUtils.formatTime(oldCal.getTimeInMillis()));
			calBase.set(Calendar.HOUR_OF_DAY, oldCal.get(Calendar.HOUR_OF_DAY));
			calBase.set(Calendar.MINUTE, oldCal.get(Calendar.MINUTE));
			calBase.set(Calendar.SECOND, oldCal.get(Calendar.SECOND));
			Logger.debug("GroupInfor", "updateNextMeetingStartTime -- after startTime : "+TimeUtils.formatTime(calBase.getTimeInMillis()));
			startTime = calBase.getTimeInMillis() / 1000;
		}
	}

}
