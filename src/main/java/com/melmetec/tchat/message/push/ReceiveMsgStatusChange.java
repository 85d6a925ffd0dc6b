/*
 * Applies a pushed change of a message's status to the local database when handleMessage runs. A
 * READ status with no groupId marks the one-to-one message's read receipt. A READ status with a
 * groupId resolves the reader's UAId from mstpId and updates the group read state. A REVOKE status
 * marks the message revoked and then deletes its stored original, and any other status changes
 * nothing. The fields are filled through the constructor or the setters before handleMessage is
 * called.
 */
package com.melmetec.tchat.message.push;

import android.text.TextUtils;

import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchats.UserStateManager;

/**
 * @brief 更新消息状态
 */
public class ReceiveMsgStatusChange extends WiMessage
{
    private String msgId;
    private MessageStatus status;
    private String groupId;
    private String mstpId;
    /**
     * When true, group read handling is skipped entirely; it starts false and changes only through
     * setbDelUAId.
     */
    private boolean bDelUAId = false;
    private int unreadCount;
    private int hasreadCount;

    /**
     * Passes the same constant 8321 to WiMessage as the other constructor, and leaves every field
     * null or zero for the setters to fill.
     */
    public ReceiveMsgStatusChange()
    {
        super(8321);
    }

    public ReceiveMsgStatusChange(String msgId, MessageStatus status, String groupId, String mstpId)
    {
        super(8321);
        this.msgId = msgId;
        this.status = status;
        this.groupId = groupId;
        this.mstpId = mstpId;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public MessageStatus getStatus()
    {
        return status;
    }

    public void setStatus(MessageStatus status)
    {
        this.status = status;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getMstpId()
    {
        return mstpId;
    }

    public void setMstpId(String mstpId)
    {
        this.mstpId = mstpId;
    }

    public boolean isbDelUAId()
    {
        return bDelUAId;
    }

    public void setbDelUAId(boolean bDelUAId)
    {
        this.bDelUAId = bDelUAId;
    }

    public int getUnreadCount()
    {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount)
    {
        this.unreadCount = unreadCount;
    }

    public int getHasreadCount()
    {
        return hasreadCount;
    }

    public void setHasreadCount(int hasreadCount)
    {
        this.hasreadCount = hasreadCount;
    }

    @Override
    public String toString()
    {
        return "ReceiveMsgStatusChange [msgId=" + msgId + ", status=" + status + ", groupId="
                + groupId + ", mstpId=" + mstpId + ", unreadCount=" + unreadCount
                + ", hasreadCount=" + hasreadCount + "]";
    }

    /**
     * Reached only for group chats, so groupId is non-empty here. The reader is looked up in the
     * local contact table first, and CommunicationManager is asked only when that lookup yields 0
     * or less.
     */
    private void handleG2GHasReadStatus()
    {
        if (!bDelUAId)
        {
            long UAId = WiDbHelperMgr.getInstance().getContactDao().findUserId(mstpId);
            if (UAId <= 0)
            {
                UAId = CommunicationManager.getInstance().getUAId(mstpId);
            }
            int groupCount = WiDbHelperMgr.getInstance().getGroupDao()
                    .getGroupUserCount(groupId);
            // All three checks must pass. For example, an mstpId unknown locally gives 0, the
            // fallback returns 1005, and the group has 12 users; if 1005 is not the current user,
            // the DAO receives (msgId, 1005, 12, this). A reader equal to the current user, or a
            // group count of 0, goes to the error log even though its text mentions only the UAId.
            if (UAId > 0 && UAId != UserStateManager.getInstance().getCurrentUid()
                    && groupCount > 0)
            {
                WiDbHelperMgr.getInstance().getGroupMsgStatusDao()
                        .updateGroupMsgStatusChange(msgId, UAId, groupCount, this);
            }
            else
            {
                Logger.logError("controller_tag",
                        "handleG2GHasReadStatus error,get hasread user UAId fail,mstpId = "
                                + mstpId + ",UAId = " + UAId);
            }
        }
    }

    @Override
    public void handleMessage()
    {
        if (status == MessageStatus.READ)
        {
            // 标记已读,groupId为空表示单聊
            if (TextUtils.isEmpty(groupId))
            {
                WiDbHelperMgr.getInstance().getChatMessageDao().updateReadReceipt(msgId, 1);
            }
            else
            {
                // 群聊更新阅读状态
                handleG2GHasReadStatus();
            }
        }
        else if (status == MessageStatus.REVOKE)
        {
            // 表示对方已经撤销消息
            WiDbHelperMgr.getInstance().getChatMessageDao().revokeMessage(msgId);
            // 删除原始撤销消息
            WiDbHelperMgr.getInstance().getChatMessageDao().deleteEncryptedMessage(msgId);
        }
    }
}
