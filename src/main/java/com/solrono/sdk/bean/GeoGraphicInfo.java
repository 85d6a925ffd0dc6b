/*
 * Holds one location as public strings: latitude, longitude, province, city, district, address and
 * country, with the source preset to baidu_map. Unlike the other beans, it is not Serializable.
 */
package com.solrono.sdk.bean;

public class GeoGraphicInfo {
	
	/**
	 * 地理位置源 baidu_map
	 */
	public String geographicSource = "baidu_map"; 
	
	
	/**
	 * 纬度
	 */
	public String latitude;
	
	/**
	 * 经度
	 */
	public String longitude;
	
	public String province;
	
	public String city;
	
	/**
	 * 区县
	 */
	public String district;
	
	public String address;
	
	public String country;

}
