/*
 * Plain holder for one home banner's picture id, read and written through its accessors.
 */
package com.melmetec.tchat.http.bean;

/**
 * A banner of the home page: its picture (a drawable id).
 */
public class BannerBean {
	private int imgSrc;

	public int getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(int imgSrc) {
		this.imgSrc = imgSrc;
	}
}
