/*
 * Alert dialog that shows either a custom view or a layout resource, fills optional message views
 * and, while shown, listens for network changes so it can tell its BaseActivity when the network
 * closes. onCreate reads layoutRes, contentView and the message fields once, so only settings made
 * before the dialog is first created take effect. It registers with NetworkObservable in onCreate
 * and unregisters in dismiss.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchat.util.NetworkObservable;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 提示对话框
 */
public class TipDialog extends AlertDialog implements Observer {

	private int layoutRes;
	private int messageResId;
	/**
	 * Set by either message setter; while it is false, onCreate leaves both text views untouched.
	 */
	private boolean hasMessage = false;
	private View contentView;
	private String message;
	private Activity activity;

	/**
	 * @param activity 依附的activity
	 */
	public TipDialog(Activity activity) {
		super(activity);
		attachActivity(activity);
	}

	/**
	 * @param activity 依附的activity
	 */
	public TipDialog(Activity activity, String message) {
		super(activity);
		attachActivity(activity);
		setMessageText(message);
	}

	/**
	 * @param activity 依附的activity
	 * @param theme
	 */
	public TipDialog(Activity activity, int theme) {
		super(activity, theme);
		attachActivity(activity);
	}

	/**
	 * 依附的activity
	 * 
	 * @param activity
	 */
	private void attachActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * False when no activity was attached, for example when the Context constructor got a context
	 * that is not an Activity.
	 */
	public boolean isActivityAlive() {
		return activity != null && activity.isFinishing() == false;
	}

	@Override
	public void dismiss() {
		// Unregisters before dismissing so the observable no longer calls update on a dismissed
		// dialog.
		NetworkObservable.getInstance().unregister(this);
		super.dismiss();
	}

	public TipDialog(Context context, int theme, String message) {
		super(context, theme);
		// Only an Activity context is kept. With any other context, isActivityAlive returns false
		// and network-closed events reach no activity.
		if (context instanceof Activity) {
			attachActivity((Activity) context);
		}
		setMessageText(message);
	}

	/**
	 * A custom view, when one is set, is used in place of layoutRes. The toastName view gets
	 * messageResId only when that is not 0. On tipContent, the resource id takes priority over the
	 * message text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (contentView != null) {
			setContentView(contentView);
		} else {
			setContentView(layoutRes);
		}
		if (hasMessage) {
			TextView t = (TextView) findViewById(R.id.toastName);
			if (t != null && messageResId != 0)
				t.setText(messageResId);
			TextView tv = (TextView) findViewById(R.id.tipContent);
			if (tv != null) {
				if (messageResId != 0)
					tv.setText(messageResId);
				else if (!TextUtils.isEmpty(message))
					tv.setText(message);
			}
		}
		NetworkObservable.getInstance().register(this);
	}

	public void setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
	}

	public void setCustomView(View view) {
		contentView = view;
	}

	public void setDismissable(boolean cancelable) {
		setCancelable(cancelable);
	}

	public void setMessageResId(int resId) {
		hasMessage = true;
		messageResId = resId;
	}

	public void setMessageText(String message) {
		hasMessage = true;
		this.message = message;
	}

	@Override
	public void update(Observable observable, Object data) {
		// 当网络状态发生变化时
		if (data == null || !(data instanceof Bundle)) {
			return;
		}
		
		// The flag defaults to true when the key is missing, so only an explicit false counts as
		// the network being closed.
		boolean networkOpen = ((Bundle) data).getBoolean("observable.network.status", true);
		if (!networkOpen) {
			// netClose is called only for a BaseActivity; any other activity is ignored.
			if (null != activity && activity instanceof BaseActivity) {
				((BaseActivity)activity).netClose();
			}
		}
	}
}
