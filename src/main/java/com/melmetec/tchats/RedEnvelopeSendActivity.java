/*
 * Entry screen for sending red envelopes, offering a close control, a my-red-envelopes button, one
 * button per envelope type and a tip area. Each of these five controls gets its own new listener
 * object built with this activity, and the screen holds no other state.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtetro.yunkang.R;

/**
 * @ClassName: RedEnvelopeSendActivity
 * @Description:发送红包Activity
 */
public class RedEnvelopeSendActivity extends BaseActivity {
	public static final String TAG = "RedEnvelopeSendActivity";

	// 红包类型:红包类型1-手气红包2-普通红包
	public static final int TYPE_LUCKY = 1;
	/**
	 * These codes match the redType values the query screen tests, where 1 means lucky.
	 */
	public static final int TYPE_NORMAL = 2;

	// 红包类型
	public static final String EXTRA_TYPE = "type_redenvelope";
	        
	private Button luckButton, // 手气红包
			generalButton; // 普通红包

	// 关闭界面
	private ImageView backButton;

	private RelativeLayout tipLayout;

	Button myRedEnvelopeButton; // 我的红包

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.redenvelope_send);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// -----------以下为点击事件监听器绑定---------//

	/**
	 * 初始化控件和绑定监听器
	 */
	private void initViews() {
		// The views are looked up first because each listener is attached right after its lookup.
		backButton = (ImageView) findViewById(R.id.messageBack);
		myRedEnvelopeButton = (Button) findViewById(R.id.bt_myredenvelope);
		luckButton = (Button) findViewById(R.id.luck_redenvelope);
		generalButton = (Button) findViewById(R.id.general_redenvelope);
		backButton.setOnClickListener(new RedEnvelopeSendCloseClickListener(this));
		myRedEnvelopeButton.setOnClickListener(new RedEnvelopeSendConfirmClickListener(this));
		luckButton.setOnClickListener(new RedEnvelopeSendNormalClickListener(this));
		generalButton.setOnClickListener(new RedEnvelopeSendLuckyClickListener(this));
		tipLayout = (RelativeLayout) findViewById(R.id.image_tip);
		tipLayout.setOnClickListener(new RedEnvelopeSendNoopClickListener(this));
	}

}
