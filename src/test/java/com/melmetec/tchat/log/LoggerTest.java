/*
 * Writes a warning and an error through Logger under one tag and reads them back from
 * Robolectric's ShadowLog, checking that each keeps its Android level. ShadowLog is cleared first,
 * so only these two lines sit under the tag, in the order they were written.
 */
package com.melmetec.tchat.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Log lines keep their level. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void warningsAndErrorsKeepTheirLevel() {
		ShadowLog.clear();
		Logger.warning("core-test", null, "cls", "method", "a warning");
		Logger.error("core-test", null, "cls", "method", "an error");
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("core-test");
		assertEquals(Log.WARN, items.get(0).type);
		assertEquals(Log.ERROR, items.get(1).type);
	}
}
