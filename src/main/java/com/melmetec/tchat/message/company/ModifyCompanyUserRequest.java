/*
 * Message asking to update one company user. The outer object carries the operator's account id
 * and login parameters from the session, plus the company id. The nested CompanyUserInforForMdy
 * carries the target user's account id and every editable profile field. The caller builds that
 * nested object, sets its fields and attaches it with setUserInfo. Fields left unset remain 0 or
 * null.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

/**
 * 修改企业内部用户 0x912
 */
public class ModifyCompanyUserRequest extends WiMessage {
    /**
     * The operator's own account id, which is separate from the UAId inside userInfo that names
     * the user being changed.
     */
    private long UAId = UserSession.getCurrentUAId();// 用户实体账号
    private int cpyId;// 企业id
    /**
     * Null until setUserInfo is called.
     */
    private CompanyUserInforForMdy userInfo; // 要修改的用户信息
    private LoginParam lgParam = UserSession.getLoginParam(); // 登录相关参数

    public ModifyCompanyUserRequest() {
        // 2322 equals 0x912 from the class comment.
        super(2322);
    }

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long uAId) {
        UAId = uAId;
    }

    public int getCpyId() {
        return cpyId;
    }

    public void setCpyId(int cpyId) {
        this.cpyId = cpyId;
    }

    public CompanyUserInforForMdy getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CompanyUserInforForMdy userInfo) {
        this.userInfo = userInfo;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "ModifyCompanyUserRequest [UAId=" + UAId + ", cpyId=" + cpyId
                + ", userInfo=" + userInfo + ", lgParam=" + lgParam + "]";
    }

    /**
     * 要修改的内部用户信息
     */
    public static class CompanyUserInforForMdy {
        /**
         * Starts at 0 and is not taken from the session, so the caller sets it to the target
         * user's id.
         */
        private long UAId; // 用户实体账号
        private String uName; // 用户姓名
        /**
         * Null unless set, and held by reference like the other lists here.
         */
        private ArrayList<CompanyOrgInfor> orgList; // 用户所在的组织机构列表
        /**
         * Position ids stored as boxed Integer values; null unless set.
         */
        private ArrayList<Integer> roleIdList; // 用户职位列表
        /**
         * A plain int; no range is checked in this class.
         */
        private int gLevel; // 密级等级
        /**
         * A plain int; this class defines no constants for its values.
         */
        private int sex; // 性别
        /**
         * A raw long that this class neither converts nor validates.
         */
        private long bthDate; // 用户出生日期
        /**
         * wPhone, wEmail and wNO are free-form strings, and nothing here checks their format.
         */
        private String wPhone; // 工作手机号码
        private String wEmail; // 工作邮箱
        private String wNO; // 工作号码
        /**
         * 0 until set.
         */
        private int iconId; // 默认头像id

        public long getUAId() {
            return UAId;
        }

        public void setUAId(long uAId) {
            UAId = uAId;
        }

        public String getuName() {
            return uName;
        }

        public void setuName(String uName) {
            this.uName = uName;
        }

        public ArrayList<CompanyOrgInfor> getOrgList() {
            return orgList;
        }

        public void setOrgList(ArrayList<CompanyOrgInfor> orgList) {
            this.orgList = orgList;
        }

        public ArrayList<Integer> getRoleIdList() {
            return roleIdList;
        }

        public void setRoleIdList(ArrayList<Integer> roleIdList) {
            this.roleIdList = roleIdList;
        }

        public int getgLevel() {
            return gLevel;
        }

        public void setgLevel(int gLevel) {
            this.gLevel = gLevel;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public long getBthDate() {
            return bthDate;
        }

        public void setBthDate(long bthDate) {
            this.bthDate = bthDate;
        }

        public String getwPhone() {
            return wPhone;
        }

        public void setwPhone(String wPhone) {
            this.wPhone = wPhone;
        }

        public String getwEmail() {
            return wEmail;
        }

        public void setwEmail(String wEmail) {
            this.wEmail = wEmail;
        }

        public String getwNO() {
            return wNO;
        }

        public void setwNO(String wNO) {
            this.wNO = wNO;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        @Override
        public String toString() {
            // Prints all eleven fields; orgList and roleIdList print through their own toString,
            // so their contents appear inline.
            return "CompanyUserInforForMdy [UAId=" + UAId + ", uName=" + uName
                    + ", orgList=" + orgList + ", roleIdList=" + roleIdList
                    + ", gLevel=" + gLevel + ", sex=" + sex + ", bthDate="
                    + bthDate + ", wPhone=" + wPhone + ", wEmail=" + wEmail
                    + ", wNO=" + wNO + ", iconId=" + iconId + "]";
        }

    }

}
