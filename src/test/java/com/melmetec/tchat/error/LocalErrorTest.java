/*
 * Loads the local error descriptions, checks one entry's text and level, and checks how
 * getLoaclErrorCode builds a code from its parts.
 */
package com.melmetec.tchat.error;

import static org.junit.Assert.assertEquals;

import com.melmetec.tchats.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Local error texts come from assets/errorDescription.xml. */
@RunWith(RobolectricTestRunner.class)
public class LocalErrorTest {

	@Test
	public void descriptionsLoad() throws Exception {
		LocalErrorCodeManager.iniErrorDescription(App.appContext);
		// Polls up to 200 times at 10 ms, about two seconds, because the map may still be filling
		// after iniErrorDescription returns.
		for (int i = 0; i < 200 && LocalErrorCodeManager.errorCodeDescriptionMap.get("10280201") == null; i++) {
			Thread.sleep(10);
		}
		LocalError error = LocalErrorCodeManager.errorCodeDescriptionMap.get("10280201");
		assertEquals("登录失败，请稍后重试", error.getErrorDescription());
		assertEquals(1, error.getErrorLevel());
		assertEquals("0x01010201", LocalErrorCodeManager.getLoaclErrorCode(1028, "02", "01"));
	}
}
