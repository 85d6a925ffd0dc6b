/*
 * Bridges a WebView's JavaScript dialogs and file-chooser requests to the hosting activity.
 * alert() hides the keyboard and goes to the shared popup manager. confirm() and prompt() build
 * native AlertDialogs whose buttons and cancel listener each settle the JsResult. The other
 * overrides only defer to WebChromeClient. The stored context is cast to WebViewActivity by the
 * alert and file-chooser paths, and release() clears it.
 */
package com.melmetec.tchat.html5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.WebViewActivity;

/**
 * WebView ui事件处理控制器
 */
public class WebViewChromeClient extends WebChromeClient {

	/**
	 * Must be a WebViewActivity, because onJsAlert and openFileChooser cast it; release() sets it
	 * to null.
	 */
	private Context context;

	public WebViewChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// 页面在调用android alert框时，先隐藏键盘
		((WebViewActivity) context).hideKeyboard();
		// The popup gets the activity and the WebView, and a null last argument.
		PopupDialogManager.getInstance().showWebViewErrorDialog((WebViewActivity) context, view, "提示对话框", message, null);
		// The result is confirmed right after the popup is shown, so the page's alert() returns
		// without waiting for the user to close it.
		result.confirm();
		// Returning true tells WebView this client has handled the alert, so it shows no default
		// dialog of its own.
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// The builder uses the WebView's own context, not the stored field, so confirm() does not
		// depend on release().
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("温馨提示").setMessage(message).setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				result.confirm();
			}
		}).setNeutralButton("取消", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}

		});
		// Settles the JsResult when the dialog is dismissed without a button press; the page's
		// confirm() stays blocked until confirm or cancel is called.
		builder.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});
		// 屏蔽所有按键，只记录日志
		builder.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
				// Returning true consumes every key, Back included, so Back cannot cancel the
				// dialog and the buttons remain the way to answer.
				return true;
			}
		});
		builder.create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("温馨提示").setMessage(message);
		// A single-line field prefilled with the page's default value is the dialog's only input.
		final EditText text = new EditText(view.getContext());
		text.setSingleLine();
		text.setText(defaultValue);
		builder.setView(text);
		builder.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The typed text becomes the value that prompt() returns in the page; the neutral
				// button and cancel make prompt() return null instead.
				result.confirm(text.getText().toString());
			}
		}).setNeutralButton("取消", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
		});
		// 屏蔽所有按键，只记录日志
		builder.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
				return true;
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});
		builder.create().show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}

	// WebView调用的未公开方法，用于打开文件选择
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		((WebViewActivity) context).showFileChooser(uploadMsg);

	}

	/**
	 * Like the other overloads, this one passes only the callback to the activity, so acceptType
	 * and capture are ignored.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		((WebViewActivity) context).showFileChooser(uploadMsg);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		((WebViewActivity) context).showFileChooser(uploadMsg);
	}

	/**
	 * onJsAlert and openFileChooser dereference the context, so they must not run after this call.
	 */
	public void release() {
		context = null;
	}
}
