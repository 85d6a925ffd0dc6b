/*
 * Shows the user's red envelope history in received or sent mode, chosen by the boolean extra
 * "sendOrReceiveRed". onCreate binds the views, registers two broadcast actions, then setupMode
 * shows cached records from the local database at once and asks the controller for a server query.
 * When either action's broadcast arrives, handleBroadcastReceiver rereads the database, recomputes
 * the total amount and count, and refreshes that list. Each refresh sorts by a time comparator and
 * creates the adapter on the first call.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.RedEnvelopeAdapter;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListResult;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 红包收发记录页面
 */
public class RedEnvelopeSendReceiveActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout receiveHistoryLayout; // 接收红包历史区域

	private LinearLayout sendHistoryLayout; // 发送红包历史区域

	private TextView titleText; // 标题

	private TextView receiveAllMoneyText; // 收到总红包金额

	private TextView receiveTopText; // 最大红包金额

	private TextView receiveAllText; // 收到红包总数

	private TextView sendAllMoneyText; // 发出红包总金额

	private TextView sendCountText; // 发出红包总数

	private ListView receiveListView; // 领取人列表

	private ListView sendListView; // 已发包红包列表表

	private Button receiveButton; // 领取红包历史类型切换按钮

	private Button sendButton; // 发送红包历史类型切换按钮

	private Button backButton; // 返回按钮

	/**
	 * Adapters are created lazily by the refresh methods on their first call.
	 */
	private RedEnvelopeAdapter receiveAdapter;

	private RedEnvelopeAdapter sendAdapter;

	/**
	 * Replaced whole by each database read; after a load it is never null.
	 */
	private ArrayList<QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo> receiveList = new ArrayList<QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo>(); // 收红包相关的原始List

	private ArrayList<QuerySendRedEnvelopeListResult.RedEnvelopeInfo> sendList = new ArrayList<QuerySendRedEnvelopeListResult.RedEnvelopeInfo>(); // 发红包相关的List

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redenvelope_sendreceive);

		bindViews();
		bindListeners();
		registerReceivers();
		setupMode();
	}
	/**
	 * 绑定视图
	 */
	private void bindViews() {
		receiveHistoryLayout = (LinearLayout) findViewById(R.id.layout_receive_history);
		sendHistoryLayout = (LinearLayout) findViewById(R.id.layout_send_history);
		titleText = (TextView) findViewById(R.id.tv_title);
		receiveAllMoneyText = (TextView) findViewById(R.id.tv_receive_all_money);
		receiveTopText = (TextView) findViewById(R.id.tv_receive_top);
		receiveAllText = (TextView) findViewById(R.id.tv_receive_all);
		sendAllMoneyText = (TextView) findViewById(R.id.tv_send_all_money);
		sendCountText = (TextView) findViewById(R.id.tv_send_cnt);
		receiveListView = (ListView) findViewById(R.id.list_receive_red_bag);
		sendListView = (ListView) findViewById(R.id.list_send_red_bag);
		receiveButton = (Button) findViewById(R.id.btn_receive);
		sendButton = (Button) findViewById(R.id.btn_send);
		backButton = (Button) findViewById(R.id.btn_back);
	}
	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
	}
	/**
	 * 初始化模式
	 */
	private void setupMode() {
		// The launch intent must carry extras; if the key is missing, getBoolean returns false and
		// send mode is shown.
		Bundle extra = getIntent().getExtras();
		boolean receiveMode = extra.getBoolean("sendOrReceiveRed");
		if (receiveMode) {
			// true表示领取红包模式
			showReceiveMode();
			loadReceiveList();
			// The cached list is shown before the server query, so the page is not empty while
			// waiting for the broadcast.
			ChatOperationController.getInstance().queryRecvRedEnvelopeList();
		} else {
			// false表示发送红包模式
			showSendMode();
			loadSendList();
			ChatOperationController.getInstance().querySendRedEnvelopeList();
		}
	}
	/**
	 * 加载接收
	 */
	private void loadReceiveList() {
		receiveList = WiDbHelperMgr.getInstance().getRedEnvelopeDao()
				.getReceivedEnvelopes().getRpList();
		// A null list from the database becomes an empty one, so the totals show 0.
		if (null == receiveList) {
			receiveList = new ArrayList<QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo>();
		}

		// The count equals the list size. Example: amounts 100 and 250 give 350 and a count of 2.
		long amount = 0;
		int count = 0;
		for (int i = 0; i < receiveList.size(); i++) {
			amount = amount + (long) receiveList.get(i).getAmount();
			count++;
		}
		String moneyText = UserSession.formatMoney(amount);
		receiveAllMoneyText.setText(moneyText);
		receiveAllText.setText(count + "");
		refreshReceiveList();
	}
	/**
	 * 加载发送列表
	 * 
	 */
	private void loadSendList() {
		sendList = WiDbHelperMgr.getInstance().getRedEnvelopeDao()
				.getSentEnvelopes().getRpList();
		if (null == sendList) {
			sendList = new ArrayList<QuerySendRedEnvelopeListResult.RedEnvelopeInfo>();
		}
		long amount = 0;
		int count = 0;
		for (int i = 0; i < sendList.size(); i++) {
			amount = amount + (long) sendList.get(i).getAmount();
			count++;
		}
		String moneyText = UserSession.formatMoney(amount);
		sendAllMoneyText.setText(moneyText);
		sendCountText.setText(count + "");
		refreshSendList();
	}

	/**
	 * The first call sorts, attaches a new adapter and sets it on the ListView; later calls sort,
	 * hand over the list and notify the adapter.
	 */
	private void refreshSendList() {
		if (null == sendAdapter) {
			sendAdapter = new RedEnvelopeAdapter(RedEnvelopeSendReceiveActivity.this);
			sendAdapter.setReceiveMode(false);
			sortSendList(sendList);
			sendAdapter.setSendList(sendList);
			sendListView.setAdapter(sendAdapter);
		} else {
			sortSendList(sendList);
			sendAdapter.setSendList(sendList);
			sendAdapter.notifyDataSetChanged();
		}
	}

	private void refreshReceiveList() {
		if (null == receiveAdapter) {
			receiveAdapter = new RedEnvelopeAdapter(RedEnvelopeSendReceiveActivity.this);
			receiveAdapter.setReceiveMode(true);
			sortReceiveList(receiveList);
			receiveAdapter.setReceiveList(receiveList);
			receiveListView.setAdapter(receiveAdapter);
		} else {
			sortReceiveList(receiveList);
			receiveAdapter.setReceiveList(receiveList);
			receiveAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 接收列表排序
	 */
	private void sortReceiveList(ArrayList<QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo> list) {
		// Sorts in place, so the list held by the activity and the adapter is reordered too.
		Collections.sort(list, new RecvRedEnvelopeTimeComparator(this));
	}
	/**
	 * 发送列表排序
	 */
	private void sortSendList(ArrayList<QuerySendRedEnvelopeListResult.RedEnvelopeInfo> list) {
		Collections.sort(list, new SendRedEnvelopeTimeComparator(this));
	}


	private void registerReceivers() {
		// 获取控制器实例
		ChatOperationController.getInstance();
		// These two codes are the cases handled in handleBroadcastReceiver.
		addReceiveAction(6660);
		addReceiveAction(6661);
	}
	/**
	 * 
	 * 处理广播
	 */
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		int action = StringUtils.toActionCode(intent.getAction());
		switch (action) {
		// Handled whichever mode is shown; the hidden list is simply updated.
		case 6660:
			QuerySendRedEnvelopeListResult sendResult = WiDbHelperMgr
					.getInstance().getRedEnvelopeDao().getSentEnvelopes();
			if (null != sendResult) {
				ArrayList<QuerySendRedEnvelopeListResult.RedEnvelopeInfo> tempList = sendResult
						.getRpList();
				// A null result or list keeps the previous totals and list unchanged.
				if (null != tempList) {
					sendList = tempList;
					long amount = 0;
					int count = 0;
					for (int i = 0; i < sendList.size(); i++) {
						amount = amount + (long) sendList.get(i).getAmount();
						count++;
					}
					String moneyText = UserSession.formatMoney(amount);
					sendAllMoneyText.setText(moneyText);
					sendCountText.setText(count + "");
					refreshSendList();
				}
			}

			break;

		case 6661:
			QueryRecvRedEnvelopeListResult recvResult = WiDbHelperMgr
					.getInstance().getRedEnvelopeDao().getReceivedEnvelopes();
			// Same steps as the send case: reread, sum, show, refresh.
			if (null != recvResult) {
				ArrayList<QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo> list = recvResult.getRpList();
				if (null != list) {
					receiveList = list;
					long amount = 0;
					int count = 0;
					for (int i = 0; i < receiveList.size(); i++) {
						amount = amount + (long) receiveList.get(i).getAmount();
						count++;
					}
					String moneyText = UserSession.formatMoney(amount);
					receiveAllMoneyText.setText(moneyText);
					receiveAllText.setText(count + "");
					refreshReceiveList();
				}
			}

			break;

		default:

			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}
	// 显示领取红包
	private void showReceiveMode() {
		// INVISIBLE keeps the hidden views' space in the layout, unlike GONE.
		titleText.setText(getResources().getString(R.string.red_bag_receive));
		receiveHistoryLayout.setVisibility(View.VISIBLE);
		sendHistoryLayout.setVisibility(View.INVISIBLE);

		receiveListView.setVisibility(View.VISIBLE);
		sendListView.setVisibility(View.INVISIBLE);
	}
	// 显示发送红包
	private void showSendMode() {
		titleText.setText(getResources().getString(R.string.red_bag_send));
		receiveHistoryLayout.setVisibility(View.INVISIBLE);
		sendHistoryLayout.setVisibility(View.VISIBLE);

		receiveListView.setVisibility(View.INVISIBLE);
		sendListView.setVisibility(View.VISIBLE);
	}
}
