/*
 * Maps lower-cased file extensions to MIME type strings. toString returns the MIME type, so a
 * constant prints as its type rather than its enum name.
 */
package com.melmetec.mstplib.httprequest;

import java.util.Locale;

/**
 * 消息体的MIME类型
 */
public enum MimeType {
	TEXT_PLAIN("text/plain", "txt"),
	IMAGE_JPEG("image/jpeg", "jpg"),
	/**
	 * Both the jpg and jpeg extensions give image/jpeg, so two constants share one type.
	 */
	IMAGE_JPG("image/jpeg", "jpeg"),
	IMAGE_PNG("image/png", "png"),
	IMAGE_GIF("image/gif", "gif"),
	AUDIO_AMR("audio/amr", "amr"),
	APPLICATION_OCTET_STREAM("application/octet-stream", "");

	private final String type;

	private final String extension;

	MimeType(String type, String extension) {
		this.type = type;
		this.extension = extension;
	}

	@Override
	public String toString() {
		return type;
	}

	/**
	 * MIME type by the extension of a file name or path; unknown ones are application/octet-stream.
	 */
	public static String getMimeType(String fileName) {
		String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
		// With no dot, lastIndexOf gives -1 and ext becomes the whole name; the contains check
		// below stops such names from matching. For example, "Photo.JPEG" lowercases to
		// "photo.jpeg", giving ext "jpeg" and image/jpeg.
		String ext = name.substring(name.lastIndexOf('.') + 1);
		for (MimeType m : values()) {
			if (name.contains(".") && m.extension.equals(ext)) {
				return m.type;
			}
		}
		return APPLICATION_OCTET_STREAM.type;
	}
}
