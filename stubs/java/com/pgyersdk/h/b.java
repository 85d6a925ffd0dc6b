package com.pgyersdk.h;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Pgyer SDK's update listener (obfuscated name h.b): a(String) gets the
 * update info, a() means no update.
 */
public abstract class b {

	public abstract void a(String info);

	public abstract void a();

	/** Reads the update info JSON ({"data":{"releaseNote":..,"downloadURL":..}}). */
	public static com.pgyersdk.f.a c(String info) {
		com.pgyersdk.f.a bean = new com.pgyersdk.f.a();
		try {
			JSONObject data = new JSONObject(info).optJSONObject("data");
			if (data != null) {
				bean.releaseNote = data.optString("releaseNote");
				bean.downloadURL = data.optString("downloadURL");
			}
		} catch (JSONException e) {
			// no info: the bean stays empty
		}
		return bean;
	}

	/** Hands the download link to the browser. */
	public static void startDownload(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
