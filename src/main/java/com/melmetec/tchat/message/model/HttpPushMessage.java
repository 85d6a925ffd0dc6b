/*
 * Push message received over HTTP, identified by classify and method, with a JSON bdata body that
 * is parsed on demand.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.tchat.http.bean.HttpModelValue;
import com.melmetec.tchat.util.WiJsonTools;

public class HttpPushMessage {
	private String classify="";
	private String method="";
	private String bdata=null;
	public String getClassify() {
		return classify;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public HttpModelValue getBdata() {
		// Parses bdata again on every call and returns a new HttpModelValue each time. What a
		// still-null bdata yields depends on WiJsonTools.
		return (HttpModelValue) WiJsonTools.json2BeanObject(bdata, HttpModelValue.class);
	}
	public void setBdata(String bdata) {
		this.bdata = bdata;
	}
	@Override
	public String toString() {
		return "HttpPushMessage [classify=" + classify + ", method=" + method + ", bdata=" + bdata + "]";
	}
	public String getCmd(){
		// Joins classify and method with an underscore: classify "user" and method "login" give
		// "user_login". With both left at their empty defaults the result is "_".
		return this.getClassify()+"_"+this.getMethod();
	}
	
	
}
