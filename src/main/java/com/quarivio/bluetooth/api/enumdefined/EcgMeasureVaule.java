/*
 * Keys telling which value an EcgMeasureVauleCallback string carries, such as progress.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum EcgMeasureVaule {
	Measure_Vaule_Key_Ecg_RealTime_Wave,
	Measure_Vaule_Key_Ecg_Lost_Package, // 丢包率
	Measure_Vaule_Key_Ecg_Bpm, // 心率
	Measure_Vaule_Key_Ecg_Progress;
}
