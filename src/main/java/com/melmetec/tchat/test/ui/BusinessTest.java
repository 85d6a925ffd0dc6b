/*
 * A menu screen for business tests: onCreate inflates the business_test layout and findView binds
 * four buttons that share this activity as their click listener, so onClick routes each press by
 * view id to the login, register, get-phone-number or chat-message test screen through
 * ActivityNavigator.
 */
package com.melmetec.tchat.test.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/**
 * 业务测试
 */
public class BusinessTest extends BaseActivity implements OnClickListener {

	/**
	 * 登录
	 */
	private Button loginBusiness;

	/**
	 * 注册
	 */
	private Button registerBusiness;

	/**
	 * 获取电话号码
	 */
	private Button getPhoneNumberBusiness;

	/**
	 * 聊天消息
	 */
	private Button chatMessageBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before findView runs, because findViewById only searches the
		// current content view.
		setContentView(R.layout.business_test);
		findView();
	}

	/**
	 * 查找view
	 */
	private void findView() {
		loginBusiness = (Button) findViewById(R.id.loginBusiness);
		registerBusiness = (Button) findViewById(R.id.registerBusiness);
		getPhoneNumberBusiness = (Button) findViewById(R.id.getPhoneNumberBusiness);
		chatMessageBusiness = (Button) findViewById(R.id.chatMessageBusiness);
		// With this activity as the listener, every button press lands in onClick, which tells the
		// buttons apart only by view id.
		loginBusiness.setOnClickListener(this);
		registerBusiness.setOnClickListener(this);
		getPhoneNumberBusiness.setOnClickListener(this);
		loginBusiness.setOnClickListener(this);
		chatMessageBusiness.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBusiness:
			// Each case opens one test screen, and every target is passed false as the third
			// argument.
			ActivityNavigator.startActivity(this, LoginBusinessTest.class, false);
			break;
		case R.id.registerBusiness:
			ActivityNavigator.startActivity(this, RegisterTest.class, false);
			break;
		case R.id.getPhoneNumberBusiness:
			ActivityNavigator.startActivity(this, GetPhoneNumber.class, false);
			break;
		case R.id.chatMessageBusiness:
			ActivityNavigator.startActivity(this, ChatMessageTest.class, false);
			break;
		// A click from any view not bound in findView falls through here and does nothing.
		default:
			break;
		}
	}
}
