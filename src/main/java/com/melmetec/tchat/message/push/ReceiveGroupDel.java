package com.melmetec.tchat.message.push;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchats.UserStateManager;

/**
 * 被删除出的转播组ID
 * 
 */
public class ReceiveGroupDel extends WiMessage {
    private int gId; // 转播组ID
    private int optUAId; // 操作人UAId
    private String optUName; // 操作人名称

    public ReceiveGroupDel() {
        super(10242);
    }

    public int getgId() {
        return gId;
    }

    public void setgId(int gId) {
        this.gId = gId;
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

    @Override
    public String toString() {
        return "ReceiveGroupDel [gId=" + gId + ", optUAId=" + optUAId
                + ", optUName=" + optUName + "]";
    }

	/**
	 * Acts only when GroupManager reports gId as a meeting group; otherwise nothing happens. The
	 * company id comes from getCurrentUserId(), not from the push.
	 */
	@Override
	public void handleMessage() {
		boolean isMeetingM = GroupManager.getInstance().isMeetingGroup(gId);
		// 只处理会议消息
		if (isMeetingM) {
			int userCompanyId = UserStateManager.getInstance().getCurrentUserId();
			// Company-wide visibility is set before the single group session is updated. Both
			// calls pass false.
			WiDbHelperMgr.getInstance().getGroupDao().setMeetingConversationUnread(userCompanyId, false);
			WiDbHelperMgr.getInstance().getGroupDao().setMeetingUnread(userCompanyId, gId,
					false);
		}
	}
    
}
