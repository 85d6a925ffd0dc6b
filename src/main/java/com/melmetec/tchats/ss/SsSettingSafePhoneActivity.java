/*
 * Shows the current phone number from UserSession, refreshed on every resume, with a button that
 * opens SsSettingSafeChangePhoneActivity with a fade; title bar events go to a
 * SafePhoneDialogListener.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/**
 * @Title: SsSettingSafePhoneActivity.java
 * @Desc: 安全设置－修改手机页面．
 * 
 */
public class SsSettingSafePhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private VNewTitleBar titleBar;
	private TextView phoneText;
	private Button changePhoneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initTitleBar and initViews, since both find their views in this layout.
		setContentView(R.layout.ss_setting_safe_phone);
		initTitleBar();
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		phoneText = (TextView) findViewById(R.id.safe_phone);
		changePhoneButton = (Button) findViewById(R.id.safe_changephoneBtn);
		changePhoneButton.setOnClickListener(this);

	}

	protected void initTitleBar() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleViewBar);
		titleBar.setTitle(getResources().getString(R.string.yk_safe_phone));
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);
		titleBar.setOnTitleListener(new SafePhoneDialogListener(this));
	}

	@Override
	protected void onResume() {
		// 更新界面．
		super.onResume();
		// Read again each time the screen comes back to the front, so a number changed on the
		// change-phone screen shows up here.
		phoneText.setText(UserSession.getInstance().getPhone());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safe_changephoneBtn:
			// 点击更换手机号码时，跳转到更换手机界面．
			startActivity(new Intent(this, SsSettingSafeChangePhoneActivity.class));
			overridePendingTransition(R.anim.fade_alpha_in, R.anim.fade_alpha_out);
			break;
		default:
			break;
		}
	}
}
