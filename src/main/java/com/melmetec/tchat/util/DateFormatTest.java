/*
 * Checks TimeUtils formatting: full date-time text, date offsets and chat-style message times
 * shown as a bare time, with the yesterday label, or as month-day plus time.
 */
package com.melmetec.tchat.util;

import android.test.AndroidTestCase;

import com.melmetec.tchat.log.Logger;

public class DateFormatTest extends AndroidTestCase {

	public void testFormatFullDate() throws Exception{
		assertEquals("2013年03月11日 11:12:23", TimeUtils.formatFullDateTime("20130311111223"));
	}
	
	public void testLogParsedDate() throws Exception{
		// Only prints the parsed value; nothing is asserted.
		Logger.print("45654455--"+TimeUtils.parseDateTime("20150408113033"));
	}
	
	public void testFormatDay() throws Exception{
		assertEquals("2015-05-18", TimeUtils.formatDateOffset(3));
	}
	
	public void testFormatTime() throws Exception{
		assertEquals("16:15", TimeUtils.formatMessageTime("20150515 16:15:34"));
		assertEquals("昨天 16:15", TimeUtils.formatMessageTime("20150514 16:15:34"));
		assertEquals("05-13 16:15", TimeUtils.formatMessageTime("20150513 16:15:34"));
	}
}
