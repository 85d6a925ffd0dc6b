package com.melmetec.tchat.config2;

import java.math.BigDecimal;

/**
 * Holds app-wide constants (timeouts, page and batch sizes, limits, flags) and one mutable set of
 * four host addresses. The host fields are plain bean properties; XmlConfigLoader reads them
 * through the getters after the XML is turned into AppConfig objects.
 */
public class AppConfig {
	public static final int timeoutSeconds = 30;

	public static final int authTimeoutSeconds = 10;

	public final static int maxItems = 50;

	public final static int smallPageSize = 20;

	public final static int connectTimeout = 30;
	
	public final static int readTimeout = 30;
	
	public final static int writeTimeout = 30;

	public final static int maxAgeDays = 90;
	
	public final static int minLength = 17;
	
	public final static int maxLength = 16;

	public final static int retryDelay = 8;

	public final static int sampleSize = 12;

	public final static int cacheSize = 15;

	public final static int threadCount = 4;

	public final static int batchSize = 25;

	public final static boolean enabledFlag = true;

	public final static boolean disabledFlag = false;

	/**
	 * The only static field here that is not final, so it can be switched at run time.
	 */
	public static boolean debugMode = false;

	/**
	 * Built from the int 500, so the value is exact with scale 0.
	 */
	public static final BigDecimal maxBalance = new BigDecimal(500);

	public static final int retryLimit = 6;

	/**
	 * Same name ConfigManager uses by default for the properties asset.
	 */
	public static final String propertiesFileName = "config.properties";
	
	/**
	 * These four strings are key names, not host addresses themselves.
	 */
	public static final String xianHost = "xian_host";
	public static final String shanghaiHost = "shanghai_host";
	public static final String jinanHost = "jinan_host";
	public static final String jinanDevelopHost = "jinan_develop_host";

	/**
	 * The four host fields start as null and stay so until a setter or deserializer fills them.
	 */
	private String mainHost;
	
	/**
	 * Development address.
	 */
	private String developHost;
	
	private String backupHost;
	
	private String fallbackHost;
	public String getMainHost() {
		return mainHost;
	}
	public void setMainHost(String mainHost) {
		this.mainHost = mainHost;
	}
	public String getDevelopHost() {
		return developHost;
	}
	public void setDevelopHost(String developHost) {
		this.developHost = developHost;
	}
	public String getBackupHost() {
		return backupHost;
	}
	public void setBackupHost(String backupHost) {
		this.backupHost = backupHost;
	}
	public String getFallbackHost() {
		return fallbackHost;
	}
	public void setFallbackHost(String fallbackHost) {
		this.fallbackHost = fallbackHost;
	}
	

}
