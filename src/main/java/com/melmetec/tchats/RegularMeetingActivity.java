/*
 * Shows the user's meetings and reloads them whenever a meeting is created or cancelled, or when
 * one of two numeric broadcast codes arrives. onCreate finds the views. Only when the device is
 * online does it register the broadcast actions, start loading and attach the network observer and
 * the tab listener. loadMeetings binds the adapter to allMeetings and sends a MyMeetingRequest
 * whose callback receives this activity. splitMeetings then divides the received list into
 * meetings the user created and meetings the user joined, sorts both by time and refreshes the
 * list, while update toggles the no-network view from NetworkObservable status changes.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.datepicker.wheelview.WheelPicker;
import com.melmetec.tchat.adapter.MyMeetingListAdapter;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.MyMeetingRequest;
import com.melmetec.tchat.http.ss.response.MyMeetingResponse;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.NetworkObservable;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 定期会议首页界面
 */
public class RegularMeetingActivity extends BaseActivity implements Observer {

	protected WheelPicker wheelPicker;
	RadioButton promptlyTagButton; // 快速约会radio标签
	private RadioButton regularTagButton; //定期会radio标签
	private RadioGroup meetingTagGroup;  //快速会标签组
	ListView meetingListView; // 会议列表
	MyMeetingListAdapter meetingAdapter;
	LinearLayout noContentLayout; //没有内容框。

	private RelativeLayout promptlyMeetingLayout; //快速会议按钮
	private RelativeLayout regularMeetingLayout; //定期会议按钮
	private View noNetView;  //无网络视图
	
	public int promptlyMeetingType = 1;  //快速会议
	public int regularMeetingType = 2; //定期会议
	/**
	 * The adapter is built from this list object in loadMeetings, and splitMeetings clears and
	 * refills it in place rather than assigning a new list.
	 */
	public ArrayList<MyMeetingResponse.MeetingResponseData> allMeetings = new ArrayList<MyMeetingResponse.MeetingResponseData>(); //所有会议列表
	public ArrayList<MyMeetingResponse.MeetingResponseData> myMeetings = new ArrayList<MyMeetingResponse.MeetingResponseData>(); //自己创建的会议
	public ArrayList<MyMeetingResponse.MeetingResponseData> joinedMeetings = new ArrayList<MyMeetingResponse.MeetingResponseData>(); //加入的会议

	public int requestCodeCreate = 100;
	public int requestCodeDetail = 200;
	public int requestCodeMeeting = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular_meeting);
		findViews();
		// When offline, only the no-network view is shown: no request is sent and neither the
		// broadcast actions nor the network observer are registered.
		boolean isAvailable = isNetworkAvailable();
		if (isAvailable) {
			registerBroadcastActions();
			loadMeetings();// 调用接口加载会议列表
			setupListeners();
		}
	}



	/**<b>function:</b>调用接口加载会议列表
	 */
	private void loadMeetings() {
		// Every load builds a new adapter over allMeetings and a new request, so a reload
		// triggered by a broadcast also resets the adapter.
		meetingAdapter = new MyMeetingListAdapter(allMeetings, this);
		meetingListView.setAdapter(meetingAdapter);

		MyMeetingRequest getRequest = new MyMeetingRequest(new MyMeetingResponseCallback(this));
		// A new non-dismissable loading dialog is created for each request and stays up until
		// dismissLoadingDialog cancels it.
		showLoadingDialog();
		HttpVolley.addRequest(getRequest.getRequest());
	}
	
	/**<b>function:</b>加载数据成功后刷新会议列表
	 * @param list
	 */
	protected void splitMeetings(List<MyMeetingResponse.MeetingResponseData> list) {
		// A null or empty response only switches to the empty-content view; the three stored lists
		// keep their previous contents.
		if (list != null && !list.isEmpty()) {
			myMeetings.clear();
			joinedMeetings.clear();
			allMeetings.clear();
			for (int i = 0; i < list.size(); i++) {
				MyMeetingResponse.MeetingResponseData meeting = list.get(i);

				// 跳过状态为2的会议
				if (TextUtils.equals(meeting.getStatus(), "2")) {
					continue;
				}
				// Ownership is decided by comparing the logged-in user's id from AppPreferences
				// with the meeting's creator id; every other meeting that was not skipped counts
				// as joined.
				if (AppPreferences.getLoginResponse().getData().getUserId() == meeting.getCreatorid()) {
					myMeetings.add(meeting);
				} else {
					joinedMeetings.add(meeting);
				}
			}

			// 对会议列表排序
			sortMeetings(joinedMeetings);
			sortMeetings(myMeetings);
			// allMeetings receives only the sorted myMeetings; joinedMeetings is shown by the
			// other tab (MeetingTypeCheckedListener).
			allMeetings.addAll(myMeetings);

			// Example: a response with three meetings, one with status "2", one created by the
			// user and one created by someone else, leaves one entry each in myMeetings,
			// allMeetings and joinedMeetings.
			noContentLayout.setVisibility(View.GONE);
			meetingListView.setVisibility(View.VISIBLE);
			meetingAdapter.notifyDataSetChanged();
		} else {
			noContentLayout.setVisibility(View.VISIBLE);
			meetingListView.setVisibility(View.GONE);
		}
	}

	/**<b>function:</b>对会议列表排序
	 * @param list
	 */
	private void sortMeetings(List<MyMeetingResponse.MeetingResponseData> list) {
		MeetingTimeComparator comparator = new MeetingTimeComparator(this);
		Collections.sort(list, comparator);
	}

	/**
	 * 比较两个yyyyMMddHHmmss格式的时间
	 * 
	 * @param firstTime
	 *            第一个时间
	 * @param secondTime
	 *            第二个时间
	 * @return 1 第二个时间较晚, -1 第二个时间较早, 0 相同或解析失败
	 */
	final int compareDates(String firstTime, String secondTime) {
		// The result stays 0 when both times are equal or when either string fails to parse,
		// because the ParseException is caught and only printed.
		int result = 0;
		try {
			// A new SimpleDateFormat is built on every call, so callers never share one formatter
			// instance.
			java.text.DateFormat df = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
			java.util.Date firstDate = df.parse(firstTime);
			java.util.Date secondDate = df.parse(secondTime);
			long first = firstDate.getTime();
			long second = secondDate.getTime();

			// Example: if secondTime is one minute after firstTime, second - first is 60000 ms and
			// the method returns 1; swapping the arguments returns -1.
			if (second - first > 0) {
				result = 1;
			} else if (second - first < 0) {
				result = -1;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void showLoadingDialog() {
		mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
		mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
		mLoginLogingDlg.setDismissable(false);
		mLoginLogingDlg.setMessageResId(R.string.query_groups_proceessing);
		mLoginLogingDlg.show();
	}

	public void dismissLoadingDialog() {
		// Creating a dialog when none exists lets cancel run even if the loading dialog was never
		// shown.
		if (mLoginLogingDlg == null) {
			mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
		}
		mLoginLogingDlg.cancel();
	}

	private boolean isNetworkAvailable() {
		boolean isNetworkAvailable = true;
		// Connectivity is checked with the application context, and the no-network view is updated
		// before the caller decides whether to load.
		if (!NetworkUtils.isConnected(App.appContext)) {
			isNetworkAvailable = false;
			noNetView.setVisibility(View.VISIBLE);
		} else {
			noNetView.setVisibility(View.GONE);
		}
		return isNetworkAvailable;
	}
	
	/**
	 * <b>function:</b>findViews
	 */
	private void findViews(){
		promptlyTagButton = (RadioButton) findViewById(R.id.promptlyTag);
		regularTagButton = (RadioButton) findViewById(R.id.regularTag);
		meetingTagGroup = (RadioGroup) findViewById(R.id.meetingTag);
		meetingListView = (ListView) findViewById(R.id.meetingLV);
		noNetView = findViewById(R.id.no_net);
		noContentLayout = (LinearLayout) findViewById(R.id.noContent);
		promptlyMeetingLayout = (RelativeLayout) findViewById(R.id.tvPromptlyMeeting);
		regularMeetingLayout = (RelativeLayout) findViewById(R.id.tvRegularMeeting);
		
	}

	/**
	 *  <b>function:</b>添加监听
	 */
	protected void registerBroadcastActions() {
		// These two string actions and two numeric codes are the ones handleBroadcastReceiver acts
		// on, and each of them leads to a full reload.
		addReceiveAction("broadcast_meeting_creat_meeting_action");
		addReceiveAction("action_cancle_meeting");
		addReceiveAction(10247);
		addReceiveAction(11265);
	}
	
	/** <b>function:</b>接收广播事件
	 * @param context
	 * @param intent
	 */
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		if (intent == null) {
			return;
		}
		if ("action_cancle_meeting".equals(intent.getAction())
				||"broadcast_meeting_creat_meeting_action".equals(intent.getAction())) {
			loadMeetings(); //创建会议完成或者有会议被取消，就重新刷新列表
		}
		// The numeric codes are matched by converting the action text with StringUtils.toInt; the
		// string actions are reloaded by the check above.
		int action = StringUtils.toInt(intent.getAction());
		switch (action) {
		case 10247:
		case 11265:
			loadMeetings();
			break;
		default:
			break;
		}
	}
	
	private void setupListeners(){
		// update receives the network status through this registration, and onDestroy removes it.
		NetworkObservable.getInstance().register(this);
		meetingTagGroup.setOnCheckedChangeListener(new MeetingTypeCheckedListener(this));
	}

	@Override
	public void update(Observable observable, Object data) {
		if (null == data || !(data instanceof Bundle)) {
			return;
		}
		Bundle b = (Bundle) data;
		// A missing status key defaults to true, so a Bundle without it hides the no-network view
		// instead of showing it.
		boolean isNetworkUp = b.getBoolean("observable.network.status", true);
		if (!isNetworkUp) {
			if (noNetView != null) {
				noNetView.setVisibility(View.VISIBLE);
			}
		} else {
			hideNoNetView();
		}
	}
	
	
	private void hideNoNetView() {
		// Visibility is changed only when the view is currently shown.
		if (noNetView != null && noNetView.getVisibility() == View.VISIBLE) {
			noNetView.setVisibility(View.GONE);
		}
	}
	
	public void onClick(View v) {
		// The intent is built before the switch. The tvPromptlyMeeting button passes meeting_tag
		// 1001 and tvRegularMeeting passes 1002 to SsCreateMeetingActivity, while the back button
		// only finishes.
		Intent intent = new Intent(RegularMeetingActivity.this, SsCreateMeetingActivity.class);
		switch (v.getId()) {
		case R.id.messageBack:
			finish();
			break;
		case R.id.tvPromptlyMeeting:
			intent.putExtra(getString(R.string.meeting_tag), 1001);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.tvRegularMeeting:
			intent.putExtra(getString(R.string.meeting_tag), 1002);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops NetworkObservable from calling update on this
		// activity after it is destroyed.
		NetworkObservable.getInstance().unregister(this);
		super.onDestroy();
	}

}
