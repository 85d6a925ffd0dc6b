/*
 * Settings screen whose rows and logout button all feed one onClick switch. Feedback and About
 * open their activities through ActivityNavigator, the new-message row only shows a "敬请期待" toast,
 * and the version row shows a loading dialog and passes a SetUpUpdateChecker to a com.pgyersdk
 * call. Logout asks for confirmation in a dialog whose answer SetUpMessageHandler handles. Further
 * com.pgyersdk calls are made in onCreate, onResume and onPause.
 */
package com.melmetec.tchats.ss;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.ToastUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/**
 * @Title: SsSettingSetUpActivity.java
 * @Desc: 设置界面
 * 
 */
public class SsSettingSetUpActivity extends BaseActivity implements
		View.OnClickListener {

	private VNewTitleBar titleBar;
	private RelativeLayout newMessageLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout versionLayout;
	private Button logOutButton;
	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.pgyersdk.h.a
				.a(SsSettingSetUpActivity.this);
		// Set after the library call above but before initTitleBar and initViews, which look up
		// their views in this layout.
		setContentView(R.layout.ss_setting_setup);
		initTitleBar();
		initViews();

	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		newMessageLayout = (RelativeLayout) findViewById(R.id.yk_newmessage_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.yk_feedback_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.yk_about_layout);
		versionLayout = (RelativeLayout) findViewById(R.id.yk_version_layout);
		newMessageLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		logOutButton = (Button) findViewById(R.id.btn_log_out);
		logOutButton.setOnClickListener(this);
	}

	protected void initTitleBar() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleViewBar);
		titleBar.setTitle(getResources().getString(R.string.yk_setup));
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);
		titleBar.setOnTitleListener(new SetUpDialogListener(this));
	}

	@Override
	public void onResume() {
		// Made before super.onResume; onPause makes the matching no-argument call before
		// super.onPause, so the two calls bracket the time the screen is in front.
		com.pgyersdk.d.b.a(SsSettingSetUpActivity.this,
				false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 注销
		com.pgyersdk.d.b.a();
		super.onPause();
	}

	private void showComingSoonToast() {
		ToastUtils.show(SsSettingSetUpActivity.this, "敬请期待",
				Toast.LENGTH_SHORT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Nothing is logged out in this class; the button the user picks is handled by
		// SetUpMessageHandler, and showDialogIfActive gets this activity to show the dialog on.
		case R.id.btn_log_out:
			// 注销
			PopupDialogManager.getInstance().showDialogIfActive(this,
					getString(R.string.tips_exis_app), getString(R.string.ok),
					getString(R.string.cancel),
					new SetUpMessageHandler(SsSettingSetUpActivity.this));
			break;
		case R.id.yk_newmessage_layout:
			// 新消息提醒
			showComingSoonToast();
			break;
		case R.id.yk_feedback_layout:
			// 意见反馈
			ActivityNavigator.startActivity(this,
					SsFeedBackMainActivity.class, false);
			break;
		case R.id.yk_about_layout:
			// 关于
			ActivityNavigator.startActivity(this,
					SsAboutMainActivity.class, false);
			break;
		// The loading dialog goes up before the library call, and nothing in this class closes it.
		case R.id.yk_version_layout:
			// 版本升级
			showLoadingDlg(getString(R.string.about_checkupdate));
			com.pgyersdk.h.a
					.a(this, new SetUpUpdateChecker(SsSettingSetUpActivity.this));
			break;
		default:
			break;
		}
	}

}
