/*
 * Lets the user pick contacts, then either returns their ids to the caller or opens a conversation
 * or group-name screen. onCreate shows a loading layout and starts ContactLoader on a worker
 * thread. The loader reads and pinyin-sorts the contacts, then posts MSG_LOAD_CONTACTS to
 * ContactHandler, which calls showContacts on the main thread to reveal the list. Taps toggle
 * entries in the selection held by AppState, which the adapter, the count bar and handleMode all
 * read. The selection is cleared on search-text changes and in onDestroy, and handleMode uses the
 * EXTRA_FROM_KEY mode to choose between returning ids and opening a conversation.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.SelectContactListAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.contact.filter.ContactPinyinComparator;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SearchListView;
import com.melmetec.tchat.view.SideBar;
import com.valtetro.yunkang.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The activity of select contact
 */
@SuppressLint("HandlerLeak")
public class SelectContactActivity extends BaseActivity implements SearchBar.SearchBarListener {
	public static final int MODE_SINGLE_SELECT = 1;
	public static final int MODE_MULTI_SELECT = 2;
	/**
	 * Only MODE_ADD_MEMBERS changes what handleMode does; any other value, including the default
	 * 0, takes the single-contact path.
	 */
	public static final int MODE_ADD_MEMBERS = 5; // 添加群成员

	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_USER_NAME = "userName";
	public static final String EXTRA_FROM_KEY = "from_key";
	public static final String EXTRA_PAY_MSG_FORWARDING = "pay_msg_frowarding";

	private static final int MSG_LOAD_CONTACTS = 103;

	// view
	private TextView countText;
	private Button confirmButton;
	private RelativeLayout loadingLayout;
	private LinearLayout pageSwitchLayout;
	private LinearLayout listViewLayout;
	private ImageView searchIcon;
	private ImageView backIcon;
	private ImageView cursorImage;
	private SearchListView contactsListView;
	private RelativeLayout contactsPageLayout;
	private SideBar sideBar;
	private TextView letterDialog;

	private SelectContactListAdapter contactAdapter;

	// contact
	private ContactHandler handler;
	/**
	 * ContactLoader writes this on the worker thread before posting MSG_LOAD_CONTACTS, and it
	 * stays null if the DAO returns null.
	 */
	private ArrayList<ContactBaseInfor> contacts;

	private int fromMode = 0;
	/**
	 * selectSingleContact replaces this with the chosen contact's name before openConversation
	 * reads it.
	 */
	private String conversationName = "hello";
	private LinearLayout confirmBarLayout;
	private boolean forwarding = false; // 转发消息标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_contact_select);
		fromMode = getIntent().getIntExtra(EXTRA_FROM_KEY, 0);
		forwarding = getIntent().getBooleanExtra("forwarding", false);
		logd("[onCreate] -- mFromSelectMode : " + fromMode);
		timeCount = new ServerResponseTimer(60 * 1000, 1000);
		initViews();
		// The list stays hidden behind the loading layout until showContacts runs.
		loadingLayout.setVisibility(View.VISIBLE);
		pageSwitchLayout.setVisibility(View.GONE);
		listViewLayout.setVisibility(View.GONE);
		// The handler is created on the main thread before the loader starts, so the loader always
		// has a handler to post to.
		handler = new ContactHandler(this);
		new Thread(new ContactLoader()).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter's cache listener is removed only if the adapter was built. The shared
		// AppState selection is cleared so it does not carry over into the next use of this
		// screen.
		if (contactAdapter != null) {
			contactAdapter.unregisterCacheListener();
		}
		AppState.getInstance().clearSelectedContacts();
	}

	private void openConversation(boolean isGroup, long conversationId) {
		ActivityStack.getInstance().finishAllExceptMain();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isGroup", isGroup);
		bundle.putString("conversName", conversationName);
		// The bundle passed through ActivityNavigator.open carries isGroup, conversName,
		// conversionId and the forwarding flag read in onCreate.
		bundle.putLong("conversionId", conversationId);
		bundle.putBoolean("forwarding", forwarding);

		ActivityNavigator.open((Context) this, MessageDetailActivity.class, bundle, true);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void initViews() {
		Bitmap bmpTemp, bitmap;
		confirmBarLayout = (LinearLayout) findViewById(R.id.makesure_rl);
		confirmBarLayout.setVisibility(View.GONE);
		countText = (TextView) findViewById(R.id.imgList);
		countText.setText("已选中0个联系人");
		confirmButton = (Button) findViewById(R.id.makesureBtn);
		confirmButton.setOnClickListener(new SelectContactConfirmListener(this));
		cursorImage = (ImageView) findViewById(R.id.cursor_switch_page);
		bmpTemp = BitmapFactory.decodeResource(getResources(), R.drawable.contact_indi_blue);
		// The cursor bitmap is resized to half the device width stored in MemoryCache and keeps
		// its original height. For example, a width of 1080 gives a 540-pixel-wide cursor. The
		// cache must hold an Integer under deviceWidth, since the value is cast and unboxed.
		bitmap = BitmapTools.resize(bmpTemp, ((Integer) MemoryCache.getInstance().getValue("deviceWidth")) / 2, bmpTemp.getHeight());
		cursorImage.setImageBitmap(bitmap);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		pageSwitchLayout = (LinearLayout) findViewById(R.id.ly_page_switch);
		listViewLayout = (LinearLayout) findViewById(R.id.listview_ll);
		backIcon = (ImageView) findViewById(R.id.messageBack);
		searchIcon = (ImageView) findViewById(R.id.mTitleSearch);
		searchIcon.setOnClickListener(new SearchClickListener());
		backIcon.setOnClickListener(new BackClickListener());
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		letterDialog = (TextView) findViewById(R.id.dialog);
		contactsListView = (SearchListView) findViewById(R.id.listview_search_contact);
		contactsPageLayout = (RelativeLayout) findViewById(R.id.layout_contacts_page);
		sideBar.setTextView(letterDialog);
		SearchBar searchBar = new SearchBar(this);
		// The search bar is added inside the contacts page, and its text changes reach
		// onSearchTextChanged.
		searchBar.setSearchBarFilterListener(this);
		contactsPageLayout.addView(searchBar);
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener());
		contactsListView.setOnItemClickListener(new ContactItemClickListener());
		contactsListView.setHeadHidden();
	}

	final void handleMode() {
		if (fromMode == MODE_ADD_MEMBERS) {
			finishWithSelectedUsers();
		} else {
			selectSingleContact();
		}
	}

	/**
	 * <b>function:</b>把选中联系人的ID返回给上一个界面
	 */
	private void finishWithSelectedUsers() {
		HashMap<Long, ContactBaseInfor> selected = AppState.getInstance().getSelectedContacts();
		// With nothing selected it returns without setting a result or finishing, so the screen
		// stays open.
		if (selected == null || selected.size() <= 0) {
			return;
		}
		Set<Long> userIds = selected.keySet();
		long ids[] = new long[userIds.size()];

		int idx = 0;
		// Ids are copied in key-set iteration order. For a selection of users 7 and 9 the result
		// is a two-element array, and HashMap fixes no order between them.
		for (Iterator<Long> iter = userIds.iterator(); iter.hasNext();) {
			Long userId = iter.next();
			ids[idx] = userId;
			idx++;
		}
		Intent data = new Intent();
		data.putExtra("addusers", ids);
		// RESULT_CANCELED is used here as well, so the caller tells the two cases apart by the
		// addusers extra.
		setResult(RESULT_CANCELED, data);
		finish();
	}

	/**
	 * 选择多个联系人后进入群名称设置界面
	 */
	private void openGroupNameSetting() {
		Bundle bundle = new Bundle();
		ActivityNavigator.open((Context) this, GroupNameSettingActivity.class, bundle, false);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void selectSingleContact() {
		ContactBaseInfor contact = null;
		HashMap<Long, ContactBaseInfor> selected = AppState.getInstance().getSelectedContacts();
		// Zero selected shows a toast, more than one opens group-name setting, and only exactly
		// one opens a one-to-one conversation.
		if (selected == null || selected.size() < 1) {
			PopupDialogManager.getInstance().showToast((Context) this, "请选择联系人");
			return;
		} else if (selected.size() > 1) {
			openGroupNameSetting();
			return;
		}

		Set<Long> userIds = selected.keySet();
		// The loop takes the first non-null value; with a single key it runs at most once.
		for (Iterator<Long> iter = userIds.iterator(); iter.hasNext();) {
			Long userId = iter.next();
			contact = selected.get(userId);
			if (contact != null)
				break;
		}

		if (contact != null) {
			conversationName = contact.getuName();
			openConversation(false, contact.getUAId());
		}
	}

	private void showContacts() {
		loadingLayout.setVisibility(View.GONE);
		pageSwitchLayout.setVisibility(View.VISIBLE);
		listViewLayout.setVisibility(View.VISIBLE);
		refreshContactList();
	}

	private void finishSelection(boolean ok) {
		Intent data = new Intent();
		// The back icon passes false, giving RESULT_CANCELED with an empty intent; true finishes
		// without setting any result here.
		if (!ok) {
			setResult(RESULT_CANCELED, data);
		}
		finish();
	}

	private class SearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(SelectContactActivity.this, ContactSearchActivity.class);
			i.putExtra("from_key_search", 2);
			startActivityForResult(i, 100);
			overridePendingTransition(R.anim.fade_alpha_in, R.anim.fade_alpha_out);
		}
	}

	private class SideBarLetterListener implements SideBar.SideBarListener {
		@Override
		public boolean onTouchingLetterChanged(String s) {
			boolean ret = false;
			// The adapter maps the first character of the touched letter to a list position. The
			// value -1, also used before the adapter exists, leaves the list unscrolled and
			// returns false.
			int position = contactAdapter == null ? -1 : contactAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				contactsListView.setSelection(position);
				ret = true;
			}
			return ret;
		}
	}

	private class ContactItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			toggleContact(position);
		}
	}

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finishSelection(false);
		}
	}

	public void toggleContact(int i) {
		if (contacts != null) {
			// An out-of-range position skips the toggle, but the adapter and the count bar are
			// still refreshed from AppState.
			if (i >= 0 && i < contacts.size()) {
				long id = contacts.get(i).getUAId();
				AppState.getInstance().toggleContact(id, contacts.get(i));
			}
			// 改变CheckBox数据集
			HashMap<Long, ContactBaseInfor> selected = AppState.getInstance().getSelectedContacts();
			contactAdapter.setSelectedContacts(selected);
			contactAdapter.notifyDataSetChanged();
			updateSelectedCount();
		}
	}

	private void updateSelectedCount() {
		HashMap<Long, ContactBaseInfor> selected = AppState.getInstance().getSelectedContacts();
		// Example: with three contacts selected the bar is shown and reads 已选中3个联系人; at zero the
		// bar is hidden.
		if (selected.size() > 0) {
			confirmBarLayout.setVisibility(View.VISIBLE);
			countText.setText("已选中" + selected.size() + "个联系人");
		} else {
			confirmBarLayout.setVisibility(View.GONE);
		}
	}

	class ContactLoader implements Runnable {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			msg.what = MSG_LOAD_CONTACTS;

			// Runs off the main thread. Contacts are loaded for the user id in the saved login
			// response and sorted with ContactPinyinComparator before being published to the
			// field.
			ArrayList<ContactBaseInfor> tmp = WiDbHelperMgr.getInstance().getContactDao().getContactList(AppPreferences.getLoginResponse().getData().getUserId());
			if (tmp != null) {
				Collections.sort(tmp, new ContactPinyinComparator());
				contacts = tmp;
			}
			// The message is sent even when the DAO returns null, so showContacts still replaces
			// the loading layout.
			handler.sendMessage(msg);
		}
	}

	private static class ContactHandler extends Handler {
		/**
		 * Holds the activity only weakly, so a queued message does not keep a finished activity
		 * reachable; handleMessage skips the update once it has been collected.
		 */
		private WeakReference<Activity> activityRef;

		public ContactHandler(Activity activity) {
			this.activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_CONTACTS:
				if (activityRef != null) {
					SelectContactActivity activity = (SelectContactActivity) activityRef.get();
					// 界面可能已被回收
					if (activity != null) {
						activity.showContacts();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void refreshContactList() {
		// The first call creates the adapter and attaches it with the list view; later calls only
		// swap in the contact list and notify.
		if (contactAdapter == null) {
			contactAdapter = new SelectContactListAdapter(this, 0);
			contactAdapter.setListView(contactsListView);
			contactAdapter.setContacts(contacts);
			contactsListView.setAdapter(contactAdapter);
		} else {
			contactAdapter.setContacts(contacts);
			contactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSearchTextChanged(Editable s) {
		// Search text is ignored until the adapter exists, that is, while contacts are still
		// loading. updateSelectedCount then hides the confirm bar, because the selection was just
		// emptied.
		if (contactAdapter != null) {
			AppState.getInstance().clearSelectedContacts(); // 搜索前将选择的联系人清空
			updateSelectedCount();
			contactAdapter.onTextChanged(s);
		}
	}
}
