/*
 * Carries an integer error code alongside the usual message and cause. Constructors given no code
 * leave it at Integer.MIN_VALUE. toString puts the code before the superclass text.
 */
package com.melmetec.mstplib;

/**
 * 描述: 自定义异常.
 */
public class MstpException extends Exception {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 8486452240107866234L;

	/**
	 * Integer.MIN_VALUE marks that no code was supplied.
	 */
	private int errorCode = Integer.MIN_VALUE;
	
	public MstpException(int errorCode){
		this.errorCode = errorCode;
	}
	
	public MstpException(int errorCode, String message){
		super(message);
		this.errorCode = errorCode;
	}
	
	public MstpException(int errorCode, String message, Throwable cause){
		super(message, cause);
		this.errorCode = errorCode;
	}
	
	public MstpException(int errorCode, Throwable cause){
		super(cause);
		this.errorCode = errorCode;
	}
	
	public MstpException(String message){
		super(message);
	}
	
	public MstpException(String message, Throwable cause){
		super(message, cause);
	}
	
	public MstpException(Throwable cause){
		super(cause);
	}
	
	/**
	 * 获取错误码
	 * @return errorCode
	 */
	public int getErrorCode(){
		return this.errorCode;
	}
	
	@Override
	public String toString(){
		return "MstpException [errorCode=" + errorCode + ", toString()="
				+ super.toString() + "]";
	}
}
