/*
 * Searches the current user's groups by the text in the search box and lists the matches sorted by
 * start time, reusing the list views of BaseMeetingListActivity. Each text change calls search.
 * For an empty key, search shows an empty list; otherwise it cancels any running SearchGroupsTask
 * and starts a new one. The task queries the group DAO in the background, and on completion it
 * shows or hides the no-result tip and hands the results to showSearchResults.
 */
package com.melmetec.tchats;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.contact.filter.GroupStartTimeComparator;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 搜索群组
 */
public class SearchMeetingListActivity extends BaseMeetingListActivity {
	private SearchGroupsTask searchTask;

	private TextView noResultTips;
	private ImageView deleteButton;
	EditText searchEdit;
	private View cancelButton;
	
	@Override
	protected void initListeners() {
		meetingListView.setOnItemClickListener(new SearchMeetingItemClickListener(this));
		meetingListView.setHeadHidden();
		pullToLayout.setVisibility(View.GONE);
		todayButton.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void initExtras() {
		// Marks the list as loading and refreshing, then searches the box's current text; with an
		// empty box this only shows an empty list.
		loading = true;
		refreshing = true;
		search(searchEdit.getText().toString());
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		noResultTips = (TextView) findViewById(R.id.tv_no_result_tips);
		noResultTips.setVisibility(View.GONE);
		deleteButton = (ImageView) findViewById(R.id.del);
		deleteButton.setOnClickListener(new ClearSearchClickListener(this));
		searchEdit = (EditText) findViewById(R.id.content_edit);
		cancelButton = findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new SearchMeetingCancelClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	@Override
	protected View createTitleView() {
		return LayoutInflater.from(this).inflate(R.layout.lyt_search_box, null);
	}
	
	void search(String key) {
		logd("[search] -- key : " + key);
        // An empty key skips the database and shows an empty list with the no-result tip hidden.
        if (TextUtils.isEmpty(key)) {
        	noResultTips.setVisibility(View.GONE);
        	showSearchResults(new ArrayList<GroupInfor>());
        	return;
        }
        
        if (searchTask != null) {
        	// Cancelling the previous AsyncTask stops its onPostExecute from running, so an
        	// earlier, slower search cannot overwrite the results for the latest key.
        	searchTask.cancel(true);
        }
        searchTask = new SearchGroupsTask(key);
        searchTask.execute();
	}
	
	private void showSearchResults(ArrayList<GroupInfor> results){
		// Replaces allGroups with the results and sorts them in place by start time before
		// refreshing.
		allGroups = results;
		Collections.sort(allGroups, new GroupStartTimeComparator());
		refreshList(allGroups);
	}
	
	class SearchGroupsTask extends AsyncTask<String, Void, ArrayList<GroupInfor>> {
		private String keyword = "";
		private boolean searching = false;
		SearchGroupsTask(String key){
			keyword = key;
		}
		
		@Override
		protected ArrayList<GroupInfor> doInBackground(String... params) {
			// The key is taken from the constructor, not from the execute arguments, which are
			// empty.
			return searchGroups(params);
		}
		
		protected ArrayList<GroupInfor> searchGroups(String... params){
			searching = true;
			String key = keyword;
			// Results are limited to the id of the user currently signed in, as given by
			// UserStateManager.
			int userId = UserStateManager.getInstance().getCurrentUserId();
			return WiDbHelperMgr.getInstance().getGroupDao().searchGroups(userId, key);
		}

		@Override
		protected void onPostExecute(ArrayList<GroupInfor> result) {
			showResults(result);
		}

		protected void showResults(ArrayList<GroupInfor> result) {
			super.onPostExecute(result);
			searching = false;
			// The no-result tip shows when the query returns null or an empty list.
			noResultTips.setVisibility((result == null || result.isEmpty()) ? View.VISIBLE : View.GONE);
			showSearchResults(result);
		}

		boolean isSearching() {
			return searching;
		}
	}
	
}
