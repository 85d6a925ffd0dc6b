/*
 * Acknowledgement received over HTTP: a result code and description, a time, a zip flag, a key and
 * a data payload, plus seq and type, which are also public fields. It only holds values.
 */
package com.melmetec.tchat.message.model;

public class HttpAckMessage {
	/**
	 * These fields are package-private, so classes in this package can read them directly as well
	 * as through the getters.
	 */
	String code;
	String rdesc;
	String time;
	int zip;
	String key;
	String data;
	public String seq;
	public int type;
	public String getCode() {
		return code;
	}

	public String getRdesc() {
		return rdesc;
	}

	public String getTime() {
		return time;
	}

	public int getZip() {
		return zip;
	}

	public String getKey() {
		return key;
	}

	public String getData() {
		return data;
	}

	public String getSeq() {
		return seq;
	}

	public int getType() {
		return type;
	}
	
	
	public void setCode(String code) {
		this.code = code;
	}

	public void setRdesc(String rdesc) {
		this.rdesc = rdesc;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setZip(int zip) {
		this.zip = zip;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setType(int type) {
		this.type = type;
	}


	@Override
	public String toString() {
		// type is printed in hex; for example 258 shows as 0x102.
		return "HttpAckMessage [code=" + code + ", rdesc=" + rdesc + ", time=" + time + ", zip=" + zip + ", key=" + key + ", data=" + data + ", seq=" + seq
				+ ", type=" + "0x"+Integer.toHexString(type) + "]";
	}
	
}
