/*
 * Keys telling whether a LaserTherapyVauleCallback string is progress or laser time.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum LaserTherapyVauleKey {
	Laser_Therapy_Vaule_Key_Progress,
	Laser_Therapy_Vaule_Key_Laser_Time;
}
