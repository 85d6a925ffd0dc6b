/*
 * Carries a red envelope detail reply: the totals, the remaining count, the creation time and a
 * list of per-user entries in the nested UserInfo. The constructor passes 6662 to WiMessage.
 * leftCount has no setter in this class and stays 0 here; the other fields are filled through
 * setters.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

public class QueryRedEnvelopeDetailResult extends WiMessage {
    
    private int amountAll;
    private int count;
    private int leftCount;
    /**
     * Null until setUserList is called; the getter returns the same list reference that was
     * stored.
     */
    private ArrayList<UserInfo> userList;
    private long createTime;
    
    public QueryRedEnvelopeDetailResult (){
        super(6662);
    }

    public ArrayList<UserInfo> getUserList()
    {
        return userList;
    }

    public void setUserList(ArrayList<UserInfo> userList)
    {
        this.userList = userList;
    }

    public int getAmountAll()
    {
        return amountAll;
    }

    public void setAmountAll(int amountAll)
    {
        this.amountAll = amountAll;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getLeftCount()
    {
        return leftCount;
    }

    @Override
    public String toString()
    {
        // Only amountAll, count and userList appear in this string; leftCount and createTime are
        // not printed.
        return "QueryRedEnvelopeDetailResult [amountAll=" + amountAll + ", count=" + count
                + ", userList=" + userList + "]";
    }

    /**
     * One entry of userList, pairing a UAId and a name with an amount and an rpTime.
     */
    public static class UserInfo
    {
        private long UAId;
        private String uName;
        private int amount;
        private long rpTime;

        public long getUAId()
        {
            return UAId;
        }

        public void setUAId(long uAId)
        {
            UAId = uAId;
        }

        public String getuName()
        {
            return uName;
        }

        public void setuName(String uName)
        {
            this.uName = uName;
        }

        public int getAmount()
        {
            return amount;
        }

        public void setAmount(int amount)
        {
            this.amount = amount;
        }

        public long getRpTime()
        {
            return rpTime;
        }

        public void setRpTime(long rpTime)
        {
            this.rpTime = rpTime;
        }

        @Override
        public String toString()
        {
            return "UserInfo [UAId=" + UAId + ", uName=" + uName + ", amount=" + amount + ", rpTime="
                    + rpTime + "]";
        }
    };

    /**
     * The accessors are spelled creatTime, but they read and write the createTime field.
     */
    public long getCreatTime()
    {
        return createTime;
    }

    public void setCreatTime(long creatTime)
    {
        this.createTime = creatTime;
    }
}
