/*
 * Keys tagging the two kinds of values sent through BloodMeasureVauleCallback.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum BloodMeasureVauleKey {
	Measure_Vaule_Key_Mpr_Blood_Measure, Measure_Vaule_Key_Bene_Blood_Measure;
}
