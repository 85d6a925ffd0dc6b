/*
 * Instrumentation test asserting that FileUtil.createTempImagePath returns one fixed absolute
 * path.
 */
package com.melmetec.tchat.util;

import android.test.AndroidTestCase;

public class TempPathTest extends AndroidTestCase {
	public void testTempPath() throws Exception {
		String tempPath = FileUtil.createTempImagePath();
		assertEquals("/storage/sdcard0/asclient/temp/20150515052814.jpg", tempPath);
	}
}
