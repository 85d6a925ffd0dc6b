/*
 * Instrumentation tests that build a LogInfo and pass it to one LogFileManager handler each:
 * crash, error, debug, verbose and info. No test asserts anything, so each passes unless the
 * handler throws.
 */
package com.melmetec.tchat.log;

import android.test.InstrumentationTestCase;

/**
 * 日志管理测试类
 *
 */
public class LogServiceManagerTest extends InstrumentationTestCase {
	private LogFileManager logManager;

	/**
	 * 初始话日志管理
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Fetches the shared instance and calls init on it in every setUp, before any handler
		// runs.
		logManager = LogFileManager.getInstance();
		logManager.init();
	}
	
	/**
	 *测试Crash日志
	 */
	@SuppressWarnings("all")
	public void testHandleCrash(){
		// Arguments follow the constructor order tag, error code, class, method, message; the
		// method field names the handler under test.
		LogInfo logInfo = new LogInfo("LogServiceManagerTest", "errorNumber", "LogServiceManagerTest", "HandleLogInfor_crash", "test HandleLogInfor_crash");
		logManager.handleCrash(logInfo);
	}

	/**
	 *测试进入error日志
	 */
	@SuppressWarnings("all")
	public void testHandleError(){
		LogInfo logInfo = new LogInfo("LogServiceManagerTest", "errorNumber", "LogServiceManagerTest", "handleLogInfor_e", "test handleLogInfor_e");
		// Same shape as the crash test; only the handler and method label change.
		logManager.handleError(logInfo);
	}

	/**
	 *测试进入DEBUG日志
	 */
	@SuppressWarnings("all")
	public void testHandleDebug(){
		LogInfo logInfo = new LogInfo("LogServiceManagerTest", "errorNumber", "LogServiceManagerTest", "handleLogInfor_d", "test handleLogInfor_d");
		logManager.handleDebug(logInfo);
	}

	/**
	 *测试进入verbose日志
	 */
	@SuppressWarnings("all")
	public void testHandleVerbose(){
		LogInfo logInfo = new LogInfo("LogServiceManagerTest", "errorNumber", "LogServiceManagerTest", "handleLogInfor_v", "test handleLogInfor_v");
		logManager.handleVerbose(logInfo);
	}

	/**
	 *测试进入INFO日志
	 */
	@SuppressWarnings("all")
	public void testHandleInfo(){
		LogInfo logInfo = new LogInfo("LogServiceManagerTest", "errorNumber", "LogServiceManagerTest", "handleLogInfor_i", "test handleLogInfor_i");
		logManager.handleInfo(logInfo);
	}
}
