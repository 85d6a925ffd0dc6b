/*
 * Maps the front and rear cameras to codes 1 and 2, and valueOf(int) converts a code back.
 */
package com.melmetec.mstplib.rtc;

public enum VideoInputDevice {
    FRONT_CAMERA(1), REAR_CAMERA(2);
    
    private int value;
    private VideoInputDevice(int value) {
        this.value = value;
    }
    public int value() {
        return this.value;
    }
    
    public static VideoInputDevice valueOf(int value) {
        switch(value) {
        case 1 : return VideoInputDevice.FRONT_CAMERA;
        case 2 : return VideoInputDevice.REAR_CAMERA;
        // An unknown code gives null instead of an exception.
        default: return null;
        }
    }
}
