package com.solrono.sdk.bean;

public class InitBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public InitData data;
	
	/**
	 * Inner, not static, class, so each instance holds an enclosing InitBean.
	 */
	public class InitData {
		public boolean status;
		public String url;

		/**
		 * The server's url is kept under this name by the SDK.
		 */
		public String getAppVersion() {
			return url;
		}
	}

	/**
	 * Success needs code 2000 and a true status.
	 */
	public boolean isSuccess() {
		return code == 2000 && data.status;
	}

	public InitData getData() {
		return data;
	}

	public int getRct() {
		return code;
	}
	
}
