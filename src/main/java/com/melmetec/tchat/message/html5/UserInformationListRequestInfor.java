/*
 * Holds a list of UserIdInfor entries, each wrapping one UAId, for a user-information list
 * request; the list is null until setUserIdList assigns it.
 */
package com.melmetec.tchat.message.html5;

import java.util.ArrayList;

public class UserInformationListRequestInfor {
    private ArrayList<UserIdInfor> userIdList;

    @Override
    public String toString() {
        return "UserInformationListRequestInfor [userIdList=" + userIdList + "]";
    }

    public ArrayList<UserIdInfor> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(ArrayList<UserIdInfor> userIdList) {
        this.userIdList = userIdList;
    }
}
