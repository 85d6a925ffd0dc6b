/*
 * Lets the user pick one company post from a list loaded from the local database for the logged-in
 * user, and returns the choice to the calling screen. onCreate reads the caller's extras, builds
 * the list with an "add" footer, fills the adapter through refreshPostList and subscribes to
 * broadcast type 6425. The footer opens ModifyInfoActivity; the name it returns goes to
 * CompanyMessageHandler.addCompanyPost. When a 6425 broadcast arrives with code "0", a
 * PostRefreshRunnable is posted on the main-thread handler. The adapter reads the shared postList
 * and selectedPostId fields on every call, and submitSelection turns selectedPostId into the
 * activity result.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.company.DownloadCompanyPostListResult;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class SelectPostInfoActivity extends BaseActivity implements View.OnClickListener {
	private ListView postListView;
	private View addView;
	private TextView titleCenterView;
	private ImageView backButton;
	public static final int FROM_EDIT = 1;
	public static final int FROM_CHAT = 2;
	public static final String EXTRA_FROM_KEY = "from_key";
	public static final String EXTRA_SELECTED_POST_ID = "selected_postId";
	public static final String EXTRA_POSITION = "position";
	TextView finishView;
	/**
	 * Stays -1 until onCreate reads EXTRA_FROM_KEY; only FROM_EDIT makes submitSelection put
	 * extras on the result.
	 */
	public int fromKey = -1;
	public int position = -1;
	ArrayList<DownloadCompanyPostListResult.PostInfo> postList = null;
	/**
	 * -1000 means nothing is selected; submitSelection only accepts positive post ids.
	 */
	int selectedPostId = -1000; // 当前选中 的 postId 用于编辑
	/**
	 * Returned as the "value" extra, together with the post id, when the result is for FROM_EDIT.
	 */
	String selectedValue = ""; // 当前选中的 postName
	PostAdapter adapter = null;
	/**
	 * Created with the activity on the main thread, so runnables posted from
	 * handleBroadcastReceiver run on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_select_post);
		this.fromKey = getIntent().getIntExtra(EXTRA_FROM_KEY, -1);
		// A missing extra gives 0, and getView turns 0 into -1 so it matches no post and does not
		// count as selected.
		this.selectedPostId = getIntent().getIntExtra(EXTRA_SELECTED_POST_ID, 0);
		this.position = getIntent().getIntExtra(EXTRA_POSITION, -1);
		initViews();
		refreshPostList();

		registerActions();
	}

	// 注册广播
	private void registerActions() {
		// The only message type handleBroadcastReceiver acts on.
		addReceiveAction(6425);
	}

	public void initViews() {
		finishView = (TextView) this.findViewById(R.id.Titlefinish);
		finishView.setOnClickListener(this);
		titleCenterView = (TextView) this.findViewById(R.id.Titlecenter);
		titleCenterView.setText(getResources().getString(R.string.selectoccupation));
		backButton = (ImageView) this.findViewById(R.id.mBack);
		backButton.setOnClickListener(this);
		postListView = (ListView) this.findViewById(R.id.listview_post);
		postListView.setOnItemClickListener(new PostInfoItemClickListener(this));
		// Inflated without a parent and added as a footer, so it sits after the posts and is not
		// counted by PostAdapter.getCount.
		View footerView = LayoutInflater.from(this).inflate(R.layout.lyt_listview_footer_select_post, null);
		postListView.addFooterView(footerView);
		addView = footerView.findViewById(R.id.relative_add);
		addView.setOnClickListener(this);
	}

	/**
	 * Reloads the posts for the logged-in user's id. The adapter is created once; later calls only
	 * notify it, which is enough because every adapter method reads the postList field, so the
	 * freshly assigned list is picked up.
	 */
	public void refreshPostList() {
		postList = WiDbHelperMgr.getInstance().getContactDao()
				.getPosts(AppPreferences.getLoginResponse().getData().getUserId());
		if (adapter == null) {
			adapter = new PostAdapter();
			postListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.mBack:
			ActivityStack.getInstance().finishTopActivity();
			break;
		case R.id.Titlefinish:
			submitSelection(); // 完成 选择.
			break;
		case R.id.relative_add:

			intent = new Intent(SelectPostInfoActivity.this, ModifyInfoActivity.class);
			intent.putExtra("editType", 4); // 编辑“职位”
			// onActivityResult does not check this request code, so any RESULT_OK result that
			// carries data is treated as a new post name.
			startActivityForResult(intent, 100);
			break;
		}

	}

	// 如果已选中职位,给上一个页面返回结果，并销毁当前页面.
	private void submitSelection() {
		// Only a positive post id passes; -1000, 0 and the -1 set in getView mean nothing is selected.
		if (this.selectedPostId > 0)
		{
			Intent intent = new Intent();
			// For FROM_CHAT or any other key, the result is RESULT_OK with an intent that carries
			// no extras.
			if (this.fromKey == FROM_EDIT) {
				intent.putExtra(EXTRA_POSITION, position); // 原来的position
				intent.putExtra(EXTRA_SELECTED_POST_ID, selectedPostId); // 选中的POSTId
				intent.putExtra("value", selectedValue); // 选中的postName
				intent.putExtra("editType", 6);

			} 
			setResult(RESULT_OK, intent);
			ActivityStack.getInstance().finishTopActivity();
		} else {
			toast("请选择一个职位!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == RESULT_OK) {
			String value = data.getStringExtra("value");
			// Passes the entered name with an empty second argument. The list changes only once a
			// 6425 broadcast comes back with code "0".
			CompanyMessageHandler.getInstance().addCompanyPost(value, "");
		}
	}

	class PostAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (postList == null)
				return 0;

			return postList.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns null for an unloaded list or an out-of-range position, which includes the
			// footer row.
			if (postList == null || position < 0 || position >= postList.size())
				return null;

			return postList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, not post ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.lyt_item_select_post, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_chk);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DownloadCompanyPostListResult.PostInfo postInfo = postList.get(position);
			holder.title.setText(postInfo.getPostName());
			if (selectedPostId == 0) {
				selectedPostId = -1;
			}

			// A row is checked only when its post id equals selectedPostId. For example,
			// selectedPostId 12 checks just the row whose getPostId() is 12. Every other row is
			// set to the unselected icon, so a recycled view never keeps an old check.
			if (selectedPostId == postInfo.getPostId()) {
				holder.checkIcon.setBackgroundResource(R.drawable.contact_edit_info_select);
			} else {
				holder.checkIcon.setBackgroundResource(R.drawable.contact_edit_info_notselect);
			}

			return convertView;
		}

		class ViewHolder {
			TextView title;
			ImageView checkIcon;
		}

	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null)
			return;
		int msgType = StringUtils.getMsgType(intent.getAction());

		String retCode = intent.getStringExtra("WiMsgRet");
		logd("[handleBroadcastReceiver] -- msgtype : " + msgType + ", retCode : " + retCode);

		Runnable runnable = null;
		// A code other than "0", or a type other than 6425, posts nothing.
		if ("0".equals(retCode)) {
			switch (msgType) {
			case 6425:
				// 重新从数据库中查询,然后刷新列表.
				runnable = new PostRefreshRunnable(this);
				break;
			default:
				return;
			}
			handler.post(runnable);
		}
	}

}
