/*
 * Holds the two mode names "test" and "formal" as changeable static strings.
 */
package com.solrono.sdk.measureoperationapi;

public class Model {
	// 模块定义类，测试模块以及正式模块模块定义
	public static String testMode = "test";
	public static String formalMode = "formal";
}
