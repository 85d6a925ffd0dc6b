package com.melmetec.mstplib;

/**
 * 描述: 文件策略.
 */
public class FilePolicy {
	
	/**
	 * 是否加密
	 */
	private boolean encrypt;
	/**
	 * 图片策略
	 */
	private String imagePolicy;
	/**
	 * @return the encrypt
	 */
	public boolean isEncrypt() {
		// Tells whether files are encrypted under this policy.
		return encrypt;
	}
	/**
	 * @param encrypt the encrypt to set
	 */
	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
	/**
	 * @return the imagePolicy
	 */
	public String getImagePolicy() {
		return imagePolicy;
	}
	/**
	 * @param imagePolicy the imagePolicy to set
	 */
	public void setImagePolicy(String imagePolicy) {
		// Stored as given, with no validation.
		this.imagePolicy = imagePolicy;
	}
}
