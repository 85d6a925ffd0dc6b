/*
 * Calls the manager's static lookup and display methods and logs what comes back. Neither test
 * asserts a value, so each passes unless a call throws. The first call that reaches the manager
 * triggers the superclass's static registration.
 */
package com.melmetec.tchat.error;

import com.melmetec.tchat.log.Logger;

import junit.framework.TestCase;

public class ServerErrorCodeManagerTest extends TestCase {

	private String TAG = this.getName();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void test_getErrorCodeDescription() {
		String rs = ServerErrorCodeManager.getErrorCodeDescription(100);
		Logger.debug(TAG, "test_getErrorCodeDescription-->" + rs);
	}

	public void test_showServerErrorCode() {
		ServerErrorCodeManager.showServerErrorCode("506");
		Logger.debug(TAG, "test_showServerErrorCode-->");
	}
}
