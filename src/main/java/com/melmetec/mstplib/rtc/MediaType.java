/*
 * Maps audio and video media to codes 1 and 2, and back again.
 */
package com.melmetec.mstplib.rtc;

/**
 * 媒体类型
 */
public enum MediaType {
    AUDIO(1), VIDEO(2);
    
    private int value;
    private MediaType(int value) {
        this.value = value;
    }
    public int value() {
        return this.value;
    }
    public static MediaType valueOf(int value) {
        switch(value) {
        case 1 : return MediaType.AUDIO;
        case 2 : return MediaType.VIDEO;
        // Any other code returns null rather than throwing.
        default: return null;
        }
    }
}
