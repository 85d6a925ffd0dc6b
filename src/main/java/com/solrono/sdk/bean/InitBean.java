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
	}
	
}
