/*
 * Turns a web page's request for a user's avatar into a WebResourceResponse. It reads the user id
 * from the url, asks ContactIconManager for the cached file path and streams that file as
 * image/png. One shared instance is created eagerly.
 */
package com.melmetec.tchat.resource;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.util.StringUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Serves users' avatar files to web pages: a page asks for ".../communication_icon/<user id>".
 */
public class IconResponseProvider {

	private static final IconResponseProvider instance = new IconResponseProvider();

	public static IconResponseProvider getInstance() {
		return instance;
	}

	/** The cached avatar of the user the url names, null when there is none yet. */
	public WebResourceResponse getIconResponse(String url) {
		long uaId = StringUtils.parseIdFromUrl(url);
		ContactIconManager icons = ContactIconManager.getInstance();
		// The user's current icon id is looked up first and passed back in to choose the path.
		String path = icons.getIconPath(uaId, icons.getIconId(uaId));
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		try {
			// The opened stream is handed to the response and not closed here. A file missing at
			// the path lands in the catch and yields null.
			return new WebResourceResponse("image/png", null, new FileInputStream(path));
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
