/*
 * Wraps one UAId string, which getUAId and setUAId read and write and toString prints.
 */
package com.melmetec.tchat.message.html5;

public class UserIdInfor {
    private String UAId;

    @Override
    public String toString() {
        return "UserIdInfor [UAId=" + UAId + "]";
    }

    public String getUAId() {
        return UAId;
    }

    public void setUAId(String uaId) {
        UAId = uaId;
    }

}
