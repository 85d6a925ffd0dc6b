package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 转播组用户变更信息
 * 
 */
public class ReceiveGroupUserUpdate extends WiMessage {
    /**
     * No handleMessage override; gId and userList reach WiMessage's handling unchanged.
     * getUserList returns the stored list itself and is null if it was never set.
     */
    private int gId;
    private ArrayList<UserInfo> userList;

    public ReceiveGroupUserUpdate() {
        super(10244);
    }

    public int getgId() {
        return gId;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    public ArrayList<UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<UserInfo> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return "ReceiveGroupUserUpdate [gId=" + gId + ", userList=" + userList
                + "]";
    }

    public static class UserInfo {
        public static final int USER_DEL = 1;
        public static final int USER_ADD = 2;
        /**
         * UAId is long here, while optUAId in ReceiveGroupDel and GInfor is int.
         */
        private long UAId; // 用户UAId
        private String gUName; // 组内显示名
        /**
         * isGMgr and isSilc are int flags rather than booleans, and this class does not check
         * their values.
         */
        private int isGMgr; // 是否是管理员
        private int isSilc; // 是否被禁言
        private int sysValId;

        public long getUAId() {
            return UAId;
        }

        public void setUAId(long uaId) {
            UAId = uaId;
        }

        public String getgUName() {
            return gUName;
        }

        public void setgUName(String gUName) {
            this.gUName = gUName;
        }

        public int getIsGMgr() {
            return isGMgr;
        }

        public void setIsGMgr(int isGMgr) {
            this.isGMgr = isGMgr;
        }

        public int getIsSilc() {
            return isSilc;
        }

        public void setIsSilc(int isSilc) {
            this.isSilc = isSilc;
        }

        public int getSysValId() {
            return sysValId;
        }

        public void setSysValId(int sysValId) {
            this.sysValId = sysValId;
        }

        @Override
        public String toString() {
            return "UserInfo [UAId=" + UAId + ", gUName=" + gUName
                    + ", isGMgr=" + isGMgr + ", isSilc=" + isSilc
                    + ", sysValId=" + sysValId + "]";
        }

    }
}
