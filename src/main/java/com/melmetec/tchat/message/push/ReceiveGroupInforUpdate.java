package com.melmetec.tchat.message.push;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.group.CreateGroupRequest;

/**
 * 群组信息更新
 * 
 */
public class ReceiveGroupInforUpdate extends WiMessage {
    private int gId;
    private GInfo gInfo;

    public ReceiveGroupInforUpdate() {
        super(10245);
    }

    public int getgId() {
        return gId;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    public GInfo getgInfo() {
        return gInfo;
    }

    public void setgInfo(GInfo gInfo) {
        this.gInfo = gInfo;
    }

    @Override
    public String toString() {
        return "ReceiveGroupInforUpdate [gId=" + gId + ", gInfo=" + gInfo + "]";
    }

	/**
	 * A push without gInfo is ignored, and so is any group that GroupManager does not report as a
	 * meeting group.
	 */
	@Override
	public void handleMessage() {
		// 判断是否为需要更新
		if (gInfo != null ) {
			boolean isMeetingM = GroupManager.getInstance().isMeetingGroup(gId);
			// 只处理会议消息
			if (isMeetingM) {
				// The company id is gInfo.gCrtCpyId from the push, not the current user's company
				// as in ReceiveGroupDel. The time written is this message's creation time, not a
				// field of gInfo.
				WiDbHelperMgr.getInstance().getChatMessageDao().updateMeetingConversation(gInfo.getgCrtCpyId(), getCreatedTime(),
						gInfo.getgName());
				// Both session calls pass true, the reverse of ReceiveGroupDel, so an update marks
				// the session visible.
				WiDbHelperMgr.getInstance().getGroupDao().setMeetingConversationUnread(gInfo.getgCrtCpyId(), true);
				WiDbHelperMgr.getInstance().getGroupDao().setMeetingUnread(gInfo.getgCrtCpyId(), gId,
						true);
			}
		}
	}
    
    /**
     * handleMessage reads only gName and gCrtCpyId from this class. extInfo here is
     * CreateGroupRequest.ExtInfor, not ReceiveGroupInvite.ExtInfor.
     */
    public static class GInfo {
        private String gName; // 转播组名称
        private CreateGroupRequest.ExtInfor extInfo; // 扩展信息,参考开启会议字段
        private int gCrtUAId; // 转播组创建者UAId
        private int gCrtCpyId; // 转播组创建者CpyId
        private int gLevel;
        private String gAncment;

        public String getgName() {
            return gName;
        }

        public void setgName(String gName) {
            this.gName = gName;
        }

        public CreateGroupRequest.ExtInfor getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(CreateGroupRequest.ExtInfor extInfo) {
            this.extInfo = extInfo;
        }

        public int getgCrtUAId() {
            return gCrtUAId;
        }

        public void setgCrtUAId(int gCrtUAId) {
            this.gCrtUAId = gCrtUAId;
        }

        public int getgCrtCpyId() {
            return gCrtCpyId;
        }

        public void setgCrtCpyId(int gCrtCpyId) {
            this.gCrtCpyId = gCrtCpyId;
        }

        public int getgLevel() {
            return gLevel;
        }

        public void setgLevel(int gLevel) {
            this.gLevel = gLevel;
        }

        public String getgAncment() {
            return gAncment;
        }

        public void setgAncment(String gAncment) {
            this.gAncment = gAncment;
        }

        @Override
        public String toString() {
            return "GInfo [gName=" + gName + ", extInfo=" + extInfo
                    + ", gCrtUAId=" + gCrtUAId + ", gCrtCpyId=" + gCrtCpyId
                    + ", gLevel=" + gLevel + ", gAncment=" + gAncment + "]";
        }
    }
}
