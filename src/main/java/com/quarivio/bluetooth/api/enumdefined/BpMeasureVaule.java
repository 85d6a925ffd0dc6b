/*
 * Keys telling which value a BpMeasureVauleCallback string carries, such as progress.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum BpMeasureVaule {
	Measure_Vaule_Key_Bp_Device,
	Measure_Vaule_Key_Bp_Vaule,
	Measure_Vaule_Key_Bp_Lost_Package,
	Measure_Vaule_Key_BP_RealTime_Wave,
	Measure_Vaule_Key_Bp_Progress,
}
