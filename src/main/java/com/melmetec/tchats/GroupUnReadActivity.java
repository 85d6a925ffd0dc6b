/*
 * Shows which members have and have not read a group message, in two grids plus a layout for the
 * empty case. initExtras takes the message id from the "msgId" extra and starts
 * GroupUnReadLoadTask with this activity; the package-visible fields and helpers are what that
 * task can use to turn semicolon-separated id strings into named, letter-indexed entries and to
 * size the grids. Adapters that exist are released in onDestroy.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melmetec.tchat.adapter.GroupUnReadAdapter;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.management.init.PinyinHelper;
import com.melmetec.tchat.message.bean.GroupMsgStatus;
import com.melmetec.tchat.message.bean.GroupStatusUserInfor;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.VTitleBarView;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 群消息已读列表界面
 */
public class GroupUnReadActivity extends AbstractActivity {

	GridView unreadGrid;// 未读
	GridView readGrid;//已读
	LinearLayout unreadLayout; // 未阅读
	LinearLayout readLayout;// 已阅读
	LinearLayout emptyLayout;// 阅读为0
	private VTitleBarView titleBar;
	private TextView tipsText;
	
	/**
	 * Set in initExtras before the load task starts.
	 */
	String msgId = null;
	GroupMsgStatus msgStatus; // 消息状态
	ArrayList<GroupStatusUserInfor> unreadUsers = null;
	ArrayList<GroupStatusUserInfor> readUsers = null;
	GroupUnReadAdapter unreadAdapter = null;
	/**
	 * Both adapters stay null until built; onDestroy checks each before releasing it.
	 */
	GroupUnReadAdapter readAdapter = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.group_unread;
	}

	@Override
	protected void initViews() {
		
		tipsText = (TextView) findViewById(R.id.mTips);
		unreadGrid = (GridView) findViewById(R.id.gUnReadView);
		readGrid = (GridView) findViewById(R.id.gReadView);
		 titleBar = (VTitleBarView)findViewById(R.id.titleBar);
		 titleBar.setTitle(getString(R.string.message_reveiver));
		 titleBar.setTitleBack(R.drawable.mback_sel);
		 titleBar.hideAddAndSearch();

		unreadLayout = (LinearLayout) findViewById(R.id.unReadLayou);
		readLayout = (LinearLayout) findViewById(R.id.havaRead);
		emptyLayout = (LinearLayout) findViewById(R.id.nullData);

	}

	@Override
	protected void initData() {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unreadAdapter != null) {
			unreadAdapter.release();
		}
		
		if (readAdapter != null) {
			readAdapter.release();
		}
	}

	@Override
	protected void initListeners() {
		titleBar.setOnTitleListener(new GroupUnReadCloseListener(this));
		tipsText.setOnClickListener(new GroupUnReadNoopClickListener(this));
	}

	/**
	 * 获取消息id并加载消息状态
	 */
	@Override
	protected void initExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// The task is started only when an intent exists, after msgId is stored for it to
			// read.
			msgId = intent.getExtras().getString("msgId");
			// 加载消息状态
			new GroupUnReadLoadTask(this).execute();
		}
	}
	
	/**
	 * 构造用户数据
	 * 
	 * @param useridLst
	 * @return
	 */
	final ArrayList<GroupStatusUserInfor> buildUserInfos(
			ArrayList<Long> useridLst) {
		// Null or empty input yields null rather than an empty list, and so does a list whose
		// users all lack a contact name; callers must handle null.
		if (useridLst == null || useridLst.size() <= 0) {
			return null;
		}
		ArrayList<GroupStatusUserInfor> userInfors = new ArrayList<GroupStatusUserInfor>();

		for (Long userId : useridLst) {
			String username = getUserName(userId);
			int iconId = getIconId(userId);
			String index = null;
			// Users with no stored contact name are left out.
			if (TextUtils.isEmpty(username)) {
				continue;
			}
			// The index letter is derived from the display name by PinyinHelper.
			index = PinyinHelper.getInstance().getIndexLetter(
					username);
			userInfors.add(new GroupStatusUserInfor(userId, username, iconId, index));
		}
		return (userInfors == null || userInfors.size() <= 0) ? null
				: userInfors;
	}
	
	/**
	 * 获取阅读状态
	 * @param userId
	 * @return
	 */
	private int getIconId(Long userId) {
		// Looks up the user's icon id in ContactIconManager.
		return ContactIconManager.getInstance().getIconId(userId);
	}
	
	/**
	 * 获取用户名
	 * @param userId
	 * @return
	 */
	private String getUserName(Long userId) {
		// Names are looked up among the logged-in user's contacts.
		String username = WiDbHelperMgr.getInstance().getContactDao()
				.getContactName(AppPreferences.getLoginResponse().getData().getUserId(), userId);
		return username;
	}
	
	/**
	 * 把用户id字符串解析为用户id数组
	 * @param ids
	 * @return
	 */
	final ArrayList<Long> parseUserIds(String ids) {
		ArrayList<Long> datas = null;
		// Example: "12;34" gives [12, 34], while null or "" gives null instead of an empty list.
		if (!TextUtils.isEmpty(ids)) {
			datas = new ArrayList<Long>();
			String[] users = ids.split(";");
			for (String id : users) {
				datas.add(StringUtils.parseLong(id));
			}
		}
		return datas;
	}
	
	/**
	 * Sets a GridView's height to fit all rows by measuring the item that starts each four-item
	 * row and adding 40 pixels; for 10 items it measures items 0, 4 and 8, so three heights plus
	 * 40. Without an adapter the layout params are left untouched.
	 */
	public static void adjustGridHeight(GridView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter != null) {

			int height = 0;

			for (int i = 0; i < adapter.getCount(); i+=4) {
				View temp = adapter.getView(i, null, list);
				// measure(0, 0) passes unspecified specs, so each view reports its natural height.
				temp.measure(0, 0);
				height += temp.getMeasuredHeight();
			}

			ViewGroup.LayoutParams parent = list.getLayoutParams();
			parent.height = height+40;

			list.setLayoutParams(parent);
		}
	}
}
