/*
 * Steps an InitCompanyInfoStateMachine for company 7 by hand, calling its success and failure
 * entry points directly instead of waiting for server replies. A saved login response comes first.
 * The test checks the first two steps, how a failing step is repeated, and that release followed
 * by succeed leaves no current step and the stopped state.
 */
package com.melmetec.tchat.management.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melmetec.tchat.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-company loading: each step result moves on, retries or stops. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInitTest {

	@Test
	public void stepsAdvanceRetryAndStop() {
		// the steps send their requests for a logged-in user
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":9,\"lgParam\":{\"session\":\"s\",\"seq\":1},"
				+ "\"token\":{\"appId\":\"a\",\"mstpId\":\"m\",\"exptime\":\"4102444800\",\"creationTime\":\"1\"}}}");
		InitCompanyInfoStateMachine machine = new InitCompanyInfoStateMachine(7);
		machine.start();
		assertEquals(InitCompanyInfoStateMachine.CompanyProcessState.STATE_PROCESSING, machine.getState());
		assertTrue(machine.currentStep instanceof InitCompanyInfoStateMachine.DownloadCompanyOrganizeStep);

		// A successful download moves the machine from the organisation step to the contact book
		// step.
		machine.onDownloadSucceeded();
		InitStep contacts = machine.currentStep;
		assertTrue(contacts instanceof InitCompanyInfoStateMachine.DownloadContactBookStep);

		// a failed step is sent again until its retries are used up; the step stays current
		machine.fail("-100", "updateContactBookList");
		machine.fail("-100", "updateContactBookList");
		assertSame(contacts, machine.currentStep);
		// After two failures the retry count reads 3, and a third failure leaves it unchanged.
		assertEquals(3, contacts.getRetryCount());
		machine.fail("-100", "updateContactBookList");
		assertEquals(3, contacts.getRetryCount());

		machine.release();
		// After release, succeed does not move on: the current step becomes null and the state is
		// STATE_STOPED.
		machine.succeed();
		assertNull(machine.currentStep);
		assertEquals(InitCompanyInfoStateMachine.CompanyProcessState.STATE_STOPED, machine.getState());
	}
}
