/*
 * Shows an about screen with the app's version name and row actions to close the screen, open a
 * web page or start an update check. The icon gets separate click and long-click listener objects
 * that are built with this activity. countTap arms one delayed VersionDetectTimerTask on the first
 * tap and only counts later taps. showDatabaseInfo exports the database through WiDbHelperMgr and
 * toasts the returned path, but only in debuggable builds.
 */
package com.melmetec.tchats;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.AppUpdateManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.view.MyLinkTextView;
import com.valtetro.yunkang.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * this activity for update APK
 */
public class VersionDetectActivity extends BaseActivity implements View.OnClickListener {
	private String tag = "VersionDetectActivity";
	private ImageView backButton;
	private ImageView iconImage;
	private RelativeLayout checkVersionLayout;
	private RelativeLayout aboutLayout;
	private TextView versionText;
	private TextView titleText;

	/**
	 * Counts calls to countTap; any value above zero stops further scheduling.
	 */
	int tapCount = 0;
	int requiredTaps = 5;
	/**
	 * The wait between the first counted tap and the task run, so 3000 gives three seconds.
	 */
	private int delayMillis = 3000;
	Timer timer = null;
	TimerTask timerTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_detect);
		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.messageBack);
		iconImage = (ImageView) findViewById(R.id.img_icon);
		titleText = (TextView) findViewById(R.id.detailtag);
		titleText.setText(getResources().getString(R.string.about));

		versionText = (TextView) findViewById(R.id.tv_version);
		// The version_detect string is used as a format pattern, and the version name from
		// AppUpdateManager fills it.
		String version = String.format(getResources().getString(R.string.version_detect),
				AppUpdateManager.getInstance().getVersionName());
		versionText.setText(version);

		checkVersionLayout = (RelativeLayout) findViewById(R.id.layout_check_version);
		aboutLayout = (RelativeLayout) findViewById(R.id.layout_about);
		checkVersionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		iconImage.setOnClickListener(new VersionDetectClickListener(this));
		iconImage.setOnLongClickListener(new VersionDetectLongClickListener(this));
	}

	// The first call schedules the delayed task; later calls only raise the counter.
	protected void countTap() {
		if (tapCount == 0) {
			// Cancels any earlier timer and task before making new ones, so at most one scheduled
			// task is held at a time.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			timer = new Timer();
			timerTask = new VersionDetectTimerTask(VersionDetectActivity.this);
			// Runs the task once, on the Timer's own background thread rather than the UI thread,
			// after delayMillis.
			timer.schedule(timerTask, delayMillis);
		}
		tapCount++;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messageBack:
			// Closes only this screen, and the one before it stays on the back stack.
			VersionDetectActivity.this.finish();
			break;
		case R.id.layout_about:
			MyLinkTextView.openUrl(VersionDetectActivity.this, "http://www.vendor.example");
			break;
		case R.id.layout_check_version:
			AppUpdateManager.getInstance().checkVersion(false);
			break;
		default:
			break;
		}
	}

	final void showDatabaseInfo() {
		// A bitwise test of the manifest debuggable flag, so release builds return before any
		// export happens.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
			return;
		}
		String dbPath = WiDbHelperMgr.getInstance().exportDbToSdcard();
		// The toast shows whatever path exportDbToSdcard returns.
		toast("db \uff1a " + dbPath);
	}
}
