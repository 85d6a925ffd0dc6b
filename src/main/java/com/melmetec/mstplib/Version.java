/*
 * Returns a fixed build identification string for the library.
 */
package com.melmetec.mstplib;

public class Version {

	static final String VERSION_STR = "mstplib-android-jni-1.3.10.a.3076-20160525";
	
	public static String getVersion(){
		return VERSION_STR;
	}
	
}
