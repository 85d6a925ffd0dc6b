/*
 * Small text helper for Baidu location fixes.
 */
package com.solrono.sdk.measureoperationapi;

import com.baidu.location.BDLocation;

class StringUtils {
	/**
	 * Province, city and district of a fix, e.g. "广东省深圳市南山区"; missing parts are left out.
	 */
	static String getLocationPosition(BDLocation location) {
		StringBuilder position = new StringBuilder();
		for (String part : new String[] { location.getProvince(), location.getCity(), location.getDistrict() }) {
			// Null parts are skipped, and empty strings add nothing, so a fix with all three parts
			// missing gives an empty string.
			if (part != null)
				position.append(part);
		}
		return position.toString();
	}
}
