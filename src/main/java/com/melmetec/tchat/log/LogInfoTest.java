/*
 * JUnit 3 tests that each set one LogInfo field on a fresh instance and check that its getter
 * returns an equal string.
 */
package com.melmetec.tchat.log;

import junit.framework.TestCase;

/**
 * 日志信息类测试
 *
 */
public class LogInfoTest extends TestCase {
	/**
	 * Recreated by setUp before every test, so no test sees another's values.
	 */
	LogInfo logInfo;
	
	/**
	 * 初始化的时候初始化logInfo需要的类
	 */
	@SuppressWarnings("all")
	protected void setUp() throws Exception {
		logInfo = new LogInfo();
	}

	/**
	 * Nothing to release; the instance is replaced at each setUp.
	 */
	@SuppressWarnings("all")
	protected void tearDown() throws Exception {		
	}

	/**
	 * 测试logInfo 的setErrorNumber方法
	 */
	@SuppressWarnings("all")
	public void testErrorNumber(){
		logInfo.setErrorNumber("errorNumTest");
		// Compares with equals, so the check passes for any equal string, not only the same
		// object.
		assertTrue("errorNumTest".equals(logInfo.getErrorNumber()));
	}
	
	/**
	 * 测试logInfo 的SetClassName方法
	 */
	@SuppressWarnings("all")
	public void testClassName(){
		logInfo.setClassName("className");
		assertTrue("className".equals(logInfo.getClassName()));
	}

	/**
	 * 测试logInfo 的setMethodName方法
	 */
	@SuppressWarnings("all")
	public void testMethodName(){
		logInfo.setMethodName("MethodName");
		assertTrue("MethodName".equals(logInfo.getMethodName()));
	}
	
	/**
	 * 测试logInfo 的setMsgInfo方法
	 */
	@SuppressWarnings("all")
	public void testMsgInfo(){
		logInfo.setMsgInfo("MessageInfo");
		assertTrue("MessageInfo".equals(logInfo.getMsgInfo()));
	}
	
	/**
	 * 测试logInfo 的setTag方法
	 */
	@SuppressWarnings("all")
	public void testTag(){
		logInfo.setTag("Tag");
		assertTrue("Tag".equals(logInfo.getTag()));
	}
}
