/*
 * Instrumentation tests for the InputValidator checks. Most methods assert that a fixed valid
 * input is accepted. The phone-operator, phone-type and digit-count methods only log their result
 * under one tag.
 */
package com.melmetec.tchat.util;

import android.test.InstrumentationTestCase;

import com.melmetec.tchat.log.Logger;

public class ValidatorTest extends InstrumentationTestCase {

	/**
	 * Shared by the phone, mobile, operator and type tests, so changing it affects all four.
	 */
	private final String testPhoneNumber = "13900001111";
	
	private String logTag = "testuser";

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testContentValid() {
		assertEquals(InputValidator.isValidContent("内容"), true);
	}

	public void testContentLength() {
		// Four characters against a limit of 4 must pass, so the limit is inclusive for this
		// input.
		assertEquals(InputValidator.isValidLength("内容长度", 4), true);
	}

	public void testNumberString() {
		assertEquals(InputValidator.isDigits("10"), true);
	}

	public void testSingleChar() {
		assertEquals(InputValidator.isChinese("欢"), true);
	}

	public void testDoubleChar() {
		assertEquals(InputValidator.isChineseName("欢欢"), true);
	}

	public void testNumericFormat() {
		assertEquals(InputValidator.isNumeric("100"), true);
	}

	public void testEmailFormat() {
		assertEquals(InputValidator.isEmail("10000001@qq.com"), true);
	}

	public void testDecimalFormat() {
		assertEquals(InputValidator.isDecimal("100.0"), true);
	}

	public void testPhoneFormat() {
		assertEquals(InputValidator.isPhone(testPhoneNumber), true);
	}

	public void testMobileFormat() {
		assertEquals(InputValidator.isMobile(testPhoneNumber), true);
	}

	public void testPhoneOperator() {
		// The returned code is only logged; its meaning comes from InputValidator, not from this
		// test.
		int operator = InputValidator.getPhoneOperator(testPhoneNumber);
		Logger.log(logTag, "test_isPhoneXi--->"+operator);
	}

	public void testPhoneCarrier() {
		int carrier = InputValidator.getPhoneType(testPhoneNumber);
		Logger.log(logTag, "test_isPhoneXi--->"+carrier);
	}

	public void testDigitCount() {
		int digitCount = InputValidator.getDigitCount("123456");
		Logger.log(logTag, "test_isPhoneXi--->"+digitCount);
	}

	public void testPostCode() {
		assertEquals(InputValidator.isPostCode("434000"), true);
	}

	public void testIdCard() {
		// An 18-character value must pass, including its final character.
		assertEquals(InputValidator.isIdCard("110101199001011237"), true);
	}
	
}
