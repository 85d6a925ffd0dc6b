package com.melmetec.tchat.message.push;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.RepetiInfo;

/**
 * 群邀请通知类
 * 
 */
public class ReceiveGroupInvite extends WiMessage {
	/**
	 * The gType value that handleMessage acts on; invites of any other type are ignored. It is
	 * compared as is against gType from the pushed data.
	 */
	public static final int GROUP_INFO_TYPE_METTING_INVALIT = 3;
    private int gId; // 转播组ID
    private GInfor gInfo; // 转播组描述信息

    public ReceiveGroupInvite() {
        super(10241);
    }

    public int getgId() {
        return gId;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    public GInfor getgInfo() {
        return gInfo;
    }

    public void setgInfo(GInfor gInfo) {
        this.gInfo = gInfo;
    }

    @Override
    public String toString() {
        return "ReceiveGroupInvite [gId=" + gId + ", gInfo=" + gInfo + "]";
    }
    
    /**
     * Needs gInfo to be non-null and gType equal to GROUP_INFO_TYPE_METTING_INVALIT. Unlike the
     * other group pushes, it does not ask GroupManager whether gId is a meeting group. The company
     * id is the operator's optCpyId.
     */
    @Override
    public void handleMessage() {
    	if (gInfo != null && gInfo.getgType() == GROUP_INFO_TYPE_METTING_INVALIT) {
    		// All four calls share optCpyId. The org group is written with this message's
    		// creation time and the pushed gName, then the company sessions and the gId session
    		// are marked visible; the 消息 list is told to reload its 会议 row.
    		WiDbHelperMgr.getInstance().getChatMessageDao().updateMeetingConversation(gInfo.getOptCpyId(), getCreatedTime(),
    				gInfo.getgName());
    		WiDbHelperMgr.getInstance().getGroupDao().setMeetingConversationUnread(gInfo.getOptCpyId(), true);
    		WiDbHelperMgr.getInstance().getGroupDao().setMeetingUnread(gInfo.getOptCpyId(), gId,
    				true);
    		GroupManager.getInstance().notifyUnreadMeeting(gInfo.getOptCpyId());
		}
    }

    /**
     * handleMessage reads only gType, gName and optCpyId from this class.
     */
    public static class GInfor {
    	
        private String mstpGId; // 转播组M标识号
        private int gType; // 转播组类型
        private String gName; // 转播组名称
        /**
         * This is ReceiveGroupInvite.ExtInfor, a different type from the
         * CreateGroupRequest.ExtInfor used by ReceiveGroupInforUpdate.
         */
        private ExtInfor extInfo; // 扩展信息
        private int optUAId; // 操作人UAId
        private String optUName; // 操作人名称
        private int optCpyId; // 操作人CpyId
        private int gUserNum;
        
        public String getMstpGId() {
			return mstpGId;
		}

		public void setMstpGId(String mstpGId) {
			this.mstpGId = mstpGId;
		}


		public int getgType() {
            return gType;
        }

        public void setgType(int gType) {
            this.gType = gType;
        }

        public String getgName() {
            return gName;
        }

        public void setgName(String gName) {
            this.gName = gName;
        }

        public ExtInfor getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(ExtInfor extInfo) {
            this.extInfo = extInfo;
        }

        public int getOptUAId() {
            return optUAId;
        }

        public void setOptUAId(int optUAId) {
            this.optUAId = optUAId;
        }

        public String getOptUName() {
            return optUName;
        }

        public void setOptUName(String optUName) {
            this.optUName = optUName;
        }

        public int getOptCpyId() {
            return optCpyId;
        }

        public void setOptCpyId(int optCpyId) {
            this.optCpyId = optCpyId;
        }

        public int getgUserNum() {
            return gUserNum;
        }

        public void setgUserNum(int gUserNum) {
            this.gUserNum = gUserNum;
        }

        @Override
        public String toString() {
            return "GInfor [mstpGId=" + mstpGId + ", gType=" + gType + ", gName=" + gName
                    + ", extInfo=" + extInfo + ", optUAId=" + optUAId
                    + ", optUName=" + optUName + ", optCpyId=" + optCpyId
                    + ", gUserNum=" + gUserNum + "]";
        }

    }

    /**
     * 扩展信息,参考开启会议字段
     * 
     */
    public static class ExtInfor {
        private int startTime; // 会议开始时间
        private int duration; // 会议持续时间
        private String site; // 会议地点
        private int convenerId; // 会议召集人
        private RepetiInfo repetiInfo; // 重复设置

        /**
         * Builds a new GroupInfor.ExtInfo on every call by copying the five fields. inviteResult
         * is always set to 3, whatever was pushed.
         */
        public GroupInfor.ExtInfo getGroupExtInfo() {
            GroupInfor.ExtInfo extInfo = new GroupInfor.ExtInfo();
            extInfo.setDuration(duration);
            extInfo.setSite(site);
            extInfo.setStartTime(startTime);
            extInfo.setRepetiInfo(repetiInfo);
            extInfo.setConvenerId(convenerId);
            extInfo.setInviteResult(3);
            return extInfo;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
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

        public int getConvenerId() {
            return convenerId;
        }

        public void setConvenerId(int convenerId) {
            this.convenerId = convenerId;
        }

        public RepetiInfo getRepetiInfo() {
            return repetiInfo;
        }

        public void setRepetiInfo(RepetiInfo repetiInfo) {
            this.repetiInfo = repetiInfo;
        }

        @Override
        public String toString() {
            return "ExtInfor [startTime=" + startTime + ", duration="
                    + duration + ", site=" + site + ", convenerId="
                    + convenerId + ", repetiInfo=" + repetiInfo + "]";
        }
    }
}
