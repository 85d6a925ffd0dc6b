/*
 * Measurement types; BP_Pulse is the only value.
 */
package com.solrono.sdk.measureoperationapi;

public enum BTMeasureType {
	BP_Pulse
}
