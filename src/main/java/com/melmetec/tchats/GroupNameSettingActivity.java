/*
 * Lets the user rename a group; in modify mode ("isModifyGroup") the field is prefilled from the
 * "groupId" and "groupName" extras. Save rejects empty text, finishes at once when the name is
 * unchanged, and otherwise sends a ChangeGroupNameRequest through HttpVolley. Only when a
 * broadcast with action 5893 and WiMsgRet "0" arrives is the new name returned as result data with
 * the group id, announced through a local broadcast, and the screen closed. Outside modify mode no
 * receiver is registered and saving does nothing.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.ChangeGroupNameRequest;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

/**
 * 群名称设置。
 */
public class GroupNameSettingActivity extends BaseActivity {

	EditText nameEdit;// 输入框
	private ImageView backView;// 返回
	private TextView saveButton;// 保存
	private int groupId;// 群id
	private boolean isModifyMode = true; // 是否是修改模式
	private String originalName = null;	// 原始的群名
	/**
	 * Built in the field initializer, so it already exists when initViews attaches it to the edit
	 * field.
	 */
	private View.OnKeyListener keyListener = new GroupNameEnterKeyListener(
			this);// 群名按键监听

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_update_group_info);
		isModifyMode = getIntent().getBooleanExtra("isModifyGroup", false);
		initViews();
		// 修改群名称
		if (isModifyMode) {
			// Falls back to -1 when the extra is absent.
			groupId = getIntent().getIntExtra("groupId", -1);
			originalName = getIntent().getStringExtra("groupName");
			logd("[onCreate] -- is modify mode, groupId : " + groupId + ", "
					+ "src groupName : " + originalName);
			nameEdit.setText(originalName);
		}
		registerReceiver();
		setListeners();
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (null != context && null != intent) {
			String wimsgRet = intent.getStringExtra("WiMsgRet");
			// A missing or nonzero WiMsgRet shows the server error and leaves the screen open for
			// another attempt.
			if (!"0".equals(wimsgRet)) {
				ServerErrorCodeManager.showServerErrorCode(wimsgRet);
			} else {
				int action = StringUtils.parseInt(intent.getAction());
				switch (action) {
				case 5893:
					onNameUpdated(intent);
					break;
				}
			}
		}
	}
	
	/**
	 * 修改群名成功
	 * @param intent
	 */
	final void onNameUpdated(Intent intent) {
		// Takes the name from the field at the moment the reply arrives, not the value that was
		// submitted.
		String name = nameEdit.getText().toString();
		Intent data = new Intent();
		data.putExtra("groupId", groupId);
		data.putExtra("groupName", name);
		setResult(RESULT_CANCELED, data);
		// 发送更改群名称广播
		Intent updateIntent = new Intent(
				"com.melmetec.tchat.update.group.name");
		updateIntent.putExtra("groupName", name);
		LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
		finish();
	}

	private void registerReceiver() {
		if (isModifyMode) {
			addReceiveAction(5893);
		}
	}


	final void onSaveClicked() {
		String name = nameEdit.getText().toString();
		// Empty text only triggers a toast; whitespace-only text passes this check.
		if (TextUtils.isEmpty(name)) {
			toast(R.string.groupnamenotnull);
		} else if (isModifyMode) {
			submitName(name);
		}
	}

	/**
	 * 提交群名称
	 */
	private void submitName(String name) {
		// Example: original "Team" saved again as "Team" closes the screen without sending a
		// request.
		if (name.equals(originalName)) {
			finish();
			return;
		}
		changeGroupName(groupId, name);
	}

	/**
	 * 修改更改群名称
	 * @param groupId
	 * @param name
	 */
	private void changeGroupName(int groupId, String name) {
		HttpVolley.addRequest(new ChangeGroupNameRequest(groupId, 
				name, new ModifyGroupNameCallback(this, groupId, name)).getRequest());
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 返回
		backView = (ImageView) findViewById(R.id.back);
		// 保存
		saveButton = (TextView) findViewById(R.id.mSave);
		// 群名称
		nameEdit = (EditText) findViewById(R.id.editGroupName);
		// Caps input at 10 characters; pasting 12 keeps only as many as fit.
		nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		nameEdit.setOnKeyListener(keyListener);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		// 限制输入长度
		nameEdit.addTextChangedListener(new GroupNameLengthWatcher(this));
		// 返回
		backView.setOnClickListener(new GroupNameCancelClickListener(this));
		// 保存
		saveButton.setOnClickListener(new GroupNameSaveClickListener(this));
	}
}
