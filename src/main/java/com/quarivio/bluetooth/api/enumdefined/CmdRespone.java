/*
 * Acknowledgements of start and stop commands, including a general stop, delivered through
 * CmdResponeCallback.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum CmdRespone {
	Cmd_Respone_Start_BP,
	Cmd_Respone_Start_Pulse,
	Cmd_Respone_Start_SpO2_VP, 
	Cmd_Respone_Start_ECG,
	Cmd_Respone_Stop_Measure,
	Cmd_Respone_Stop_Measure_BP_or_Pulse,
	Cmd_Respone_Stop_Measure_SpO2_or_VP, 
	Cmd_Respone_Stop_Measure_ECG;
}
