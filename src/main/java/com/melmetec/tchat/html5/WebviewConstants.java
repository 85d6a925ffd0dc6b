/*
 * Holds the constants shared by the WebView bridge: operation codes, the data codes that jsGetData
 * dispatches on, a timeout, request codes, bundle keys and contact-selection flags. Data codes
 * restart at 1 under each operation, so a data code has meaning only together with its operation.
 * The controller's handlers check ranges using the first and last data constant of each group.
 * Renumbering or appending a constant therefore changes which values reach the switch.
 */
package com.melmetec.tchat.html5;

/**
 * 
 * 
 *  WebView相关静态变量（包括 oeration type，databundle key）
 *  
 */
public class WebviewConstants {
	/**
	 * Log tag that WebViewJsController uses for every dispatch error.
	 */
	public static final String TAG = "WebViewClient";
	public static final String HTML_ANDROID_APP_OBJ_NAME = "js2AndroidInterface";

	/******************* webview 操作类型 ************************/
	/*** 获取APP信息*/
	public static final int OperationType_AppInfo = 1;

	/*** 获取手机本地信息*/
	public static final int OperationType_LocalInfo = 2;

	/***执行加解密处理*/
	public static final int OperationType_Crypt = 3;

	/******************* 获取APP信息 ******************/
	/*** 获取系统信息 */
	public static final int DataType_AppInfo_SystemInfor = 1;

	/*** 获取当前用户信息   */
	public static final int DataType_AppInfo_UserInfor = 2;

	/*** 获取单个用户或者群组用户信息*/
	public static final int DataType_AppInfo_OtherUserInfor = 3;

	/*** 获取用户信息列表*/
	public static final int DataType_AppInfo_UserInforList = 4;

	/*** 获取网络状态  */
	public static final int DataType_AppInfo_NetworkStatus = 5;

	/**** 设置html信息    */
	public static final int DataType_AppInfo_SetHtmlInfor = 7;

	/***********************  获取手机本地信息 ***********************/
	public static final int DataType_LocalInfo_Contact = 1;

	/*** android拍照功能  */
	public static final int DataType_LocalInfo_Camera = 2;

	/*** 获取本地图片  */
	public static final int DataType_LocalInfo_Picture = 3;

	/*** 获取本地音频   */
	public static final int DataType_LocalInfo_Audio = 4;

	/*** 获取本地文件路径的数据   */
	public static final int DataType_LocalInfo_File = 5;
	/***********************  执行加解密处理 ***********************/
	// 加密
	public static final int DataType_Crypt_Encrypte = 1;

	// 解密
	public static final int DataType_Crypt_Decrypte = 2;

	// 签名
	public static final int DataType_Crypt_Sign = 3;

	// 验证签名
	public static final int DataType_Crypt_Verify = 4;

	/******************* webview时间最长阀值 ************************/
	public static final int WEBVIEW_OUTTIME = 30000;

	/******************* request code 集合 ************************/

	public static final int REQUEST_CODE_APPINFOR_SYSTEMINFOR = 1; // 获取系统信息

	/**
	 * Request codes run from 1 to 13 with no repeats, forming one numbering across all operations,
	 * unlike the data codes.
	 */
	public static final int REQUEST_CODE_APPINFOR_USERINFOR = 2; // 获取用户信息

	public static final int REQUEST_CODE_LOCALINFOR_CONTACT = 3; // 获取通讯录操作

	public static final int REQUEST_CODE_LOCALINFOR_CAMERA = 4; // 拍照

	public static final int REQUEST_CODE_LOCALINFOR_PICTURE = 5; // 获取本地图片

	public static final int REQUEST_CODE_LOCALINFOR_AUDIO = 6; // 获取本地音频

	public static final int REQUEST_CODE_LOCALINFOR_FILE = 7; // 获取本地文件

	public static final int REQUEST_CODE_CRYPT_ENCRYPTE = 8; // 加密

	public static final int REQUEST_CODE_CRYPT_DECRYPTE = 9; // 解密

	public static final int REQUEST_CODE_CRYPT_SIGN = 10; // 签名

	public static final int REQUEST_CODE_CRYPT_VERIFY = 11; // 验证签名

	public static final int REQUEST_CODE_APPINFOR_NETWORKSTATUS = 12; // 获取网络状态

	public static final int REQUEST_CODE_APPINFOR_GETFILEINFOR = 13; // 获取文件信息

	/******************** bundle key 集合 ************************/
	public static final String BUNDLEKEY_APPINFOR_SYSTEMINFOR = "1"; // 获取系统信息

	/**
	 * Bundle keys are numbered separately from request codes. For example, encrypt is request code
	 * 8 but bundle key "3", so one cannot be derived from the other.
	 */
	public static final String BUNDLEKEY_APPINFOR_USERINFOR = "2"; // 获取用户信息

	public static final String BUNDLEKEY_LOCALINFOR_CONTACT = "7"; // 获取通讯录操作

	public static final String BUNDLEKEY_LOCALINFOR_CAMERA = "8"; // 拍照

	public static final String BUNDLEKEY_CRYPT_ENCRYPTE = "3"; // 加密

	public static final String BUNDLEKEY_CRYPT_DECRYPTE = "4"; // 解密

	public static final String BUNDLEKEY_CRYPT_SIGN = "5"; // 签名

	public static final String BUNDLEKEY_CRYPT_VERIFY = "6"; // 验证签名

	public static final String BUNDLEKEY_APPINFOR_NETWORKSTATUS = "9";// 获取网络状态

	/**
	 * Keys are strings from "1" to "10" with no repeats.
	 */
	public static final String BUNDLEKEY_APPINFOR_GETFILEINFOR = "10";// 获取文件信息

	/******************* webview javascript 回调方法所使用常量 ************************/

	public static final String Contact_Single = "0"; // webview javascript选取单个通讯人

	/**
	 * These flags are strings, not ints: "0" selects a single contact and "1" selects several.
	 */
	public static final String Contact_Mutle = "1"; // webview javascript选取多个通讯人

}
