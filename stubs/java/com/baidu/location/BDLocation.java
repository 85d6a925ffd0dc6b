/*
 * Unlike Baidu's class, it has no setters; its fields are package-private.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location fix.
 */
public class BDLocation {

	double latitude;
	double longitude;
	String country;
	String province;
	String city;
	String district;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
