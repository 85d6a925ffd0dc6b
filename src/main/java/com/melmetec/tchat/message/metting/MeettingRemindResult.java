/*
 * Message built with type 6914 whose only payload is failList, a list of FailUserInfor entries;
 * the list stays null until setFailList is called.
 */
package com.melmetec.tchat.message.metting;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.FailUserInfor;

import java.util.ArrayList;

public class MeettingRemindResult extends WiMessage {
    private ArrayList<FailUserInfor> failList;

    public MeettingRemindResult() {
        super(6914);
    }

    public ArrayList<FailUserInfor> getFailList() {
        return failList;
    }

    public void setFailList(ArrayList<FailUserInfor> failList) {
        this.failList = failList;
    }

    @Override
    public String toString() {
        return "MeettingRemindResult [failList=" + failList + "]";
    }

}
