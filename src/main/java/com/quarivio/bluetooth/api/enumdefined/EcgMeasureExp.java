/*
 * Finger-placement and waveform alerts delivered through EcgMeasureExpCallback, including one for
 * a return to normal.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum EcgMeasureExp {
	Measure_Exp_Ecg_Unclip_Finger,
	Measure_Exp_Ecg_Squeeze_Finger,
	Measure_Exp_Ecg_Wave_Warning_Hint,
	Measure_Exp_Ecg_Wave_Error_Check_Again, // 波形异常可能 误检后摁下夹子复检
	Measure_Exp_Ecg_Wave_Return_To_Normal; // 波形恢复正常
}
