/*
 * Shows the feedback replies for one meeting at a time and walks through a queue of meeting ids
 * whose feedback changed. pendingIds starts with the id from the intent, and its head is the
 * meeting on screen. MeetingNotificationManager reports updates through refreshUI, which goes
 * through handler to onMeetingUpdated. An update for the shown meeting redraws the list; any other
 * id is queued and the next button shown. Each click drops the head, marks the shown meeting's
 * remind read and switches to the new head.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.metting.MeetingFeedControl;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MeetingFeedBackActivity extends AbstractActivity implements View.OnClickListener, MeetingFeedControl {
	private TextView knowButton;
	private TextView nextButton;
	private TextView titleView;
	private ListView feedbackList;
	private int meetingId;
	/**
	 * Ids are appended in arrival order and may repeat.
	 */
	private ArrayList<Integer> pendingIds = new ArrayList<Integer>();//待处理消息列表

	class FeedBackItem {
		int userId;
		String feedback;
	}

	private class FeedBackAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items == null? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag; only a new row looks up its
			// views.
			ViewHolder vh = new ViewHolder();
			if(convertView == null) {
				convertView = LayoutInflater.from(MeetingFeedBackActivity.this).inflate(R.layout.meeting_remind_item, null);
				vh.nameView = (TextView) convertView.findViewById(R.id.item_name);
				vh.feedbackView = (TextView) convertView.findViewById(R.id.item_feedback);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			if(items != null && items.size() > position) {
				vh.nameView.setText(getDisplayName(items.get(position).userId));
				vh.feedbackView.setText(items.get(position).feedback);
			}
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			TextView feedbackView;
		}
	}

	private FeedBackAdapter adapter = new FeedBackAdapter();
	private ArrayList<FeedBackItem> items = new ArrayList<FeedBackItem>();

	@Override
	public void onClick(View v) {
		// Trace: with [5, 9] and meeting 5 on screen, next removes 5, marks 5 read because
		// meetingId still holds 5, then shows 9. With only [5], know empties the list, hides next,
		// marks 5 read and finishes.
		removeFirstPending();
		switch(v.getId()) {
			case R.id.tv_know_feedback:
			    // 没有待处理反馈时才关闭界面
				if(!hasPendingFeedback()) {
					finish();
				}
				break;
			case R.id.tv_feedback_next:
				hasPendingFeedback();
				break;
			default:
				break;
		}

		//处理之后对这条提醒设为已读
		markRemindRead();
		// An empty queue keeps meetingId, so the list is redrawn for the same meeting.
		if(pendingIds != null && pendingIds.size() > 0) {
			meetingId = pendingIds.get(0).intValue();//只取待处理列表中第一条数据
		}
		refreshFeedbackList();
	}

	/**
	 * 从列表中移除第一条会议反馈
	 */
	private void removeFirstPending() {
		if(pendingIds != null && pendingIds.size() > 0) {
			pendingIds.remove(0);//取第一条数据，完成后移除
		}
	}

	/**
	 * 标记会议反馈已读
	 */
	private void markRemindRead() {
		// Ids of 0 or below, such as the -1 default for a missing extra, are never marked.
		if(meetingId > 0) {
			MeetingNotificationManager.getInstance().remindHasRead(meetingId, 3);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.meeting_remind_feedback_activity;
	}

	@Override
	protected void initViews() {
		knowButton = (TextView) findViewById(R.id.tv_know_feedback);
		nextButton = (TextView) findViewById(R.id.tv_feedback_next);
		titleView = (TextView) findViewById(R.id.tv_feedback_title);
		feedbackList = (ListView) findViewById(R.id.listview_feedback);
		// A missing extra gives -1, and that -1 is queued as well.
		meetingId = getIntent().getIntExtra("key_meeting_id", -1);
		//默认把当前id也放入待处理列表
		pendingIds.add(Integer.valueOf(meetingId));
		feedbackList.setAdapter(adapter);
		refreshFeedbackList();
	}

	/**
	 * 根据id获取会议信息
	 * @param id
	 * @return
	 */
	GroupInfor getGroupInfo(int id) {
		// Negative ids return null without a database read, which makes refreshFeedbackList stop
		// early.
		if(id < 0) return null;

		return WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(id);
	}

	/**
	 * 是否还有待显示反馈，没有时隐藏下一条按钮
	 * @return
	 */
	private boolean hasPendingFeedback() {
		if (pendingIds != null && pendingIds.size() > 0) {
			return true;
		}

		nextButton.setVisibility(View.GONE);
		return false;
	}

	private void updateNextButton() {
		// More than one entry means something waits behind the meeting on screen.
		if (pendingIds != null && pendingIds.size() > 1) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.GONE);
		}
	}

	private void refreshFeedbackList() {
		GroupInfor group = getGroupInfo(meetingId);

		// With no stored group the title, button and list all keep their previous state.
		if (group == null) return;

		String name = group.getgName();
		titleView.setText(name);
		updateNextButton();
		// Items are rebuilt from the stored map on each refresh, one row per user id, in the map's
		// iteration order.
		items.clear();
		if(meetingId > 0) {
			HashMap<Integer, String> totalItems = (HashMap<Integer, String>) WiDbHelperMgr.getInstance().getMeetingRemindDao().getRemindFeedbacks(meetingId);
			if (totalItems != null) {
				Iterator<Integer> it = totalItems.keySet().iterator();
				while (it.hasNext()) {
					int userId = it.next();

					FeedBackItem item = new FeedBackItem();
					item.userId = userId;
					item.feedback = totalItems.get(userId);
					items.add(item);
				}

				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void initData() {
		// Undone by unRegisterFeed in onDestroy.
		MeetingNotificationManager.getInstance().registerFeed(this);
	}

	@Override
	protected void initListeners() {
		knowButton.setOnClickListener(this);
		// 下一个会议按钮
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MeetingNotificationManager.getInstance().unRegisterFeed();
	}

	private void onMeetingUpdated(Integer mId) {
		// An update for another meeting is queued even if that id is already waiting.
		if(meetingId == mId.intValue()) {//如果更新的是当前显示数据
			refreshFeedbackList();
		} else {//更新其他数据，添加到列表中
			if (pendingIds != null) {
				pendingIds.add(mId);
			}
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refreshUI(Integer meetingId) {
		// Posts the id to handler so the list and button change on the thread that created the
		// activity.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = meetingId.intValue();
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					onMeetingUpdated(Integer.valueOf(msg.arg1));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 获取联系人名称
	 * @param uId
	 * @return
	 */
	private String getDisplayName(long uId) {
		String displayName = "未知";
		// Ids of 0 or below and names that are empty or just echo the id show "未知"; for id 77 a
		// lookup result of "77" gives "未知".
		if(uId <= 0) {
			return displayName;
		}

		int companyId = UserStateManager.getInstance().getCurrentUserId();

		if (uId > 0) {
			displayName = WiDbHelperMgr.getInstance().getContactDao()
					.getContactName(companyId, uId);
		}

		if (TextUtils.isEmpty(displayName)
				|| displayName.equals(String.valueOf(uId))) {
			displayName = "未知";
		}

		return displayName;
	}
}
