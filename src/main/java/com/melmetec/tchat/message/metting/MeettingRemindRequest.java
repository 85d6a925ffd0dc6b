/*
 * Request message built with type 2818 that carries a meeting id and the rUAIdList of integer ids.
 * The constructor also takes the current user's UAId and login parameters from UserSession at
 * creation time.
 */
package com.melmetec.tchat.message.metting;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

public class MeettingRemindRequest extends WiMessage {
    private long UAId;
    private int mId;
    private ArrayList<Integer> rUAIdList;
    private LoginParam lgParam;

    public MeettingRemindRequest(int mId, ArrayList<Integer> rUAIdList) {
        super(2818);
        this.mId = mId;
        // Stores the caller's list itself, so later changes the caller makes to it show up in this
        // request.
        this.rUAIdList = rUAIdList;
        UAId =UserSession.getUAId();
        lgParam = UserSession.getLoginParam();
    }

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long uAId) {
        UAId = uAId;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public ArrayList<Integer> getrUAIdList() {
        return rUAIdList;
    }

    public void setrUAIdList(ArrayList<Integer> rUAIdList) {
        this.rUAIdList = rUAIdList;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "MeettingRemindRequest [UAId=" + UAId + ", mId=" + mId
                + ", rUAIdList=" + rUAIdList + ", lgParam=" + lgParam + "]";
    }

    
}
