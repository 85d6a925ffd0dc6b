/*
 * Keys telling which value a SpO2MeasureVauleCallback string carries, such as progress.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum SpO2MeasureVaule {
	Measure_Vaule_Key_SpO2_Vaule,
	Measure_Vaule_Key_SpO2_RealTime_Wave,
	Measure_Vaule_Key_SpO2_Progress;
}
