/*
 * Holds a list of ContactUserInformation entries behind a getter and setter, with a toString that
 * prints that list.
 */
package com.melmetec.tchat.message.html5;

import java.util.ArrayList;

public class ContactInfor {
    private ArrayList<ContactUserInformation> userList;

    @Override
    public String toString() {
        return "ContactInfor [userList=" + userList + "]";
    }

    public ArrayList<ContactUserInformation> getUserList() {
        return userList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here; the field stays
     * null until this is called.
     */
    public void setUserList(ArrayList<ContactUserInformation> userList) {
        this.userList = userList;
    }
}
