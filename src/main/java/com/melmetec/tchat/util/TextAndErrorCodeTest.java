package com.melmetec.tchat.util;

import android.test.AndroidTestCase;

import com.melmetec.tchat.error.ServerErrorCodeManager;

public class TextAndErrorCodeTest extends AndroidTestCase
{
	public void testTruncateText() throws Exception
	{
		String s1 = "zhonghuarenming";
		int len = 5;
		int divide = 8;
		// With len 5 and divide 8 the expected result is "hua"; a divide of 100 must return the
		// input unchanged.
		String result = ActivityNavigator.truncateText(s1, len, divide);
		assertEquals("hua", result);
		divide = 100;
		result = ActivityNavigator.truncateText(s1, len, divide);
		assertEquals(s1, result);
	}

	public void testErrorCodeDescription() throws Exception
	{
		// 测试错误码用户未被企业邀请找到对应字符描述
		String result = ServerErrorCodeManager.getErrorCodeDescription(100);
		assertEquals("用户不存在(未被企业邀请)", result);
		// 测试错误码为10000时找不到对应字符串描述
		result = ServerErrorCodeManager.getErrorCodeDescription(10000);
		// An unmapped code such as 10000 is expected to return null, not an empty string or a
		// default text.
		assertEquals(null, result);
	}
}
