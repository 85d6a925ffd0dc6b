/*
 * Maps each audio output route to a fixed integer code and back again by code.
 */
package com.melmetec.mstplib.rtc;

public enum AudioOutputDevice {
    SPEAKERPHONE(1),
    HANDRSET(2);
    
    private int value;
    private AudioOutputDevice(int value) {
        this.value = value;
    }
    public int value() {
        return this.value;
    }
    public static AudioOutputDevice valueOf(int value) {
        switch(value) {
        case 1 : return AudioOutputDevice.SPEAKERPHONE;
        case 2 : return AudioOutputDevice.HANDRSET;
        // Any code other than 1 or 2 yields null.
        default: return null;
        }
    }
}
