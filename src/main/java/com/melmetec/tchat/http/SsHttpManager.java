/*
 * Builds a multipart/form-data body with Apache HttpMime and sends it over HttpURLConnection.
 * HttpPostFile makes one UTF-8 text part per param and one binary part per file path, named by the
 * map key. It resolves the path to a URL through SsHttpManagerConstants and reads the reply into a
 * string. Every failure is logged and turned into null. reportLogsToServices runs one such upload
 * on a new thread.
 */
package com.melmetec.tchat.http;

import com.melmetec.tchat.log.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Multipart uploads to the REST API (files are not sent through Volley).
 */
public class SsHttpManager {

	/**
	 * Used for both connecting and reading, so each phase may wait up to 15 s.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * Posts params and files (part name to file path) to path; returns the answer text, or null
	 * when the upload failed. Blocks: call it off the UI thread.
	 */
	public static Object HttpPostFile(String path, Map<String, Object> params, Map<String, String> files) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		ContentType text = ContentType.create("text/plain", "UTF-8");
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// String.valueOf turns a null value into the text "null" instead of skipping the
				// part.
				builder.addTextBody(e.getKey(), String.valueOf(e.getValue()), text);
			}
		}
		if (files != null) {
			for (Map.Entry<String, String> e : files.entrySet()) {
				File file = new File(e.getValue());
				// Nothing checks here that the path exists; the file is only read when the entity
				// is written inside the try.
				builder.addBinaryBody(e.getKey(), file, ContentType.DEFAULT_BINARY, file.getName());
			}
		}
		HttpEntity entity = builder.build();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(SsHttpManagerConstants.getURL(path)).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The header must come from the same entity that is written, because it carries the
			// generated multipart boundary.
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			// Any status other than 200, including other 2xx codes, yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Stops when read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			Logger.error("SsHttpManager", "HttpPostFile " + path + " failed: " + e);
			return null;
		} finally {
			// Runs on every path, including the early null return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Uploads crash log files ({name, path}) in the background; never throws. */
	public static void reportLogsToServices(final String[] files) {
		// Needs at least {name, path}; only files[1], the path, is sent, as part "file".
		if (files == null || files.length < 2) {
			return;
		}
		// One new thread per call. The result is discarded, so a failed upload shows only in
		// HttpPostFile's log.
		new Thread(new Runnable() {
			@Override
			public void run() {
				java.util.HashMap<String, String> parts = new java.util.HashMap<String, String>();
				parts.put("file", files[1]);
				HttpPostFile(SsHttpManagerConstants.HEALTHFILESYS_LOG_UPLOAD, null, parts);
			}
		}, "log-upload").start();
	}
}
