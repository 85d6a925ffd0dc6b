/*
 * Reply model for registration: a BaseResponse whose data carries the user id, profile fields,
 * voip credentials, a LoginParam session pair, the last OS info and a token. Every field is a
 * private member with a getter and setter. Nested values are kept exactly as the reply gives them.
 * LoginParam is shared with the login flow: UserSession updates its session and saves the whole
 * login response again.
 */
package com.melmetec.tchat.http.ss.response;

import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteResponse extends BaseResponse {

    private RegisteResponseData data;

    public RegisteResponseData getData() {
        return data;
    }

    public void setData(RegisteResponseData data) {
        this.data = data;
    }

    public static class RegisteResponseData {

        /**
         * Numeric user id. All other profile fields are strings and may stay null when absent.
         */
        private int    userId;
        private String nickName;
        private String phone;
        private String kxID;
        private String headImg;
        private String voipAccount;
        private String voipPwd;
        private LoginParam lgParam;

        public LastOSInfo getLastOSInfo() {
            return lastOSInfo;
        }

        public void setLastOSInfo(LastOSInfo lastOSInfo) {
            this.lastOSInfo = lastOSInfo;
        }

        private LastOSInfo lastOSInfo;
        private Token      token;

        public LoginParam getLgParam() {
            return lgParam;
        }
        /**
         * Serialises lgParam with WiJsonTools and parses the result again. A JSONException is
         * caught, so a parse failure yields an empty JSONObject instead of an exception.
         */
        public JSONObject getLgParamJSONObject(){
            JSONObject lgParamJsonObject;
            try {
                lgParamJsonObject = new JSONObject(WiJsonTools.bean2Json(lgParam));
            } catch (JSONException e) {
                e.printStackTrace();
                lgParamJsonObject =new JSONObject();
            }
            return lgParamJsonObject;
        }

        public void setLgParam(LoginParam lgParam) {
            this.lgParam = lgParam;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setKxID(String kxID) {
            this.kxID = kxID;
        }

        public String getKxID() {
            return kxID;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setVoipAccount(String voipAccount) {
            this.voipAccount = voipAccount;
        }

        public String getVoipAccount() {
            return voipAccount;
        }

        public void setVoipPwd(String voipPwd) {
            this.voipPwd = voipPwd;
        }

        public String getVoipPwd() {
            return voipPwd;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public Token getToken() {
            return token;
        }

        /**
         * Token fields, including exptime and creationTime, are kept as strings, and none of them
         * is parsed here.
         */
        public static class Token {
            private String appId;
            private String mstpId;
            private String exptime;
            private String creationTime;
            private String signature;

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getAppId() {
                return appId;
            }

            public void setMstpId(String mstpId) {
                this.mstpId = mstpId;
            }

            public String getMstpId() {
                return mstpId;
            }

            public void setExptime(String exptime) {
                this.exptime = exptime;
            }

            public String getExptime() {
                return exptime;
            }

            public void setCreationTime(String creationTime) {
                this.creationTime = creationTime;
            }

            public String getCreationTime() {
                return creationTime;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getSignature() {
                return signature;

            }
        }
    }

    /**
     * Session and sequence pair. UserSession.setSession changes session in place and then
     * persists the whole login response.
     */
    public static class LoginParam {
        /**
         * The session string is the part replaced by UserSession.setSession, and seq is kept
         * alongside it unchanged.
         */
        private String session;
        private int    seq;

        public void setSession(String session) {
            this.session = session;
        }

        public String getSession() {
            return session;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getSeq() {
            return seq;
        }

    }

    /**
     * Last login device details. lastLoginDate is stored as text, not as a date type.
     */
    public static class LastOSInfo {
        private String lastLoginDate;
        private String machineType;
        private String operatePlatform;
        private String os;

        public void setOperatePlatform(String operatePlatform) {
            this.operatePlatform = operatePlatform;
        }

        public String getOperatePlatform() {
            return operatePlatform;
        }

        public void setMachineType(String machineType) {
            this.machineType = machineType;
        }

        public String getMachineType() {
            return machineType;
        }

        public void setLastLoginDate(String lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getOs() {
            return os;
        }
    }
}
