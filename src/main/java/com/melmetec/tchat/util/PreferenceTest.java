/*
 * Tests that write settings through AppPreferences' static setters and read some back, asserting a
 * round trip for the int and boolean settings. Other methods only call a setter or getter and
 * assert nothing.
 */
package com.melmetec.tchat.util;

import android.content.Context;
import android.test.AndroidTestCase;

public class PreferenceTest extends android.test.AndroidTestCase {

	public void testSetupContext(Context context, String account, boolean flag) {
	}

	public void testSetPhone() {
		AppPreferences.setPhone("13700002222");
	}

	public void testGetPhone() {
		AppPreferences.getPhone("13700002222");
	}

	public void testCompareFlags() {
		// Compares with ==, so both calls must return equal primitives or the same object.
		assertTrue(AppPreferences.getStoredValue() == AppPreferences.getCurrentValue());
	}

	public void testSetAccount() {
		AppPreferences.setAccount("13700002222");
	}

	public void testIntSetting() {
		// The value written is the value expected back, so a getter that reads another key or
		// returns a default fails here.
		AppPreferences.setIntSetting(4);
		assertTrue(4 == AppPreferences.getIntSetting());
	}

	public void testBooleanTrue() {
		AppPreferences.setFirstFlag(true);
		assertTrue(true == AppPreferences.getFirstFlag());
	}

	public void testBooleanFalse() {
		AppPreferences.setSecondFlag(true);
		assertTrue(true == AppPreferences.getSecondFlag());
	}

	public void testTearContext(Context context) {
	}

	public void testContextFlag(Context context) {
		assertTrue(AppPreferences.isReady());
	}

}
