/*
 * Shows the gesture-password guide, marks it in AppPreferences as shown as soon as it opens, and
 * lets the user either close it or continue to InputUserPwdActivity.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

/**
 * 该类主要用于负责创建手势密码过程中的 手势密码提醒
 */
public class WiCreateGestureGuideActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleText;
	private Button nextButton;
	private ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wigestureguide);
		initViews();
		// The flag is set on open, so the guide counts as shown even if the user leaves with the
		// back arrow.
		AppPreferences.setGestureGuideShown(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.detailtag);
		titleText.setText(getResources().getString(R.string.hand_pass_title1));
		
		nextButton = (Button) findViewById(R.id.next_btn);
		nextButton.setOnClickListener(this);
		
		backButton = (ImageView)findViewById(R.id.messageBack);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messageBack:
			finish();
			break;
		case R.id.next_btn:
			// This screen finishes after starting the password screen, so Back from there does not
			// return here. overridePendingTransition is called after startActivity and finish so
			// the slide animation applies to this switch.
			startActivity(new Intent(WiCreateGestureGuideActivity.this, InputUserPwdActivity.class));
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		}
	}

}
