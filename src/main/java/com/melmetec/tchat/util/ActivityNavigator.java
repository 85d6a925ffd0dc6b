/*
 * Static helpers that launch activities with a slide-left transition, build VIEW intents for local
 * files by MIME type, post in-process broadcasts and handle the chat input area's keyboard and
 * "more" button. The many screen methods are aliases that all end in startActivity(Context, Class,
 * Bundle, boolean). The typed file-intent getters all end in viewIntent. rotateMoreButton records
 * the animation it starts in currentAnimation, which is shared static state that other classes can
 * read.
 */
package com.melmetec.tchat.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.valtetro.yunkang.R;

import java.io.File;
import java.util.Locale;

/**
 * Opening screens and files, local broadcasts and small input-panel helpers.
 */
public class ActivityNavigator {

	/** The rotation of the "more" button that is running, null when none. */
	public static Animation currentAnimation;

	// ---------- screens ----------

	/** Opens cls with extras; finishCaller also closes the calling activity. */
	public static void startActivity(Context context, Class<?> cls, Bundle extras, boolean finishCaller) {
		// The explicit intent targets cls inside this app. Extras are copied in only when given,
		// so a null Bundle simply means no extras.
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Only an Activity can run the slide transition and be finished. For any other Context,
		// both the transition and finishCaller are ignored.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.startActivity(intent);
			// Must follow startActivity directly to replace the default animation for this launch.
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			if (finishCaller) {
				activity.finish();
			}
		} else {
			// Starting an activity from a non-Activity context, such as an Application or Service,
			// requires FLAG_ACTIVITY_NEW_TASK; otherwise Android throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * This and the following overloads are plain aliases with no extras and differ only in name.
	 */
	public static void startActivity(Context context, Class<?> cls, boolean finishCaller) {
		startActivity(context, cls, null, finishCaller);
	}

	public static void start(Context context, Class<?> cls, boolean finishCaller) {
		startActivity(context, cls, null, finishCaller);
	}

	public static void open(Context context, Class<?> cls, boolean finishCaller) {
		startActivity(context, cls, null, finishCaller);
	}

	public static void navigate(Context context, Class<?> cls, boolean finishCaller) {
		startActivity(context, cls, null, finishCaller);
	}

	public static void navigateTo(Context context, Class<?> cls, boolean finishCaller) {
		startActivity(context, cls, null, finishCaller);
	}

	public static void openActivityAndFinish(Context context, Class<?> cls, boolean finishCaller) {
		startActivity(context, cls, null, finishCaller);
	}

	public static void startWithBundle(Context context, Class<?> cls, Bundle extras, boolean finishCaller) {
		startActivity(context, cls, extras, finishCaller);
	}

	public static void open(Context context, Class<?> cls, Bundle extras, boolean finishCaller) {
		startActivity(context, cls, extras, finishCaller);
	}

	public static void navigate(Context context, Class<?> cls, Bundle extras, boolean finishCaller) {
		startActivity(context, cls, extras, finishCaller);
	}

	/** Opens cls with one int extra. */
	public static void navigate(Activity activity, Class<?> cls, String key, int value) {
		// Wraps the single key/value pair in a new Bundle and never finishes the caller.
		Bundle extras = new Bundle();
		extras.putInt(key, value);
		startActivity(activity, cls, extras, false);
	}

	// ---------- files ----------

	private static Intent viewIntent(String path, String mime) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the returned intent be started from any Context, not only an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uri.fromFile builds a file URI straight from the path, with no check that the file
		// exists.
		intent.setDataAndType(Uri.fromFile(new File(path)), mime);
		return intent;
	}

	public static Intent getImageFileIntent(String path) {
		return viewIntent(path, "image/*");
	}

	public static Intent getAudioFileIntent(String path) {
		return viewIntent(path, "audio/*");
	}

	public static Intent getVideoFileIntent(String path) {
		return viewIntent(path, "video/*");
	}

	public static Intent getTextFileIntent(String path) {
		return viewIntent(path, "text/plain");
	}

	public static Intent getPdfFileIntent(String path) {
		return viewIntent(path, "application/pdf");
	}

	public static Intent getWordFileIntent(String path) {
		return viewIntent(path, "application/msword");
	}

	public static Intent getExcelFileIntent(String path) {
		return viewIntent(path, "application/vnd.ms-excel");
	}

	public static Intent getPptFileIntent(String path) {
		return viewIntent(path, "application/vnd.ms-powerpoint");
	}

	/** Opens a file with an app that views its type. */
	public static void openFile(Activity activity, String path) {
		// The extension is taken from the file URI, so "/sdcard/a/Report.PDF" gives "PDF". A path
		// with no extension yields no MIME type below.
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
		// Lower-casing first makes "PDF" match the map's "pdf" entry. ROOT avoids locale-specific
		// case rules such as the Turkish dotless i.
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
		try {
			activity.startActivity(viewIntent(path, mime == null ? "*/*" : mime));
		} catch (ActivityNotFoundException e) {
			// When no installed app accepts the intent, the user gets a short toast instead of a
			// crash.
			Toast.makeText(activity, R.string.no_app_to_open_file, Toast.LENGTH_SHORT).show();
		}
	}

	// ---------- broadcasts (inside the app) ----------

	public static void sendBroadcast(Context context, String action) {
		// LocalBroadcastManager delivers only to receivers registered with it in this process,
		// never to system-wide receivers.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
	}

	/**
	 * Both this method and sendImageBroadcast are aliases of sendBroadcast.
	 */
	public static void sendBroadcastAction(Context context, String action) {
		sendBroadcast(context, action);
	}

	public static void sendImageBroadcast(Context context, String action) {
		sendBroadcast(context, action);
	}

	public static void sendDelayedMessage(Handler handler, int what, long delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	// ---------- input panels ----------

	/** Shows or hides the soft keyboard of view. */
	public static void toggleSoftInput(boolean show, View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// The input method only shows for a view that has focus, so focus is requested first.
			view.requestFocus();
			imm.showSoftInput(view, 0);
		} else {
			// Hiding works through the window token, so the view need not have focus.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** An open "more" panel takes the keyboard's place. */
	public static void setMorePanelState(boolean open, View root) {
		// Only opening the panel does anything here: it hides the keyboard. Closing leaves the
		// keyboard as it is.
		if (open) {
			toggleSoftInput(false, root);
		}
	}

	/** Turns the "more" button to the open (45 degrees) or closed position. */
	public static void rotateMoreButton(boolean open, View button) {
		// Both directions pivot on the button's centre (0.5 of its own width and height). Opening
		// turns from 0 to 45 degrees and closing from 45 back to 0.
		Animation rotate = open ? new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f) : new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(200);
		// Without fillAfter the button would snap back to 0 degrees when the 200 ms animation
		// ends.
		rotate.setFillAfter(true);
		rotate.setAnimationListener(new ClearAnimationListener());
		// Stored before the animation starts, so other code can see which rotation is running.
		currentAnimation = rotate;
		button.startAnimation(rotate);
	}

	/** s from start to end, or s itself when end lies past its end. */
	public static String truncateText(String s, int start, int end) {
		// A null s comes back as null. When end exceeds the length the whole string comes back,
		// e.g. ("hello", 0, 9) gives "hello".
		if (s == null || end > s.length()) {
			return s;
		}
		// Otherwise substring applies, e.g. ("hello", 0, 3) gives "hel".
		return s.substring(start, end);
	}
}
