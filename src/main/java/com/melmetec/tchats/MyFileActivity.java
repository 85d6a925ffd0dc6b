/*
 * Picker screen for sending a file. onCreate binds the views, reads the target conversation from
 * the intent, registers two broadcast actions and opens the all-files tab. switchTab swaps the
 * fragment in the container and records it in currentFragment, which the send button, back
 * handling and broadcast refreshes all read. Sending goes through a confirmation dialog whose
 * handler receives either a cloud file record or a local path, depending on which tab is showing.
 * The all-files tab hides the send button.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.fragment.BaseFragment;
import com.melmetec.tchat.fragment.FileAllFragment;
import com.melmetec.tchat.fragment.FileCloudFragment;
import com.melmetec.tchat.fragment.FileLocalFragment;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * File picker with all-files, local and cloud tabs; the chosen file is sent to the conversation
 * given in the intent, after the user confirms.
 */
public class MyFileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab indices are all=0, local=1 and cloud=2; onCreate opens the all tab first.
	 */
	private static final int TAB_LOCAL = 1;
	private static final int TAB_ALL = 0;
	private static final String TAB_LOCAL_TAG = "localfile";
	private static final String TAB_ALL_TAG = "allfile";
	private static final int TAB_CLOUD = 2;
	private static final String TAB_CLOUD_TAG = "cloudfile";

	private TextView titleView;
	private Button backButton, allButton, localButton, cloudButton, sendButton;
	/**
	 * Every send path is skipped while this is true; the value is also passed to the local
	 * fragment's setSelectable.
	 */
	private boolean isSending = false;

	/**
	 * Read as a long extra and narrowed to int; defaults to 0.
	 */
	int conversationId = 0;
	boolean isGroup = false;

	/**
	 * Null until the first switchTab call; it is set only when a new fragment is placed.
	 */
	private BaseFragment currentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfile);
		bindViews();
		initReceivers();
		bindClickListeners();
		switchTab(TAB_ALL);
	}

	private void initReceivers() {
		ChatOperationController.getInstance();
		// Both actions only reload the cloud tab, and only when that tab is the one showing.
		addReceiveAction(5173);
		addReceiveAction(5184);
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}

		int action = StringUtils.parseInt(intent.getAction());

		switch (action) {
		case 5173:
			refreshCloudFragment();
			break;
		case 5184:
			refreshCloudFragment();
			break;
		default:
			break;
		}
	}

	private void refreshCloudFragment() {

		// The instanceof test also covers null, so other tabs ignore the refresh.
		if (currentFragment != null
				&& currentFragment instanceof FileCloudFragment) {
			((FileCloudFragment) currentFragment).loadCachedFiles();
		}
	}

	/*
	 * 赋值控件
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (Button) findViewById(R.id.btn_back);
		allButton = (Button) findViewById(R.id.btn_file_operation_all);
		localButton = (Button) findViewById(R.id.btn_file_operation_local);
		cloudButton = (Button) findViewById(R.id.btn_file_operation_cloud);
		sendButton = (Button) findViewById(R.id.btn_file_operation_send);

		Intent intent = getIntent();
		conversationId = (int) intent.getLongExtra("conversationId", 0);
		isGroup = intent.getBooleanExtra("isGroup", false);

	}

	/*
	 * 设置监听
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		localButton.setOnClickListener(this);
		cloudButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Every fragment switch sets AppState.enabled. While it is set, back closes the
			// screen; otherwise the fragment handles it, and the returned result is ignored.
			if (AppState.enabled) {
				finish();
			} else {
				currentFragment.isBackHandled();
			}

			break;
		case R.id.btn_file_operation_all:
			// resetTabButtons restores only the all and local buttons before the chosen tab
			// highlights itself.
			resetTabButtons();
			switchTab(TAB_ALL);
			break;
		case R.id.btn_file_operation_local:
			resetTabButtons();
			switchTab(TAB_LOCAL);
			break;
		case R.id.btn_file_operation_cloud:
			resetTabButtons();
			switchTab(TAB_CLOUD);
			break;

		case R.id.btn_file_operation_send:

			sendSelectedFile();

			break;

		default:
			break;
		}
	}

	private void sendSelectedFile() {
		// The all-files tab matches neither type, so sending from it does nothing.
		if (!isSending && currentFragment != null) {

			if (currentFragment instanceof FileCloudFragment) {
				sendFile(((FileCloudFragment) currentFragment)
						.getSelectedFile());
			} else if (currentFragment instanceof FileLocalFragment) {
				sendFileByPath(((FileLocalFragment) currentFragment)
						.getSelectedPath());
			}

		}

	}

	@Override
	protected boolean onBack() {
		// Delegates entirely to the fragment, which onCreate's switchTab(TAB_ALL) has already set.
		return currentFragment.isBackHandled();
	}

	public void sendFile(CollectFileRequest.FileInfo fileInfo) {
		if (fileInfo != null && !isSending) {
			// The confirmation is anchored at the title view, and its handler carries the chosen
			// file; a null file shows nothing.
			PopupDialogManager.getInstance().showSystemDialog(
					MyFileActivity.this, titleView,
					getResources().getString(R.string.sure_sendfile),
					new SendFileHandler(MyFileActivity.this, fileInfo));
		}
	}

	public void sendFileByPath(String sendPath) {
		// Null or empty paths are ignored; otherwise the same confirmation is shown with a path
		// handler.
		if (!TextUtils.isEmpty(sendPath) && !isSending) {
			PopupDialogManager.getInstance().showSystemDialog(
					MyFileActivity.this, titleView,
					getResources().getString(R.string.sure_sendfile),
					new SendPathHandler(MyFileActivity.this, sendPath));
		}
	}

	/*
	 * 恢复标签初始状态
	 */
	private void resetTabButtons() {
		allButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.file_operation_all));
		allButton.setTextColor(getResources().getColor(R.color.white));
		localButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.file_operation_cloud));
		localButton.setTextColor(getResources().getColor(R.color.white));
	}

	/*
	 * 切换选中显示
	 */
	private void switchTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		BaseFragment newFragment = null;

		String currentFragmentTag = "";
		switch (index) {

		// 跳到所有文件标签页
		case TAB_ALL:
			currentFragmentTag = TAB_ALL_TAG;
			sendButton.setVisibility(View.GONE);

			allButton.setTextColor(getResources().getColor(R.color.title));
			allButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.file_operation_all_click));

			// Reselecting the showing tab returns before commit, so the begun transaction is
			// dropped and the existing fragment is kept, although the button highlight above is
			// still applied.
			if (currentFragment != null
					&& currentFragment instanceof FileAllFragment) {
				return;
			}

			AppState.setEnabled(true);
			newFragment = new FileAllFragment();

			break;
		// 跳到本地文件标签页
		case TAB_LOCAL:
			sendButton.setVisibility(View.VISIBLE);

			localButton.setTextColor(getResources().getColor(R.color.title));
			localButton
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_operation_cloud_click));

			if (currentFragment != null
					&& currentFragment instanceof FileLocalFragment) {
				return;
			}
			AppState.setEnabled(true);
			newFragment = new FileLocalFragment();
			((FileLocalFragment) newFragment).setSelectable(isSending);

			currentFragmentTag = TAB_LOCAL_TAG;

			break;
		// collected (cloud) files: the send and refresh paths above read this tab
		case TAB_CLOUD:
			// Unlike the other two tabs, the cloud tab changes no button style.
			sendButton.setVisibility(View.VISIBLE);
			if (currentFragment instanceof FileCloudFragment) {
				return;
			}
			AppState.setEnabled(true);
			newFragment = new FileCloudFragment();
			currentFragmentTag = TAB_CLOUD_TAG;
			break;

		default:
			break;
		}

		// An unknown index leaves newFragment null, so an empty transaction is committed.
		if (newFragment != null) {
			transaction.replace(R.id.file_fragment_container, newFragment,
					currentFragmentTag);
			currentFragment = newFragment;
		}

		transaction.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("xiaoming", "all file Fragment");
		// Temporary bitmaps in the shared memory cache are released when the picker is destroyed.
		MemoryCache.getInstance().clearTemporaryBitmaps();
	}

}
