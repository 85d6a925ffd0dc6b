/*
 * Holds the reply to a group query: the creator, level, announcement, an ExtInfor extension and
 * the member list, all filled through the no-arg constructor and the setters. Members arrive
 * nested, as a list of GCUInfor entries that each pair a cpyId with a list of UserInfor records.
 * ExtInfor handles its own JSON conversion through toJson and fromJson using WiJsonTools. The
 * toString methods chain, so printing the result also prints every nested ExtInfor, GCUInfor and
 * UserInfor.
 */
package com.melmetec.tchat.message.group;

import android.text.TextUtils;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.Summary;
import com.melmetec.tchat.util.WiJsonTools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询群组信息应答结果消息
 */
public class QueryGroupResult extends WiMessage {

    private int gCrtUAId;        // 群创建者ID
    private int gCrtCpyId;       // 群创建者的公司ID值
    private int gCrtDate;        // 群创建日期
    private int gLevel;          // 群等级
    private String gAncment;       // 群公告
    /**
     * Extension data that stays null until setExtInfo is called; ExtInfor.fromJson also yields
     * null for empty or unparsable input.
     */
    private ExtInfor extInfo;
    /**
     * Two levels deep: each GCUInfor groups the UserInfor records that share one cpyId, so
     * counting members means adding up every userList size.
     */
    private ArrayList<GCUInfor> gCUList;  // 群中用户列表


    public QueryGroupResult() {
        // Each message class in this package passes its own fixed value to WiMessage; this reply
        // passes 5895.
        super(5895);
    }

    /**
     * One group member as listed inside a GCUInfor, and the only nested class here declared
     * Serializable.
     */
    public static class UserInfor implements Serializable{
        private long UAId;            // 用户UAId值
        private String gUName;       // 群中用户名称
        private int isGMgr;              // 是否是群管 1是 0否
        private int isSilc;              // 是否禁言 0否  1是
        private String phoneAndVoipaccount;
        private String headImg;
        /**
         * Starts as an empty string, so getRejectReson returns null only after
         * setRejectReson(null).
         */
        private String rejectReson = "";
        /**
         * Defaults to true, so each record counts as real data until one of the two setters clears
         * it.
         */
        private boolean isTrueData = true;    // 是否为真实数据

        /**
         * Stays 0 when no invite result is set.
         */
        private int inviteResult;         // 邀请结果
        public UserInfor() {}

        /**
         * Sets only these four fields; phoneAndVoipaccount and headImg stay null, rejectReson
         * stays empty, isTrueData stays true and inviteResult stays 0.
         */
        public UserInfor(long UAId, String gUName, int isGMgr, int isSilc) {
            super();
            this.UAId  = UAId;
            this.gUName  = gUName;
            this.isGMgr = isGMgr;
            this.isSilc = isSilc;
        }

        public String getPhoneAndVoipaccount() {
            return phoneAndVoipaccount;
        }

        public void setPhoneAndVoipaccount(String phoneAndVoipaccount) {
            this.phoneAndVoipaccount = phoneAndVoipaccount;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getRejectReson() {
            return rejectReson;
        }

        public void setRejectReson(String rejectReson) {
            this.rejectReson = rejectReson;
        }

        public void setTrueData(boolean trueData) {
            isTrueData = trueData;
        }

        /**
         * Writes the same flag as setTrueData, so either name sets isTrueData.
         */
        public void setisTrueData(boolean trueData) {
            isTrueData = trueData;
        }



        public boolean isTrueData() {
            return isTrueData;
        }

        /*
         * 是否是群主
         */
        public boolean isGroupOwner() {
            // True only for an exact 1: an isGMgr of 0 gives false, and so does any other value
            // such as 2.
            return this.isGMgr == 1;
        }

        public long getUAId() {
            return UAId;
        }

        public void setUAId(long UAId) {
            this.UAId = UAId;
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

        public int getInviteResult() {
            return inviteResult;
        }

        public void setInviteResult(int inviteResult) {
            this.inviteResult = inviteResult;
        }

        @Override
        public String toString() {
            // Leaves out phoneAndVoipaccount, headImg and rejectReson.
            return "UserInfor [UAId=" + UAId + ", gUName=" + gUName + ", isGMgr="
                    + isGMgr + ", isSilc=" + isSilc + ", inviteResult=" + inviteResult
                    + ", isTrueData=" + isTrueData + "]";
        }


    }

    /**
     * 群组扩展信息对象
     */
    public static class ExtInfor {

        private long convenerId;    //召集人id
        private String convenerName;//召集人名称
        private String issue;       //议题
        private Summary summary;    //摘要

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public long getConvenerId() {
            return convenerId;
        }

        public void setConvenerId(long convenerId) {
            this.convenerId = convenerId;
        }

        public String getConvenerName() {
            return convenerName;
        }

        public void setConvenerName(String convenerName) {
            this.convenerName = convenerName;
        }

        public Summary getSummary() {
            return summary;
        }

        public void setSummary(Summary summary) {
            this.summary = summary;
        }

        /**
         * 将扩展对象格式化为json字符串
         */
        public String toJson(){
            // Passes this whole object, including the nested Summary, to WiJsonTools.bean2Json;
            // fromJson parses such text back into an ExtInfor.
            return WiJsonTools.bean2Json(this);
        }

        /**
         * 解析群组扩展json字符串
         */
        public static ExtInfor fromJson(String json){
            // Any exception from parsing, including a failed cast of the returned object, is
            // caught and printed, and the method then falls through to return null.
            try {
                // Null or empty input skips parsing, so fromJson(null) and fromJson("") both
                // return null without calling WiJsonTools.
                if(!TextUtils.isEmpty(json)){
                    return (ExtInfor) WiJsonTools.json2BeanObject(json, ExtInfor.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String toString() {
            return "ExtInfor [convenerId=" + convenerId + ", convenerName="
                    + convenerName + ", issue=" + issue + ", summary=" + summary
                    + "]";
        }
    }

    /**
     * 群组用户信息包装实体
     */
    public static class GCUInfor{

        private int cpyId;
        /**
         * Null until setUserList is called; the getter returns this same list object, so changes
         * made through it alter this GCUInfor.
         */
        private ArrayList<UserInfor> userList;

        public int getCpyId() {
            return cpyId;
        }

        public void setCpyId(int cpyId) {
            this.cpyId = cpyId;
        }

        public ArrayList<UserInfor> getUserList() {
            return userList;
        }

        public void setUserList(ArrayList<UserInfor> userList) {
            this.userList = userList;
        }

        @Override
        public String toString() {
            return "GCUInfor [cpyId=" + cpyId + ", userList=" + userList
                    + "]";
        }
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

    public int getgCrtDate() {
        return gCrtDate;
    }

    public void setgCrtDate(int gCrtDate) {
        this.gCrtDate = gCrtDate;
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

    public ExtInfor getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfor extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Returns the stored list itself rather than a copy, and null if setgCUList was never called.
     */
    public ArrayList<GCUInfor> getgCUList() {
        return gCUList;
    }

    public void setgCUList(ArrayList<GCUInfor> gCUList) {
        this.gCUList = gCUList;
    }

    @Override
    public String toString() {
        // The nested toString calls expand extInfo and every GCUInfor with its users, so the
        // output grows with the member count; a null extInfo or list prints as "null".
        return "QueryGroupResult [gCrtUAId=" + gCrtUAId + ", gCrtCpyId="
                + gCrtCpyId + ", gCrtDate=" + gCrtDate + ", gLevel=" + gLevel
                + ", gAncment=" + gAncment + ", extInfo=" + extInfo
                + ", gCUList=" + gCUList + "]";
    }
}
