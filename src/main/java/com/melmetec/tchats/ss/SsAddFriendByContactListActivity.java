/*
 * Lists contact match records for adding friends, backed by a local table. Each onResume reads the
 * saved matches into the list adapter and, while phoneContactList is still null, starts an async
 * load whose callback object holds this activity. refreshContacts merges a newer list through
 * syncContacts, which writes additions, changes and deletions back to the table before the list is
 * redrawn. A bus message of type 4240 triggers matchPhoneContacts, which either shows a prompt or
 * sends the list with a LoadFriendsByAddrRequest. A search panel is inflated from a ViewStub on
 * first use and filters the adapter's models; clicks, adds and searches go to small listener
 * classes that call back into the package-private methods here.
 */
package com.melmetec.tchats.ss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ss.SsAddFriensByContactListAdapter;
import com.melmetec.tchat.adapter.ss.SsContactSearchAdapter;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.AsyncTest;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.http.ss.request.LoadFriendsByAddrRequest;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.SearchListView;
import com.melmetec.tchat.view.SsSideBar;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.SsContactDetailActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :手机通讯录加好友模块
 */
@SuppressLint("HandlerLeak")
public class SsAddFriendByContactListActivity extends BaseActivity implements
		UIModelListener {
	
	public static final String DEBUG_TAG = "debug";

	private SearchListView contactListView;
	private SsSideBar sideBar;

	private View headerView;

	private SsAddFriensByContactListAdapter contactAdapter;

	private boolean isResumed = false;

	private RelativeLayout searchContainer;
	private ListView searchListView;
	private View noResultView;

	/**
	 * Both are package-private so helper classes in this package can read and set them;
	 * contactList mirrors the saved table and is replaced on each load or sync, while
	 * phoneContactList is only read in this class.
	 */
	List<ContectMatchModel> contactList;
	List<ContectMatchModel> phoneContactList;

	/**
	 * One callback instance serves both loadContacts and reloadContacts, so both async loads
	 * report to the same place.
	 */
	private AsyncTest.Callback loadCallback = new ContactLoadCallback(this);

	SsContactSearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Bus registration here is paired with unRegister in onDestroy; no contacts are loaded in
		// onCreate, since loading starts in onResume after this dialog is shown.
		super.onCreate(savedInstanceState);
		// 添加消息接受处理
		setModelType(37);
		// 注册订阅消息
		MessageBus.getDefault().register(this);
		// 显示视图
		setContentView(R.layout.ss_addfriend_contact);
		// 初始化标题栏
		initTitleBar();
		// 初始化视图
		initContactViews();
		// 显示对话框
		showCanceableLoadingDlg("正在加载...");
	}

	/**
	 * 显示搜索视图
	 */
	final void showSearchView() {
		// A ViewStub inflates only once and then leaves the hierarchy, so searchContainer being
		// null is what tells a first open, which inflates and wires the views, from a later one,
		// which only shows them again.
		if (searchContainer == null) {
			ViewStub searchView = (ViewStub) findViewById(R.id.searchStub);
			searchContainer = (RelativeLayout) searchView.inflate();
			initSearchViews();
			showNoResult();
		} else
			searchContainer.setVisibility(View.VISIBLE);
	}

	final void hideSearchView() {
		// The query is cleared first so the panel opens empty next time; the keyboard is then
		// closed through the decor view's window token.
		clearSearch();
		if (searchContainer != null)
			searchContainer.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);
	}

	private void initSearchViews() {
		noResultView = findViewById(R.id.tv_no_result);
		searchListView = (ListView) findViewById(R.id.pingyin_lv_search);
		searchListView
				.setOnItemClickListener(new ContactListItemClickListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(new ContactOptionClickListener(this));
		findViewById(R.id.del).setOnClickListener(new ContactScanClickListener(this));

		EditText et = (EditText) findViewById(R.id.content_edit);
		et.addTextChangedListener(new ContactSearchTextWatcher(this));
	}

	final void clearSearch() {
		((EditText) findViewById(R.id.content_edit)).setText("");
		showNoResult();
	}

	void filterContacts(CharSequence... constraints) {
		// Returns quietly until both the search list exists and at least one non-empty contact
		// list has built the main adapter.
		if (searchListView == null || contactAdapter == null)
			return;

		// Built on the first filter only, so setAllContacts receives the main adapter's models as
		// they stand at that moment.
		if (searchAdapter == null) {
			searchAdapter = new SsContactSearchAdapter(this);
			searchAdapter.setAllContacts(contactAdapter.getModels());
			searchAdapter.setOnItemClickListener(new ContactSearchSelectListener(this));
			searchListView.setAdapter(searchAdapter);
		}

		// The return value is the match count: typing text that matches no contact gives 0, which
		// shows the no-result view, while any positive count hides it.
		if (searchAdapter.filterContacts(constraints) <= 0) {
			showNoResult();
		} else {
			hideNoResult();
		}

		searchAdapter.notifyDataSetChanged();
	}

	private void hideNoResult() {
		if (noResultView != null) {
			noResultView.setVisibility(View.GONE);
		}
	}

	final void showNoResult() {
		if (noResultView != null)
			noResultView.setVisibility(View.VISIBLE);
	}

	private void initContactViews() {
		// 列表
		contactListView = (SearchListView) findViewById(R.id.listview_contact);
		// 添加索引
		sideBar = (SsSideBar) findViewById(R.id.sidrbar);
		// 设置索引显示文本
		sideBar.setTextView((TextView) findViewById(R.id.dialog));

		// 创建列表头部
		headerView = createHeaderView();
		// 添加到列表
		contactListView.addHeaderView(headerView);

		// The header row, pull-to-refresh and item clicks each go to their own listener object
		// holding this activity.
		headerView.setOnClickListener(new ContactSyncClickListener(this));
		contactListView
				.setOnRefreshListener(new SearchListLoadMoreListener(this));
		contactListView
				.setOnItemClickListener(new ContactSearchItemClickListener(this));
	}

	/**
	 * 发送好友请求
	 * 
	 * @param cm
	 */
	void sendFriendRequest(ContectMatchModel cm) {
		// The dialog's preset text is the greeting plus the current user's nickname; the handler
		// keeps both this activity and the chosen contact.
		PopupDialogManager.getInstance().showEditDialog(this, 
				"验证申请",
				"我是" + UserSession.getInstance().getNickName(),
				new ContactMatchHandler(this, cm), 101, 100);
	}

	/**
	 * 打开联系人详情界面
	 * @param cm
	 */
	void openContactDetail(ContectMatchModel cm) {
		Intent intent = new Intent(this, SsContactDetailActivity.class);
		// parseLong throws NumberFormatException when the user id is null or not a decimal number,
		// so only records with numeric ids may reach here.
		intent.putExtra("uaId", Long.parseLong(cm.getUserId()));
		intent.putExtra("type_key", 3);
		startActivity(intent);
		// overridePendingTransition is called right after startActivity, as Android requires for
		// the slide animation to apply.
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 创建列表头部
	 * 
	 * @return
	 */
	private View createHeaderView() {
		LayoutInflater inflater = getLayoutInflater();
		return inflater.inflate(R.layout.pull_model_search_bar, null);
	}

	/**
	 * 初始化标题栏
	 */
	protected void initTitleBar() {
		// 标题栏视图
		VNewTitleBar mTitleBarView = (VNewTitleBar) findViewById(R.id.mTitleBarView);
		// 设置标题
		mTitleBarView.setTitle(getResources().getString(R.string.main_add_friends_));
		// 隐藏中心视图
		mTitleBarView.setCenterViewHidden();
		// 隐藏右部视图
		mTitleBarView.setRightHidden(View.GONE);
		// 设置标题监听器
		mTitleBarView.setOnTitleListener(new ContactListDialogResultListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		markResumed();
	}

	private void markResumed() {
		isResumed = true;
		loadContacts();
	}

	/**
	 * Every resume reads the local table again. The async load starts only while phoneContactList is
	 * still null.
	 */
	private void loadContacts() {
		// updateContactAdapter ignores a null or empty result, so with nothing saved yet the list
		// stays empty until a later non-empty list arrives.
		contactList = WiDbHelperMgr.getInstance().getContactMatchDao().getContactMatches();
		updateContactAdapter(contactList);
		if(phoneContactList == null){
			AsyncTest asyncTask = new AsyncTest(loadCallback);
			asyncTask.execute();
		}
	}

	final void reloadContacts() {
		AsyncTest asyncTask = new AsyncTest(loadCallback);
		asyncTask.execute();
	}

	/**
	 * The friend request goes out only when phoneContactList is non-empty, and it sends the list it
	 * was given.
	 */
	final void matchPhoneContacts(List<ContectMatchModel> contactList) {
		if (this.phoneContactList == null || this.phoneContactList.isEmpty()) { // 未获取到有效数据
			showCanceableLoadingDlgInPost("到后台权限管理里修改禾悦的访问权限");
		} else {
			if (this.phoneContactList.size() == 0) { // 通讯录无联系人
				showCanceableLoadingDlgInPost("手机通讯录无联系人");
			} else { // 显示
				// contactList here is the parameter, which shadows the field of the same name.
				new LoadFriendsByAddrRequest(contactList,
						new FriendsByAddrResponseListener(this)).send();
			}
		}
	}

	private void updateContactAdapter(List<ContectMatchModel> contactList) {
		// When it returns early, onRefreshComplete is not called either.
		if (contactListView == null || contactList == null
				|| contactList.isEmpty())
			return;

		// The first non-empty list creates the adapter, attaches it, and makes the side bar
		// visible and bound; later lists only replace the adapter's items.
		if (contactAdapter == null) {
			contactAdapter = new SsAddFriensByContactListAdapter(this,
					contactList);
			contactAdapter
					.setOnAddFriendClickListener(new ContactMatchSelectListener(this));
			contactAdapter.attachListView(contactListView);
			// 显示列表索引
			sideBar.setVisibility(View.VISIBLE);
			sideBar.bind(contactListView, contactAdapter);
		} else {
			contactAdapter.setItems(contactList);
		}
		// 执行刷新
		contactListView.onRefreshComplete();
	}

	final void refreshContacts(List<ContectMatchModel> contactListNew) {
		List<ContectMatchModel> contactList = prepareContacts(contactListNew);
		updateContactAdapter(contactList);
	}

	private List<ContectMatchModel> prepareContacts(
			List<ContectMatchModel> contactListNew) {
		List<ContectMatchModel> list = null;
		// For a null or empty new list this yields null, which updateContactAdapter then ignores,
		// leaving the shown list and the table untouched.
		if (contactListNew != null && !contactListNew.isEmpty()) {
			list = syncContacts(contactListNew);
		}
		return list;
	}

	/**
	 * Merges by KxID: IDs only in newList are saved, IDs only in the local list are deleted, and
	 * local entries whose relation, name or head image changed are saved again. For example, local
	 * A (relation 0) and B (1) against new A (1), B (1) and C, with names and images unchanged,
	 * gives lasts {A:1, B:1}, saves C and A, and deletes nothing; the result is then reread from
	 * the table.
	 */
	List<ContectMatchModel> syncContacts(List<ContectMatchModel> newList) {
		// 如果本地没有数据，则直接添加
		if (contactList == null || contactList.isEmpty()) {
			// With no local data the new list itself becomes contactList and is saved whole, with
			// no comparison.
			contactList = newList;
			WiDbHelperMgr.getInstance().getContactMatchDao().saveContactMatches(contactList);
			return contactList;
		}

		// 本地有数据，则需要进行数据的更新
		List<ContectMatchModel> addedlist = new ArrayList<ContectMatchModel>();
		List<ContectMatchModel> deletedlist = new ArrayList<ContectMatchModel>();

		Map<String, String> availables = new HashMap<String, String>();
		Map<String, String> names = new HashMap<String, String>();
		Map<String, String> headImgs = new HashMap<String, String>();
		Map<String, String> lasts = new HashMap<String, String>();

		// 取所有最新的KxId及对应的关系、名称和头像
		for (ContectMatchModel cm : newList) {
			// HashMap.put overwrites, so if newList holds the same KxID twice, the later entry's
			// values win.
			availables.put(cm.getKxID(), cm.getRelation());
			names.put(cm.getKxID(), cm.getName());
			headImgs.put(cm.getKxID(), cm.getHeadImg());
		}

		// 在本地KxId中，最新关系为1的取1，否则保留本地关系
		for (ContectMatchModel cm : contactList) {
			String relation = cm.getRelation();
			// A relation is only ever raised to 1 by new data; any other new value keeps the local
			// one, e.g. local 0 with new 2 stays 0.
			if ("1".equals(availables.get(cm.getKxID())))
				relation = "1";
			lasts.put(cm.getKxID(), relation);
		}

		// 对应本地联系人，找出新增的和删除的
		for (ContectMatchModel cm : newList) {
			if (!lasts.containsKey(cm.getKxID()))
				addedlist.add(cm);
		}
		for (ContectMatchModel cm : contactList) {
			if (!availables.containsKey(cm.getKxID()))
				deletedlist.add(cm);
		}

		// 将本地ContectModel的关系更新为最新的
		for (ContectMatchModel cm : contactList) {
			boolean update = false;
			// equals is called on the local values, so each local entry needs a non-null relation,
			// name and head image here.
			if (!cm.getRelation().equals(lasts.get(cm.getKxID()))) {
				cm.setRelation(lasts.get(cm.getKxID()));
				update = true;
			}

			if (!cm.getName().equals(names.get(cm.getKxID()))) {
				cm.setName(names.get(cm.getKxID()));
				update = true;
			}

			if (!cm.getHeadImg().equals(headImgs.get(cm.getKxID()))) {
				cm.setHeadImg(headImgs.get(cm.getKxID()));
				update = true;
			}

			if (update)
				addedlist.add(cm);
		}

		// Saving runs before deleting, and the final reread means the caller gets the table's
		// stored state rather than the in-memory objects edited above.
		WiDbHelperMgr.getInstance().getContactMatchDao().saveContactMatches(addedlist);
		WiDbHelperMgr.getInstance().getContactMatchDao().deleteContactMatches(deletedlist);

		contactList = WiDbHelperMgr.getInstance().getContactMatchDao().getContactMatches();
		return contactList;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销订阅消息
		MessageBus.getDefault().unRegister(this);
	}

	@Override
	public void handleMessage(WiMessage wrapperMessage) {
		if (wrapperMessage == null)
			return;
		switch (wrapperMessage.getType()) {
		// Matching uses whatever phoneContactList holds when the message arrives.
		case 4240:
			// 显示弹出框
			matchPhoneContacts(phoneContactList);
			break;
		default:
			break;
		}
	}
}
