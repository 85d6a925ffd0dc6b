package com.pgyersdk.f;

/**
 * Stand-in for the Pgyer SDK's update info bean (obfuscated name f.a): d() is the release
 * note, b() the download link.
 */
public class a {

	public String releaseNote;
	public String downloadURL;

	public String d() {
		return releaseNote;
	}

	public String b() {
		return downloadURL;
	}
}
