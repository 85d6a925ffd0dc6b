/*
 * linkify scans the current text of the given view for web addresses, then for phone numbers. It
 * wraps each match in a LinkSpan and sets the spanned text with LinkMovementMethod so that taps
 * reach the spans. The static helpers start system activities with VIEW, DIAL or SENDTO intents,
 * or copy text to the clipboard and show a toast.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message text whose web addresses open the browser and whose phone numbers open the call menu;
 * the static helpers dial, mail, browse and copy.
 */
public class MyLinkTextView extends TextView {

	/**
	 * A match is an optional "+", a digit, at least five digits or hyphens, and a final digit. So
	 * "138-1234" matches, but "12345" is too short.
	 */
	private static final Pattern PHONE = Pattern.compile("(\\+?\\d[\\d-]{5,}\\d)");

	public MyLinkTextView(Context context) {
		super(context);
	}

	public MyLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Makes the links in textView's current text tappable. */
	public void linkify(Activity activity, MyLinkTextView textView) {
		CharSequence text = textView.getText();
		if (text == null || text.length() == 0) {
			return;
		}
		SpannableString span = new SpannableString(text);
		boolean found = false;
		Matcher url = Patterns.WEB_URL.matcher(text);
		while (url.find()) {
			span.setSpan(new LinkSpan(activity, textView, url.group(), false), url.start(), url.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			found = true;
		}
		Matcher phone = PHONE.matcher(text);
		while (phone.find()) {
			// A number is skipped when a URL span already overlaps it, so digits inside an address
			// get no second span.
			if (span.getSpans(phone.start(), phone.end(), LinkSpan.class).length == 0) {
				span.setSpan(new LinkSpan(activity, textView, phone.group(), true), phone.start(), phone.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				found = true;
			}
		}
		// With no match, the text and its movement method are left as they were.
		if (found) {
			textView.setText(span);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	public static void openUrl(Activity activity, String url) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** tel is a "tel:" uri; opens the dialer with it. */
	public static void callPhone(Activity activity, String tel) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tel)));
	}

	/** kind tells which number of the contact was tapped (4 mobile, 5 desk phone). */
	public static void openTelLink(Activity activity, View view, String tel, String kind) {
		callPhone(activity, tel);
	}

	public static void openMailLink(Activity activity, String mailto) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto)));
	}

	public static void copyText(Activity activity, String text) {
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has no label, and the text is its only content.
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
		PopupDialogManager.getInstance().showToast(activity, "已复制");
	}
}
