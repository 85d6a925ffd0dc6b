/*
 * Chat settings screen with two actions. The first is an encrypted-message switch that is saved to
 * AppPreferences. The second clears the chat records. A switch change saves the new state and then
 * sends the global "msg" broadcast. Clearing goes through a system confirmation dialog whose
 * result goes to a ChatSettingHandler. clearMessages deletes the current user's messages and, only
 * if that succeeds, sends a local clear broadcast, the same global broadcast and a success toast.
 * onCreate builds the views before binding the back button listener.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.MySlipSwitch;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 
 * 聊天设置界面
 * 
 */
public class ChatSetingActivity extends BaseActivity implements
		View.OnClickListener, MySlipSwitch.OnSwitchListener {
	private String tag = "ChatRecordActivity";
	private ImageView backButton;

	private RelativeLayout clearRecordLayout;
	private TextView titleText;
	private MySlipSwitch hiddenSwitch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_record);
		initViews();

		bindListeners();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.messageBack);
		titleText = (TextView) findViewById(R.id.detailtag);
		titleText.setText(getResources().getString(R.string.chat_setting));

		clearRecordLayout = (RelativeLayout) findViewById(R.id.layout_clear_record);
		clearRecordLayout.setOnClickListener(this);

		hiddenSwitch = (MySlipSwitch) findViewById(R.id.chk_show_hidden);
		hiddenSwitch.setOnSwitchListener(this);
		// Opens the switch in the state stored in preferences, so the screen reflects the saved
		// choice.
		hiddenSwitch.setSwitchState(AppPreferences.isEncryptMsgSwitch());
		

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messageBack:
			finish();
			break;
		case R.id.layout_clear_record:
			showClearDialog();
			break;
		}
	}

	@Override
	public void onSwitchChanged(boolean onOff) {
		AppPreferences.setEncryptMsgSwitch(onOff);
		// The preference is written before the broadcast goes out, so receivers that read
		// AppPreferences already see the new value.
		ActivityNavigator.sendBroadcastAction(this,
				"com.melmetec.tchat.msg.broadCast");
	}

	/**
	 * 清空聊天信息
	 */
	final void clearMessages() {
		// Deletes for the current user id with the extra arguments -1L and true. The returned
		// count is the only success signal.
		long i = WiDbHelperMgr.getInstance().getChatMessageDao()
				.deleteMessages(UserManager.getInstance().getCurrentUserId(), -1L, true);
		// A negative result means failure. In that case nothing is broadcast and no toast is
		// shown.
		if (i >= 0) {

			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(this);
			Intent intent = new Intent(
					"com.melmetec.tchat.clear_message.broadCast");
			// Receivers of the local broadcast get the current user id under the key "companyId".
			intent.putExtra("companyId", UserManager.getInstance().getCurrentUserId());
			localBroadcastManager.sendBroadcast(intent);
			ActivityNavigator.sendBroadcastAction(this,
					"com.melmetec.tchat.msg.broadCast");
			PopupDialogManager
					.getInstance()
					.showToast(
							(Context) this,
							getResources()
									.getString(
											R.string.delsuccess));
		}
	}

	/**
	 * 清空消息对话框
	 */
	private void showClearDialog() {
		// The confirmation dialog gets this activity, the back button view, the prompt text and a
		// ChatSettingHandler bound to this activity.
		PopupDialogManager.getInstance().showSystemDialog(
				this,
				backButton,
				getString(R.string.clealmessage),
				new ChatSettingHandler(this));
	}

}
