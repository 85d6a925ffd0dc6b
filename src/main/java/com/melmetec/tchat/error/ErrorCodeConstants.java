/*
 * Holds the shared settings for local error handling: the "0x" prefix of the standard code, six
 * display levels and the asset name of the error dictionary that LocalErrorCodeManager loads.
 */
package com.melmetec.tchat.error;

/**
 * 错误码相关常量
 * 
 */
public class ErrorCodeConstants {

	/**
	 * Tag that getLoaclErrorCode passes to Logger.error when no operation is registered for a
	 * message type.
	 */
	public static final String TAG = "ErrorCode";
	/** 标准错误码头 */
	public static final String Stand_ErrorCode_Head = "0x";
	/** 错误级别一:该离开页面的还是离开页面，在离开页面前的pop窗口呈现方式(防止中断用户操作)*/
	public static final int Error_Level_1 = 1;
	/** 错误级别二:该离开页面的不离开页面,在页面上Toast信息*/
	public static final int Error_Level_2 = 2;
	/** 错误级别三:什么都不改变*/
	public static final int Error_Level_3 = 3;
	/** 错误级别四:什么都不改变,log日志*/
	public static final int Error_Level_4 = 4;
	/** 错误级别五:需要一些提示操作,并且界面上的内容也需要相应的改变*/
	public static final int Error_Level_5 = 5;
	/** 错误级别六:提示信息在成功的操作下进去下一个界面后显示*/
	public static final int Error_Level_6 = 6;
	/** 数据字典文件名*/
	public static final String XMLNAME = "errorDescription.xml";
	
}
