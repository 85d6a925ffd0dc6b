/*
 * Shows the signed-in user's ID and phone number from UserSession on the security settings screen
 * and routes taps on the two rows. The text views are refilled from the session in every onResume,
 * so a number changed on a screen opened from here shows on return. Tapping the ID row only shows
 * an OK dialog saying the ID can't be changed, and tapping the phone row opens
 * SsSettingSafePhoneActivity with a fade.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/**
 * @Title: SsSettingSafeMainActivity.java
 * @Desc: 安全设置主页面．查看云康号，修改手机号码
 * 
 */
public class SsSettingSafeMainActivity extends BaseActivity implements
		View.OnClickListener {
	 
	private VNewTitleBar titleBar;
	private RelativeLayout ykNumberLayout;
	private RelativeLayout phoneLayout;
	private TextView ykNumberText;
	private TextView phoneText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleBar and initViews, because both find their views
		// in it and would get null otherwise.
		setContentView(R.layout.ss_setting_safe_main);
		initTitleBar();
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		ykNumberLayout = (RelativeLayout) findViewById(R.id.yk_yknumber_layout);
		phoneLayout = (RelativeLayout) findViewById(R.id.yk_phone_layout);
		ykNumberText = (TextView) findViewById(R.id.safe_yknumber);
		phoneText = (TextView) findViewById(R.id.safe_phone);

		ykNumberLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}

	protected void initTitleBar() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleViewBar);
		titleBar.setTitle(getResources().getString(R.string.yk_safe));
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);
		titleBar.setOnTitleListener(new SafeMainDialogListener(this));
	}

	@Override
	protected void onResume() {
		// 更新界面．
		super.onResume();
		
		// Read again on each resume, not once in onCreate, so edits made on later screens appear
		// when the user comes back.
		ykNumberText.setText(UserSession.getInstance().getKxID());
		phoneText.setText(UserSession.getInstance().getPhone());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yk_yknumber_layout:
			// The ID is read at click time, so the dialog matches the session even if it changed
			// after the screen was drawn.
			String msg = "您当前的云康号：\n" + UserSession.getInstance().getKxID() + "\n不允许修改。";
			PopupDialogManager.getInstance().showOkDialog(SsSettingSafeMainActivity.this,
					msg, getString(R.string.ok), 
					new SafeMainHandler(SsSettingSafeMainActivity.this));
			break;
			
		case R.id.yk_phone_layout:
			startActivity(new Intent(this, SsSettingSafePhoneActivity.class));
			overridePendingTransition(R.anim.fade_alpha_in, R.anim.fade_alpha_out);
			break;

		default:
			break;
		}
	}

 }
