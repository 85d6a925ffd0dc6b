/*
 * Checks that BloodMeasureModule turns stored records sent by MeterStandIn into '#'-separated text
 * for the blood listener, one call per record, in send order. Fields are "label;value;range"
 * triples. The assertions pin particular positions: field 5 for lipid and fields 3 to 5 for
 * glucose.
 */
package com.quarivio.bluetooth.measuremodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.sdk.MeterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Lipid (Card...) and glucose (Bene...) meters: a stored record reaches the blood listener as one
 * '#'-separated text under its meter's key.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodMeasureModuleTest {

	@Test
	public void lipidAndGlucoseRecordsArriveUnderTheirMetersKeys() {
		List<String> results = new ArrayList<String>();
		BluetoothSettings.bloodMeasureVauleListener = (k, v) -> results.add(k.name() + "|" + v);
		// Called only to create the module before records arrive. The meter gets null because no
		// Bluetooth link is used here.
		BloodMeasureModule.getInstance();
		MeterStandIn meter = new MeterStandIn(null);
		meter.sendBloodRecord(0);
		meter.sendBloodRecord(2);
		// Idling runs anything the module posted to the main looper before results are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, results.size());
		// Each result is "key|text". The pipe is escaped because a bare "|" in split's regex means
		// alternation; the text is then split on '#'.
		String[] lipid = results.get(0).split("\\|")[1].split("#");
		assertEquals("Measure_Vaule_Key_Mpr_Blood_Measure", results.get(0).split("\\|")[0]);
		assertEquals("序列号;SN0001; ", lipid[0]);
		assertEquals("日   期;2024-05-06; ", lipid[1]);
		assertEquals("CHOL\n总胆固醇;4.60;<5.18mmol/L", lipid[5]);
		String[] glucose = results.get(1).split("\\|")[1].split("#");
		assertEquals("Measure_Vaule_Key_Bene_Blood_Measure", results.get(1).split("\\|")[0]);
		assertEquals("GLUC\n血糖;5.6;6.7~9.4mmol/L", glucose[3]);
		assertEquals("UA\n尿酸;0.30;0.15~0.48mmol/L", glucose[4]);
		assertEquals("CHOL\n胆固醇;4.2;<5.18mmol/L", glucose[5]);
	}
}
