/*
 * Pairs each call kind with an integer code: 1 for a two-party call and 2 for a multi-party call.
 */
package com.melmetec.mstplib.rtc;

/**
 * 呼叫类型
 *
 */
public enum CallType {
    P2P_CALL(1),
    MULTIPART_CALL(2);
    
    private int value;
    private CallType(int value) {
        this.value = value;
    }
    
    public int value() {
        return this.value;
    }
    
    public static CallType valueOf(int value) {
        switch(value) {
        case 1 : return CallType.P2P_CALL;
        case 2 : return CallType.MULTIPART_CALL;
        // Codes other than 1 or 2 yield null, so callers must check.
        default: return null;
        }
    }
}
