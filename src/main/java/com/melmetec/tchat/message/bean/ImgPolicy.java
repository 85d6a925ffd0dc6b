/*
 * Holds image-processing parameters w, h, e, l and q as nullable Integers. Two static methods
 * lazily build shared defaults: 80x80 with l=1 for head images, and 200x200 with l cleared for
 * chat thumbnails.
 */
package com.melmetec.tchat.message.bean;

public class ImgPolicy {
	// 字段名即序列化后的 JSON 键名
	private Integer w;
	private Integer h;

	private Integer e;
	/**
	 * New instances start with l at 1, and the thumbnail default clears it to null on purpose.
	 */
	private Integer l = 1;
	private Integer q;

	/**
	 * Built on first request and then shared, so a setter called on a returned default changes it
	 * for every later caller.
	 */
	private static ImgPolicy defaultHeardImgPolicy = null;
	private static ImgPolicy defaultChatThumbImgPolicy = null;

	/** 获取默认的头像 ImgPolicy */
	public static ImgPolicy getDefautHeadImgPolicy() {
		if (defaultHeardImgPolicy == null) {
			defaultHeardImgPolicy = new ImgPolicy();
			defaultHeardImgPolicy.setW(80);
			defaultHeardImgPolicy.setH(80);
			// On a fresh object e and q are already null; these calls only spell out the intended
			// values.
			defaultHeardImgPolicy.setE(null);
			defaultHeardImgPolicy.setL(1);
			defaultHeardImgPolicy.setQ(null);
		}
		return defaultHeardImgPolicy;
	}

	/** 获取默认的聊天图片缩略图 ImgPolicy */
	public static ImgPolicy getDefaultChatThumbImgPolicy() {
		if (defaultChatThumbImgPolicy == null) {
			defaultChatThumbImgPolicy = new ImgPolicy();
			defaultChatThumbImgPolicy.setW(200);
			defaultChatThumbImgPolicy.setH(200);
			defaultChatThumbImgPolicy.setE(null);
			// Unlike the head default, l is cleared here, so it is null rather than 1 on this
			// instance.
			defaultChatThumbImgPolicy.setL(null);
			defaultChatThumbImgPolicy.setQ(null);
		}
		return defaultChatThumbImgPolicy;
	}

	/** 宽 */
	public Integer getW() {
		return w;
	}

	public void setW(Integer w) {
		this.w = w;
	}

	/** 高 */
	public Integer getH() {
		return h;
	}

	public void setH(Integer h) {
		this.h = h;
	}

	public Integer getE() {
		return e;
	}

	public void setE(Integer e) {
		this.e = e;
	}

	/** 默认 1 */
	public Integer getL() {
		return l;
	}

	public void setL(Integer l) {
		this.l = l;
	}

	public Integer getQ() {
		return q;
	}

	public void setQ(Integer q) {
		this.q = q;
	}

	@Override
	public String toString() {
		return "ImgPolicy [w=" + w + ", h=" + h + ", e=" + e + ", l=" + l + ", q=" + q + "]";
	}

}
