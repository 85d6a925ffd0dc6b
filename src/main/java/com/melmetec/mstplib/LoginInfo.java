package com.melmetec.mstplib;

/**
 * 描述: 此类根据设计books上面存在属性，仅供临时使用.
 */
public class LoginInfo {
	
	/**
	 * 是否SSL
	 */
	private boolean ssl = false;
	
	/**
	 * Defaults to 300 and can only be changed inside this class.
	 */
	private int keepAliveInterval = 300;
	
	/**
	 * 过期时间
	 * 过期后需要重新登录
	 */
	private long expireTime;
	
	/**
	 * 创建时间
	 * 指服务器认证的时间
	 */
	private long creationTime;
	
	private String serverSignature;
	
	/**
	 * Must be assigned before either timeout getter is called.
	 */
	MstpClient mstpClient;
	
	/**
	 * @return 过期时间，过期后需要重新登录
	 */
	public long getExpireTime() {
		return expireTime;
	}
	/**
	 * 过期时间，过期后需要重新登录
	 * @param expireTime to set
	 */
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	/**
	 * @return creationTime 创建时间 指服务器认证的时间
	 */
	public long getCreationTime() {
		return creationTime;
	}
	/**
	 * 创建时间 指服务器认证的时间
	 * @param creationTime  to set
	 */
	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}
	/**
	 * @return 服务端签名
	 */
	public String getServerSignature() {
		return serverSignature;
	}
	/**
	 * 服务端签名
	 * @param serverSignature to set
	 */
	public void setServerSignature(String serverSignature) {
		this.serverSignature = serverSignature;
	}
	/**
	 * @return true:SSL false:非SSL
	 */
	public boolean isSsl() {
		return ssl;
	}
	/**
	 * 是否加密
	 * @param ssl true:SSL false:非SSL
	 */
	private void setSsl(boolean ssl) {
		this.ssl = ssl;
	}
	/**
	 * @return the keepAliveInterval
	 */
	public int getKeepAliveInterval() {
		return keepAliveInterval;
	}
	/**
	 * @param keepAliveInterval to set
	 */
	private void setKeepAliveInterval(int keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}
	/**
	 * 连接超时时间
	 */
	public int getConnectionTimeout() {
		// Reads the value live from native config each time; throws NumberFormatException if the
		// native string is not an integer, and needs mstpClient to be set.
		return Integer.valueOf(this.mstpClient.nativeGetConfig(this.mstpClient.getJniClientPtr(), ConfigEnum.CONNECTION_TIME_OUT.getValue()));
	}
	/**
	 * 连接超时时间，当前不做处理
	 * @param param to set.
	 */
	public void setConnectionTimeout(int param) {
	}
	/**
	 * 发送超时时间
	 */
	public int getSendTimeout() {
		return Integer.valueOf(this.mstpClient.nativeGetConfig(this.mstpClient.getJniClientPtr(), ConfigEnum.OPERATION_TIME_OUT.getValue()));
	}
	/**
	 * 发送超时时间，当前不做处理
	 * @param param to set.
	 */
	public void setSendTimeout(int param) {
	}
	
}
