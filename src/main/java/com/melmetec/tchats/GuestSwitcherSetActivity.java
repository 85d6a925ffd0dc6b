/*
 * Switches the gesture-password flag stored for the logged-in uid on or off. The switch starts
 * from the stored flag; each change writes the flag, shows the reset row only while the flag is
 * on, and sends a local broadcast so other screens can react. Tapping the reset row opens the
 * gesture-password screen in mode 1 and closes this one.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.MySlipSwitch;
import com.valtetro.yunkang.R;

/**
 * 设置来访手势切换。
 * 
 */
public class GuestSwitcherSetActivity extends BaseActivity implements
		View.OnClickListener, MySlipSwitch.OnSwitchListener {

	private ImageView backButton;// 返回按钮
	private TextView titleText;// 标题
	private RelativeLayout resetPasswordLayout;// 重置密码
	private MySlipSwitch guestSwitch;// 来访手势开关
	private String tag = "GuestSwitcherSetActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guest_switcher_layout);
		initViews();
		setListeners();
	}

	/**
	 * 重置密码可见
	 */
	private void updateResetVisibility() {
		// Called at startup and after each toggle, so the row follows the saved flag rather than
		// the switch itself.
		boolean checked = AppPreferences.isGestureFlag(UserSession
				.getLoginUid());
		if (checked) {
			resetPasswordLayout.setVisibility(View.VISIBLE);
		} else {
			resetPasswordLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.messageBack);
		titleText = (TextView) findViewById(R.id.detailtag);
		titleText.setText(getResources().getString(R.string.setting_hand_pass));
		resetPasswordLayout = (RelativeLayout) findViewById(R.id.reset_guest_password);
		resetPasswordLayout.setOnClickListener(this);
		updateResetVisibility();
		guestSwitch = (MySlipSwitch) findViewById(R.id.guest_switcher);
		guestSwitch.setOnSwitchListener(this);
		// 是否设置来访手势
		guestSwitch.setSwitchState(AppPreferences
				.isGestureFlag(UserSession.getLoginUid()));
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
	}

	/**
	 * 打开重置密码界面。
	 */
	private void openResetPassword() {
		Intent modifyIntent = new Intent(this,
				WiCreateOrResetGesturePwdActivity.class);
		// After finish, pressing back on the opened screen skips this one.
		modifyIntent.putExtra("mode_key", 1);
		startActivity(modifyIntent);
		// 关闭本窗口
		finish();
		// Called right after finish so the slide animation applies to this screen change.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.messageBack:
			finish();
			break;
		case R.id.reset_guest_password:
			openResetPassword();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSwitchChanged(boolean isChecked) {
		// The flag is saved first because updateResetVisibility reads it back from preferences.
		AppPreferences
				.setGestureFlag(UserSession.getLoginUid(), isChecked);
		updateResetVisibility();
		broadcastGuestStateChange();
	}

	private void broadcastGuestStateChange() {
		// The broadcast carries no extras; receivers have to read the flag from preferences again.
		Intent intent = new Intent("com.melmetec.thcat.update.guest.state.broadcast");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
