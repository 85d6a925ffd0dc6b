/*
 * Lists the logged-in user's new-friend requests from the local database. It reloads them on
 * resume, on message-bus messages for model type 36, on the accepted-friend broadcast and when the
 * network comes back. Every reload refills the shared friends list in place and notifies the
 * adapter. A network observer enables or disables the search entry and shows or hides a no-network
 * banner. Both the bus and the observer are unregistered in onDestroy.
 */
package com.melmetec.tchats.ss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ss.SsNewFriendsAdapter;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.bean.NewFriendMessage;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.NetworkObservable;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SsNewFriendsActivity extends BaseActivity  implements UIModelListener, Observer {
	private ListView listView;
	private SsNewFriendsAdapter adapter;
	private View searchView;
	private View noNetView;
	private TextView searchText;
	private VNewTitleBar titleBar;
	/**
	 * The adapter gets this list instance. reloadFriends clears and refills it in place instead of
	 * assigning a new list, so the adapter and field keep pointing at the same object.
	 */
	List<NewFriendMessage> friends=new ArrayList<NewFriendMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The model type is set and the bus registration made before super.onCreate and before any
		// view exists.
		setModelType(36);
		MessageBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends);
		initTitleBar();
		initViews();
		//初始化网络观察者，检查网络
		NetworkObservable.getInstance().register(this);
		if(!NetworkUtils.isNetworkAvailable(this)){
			searchView.setEnabled(false);
	        searchView.setClickable(false);
	        noNetView.setVisibility(View.VISIBLE);
		}else{
			searchView.setEnabled(true);
	        searchView.setClickable(true);
			noNetView.setVisibility(View.GONE);
		}
		bindListeners();
		adapter = new SsNewFriendsAdapter(this, new NewFriendsAdapterCallback(this), friends);
		friends.clear();
		// The first load happens here, and onResume loads again right after, so queryFriends runs
		// twice when the screen opens.
		friends.addAll(queryFriends());
		listView.setAdapter(adapter);
		// Matches the action checked in handleBroadcastReceiver.
		addReceiveAction("com.melmetec.tchat.ykacceptaddfriendsuccess.broadCast");
		
	}

	public void bindListeners() {
		searchView.setOnClickListener(new NewFriendsSearchClickListener(this));

		listView.setOnItemClickListener(new NewFriendsItemClickListener(this));
		listView.setOnItemLongClickListener(new NewFriendsItemLongClickListener(this));
	}
	

	final void confirmDelete(int position){
		// The NewFriendsHandler carries the row position, so the dialog's handler knows which
		// request the user wants removed.
		PopupDialogManager.getInstance().showDialogIfActive(this, getString(R.string.delcg),
				getString(R.string.ok),
				getString(R.string.cancel), new NewFriendsHandler(
						this, position));
	}
	/**
	 * 接收广播
	 */
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		if(intent == null){
			return;
		}
		if (TextUtils.equals("com.melmetec.tchat.ykacceptaddfriendsuccess.broadCast", intent.getAction()))  {
			reloadFriends();
		}
	}

	@SuppressLint("ResourceAsColor") 
	public void initTitleBar(){
		titleBar = (VNewTitleBar)findViewById(R.id.title_bar);
		//设置Title
		titleBar.setTitle(getResources().getString(R.string.new_friends));
		titleBar.setCenterViewHidden();
		titleBar.setRightTextColor(getResources().getColor(R.color.white));
		TextView rightTv = (TextView) titleBar.findViewById(R.id.mTitleAdd);
		
		// getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid scaling
		// it a second time.
		rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.apply_form_subsmalltitle));
		titleBar.setOnTitleListener(new NewFriendsDialogListener(this));
	}
	
	public void initViews() {
		listView = (ListView) findViewById(R.id.listview_contact_search);
		searchView = findViewById(R.id.layout_search_view);
		searchText = (TextView) findViewById(R.id.tv_meetting_search);
		searchText.setText(R.string.main_add_friends_search);
		noNetView = findViewById(R.id.no_net);
	}
	public void reloadFriends() {
		friends.clear();
		friends.addAll(queryFriends());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadFriends();
	}

	public List<NewFriendMessage> queryFriends(){
		// The user id is turned into a String for the DAO query.
		List<NewFriendMessage> friends = WiDbHelperMgr.getInstance().getNewFriendDao()
				.getNewFriends(AppPreferences.getLoginResponse().getData().getUserId()+"");
		// Every query also marks applications as read, so any reload (resume, message, broadcast
		// or network return) counts as reading them.
		FriendController.getInstance().markApplyRead();
		return friends;
	}
	@Override
	public void handleMessage(WiMessage message) {
		reloadFriends();
	}
	
	@Override
	protected void onDestroy() {
		MessageBus.getDefault().unRegister(this);
		//反注册网络状态观察者
		NetworkObservable.getInstance().unregister(this);
		super.onDestroy();
	}

	
	
	@Override
	public void update(Observable observable, Object data) {
		if(data != null && data instanceof Bundle){
			Bundle bundle = (Bundle)data;
			//网络状态改变了
			boolean isOnLine = bundle.getBoolean("observable.network.status",true);
			if(!isOnLine){
				if(noNetView == null){
					return;
				}
				searchView.setEnabled(false);
		        searchView.setClickable(false);
				noNetView.setVisibility(View.VISIBLE);
			}else{
				// Coming back online also reloads the list, after the search view is re-enabled.
				updateNetworkViews();
				reloadFriends();
			}
		}
	}
	
	/**
	 * 更新网络状态显示布局
	 */
	private void updateNetworkViews(){
		// This only acts while the banner is showing, so repeated online notices change nothing.
		if(noNetView == null || noNetView.getVisibility() != View.VISIBLE){
			return;
		}
		searchView.setEnabled(true);
        searchView.setClickable(true);
		noNetView.setVisibility(View.GONE);
	}
}
