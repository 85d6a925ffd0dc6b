/*
 * JUnit 3 tests that call the singleton controller's validators and registration helpers with
 * fixed phone-number strings and check their boolean results.
 */
package com.melmetec.tchat.controller2;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.user.RegistResult;

import junit.framework.TestCase;

public class RegisterLoginControllerTest extends TestCase {

	RegisterLoginController controller;
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Uses the shared singleton, so its MessageBus registration carries over between tests.
		controller = RegisterLoginController.getInstance();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testTelephoneValid(){
		assertEquals(true, controller.checkTelephone("15012345678"));
	}
	
	public void testEmpty(){
		
	}
	
	public void testTelephoneAsVerifyCodeInvalid(){
		// An 11-digit phone number must fail verify-code validation.
		assertEquals(false, controller.checkVerifyCode("15012345678"));
	}
	
    public void testPasswordValid(){
		assertEquals(true, controller.checkPassword("15012345678"));
	}
    
    public void testMakePasswordValid(){
		assertEquals(true, controller.checkMakePassword("15012345678"));
	}
    
    public void testBuildRegistRequest(){
		// The verify code is passed through unchanged; only the password is hashed.
		assertEquals("823333", controller.buildRegistRequest("15087654321", "823333","15087654321").getVerifyCode());
	}
    
    public void testRegist(){
		assertEquals(true, controller.regist("15087654321", "823333","15087654321"));
	}
    
    public void testNothing(){
		
	}
    
    
    public void testIsRegistSuccess(){
    	WiMessage message = new RegistResult();
    	message.setRet("0");
    	// ret "0" alone is not enough, because isRegistSuccess also needs a positive UAId, and the
    	// assertion expects the fresh result not to have one.
    	assertEquals(false, controller.isRegistSuccess(message));
	}

}
