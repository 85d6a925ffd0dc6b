package com.yuntongxun.ecsdk.core.network2;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Stand-in for the yuntongxun ECSDK digest helper: MD5 as 32 hex digits through java.security.
public class DigestUtil {
	public static String digest(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
