/*
 * Meeting list screen: shows the current user's meetings, sorted with GroupStartTimeComparator,
 * under a tappable search header, and can switch to a calendar view. initViews sets up the title
 * bar, search header and pull-to-refresh listener, and registers a local receiver for
 * "action_switch_company", which onDestroy unregisters. initData clears the unread flag on the
 * meeting conversation, loads and sorts the meetings, and refreshes both the list and the
 * calendar. showCalendarView and showListView swap which of the two views is visible and set
 * searchMode.
 */
package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchat.contact.filter.GroupStartTimeComparator;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.VNewTitleBar;
import com.valtetro.yunkang.R;

import java.util.Collections;

public class MeetingListActivity extends BaseMeetingListActivity {


	/**
	 * True while the calendar is shown, false while the list is shown. Only the two view-switching
	 * methods change it.
	 */
	boolean searchMode = false;
	/**
	 * Stays -1 until initData reads the logged-in user.
	 */
	int currentUserId = -1;
	private BroadcastReceiver actionReceiver;
	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void initViews() {
	      super.initViews();
	      // titleListener is a field initializer, so it already exists when initViews runs.
	      // titleBar, however, comes from createTitleView and must already be set at this point.
	      titleBar.setOnTitleListener(titleListener);
	      
	     titleBar.setCenterViewHidden();
	     titleBar.setCalendarVisible();
	     titleBar.setTitle(getString(R.string.meeting_name));
	     searchHeaderView = inflateSearchBar();
	    
	      meetingListView.addHeaderView(searchHeaderView);
	      searchTextView=(TextView) searchHeaderView.findViewById(R.id.tv_meetting_search);
		  searchTextView.setText("搜索主题");
		  searchHeaderView.setOnClickListener(new SearchMeetingClickListener(this));

		  // Pull-to-refresh on the list is handled by SearchMeetListListener.
		  meetingListView.setOnRefreshListener(new SearchMeetListListener(this));
		  registerCompanySwitchReceiver();
	}
	
	private void registerCompanySwitchReceiver() {
		    actionReceiver = new CompanySwitchReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_switch_company");
			// LocalBroadcastManager only delivers broadcasts sent inside this app's process, not
			// system-wide ones.
			LocalBroadcastManager.getInstance(MeetingListActivity.this).registerReceiver(actionReceiver, filter);
		
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering keeps the receiver from being unregistered twice.
		if (actionReceiver != null) {
			LocalBroadcastManager.getInstance(MeetingListActivity.this).unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}
	}




	@Override
	protected void initExtras() {
	}

	@Override
	protected void initData() {
		// registers the time-change receiver that onDestroy unregisters
		super.initData();
		// Used both to clear the unread flag and to query meetings, so it must be read before
		// either DAO call.
		currentUserId = UserStateManager.getInstance().getCurrentUserId();
		WiDbHelperMgr.getInstance().getGroupDao().setMeetingConversationUnread(currentUserId, false);
		// Replaces allGroups with a fresh DAO result each time initData runs, passing the current
		// time and the value 3. The list is then sorted in place, so refreshList shows it in
		// comparator order rather than DAO order.
		allGroups = WiDbHelperMgr.getInstance().getGroupDao().getMeetingsSince(currentUserId, 3, TimeUtils.getCurrentTime());
	    Collections.sort(allGroups, new GroupStartTimeComparator());
	    refreshList(allGroups);
	    updateCalendarView();
	}

	//实例化搜索条
	private View inflateSearchBar() {
        return LayoutInflater.from(this).inflate(R.layout.pull_model_search_bar, null);
    }

	protected void openCreateMeeting() {
    	startActivity(new Intent(this, CreateMettingActivity.class));
    }
    
    /**
     * PositionClickListener for the title bar, created once when the activity is constructed.
     */
    private PositionClickListener titleListener = new MeetingListCallback(this);
	
	@Override
	protected View createTitleView() {
		// Builds the title bar and keeps a reference to it. initViews uses that reference, so this
		// must run before initViews.
		titleBar = new VNewTitleBar(this);
		return titleBar;
	}


	/**
	 * Switches to the calendar view; searchMode is true here and false in showListView.
	 */
	public void showCalendarView() {
		meetingListView.setVisibility(View.GONE);
		calendarLayout.setVisibility(View.VISIBLE);
		searchMode = true;
		updateCalendarView();
		bindCalendarListeners();
		titleBar.setCalendarbg(R.drawable.btn_calendar_meetinglist);
		// The today button is only shown in list mode; showListView makes it visible again.
		todayButton.setVisibility(View.GONE);
	}
	
	
	public void showListView() {
		searchMode = false;
		meetingListView.setVisibility(View.VISIBLE);
		calendarLayout.setVisibility(View.GONE);
		titleBar.setCalendarbg(R.drawable.btn_calendar);
		todayButton.setVisibility(View.VISIBLE);
	}
	
	
	
	private VNewTitleBar titleBar;
	private View searchHeaderView;
	private TextView searchTextView;

	
}
