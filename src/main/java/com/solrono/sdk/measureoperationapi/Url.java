/*
 * Holds the server endpoint URLs used by the report requests. The root address is loaded once when
 * the class loads, and the static block turns it into the four endpoint fields. setBaseUrl can
 * later point all four at another root.
 */
package com.solrono.sdk.measureoperationapi;

import com.melmetec.tchats.App;

import java.io.InputStream;
import java.util.Properties;

/**
 * <p>
 * 文件描述：请求接口
 * </p>
 */
public class Url {

	/**
	 * 接口根地址: the setting health_report_url in assets/config.properties
	 */
	private static final String BASE_URL = setting("health_report_url");

	public static String CHECK_SERVICE_KEY_URL;
	public static String SAVE_REPORT_URL;
	public static String REPORT_LIST_URL;
	public static String REPORT_URL;

	static {
		// Static initializers run in textual order, so BASE_URL is already set here; if the
		// property is missing, BASE_URL is null and every URL starts with "null".
		setBaseUrl(BASE_URL);
	}

	/**
	 * The key check and the report requests go to one server, at baseUrl (ending in "/").
	 */
	public static void setBaseUrl(String baseUrl) {
		// Plain concatenation, so a root without a trailing "/" runs straight into "pulse/...".
		CHECK_SERVICE_KEY_URL = baseUrl + "pulse/check3rdOrgServiceKey";
		SAVE_REPORT_URL = baseUrl + "pulse/save3rdOrgCheckReport";
		REPORT_LIST_URL = baseUrl + "pulse/getReportListBy3rdUserId";
		REPORT_URL = baseUrl + "pulse/getReport";
	}

	/**
	 * A missing file or read error is only printed and leaves the properties empty, so getProperty
	 * returns null.
	 */
	private static String setting(String key) {
		Properties properties = new Properties();
		try {
			// App.getAppContext must return a usable context by the time Url is first used.
			InputStream in = App.getAppContext().getAssets().open("config.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties.getProperty(key);
	}
}
