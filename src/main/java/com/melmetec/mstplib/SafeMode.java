package com.melmetec.mstplib;

/**
 * 用户使用的安全模式Interface
 * 
 */
public class SafeMode {
	
	/**
	 * 非对称密码算法定义
	 * 
	 */
	public interface AsymmetricCryptoType{
		/**ibc*/
		int ALG_IBC = 1;
		/**SM2*/
		int ALG_SM2 = 2;
	}
	
	/**
	 * 对称密码算法定义
	 * 
	 */
	public  interface SymmetricCryptoType{
		/**AES128 CBC*/
		int ALG_AES128_CBC = 1;
	}
}
