/*
 * Hosts the four tab pages and switches them by hiding and showing fragments, with the unread
 * badge placed over the message tab. Four local broadcasts are wired to receivers that call back
 * into this activity for login failure, unread count, SDK status and head-photo changes. Creation
 * builds the tabs and shows the first page, then registers the receivers and starts two background
 * checks. Subclasses change the pages and titles through createFragments and getTabTitles.
 */
package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.fragment.ContactFragment;
import com.melmetec.tchat.fragment.MessageFragment;
import com.melmetec.tchat.fragment.SettingFragment;
import com.melmetec.tchat.fragment.SsMessageFragment;
import com.melmetec.tchat.fragment.WorkingFragment;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 主界面（旧版）：消息、通讯录、工作、设置四个标签页。
 * SsMainActivity uses the same frame with its own tabs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Code sent to MainActivityHandler by handleLoginFailed.
	 */
	private static final int LOGIN_OTHER_DEVICE = 100;

	/**
	 * The visible page. It is null until the first selectTab, and it is the page that
	 * refreshHeadPhoto rebuilds.
	 */
	Fragment currentFragment;
	/**
	 * Set to true by KickedDialogTask just before the dialog shows, and never reset in this class.
	 */
	boolean kickDialogShowing = false;
	/**
	 * True between onResume and onPause.
	 */
	boolean resumed = false;
	View rootView;
	View unreadBadge;
	/**
	 * Written by setUnreadCount; the badge only changes when updateUnreadView runs.
	 */
	private int unreadCount = 0;
	private Fragment[] fragments;
	private TextView[] tabs;
	private final MainActivityHandler handler = new MainActivityHandler(this);
	/**
	 * Paired by index with ACTIONS: receivers[i] is registered for ACTIONS[i], so a new entry must
	 * go in both arrays at the same position.
	 */
	private final BroadcastReceiver[] receivers = { new LoginStateReceiver(this), new UnreadCountReceiver(this),
			new SdkStatusReceiver(this), new HeadPhotoChangeReceiver(this) };
	private static final String[] ACTIONS = { UserManager.ACTION_LOGIN_STATE, "com.melmetec.tchat.main.unread.broadCast",
			"sdk_status_chanage", "action_change_headphoto" };

	/** The tab pages, in tab order. */
	protected Fragment[] createFragments() {
		return new Fragment[] { new MessageFragment(), new ContactFragment(), new WorkingFragment(), new SettingFragment() };
	}

	/** The tab titles, in tab order. */
	protected int[] getTabTitles() {
		return new int[] { R.string.tab_message, R.string.tab_contact, R.string.tab_working, R.string.tab_setting };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		rootView = findViewById(R.id.main_root);
		unreadBadge = findViewById(R.id.main_unread);
		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.main_tab_layout);
		fragments = createFragments();
		int[] titles = getTabTitles();
		// The tab count comes from the titles, and fragments is indexed with the same i, so it
		// must be at least as long as the titles.
		tabs = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			tabs[i] = (TextView) getLayoutInflater().inflate(R.layout.tab_item_view, tabLayout, false);
			tabs[i].setText(titles[i]);
			// The tag holds the tab's index, which onClick reads back for selectTab.
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
			tabLayout.addView(tabs[i]);
			// the unread badge sits on the 消息 tab: the first of the old home, the second of SsMainActivity
			if (fragments[i] instanceof SsMessageFragment) {
				// (l + r) / 2 is the tab's horizontal centre in its parent: a tab from 200 to 400
				// gives 300. The badge is re-centred on every layout change of that tab.
				tabs[i].addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> unreadBadge.setTranslationX((l + r) / 2));
			}
		}
		// This runs after fragments and tabs are built, because selectTab reads both.
		selectTab(0);

		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		// The same receiver instances are unregistered in onDestroy.
		for (int i = 0; i < receivers.length; i++) {
			manager.registerReceiver(receivers[i], new IntentFilter(ACTIONS[i]));
		}
		// 补发临时表中的消息，并在后台检查公司信息的初始化状态
		new Thread(new TempDbCheckRunnable(this)).start();
		// onCompanySelected starts this same check again.
		new Thread(new DelayedStateCheckRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {
		// Only the tabs have this listener, so the tag is always their Integer index.
		selectTab((Integer) v.getTag());
	}

	/** Shows the page of the given tab, adding it on first use. */
	void selectTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Hiding keeps the previous page and its state alive, so switching back does not recreate
		// it.
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		currentFragment = fragments[index];
		// A page is added on its first visit and shown afterwards. Reselecting the current tab
		// hides and shows the same page in one transaction.
		if (currentFragment.isAdded()) {
			ft.show(currentFragment);
		} else {
			ft.add(R.id.main_content, currentFragment);
		}
		// commitAllowingStateLoss commits even after the state is saved, where commit would throw
		// an IllegalStateException.
		ft.commitAllowingStateLoss();
		// Exactly one tab is marked selected, the one at index.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// 重置手势密码后重新登录，提示重新设置手势密码
		if (AppPreferences.isResetGestureFlag(UserSession.getCurrentUser())) {
			// The dialog is posted 500 ms later on App.mainHandler, so it comes after the resume
			// has finished.
			App.mainHandler.postDelayed(new ResetGuestDialogRunnable(this, this), 500);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		// Every receiver is unregistered before super.onDestroy.
		for (BroadcastReceiver receiver : receivers) {
			manager.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/** 后台登录失败：提示错误并返回登录界面 */
	void handleLoginFailed(String retCode) {
		ServerErrorCodeManager.showServerErrorCodeToast(retCode);
		// The toast is shown first, then the handler gets code 100.
		handler.sendEmptyMessage(LOGIN_OTHER_DEVICE);
	}

	/** SDK 已解绑，重新绑定 */
	void onSdkUnbound() {
		new Thread(new SdkBindRunnable(this)).start();
	}

	/** 头像已修改：重建当前页面以重新加载头像 */
	void refreshHeadPhoto() {
		// A page that was never added is skipped.
		if (currentFragment != null && currentFragment.isAdded()) {
			// Detaching and re-attaching destroys and recreates the fragment's view, so it loads
			// the changed head photo again.
			getSupportFragmentManager().beginTransaction().detach(currentFragment).attach(currentFragment)
					.commitAllowingStateLoss();
		}
	}

	void setUnreadCount(int count) {
		// This only stores the count; call updateUnreadView to show it.
		unreadCount = count;
	}

	void updateUnreadView() {
		if (unreadBadge instanceof TextView) {
			((TextView) unreadBadge).setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
		}
		if (unreadBadge != null) {
			// A count of 0 or less hides the badge.
			unreadBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** 切换公司后，初始化新公司的信息 */
	public void onCompanySelected() {
		// This runs the same check that onCreate starts, now for the newly selected company.
		new Thread(new DelayedStateCheckRunnable(this)).start();
	}

	/** 帐号被踢下线的提示框：重新登录 (100) 或退出 (101) */
	class KickedDialogTask implements Runnable {
		/**
		 * String resource shown as the dialog message.
		 */
		private final int msgResId;

		KickedDialogTask(int msgResId) {
			this.msgResId = msgResId;
		}

		@Override
		public void run() {
			// The flag is raised before the dialog is shown and stays true afterwards.
			kickDialogShowing = true;
			// The dialog is anchored to rootView, and MainOperationHandler receives the relogin or
			// exit button choice.
			PopupDialogManager.getInstance().showSystemDialogTwoButtons(MainActivity.this, rootView, getString(msgResId),
					new MainOperationHandler(MainActivity.this), getString(R.string.relogin), getString(R.string.exit_app));
		}
	}
}
