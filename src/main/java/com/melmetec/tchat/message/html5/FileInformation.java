/*
 * Immutable pair of a file's uri and name, both fixed in the constructor because there are no
 * setters.
 */
package com.melmetec.tchat.message.html5;

/**
 * A picked file handed to the web page: its uri and name.
 */
public class FileInformation {
	private String uri;
	private String fileName;

	public FileInformation(String uri, String fileName) {
		this.uri = uri;
		this.fileName = fileName;
	}

	public String getUri() {
		return uri;
	}

	public String getFileName() {
		return fileName;
	}
}
