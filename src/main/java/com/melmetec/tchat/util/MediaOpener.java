/*
 * Asks the media scanner to index one file under a given MIME type.
 */
package com.melmetec.tchat.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Makes a saved file show up in the gallery and other media apps.
 */
public class MediaOpener {
	private final Context context;

	public MediaOpener(Context context) {
		// Holding the application context keeps a passed-in activity from being retained while a
		// scan runs.
		this.context = context.getApplicationContext();
	}

	public void scanFile(String path, String mimeType) {
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { mimeType }, null);
	}
}
