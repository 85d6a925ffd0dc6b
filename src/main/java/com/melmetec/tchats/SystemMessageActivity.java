/*
 * Shows the system messages of one type. readIntentExtras reads "msgType" (default 0), and
 * initData loads messages of that type from chatDataManager. A SelectionRunnable is then posted,
 * working with scrollPosition. scrollPosition holds the message count after the first non-empty
 * load, and the first visible row after each onPause.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.valtetro.yunkang.R;

import java.util.List;

/**
 * 系统消息显示的页面
 *
 */
public class SystemMessageActivity extends MessageBaseActivity {

	private ImageView backButton;

	ListView messageListView;

	// 消息类型
	private int msgType;

	int scrollPosition = 0;

	private boolean firstLoad = true;

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void loadMessages() {
		List<ChatMessage> currentMessages = chatDataManager.getMessagesOfType(msgType);
		// firstLoad stays true until the first non-empty list. For example, 12 messages set
		// scrollPosition to 12 once; later loads keep the position saved in onPause.
		if (currentMessages != null && currentMessages.size() > 0 && firstLoad) {
			scrollPosition = currentMessages.size();
			firstLoad = false;
		}
		// Posted to this thread's looper, so it runs after the current callback finishes instead
		// of immediately.
		new Handler().post(new SelectionRunnable(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (messageListView != null) {
			// Stores the first visible row so the next load can return to it.
			int startPosition = messageListView.getFirstVisiblePosition();
			scrollPosition = startPosition;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the closing uses the slide-right animation.
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void initData() {
		loadMessages();
	}

	@Override
	protected void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			msgType = bundle.getInt("msgType", 0);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.systemmessage;
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.messageBack);
		messageListView = (ListView) findViewById(R.id.mListView);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(new SystemMessageBackClickListener(this));

	}

}
