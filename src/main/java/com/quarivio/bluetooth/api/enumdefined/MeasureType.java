package com.quarivio.bluetooth.api.enumdefined;

/**
 * Which measurement to start.
 */
public enum MeasureType {
	Measure_Cmd_Start_BP, // 发送开始 测压
	Measure_Cmd_Start_BP_Pulse, // 发送开始 测脉搏+测压
	Measure_Cmd_Start_Ecg, // 发送开始测 心电
	Measure_Cmd_Start_SpO2, // 发送开始测 血氧
	Measure_Cmd_Start_Laser, // 发送开始 激光
	Measure_Cmd_Start_Blood;
}
