/*
 * Tags the byte[] payloads sent through MeasureDataPackageCallback, grouped by measurement; each
 * group ends in a finish key whose Javadoc gives its payload layout, and the Spo2 group has only
 * wave and finish keys. Only names are declared, so ordinal() follows declaration order and
 * inserting a key shifts every later ordinal.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum MeasureDataPackageKey {
	
	Measure_Data_Key_Bp_Wave,
	Measure_Data_Key_Bp_Pressure,
	Measure_Data_Key_Bp_Wave_Package,
	Measure_Data_Key_Bp_Wave_Package_Zip,
	Measure_Data_Key_Bp_Wave_Package_ZipKey,
	Measure_Data_Key_Bp_Wave_Package_Zip_Raw_Data_Len,
	
	/**
	 * Measure_Data_Key_Bp_Finish
	 * 数据规格：
	 * 	<b>bpm，hi，lo -- 测量的心率、收缩和放张压，多组 INT 型数据</b>
	 */
	Measure_Data_Key_Bp_Finish,
	
	Measure_Data_Key_Pulse_Wave,
	Measure_Data_Key_Pulse_Pressure,
	Measure_Data_Key_Pulse_Wave_Package,
	Measure_Data_Key_Pulse_Wave_Package_Zip,
	
	Measure_Data_Key_Pulse_Wave_Package_ZipKey,
	Measure_Data_Key_Pulse_Wave_Package_Zip_Raw_Data_Len,
	
	/**
	 * Measure_Data_Key_Pulse_Finish
	 * 数据规格：
	 * 	<b>spo2,bpm,lostRate,quality[n] -- 测量的血氧饱和度（%），心率，丢包率，脉象质量（单组或多组，0-4）</b>
	 */
	Measure_Data_Key_Pulse_Finish,
	
	Measure_Data_Key_Ecg_Wave,
	Measure_Data_Key_Ecg_Wave_Package,
	Measure_Data_Key_Ecg_Wave_Package_Zip,
	
	Measure_Data_Key_Ecg_Wave_Package_ZipKey,
	Measure_Data_Key_Ecg_Wave_Package_Zip_Raw_Data_Len,
	
	/**
	 * Measure_Data_Key_Ecg_Finish
	 * 数据规格：
	 * 	<b>bpm,lostRate,quality[n] -- 测量的心率，丢包率，脉象质量（单组或多组，0-4）</b>
	 * 	0 -- 测量结束
	 */
	Measure_Data_Key_Ecg_Finish,
	
	Measure_Data_Key_Spo2_Wave,
	/**
	 * Measure_Data_Key_Spo2_Finish
	 * 数据规格：
	 * 	<b>spo2,bpm,lostRate,quality -- 测量的血氧饱和度（%），心率，丢包率，脉象质量（单组或多组，0-4）</b>
	 */
	Measure_Data_Key_Spo2_Finish,
	
}
