/*
 * JUnit 3 tests against the controller returned by RegisterLoginController.getInstance(), fetched
 * again in setUp before each test. They check password validation, building a login request from
 * LoginArguments, sending it, and logging an MD5 hex digest.
 */
package com.melmetec.tchat.controller2;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.LoginArguments;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.LoginResult;

import junit.framework.TestCase;

public class LoginTest extends TestCase {
	
	RegisterLoginController loginManager;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		loginManager = RegisterLoginController.getInstance();
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void testPhoneNumberAsPasswordValid(){
		assertEquals(true, loginManager.checkPassword("13800000001"));
	}
	
	public void testLogin(){
		LoginArguments loginArgs = new LoginArguments();
		loginArgs.setAccount("13800000002");
		loginArgs.setPassWd("PASSWORD");
		loginArgs.setAutoLogin(true);
		LoginRequest request = loginManager.buildLoginRequest(loginArgs);
		// The test passes only when sendLogin, called with false as its second argument, reports
		// true.
		boolean flag = loginManager.sendLogin(request, false);
		assertEquals(true,flag);
	}
	
	public void testPasswordToMd5(){
		// There is no assertion: this only logs the digest, so it fails only if md5Hex throws.
		Logger.debug("LoginOperationTest", "testPasswordToMd5----"+loginManager.md5Hex("PASSWORD"));
	}
	
	public void testLoginPassword(){
		LoginArguments loginArgs = new LoginArguments();
		loginArgs.setAccount("13800000002");
		loginArgs.setPassWd("PASSWORD");
		loginArgs.setAutoLogin(true);
		LoginRequest request = loginManager.buildLoginRequest(loginArgs);
		// Expects buildLoginRequest to copy the password into the request unchanged, not as its
		// md5Hex digest.
		assertEquals("PASSWORD", request.getUserPwd());
	}
	public void testEmpty(){
		
	}
	
	public void testLoginResult(){
		LoginResult mLoginResult = new LoginResult();
		mLoginResult.setRet("0");
		
		
	}
}
