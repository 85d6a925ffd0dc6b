/*
 * Loads server settings from a properties asset and makes them available to the rest of the app.
 * loadConfig stores the app key and server account in static fields and copies hosts, ports and
 * public keys into MemoryCache. resolveHostIps then replaces the cached host names in the
 * background, first with IPs saved in AppPreferences by an earlier run and then with freshly
 * resolved addresses. It reads the hosts that loadConfig cached, so loadConfig has to run first.
 * MstpConfiguration wraps a Properties object and turns its key names into typed getters.
 */
package com.melmetec.tchat.communication.constants;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmetec.tchat.http.HttpManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.App;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class WiParam{
	public static final String serverHost_KeyName = "mstpHost";
	public static final String serverPort_KeyName = "mstpPort";
	public static final String httpHost_KeyName = "httpHost";
	public static final String httpPort_KeyName = "httpPort";
	public static final String OAHttpHost_KeyName = "OAHttpHost";
	public static final String serverPublicKey_KeyName = "serverPublicKey";
	public static final String httpServerPublicKey_KeyName = "httpServerPublicKey";
	/**
	 * Each call to getConfigProperties overwrites this, so it always holds the name of the asset
	 * read last.
	 */
	public static String fileName = "config.properties";
	
	public static String serverAppAccount;
	public static String APPKEY;
	public static  String serverName = "serverAppAccount";
	public static String appkeyName = "APPKEY";
	public static String getAPPKEY() {
		return APPKEY;
	}
	public static void setAPPKEY(String APPKEY) {
		WiParam.APPKEY = APPKEY;
	}
	public static String getServerAppAccount() {
		return serverAppAccount;
	}
	public static void setServerAppAccount(String serverAppAccount) {
		WiParam.serverAppAccount = serverAppAccount;
	}	

	/**
	 * Once set, later loadConfig calls do nothing; nothing in this class clears the flag.
	 */
	public static boolean bHasLoadConfig = false;
	/**
	 * 加载配置文件并缓存配置
	 * @param context
	 */
	public static void loadConfig(Context context)
	{
		 Logger.debug(HttpManager.TAG,"loadConfig " + " bHasLoadConfig = " + bHasLoadConfig);
		if (bHasLoadConfig == false)
		{
			// A key missing from the file gives null, so APPKEY or serverAppAccount can end up
			// null without any error.
			Properties properties = getConfigProperties(context);
			setServerAppAccount(properties.getProperty(serverName));
			setAPPKEY(properties.getProperty(appkeyName));
			
			cacheConfigProperties(properties);
			bHasLoadConfig = true;
		}
	}
	
	/**
	 * Each condition compares two different string literals, so only the final branch runs and the
	 * asset read is always config.properties.
	 */
	private static Properties getConfigProperties(Context context){
		 Logger.debug(HttpManager.TAG,"loadConfig " + " bHasLoadConfig = " + bHasLoadConfig);
		// 根据构建配置选择配置文件
		if("config.properties".equals("shanghai_host")){
			fileName = "config_ShangHai.properties";
		}else if("config.properties".equals("jinan_host")){
			fileName = "config_JiNan.properties";
		}else if("config.properties".equals("jinan_develop_host")){
			fileName = "config_JiNanDevelop.properties";
		}else if("config.properties".equals("xian_host")){
			fileName = "config_XiAn.properties";
		}else{
			fileName = "config.properties";
		}
		
		Properties properties = new Properties();
		try {
			// If the asset is missing or unreadable, the stack trace is printed and an empty
			// Properties is returned, so every later getProperty yields null.
			properties.load(context.getAssets().open(fileName));
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
	
	/**
	 * 读取配置文件生成MSTP配置
	 * @return
	 */
	public static MstpConfiguration getMstpConfiguration(){
		// Re-reads the asset on every call, ignoring bHasLoadConfig and MemoryCache, so it returns
		// the file's values rather than any resolved IPs.
		return new MstpConfiguration(getConfigProperties(App.appContext));
	}
	
	/**
	 * The MemoryCache keys written here, "ServerHost" and "HttpHost", are the ones resolveHostIps
	 * reads and overwrites. A missing property is stored as null.
	 */
	private static void cacheConfigProperties(Properties properties){
		MstpConfiguration mstpConfiguration = new MstpConfiguration(properties);
		MemoryCache.getInstance().putValue("ServerHost", mstpConfiguration.getMstpHost());
		MemoryCache.getInstance().putValue("ServerPort", mstpConfiguration.getMstpPort());
		MemoryCache.getInstance().putValue("HttpHost", mstpConfiguration.getHttpHost());
		MemoryCache.getInstance().putValue("HttpPort", mstpConfiguration.getHttpPort());
		MemoryCache.getInstance().putValue("MstpServerPublicKey", mstpConfiguration.getServerPublicKey());
		MemoryCache.getInstance().putValue("HttpServerPublicKey", mstpConfiguration.getHttpServerPublicKey());
		MemoryCache.getInstance().putValue("OAHttpHost", mstpConfiguration.getOAHttpHost());
		
	}
	
	/**
	 * Returns at once; the MemoryCache host values change later, on the AsyncTask's background
	 * thread, so a caller reading them straight away may still see host names.
	 */
	public static void resolveHostIps(){
		new AsyncTask<Object,Object,Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				// The host names are read before any overwrite below, so the DNS lookups use the
				// configured names and not a cached IP.
				String httpHost = (String) MemoryCache.getInstance().getValue("HttpHost");
				String mstpHost = (String) MemoryCache.getInstance().getValue("ServerHost");
				String cacheHttp = AppPreferences.getIpFile("http_key");
				String cacheMstp = AppPreferences.getIpFile("mstp_ip_key");
				Logger.debug(HttpManager.TAG,"cacheHttp " +cacheHttp+" cacheMstp" +cacheMstp);
				// Applying the IP saved by an earlier run first means that address stays in use
				// while resolution runs, or if it fails.
				if(!TextUtils.isEmpty(cacheHttp)){
					MemoryCache.getInstance().putValue("HttpHost", cacheHttp);
				}
				if(!TextUtils.isEmpty(cacheMstp)){
					MemoryCache.getInstance().putValue("ServerHost", cacheMstp);
				}
				
				if(!TextUtils.isEmpty(httpHost)){
					String httpIp = dnsToIP(httpHost);
					// dnsToIP returns null on failure; the cached or configured value then stays
					// in place.
					if(httpIp != null){
						MemoryCache.getInstance().putValue("HttpHost", httpIp);
						AppPreferences.saveIpFile(httpIp, "http_key");
					}
				}
				
				if(!TextUtils.isEmpty(mstpHost)){
					String mstpIp = dnsToIP(mstpHost);
					if(mstpIp != null){
						MemoryCache.getInstance().putValue("ServerHost", mstpIp);
						AppPreferences.saveIpFile(mstpIp, "mstp_ip_key");
					}
				}
				return null;
			}
		}.execute();
	}
	
	
	
	/**
	 * Returns the text address of the InetAddress that getByName gives for dns. An IP literal
	 * comes back unchanged, and an unknown host gives null after the failure is logged. The call
	 * can block on a network lookup, and resolveHostIps makes it from doInBackground.
	 */
	public static String dnsToIP(String dns) {
		Logger.debug(HttpManager.TAG,"DNS " +dns);
		String address = null;
		try {
			InetAddress inetAddress = InetAddress.getByName(dns);
			Logger.debug(HttpManager.TAG,"address " +inetAddress.getHostAddress());
			address = inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
			Logger.debug(HttpManager.TAG,"address exception" +e.getMessage());
		}
		return address;
	}
	
	/**
	 * 
	 * mstp服务器配置
	 *
	 */
	public static class MstpConfiguration {
		private String mstpHost;
		private String mstpPort;
		private String httpHost;
		private String httpPort;
		private String OAHttpHost;
		private String APPKEY;
		private String serverAppAccount;
		private String serverPublicKey;
		private String httpServerPublicKey;
		
		private Properties properties;
		
		/**
		 * Reads each key once at construction; a key absent from properties leaves its field null,
		 * and later changes to properties are not picked up.
		 */
		public MstpConfiguration(Properties properties) {
			super();
			this.properties = properties;
			setMstpHost(properties.getProperty(serverHost_KeyName));
			setMstpPort(properties.getProperty(serverPort_KeyName));
			setHttpHost(properties.getProperty(httpHost_KeyName));
			setHttpPort(properties.getProperty(httpPort_KeyName));
			setServerPublicKey(properties.getProperty(serverPublicKey_KeyName));
			setHttpServerPublicKey(properties.getProperty(httpServerPublicKey_KeyName));
			setOAHttpHost(properties.getProperty(OAHttpHost_KeyName));
			setAPPKEY(properties.getProperty(appkeyName));
			setServerAppAccount(properties.getProperty(serverName));
		}
		public String getAPPKEY() {
			return APPKEY;
		}
		public void setAPPKEY(String APPKEY) {
			this.APPKEY = APPKEY;
		}
		public String getServerAppAccount() {
			return serverAppAccount;
		}
		public void setServerAppAccount(String serverAppAccount) {
			this.serverAppAccount = serverAppAccount;
		}
		public String getServerPublicKey() {
			return serverPublicKey;
		}
		public void setServerPublicKey(String serverPublicKey) {
			this.serverPublicKey = serverPublicKey;
		}
		public String getHttpServerPublicKey() {
			return httpServerPublicKey;
		}
		public void setHttpServerPublicKey(String httpServerPublicKey) {
			this.httpServerPublicKey = httpServerPublicKey;
		}
		public String getMstpHost() {
			return mstpHost;
		}
		public void setMstpHost(String mstpHost) {
			this.mstpHost = mstpHost;
		}
		public String getMstpPort() {
			return mstpPort;
		}
		public void setMstpPort(String mstpPort) {
			this.mstpPort = mstpPort;
		}
		public String getHttpHost() {
			return httpHost;
		}
		public void setHttpHost(String httpHost) {
			this.httpHost = httpHost;
		}
		public String getHttpPort() {
			return httpPort;
		}
		public void setHttpPort(String httpPort) {
			this.httpPort = httpPort;
		}
		
		public String getOAHttpHost() {
			return OAHttpHost;
		}
		public void setOAHttpHost(String oAHttpHost) {
			OAHttpHost = oAHttpHost;
		}

	}
	
	/**
	 * name goes straight to FileOutputStream with append set to false, so any existing file at
	 * that path is truncated and replaced. store writes a comment line and a timestamp line before
	 * the entries, and any exception is only printed.
	 */
	public void saveConfig(Context context,String name,Properties properties){
		try {
			FileOutputStream fout = new FileOutputStream(name,false);
			properties.store(fout, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
