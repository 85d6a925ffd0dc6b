/*
 * Holds a user's app id, numeric network id and chosen crypto algorithm codes. The constructors
 * and setMstpId parse the id with Long.valueOf and throw NumberFormatException when it is not
 * numeric. The algorithm setters and the four-argument constructor accept only the codes listed in
 * SafeMode and otherwise keep IBC and AES128 CBC.
 */
package com.melmetec.mstplib;

import com.melmetec.mstplib.util.JniLog;

/**
 * 用户资料结构
 * 
 */
public class UserInfo {
	@Override
	public String toString() {
		return "UserInfo [appId=" + appId + ", mstpId=" + mstpId + "]";
	}

	/**
	 * 应用标识
	 */
	private String appId;
	
	/**
	 * 个人在网络上使用的唯一标识
	 */
	private String mstpId;
	
	/**
	 * 默认的非对称加密模式是IBC算法
	 */
	private int asymmetricCryptoType = SafeMode.AsymmetricCryptoType.ALG_IBC;
	
	/**
	 * 默认的对称密码算法为AES128CBC
	 */
	private int symmetricCryptoType = SafeMode.SymmetricCryptoType.ALG_AES128_CBC;

	public UserInfo(String appId,String mstpId){
		this.asymmetricCryptoType = SafeMode.AsymmetricCryptoType.ALG_IBC;
		this.symmetricCryptoType = SafeMode.SymmetricCryptoType.ALG_AES128_CBC;
		this.appId = appId;
		this.mstpId = mstpId;
		// mstpId必须为数字，否则抛出NumberFormatException
		Long.valueOf(mstpId);
	}
	
	/**
	 * An unsupported code keeps the default, e.g. asymmetricCryptoType 3 leaves ALG_IBC.
	 */
	public UserInfo(String appId,String mstpId,int asymmetricCryptoType,int symmetricCryptoType){
		this.asymmetricCryptoType = SafeMode.AsymmetricCryptoType.ALG_IBC;
		this.symmetricCryptoType = SafeMode.SymmetricCryptoType.ALG_AES128_CBC;
		this.appId = appId;
		this.mstpId = mstpId;
		// The numeric check runs before the algorithm arguments are looked at, so a bad id throws
		// regardless of them.
		Long.valueOf(mstpId);
		if(symmetricCryptoType == SafeMode.SymmetricCryptoType.ALG_AES128_CBC)
			this.symmetricCryptoType = symmetricCryptoType;
		if(asymmetricCryptoType == SafeMode.AsymmetricCryptoType.ALG_IBC  
				|| SafeMode.AsymmetricCryptoType.ALG_SM2 == asymmetricCryptoType)
			this.asymmetricCryptoType = asymmetricCryptoType;
	}
	
	public String getAppId() {
		return appId;
	}
	
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public String getMstpId() {
		// Logs this object's hashCode and id on every call.
		JniLog.debug("[UserInfo]getMstpId：userInfo's hashCode=%d, mstpId=%s", this.hashCode(), this.mstpId);
		return mstpId;
	}
	
	public void setMstpId(String mstpId) {
		this.mstpId = mstpId;
		// The id is stored before the check, so a non-numeric value has already replaced the old
		// one when NumberFormatException is thrown.
		Long.valueOf(mstpId);
	}
	
	
	public int getAsymmetricCryptoType() {
		return asymmetricCryptoType;
	}
	
	/**
	 * 设置非对称算法，仅接受IBC或SM2，其他值忽略
	 * @param asymmetricCryptoType
	 */
	public void setAsymSafeMode(int asymmetricCryptoType) {
		if(asymmetricCryptoType == SafeMode.AsymmetricCryptoType.ALG_IBC  
				|| SafeMode.AsymmetricCryptoType.ALG_SM2 == asymmetricCryptoType)
			this.asymmetricCryptoType = asymmetricCryptoType;
	}
	
	
	public int getSymmetricCryptoType() {
		return symmetricCryptoType;
	}
	
	/**
	 * 设置对称算法，仅接受AES128 CBC，其他值忽略
	 * @param symmetricCryptoType
	 */
	public void setSymmSafeMode(int symmetricCryptoType) {
		if(symmetricCryptoType == SafeMode.SymmetricCryptoType.ALG_AES128_CBC)
			this.symmetricCryptoType = symmetricCryptoType;
	}
	
	/**
	 * Leaves both ids null and skips the numeric check; the algorithm fields keep their declared
	 * defaults.
	 */
	public UserInfo() {
		
	}
	
	
}
