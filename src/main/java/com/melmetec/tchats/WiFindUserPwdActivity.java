/*
 * Lets the user pick how to recover a forgotten password: by an SMS verification code or by
 * security questions. Both choices open WiInputPhoneFindUserPwdActivity and differ only in the
 * integer passed as the "findpasswordtype" extra, which is one of the two public constants below.
 * The back arrow and the system back key both close the screen with finish().
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtetro.yunkang.R;

public class WiFindUserPwdActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{
	
	/**
	 * WiInputPhoneFindUserPwdActivity compares the extra only against FIND_TYPE_ENCRYPTED, so 0,
	 * or any other value, sends the user down the SMS path.
	 */
	public static final int FIND_TYPE_VERIFY_CODE = 0;// 短信验证码找回密码
	public static final int FIND_TYPE_ENCRYPTED = 1;//密保找回密码
	
	private ImageView backButton;
	private RelativeLayout verifyCodeLayout;
	private RelativeLayout encryptedLayout;
	private String tag = "WiFindUserPwdActivity";


	
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and the views are bound before super.onCreate runs, so every view
		// field is non-null before the base class initialises.
		setContentView(R.layout.find_userpassword_layout);
		initViews();
		bindClickListeners();
		super.onCreate(savedInstanceState);
	}
		
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		verifyCodeLayout.setOnClickListener(this);
		encryptedLayout.setOnClickListener(this);
	}
	
	private void goBack() {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, so this screen is closed whether the back key or
		// the back arrow was used.
		goBack();
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
	private void noOp(){};
	
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.mBack);
		encryptedLayout = (RelativeLayout)findViewById(R.id.rl_findpassword_byencrypted);
		verifyCodeLayout = (RelativeLayout)findViewById(R.id.rl_findpassword_byverifycode);
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		// One Intent variable serves both recovery branches and stays null on the back and default
		// branches.
		Intent intent = null;
		switch (v.getId()) {// 设置点击事件
		case R.id.mBack:// 返回
			onBackPressed();
			break;
		case R.id.rl_findpassword_byencrypted://密码保护问题找回密码
			intent = new Intent(WiFindUserPwdActivity.this,WiInputPhoneFindUserPwdActivity.class);
			// The two recovery branches differ only in this extra; the target class and the
			// slide-left transition are the same.
			intent.putExtra("findpasswordtype", FIND_TYPE_ENCRYPTED);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_findpassword_byverifycode://短信验证码验证找回密码
			intent = new Intent(WiFindUserPwdActivity.this,WiInputPhoneFindUserPwdActivity.class);
			intent.putExtra("findpasswordtype", FIND_TYPE_VERIFY_CODE);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	
	
	

}
