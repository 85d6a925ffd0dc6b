/*
 * Searches local chat messages through a search delegate callback and shows the results in a list,
 * in one of two modes chosen by the "mode" extra. In search mode the user types a keyword, and
 * onSearchResult updates the list, the no-result hint and a header. Tapping a grouped result opens
 * a second instance of this activity in detail mode. The child results travel through the static
 * cachedResults field, which the new instance reads once in onCreate and then clears. Tapping a
 * single result opens the matching conversation or announcement screen, and back first clears the
 * keyword before closing.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ConversationMessageSearchListAdapter;
import com.melmetec.tchat.message.bean.SearchResultBean;
import com.melmetec.tchat.message.search.MessageSearchDelegate;
import com.melmetec.tchat.util.ActivityNavigator;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 本地模糊搜索Activity
 */
public class ConversationMessageSearchActivity extends BaseActivity implements MessageSearchDelegate.SearchCompleteCallBack {

	/**
	 * Hand-off between instances: openConversationSearch sets it just before startActivity, and
	 * the detail instance's onCreate reads it and sets it back to null. It therefore holds at most
	 * one pending batch.
	 */
	private static ArrayList<SearchResultBean> cachedResults = null;

	/**
	 * Mode value for the detail view. A missing mode extra falls back to MODE_SEARCH.
	 */
	private static final int TYPE_DETAIL = 1;

	public static final int MODE_SEARCH = 0;
	
	int mode = MODE_SEARCH;

	private  ImageView clearView;
	private  EditText searchEdit;
	private View searchLayout;
	private View titleBarDetailView;
	private TextView titleView;
	private Button backButton;
	private View cancelView;
	private RelativeLayout searchCountLayout;
	private TextView searchCountView;
	private  ListView resultListView;
	ConversationMessageSearchListAdapter resultAdapter;
	MessageSearchDelegate searchDelegate;
	private TextView noResultView;//无结果提示文本
	
	private String modeExtraKey = "mode";
	private String titleExtraKey = "title";
	private String valueExtraKey = "value";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_conversation_message_search);
		Intent intent= getIntent();
	    mode = intent.getIntExtra(modeExtraKey, MODE_SEARCH);
		initViews();
		bindListeners();
		// Detail mode hides the search bar and shows the title bar and the result count instead.
		if (mode == TYPE_DETAIL) {
			noResultView.setVisibility(View.GONE);
			searchCountLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			String title = getIntent().getStringExtra(titleExtraKey);
			String searchContent = getIntent().getStringExtra(valueExtraKey);
			initTitleBar(title);
			// The format string receives the cached count and the keyword wrapped in quotes and
			// spaces. For example, with 3 cached results and the keyword abc, the arguments are 3
			// and the quoted abc. With no cache the count is 0.
			String resultCount = String.format(getResources().getString(R.string.search_content_tips),
					cachedResults != null ? cachedResults.size() : 0,
					"  “" + searchContent + "”  ");
			searchCountView.setText(resultCount);
			if (cachedResults != null) {
				showResults(cachedResults, searchContent);
				// Clearing the cache after use stops a later detail instance from showing stale
				// results.
				cachedResults = null;
			}
		} else {
			// In search mode only the search bar is kept.
			titleBarDetailView.setVisibility(View.GONE);
		}
	}

	private void initTitleBar(String title) {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new ConversationSearchBackClickListener(this));
	}

	private void initViews() {
		noResultView = (TextView)findViewById(R.id.tv_no_result);
		noResultView.setVisibility(View.GONE);
		searchLayout = findViewById(R.id.lyt_search);
		titleBarDetailView = findViewById(R.id.title_bar_detail_view);
		searchCountLayout = (RelativeLayout) findViewById(R.id.rSearchCount);
		searchCountView = (TextView) findViewById(R.id.searchCount);
		clearView = (ImageView)findViewById(R.id.del);
		searchEdit = (EditText)findViewById(R.id.content_edit);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		resultListView =(ListView)findViewById(R.id.pingyin_lv_search);
		cancelView = findViewById(R.id.btn_cancel);
		cancelView.setOnClickListener(new ConversationSearchCloseClickListener(this));
		// TYPE_NULL is 0, so the second call sets plain TYPE_CLASS_TEXT and replaces the first.
		searchEdit.setInputType(InputType.TYPE_NULL);
		searchEdit.setInputType(InputType.TYPE_NULL|InputType.TYPE_CLASS_TEXT);
		searchEdit.addTextChangedListener(new ConversationSearchTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(resultAdapter != null){
			resultAdapter.unregister();
		}
	}

	/**
	 * 显示搜索结果
	 * @param results
	 * @param keyword
	 */
	protected void showResults(ArrayList<SearchResultBean> results,String keyword){
		// The adapter is created lazily with the first keyword. setResults then supplies the
		// keyword on every later call.
		if(resultAdapter == null){
			resultAdapter = new ConversationMessageSearchListAdapter(this, keyword);
			resultAdapter.setListView(resultListView);
			resultListView.setAdapter(resultAdapter);
		}
		// The adapter receives the current mode before each result set.
		resultAdapter.setCategory(mode);
		resultAdapter.setResults(results,keyword);
	}

	private void bindListeners(){
		clearView.setOnClickListener(new ConversationSearchClearClickListener(this));
		resultListView.setOnItemClickListener(new ConversationSearchItemClickListener(this));
	}
	
	final void openConversationSearch(SearchResultBean result){
		// The children are stored before the new activity starts, so its onCreate finds them.
		cachedResults =  result.generateChildrenBean();
		Intent intent = new Intent(this, ConversationMessageSearchActivity.class);
		intent.putExtra(modeExtraKey, TYPE_DETAIL);
		intent.putExtra(titleExtraKey, result.title);
		// The current keyword is passed along for the detail header text.
		intent.putExtra(valueExtraKey, searchEdit.getText().toString());
		startActivity(intent);
	}
	
	
	
	final void openSearchResult(SearchResultBean result){
		// Types 1 and 2 open a conversation, with 1 meaning a group. Type 4 opens an announcement,
		// and any other type does nothing.
		if(result.type == 2 || result.type == 1){
			boolean isGroup = result.type == 1;
			Bundle bundle = new Bundle();
			bundle.putBoolean("isGroup", isGroup);
			if(!TextUtils.isEmpty(result.title)){
				bundle.putString("conversName", result.title);
			}
			if(result.conversId > 0){
				bundle.putLong("conversionId", result.conversId);
			}
			// The first child's row id picks the message to jump to, so results of these types
			// need at least one child.
			bundle.putLong("rowId", result.childrens.get(0).rowId);
			bundle.putBoolean("isSearch", true);
			bundle.putInt("msgType", -1);
			ActivityNavigator.startActivity((Context) this, MessageDetailActivity.class, bundle, false);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
        else if(result.type == 4){
            Intent intent=new Intent(this,WorkingAnnounceDetailActivity.class);
            // For announcements, conversId carries the announcement id, narrowed to an int.
            intent.putExtra("annID", (int)result.conversId);
            intent.putExtra("annTime", result.time);
            intent.putExtra("annUserName", result.title);
            intent.putExtra("annContent", result.content);
            intent.putExtra("annType", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

	}
	
	/**
	 * 控制返回
	 */
	public void handleBack() {
		// Any exception while reading or clearing the text is printed and swallowed, so this back
		// handling does not propagate errors.
		try {
			// 先清空内容
			if( searchEdit.getText() != null && !TextUtils.isEmpty(searchEdit.getText().toString())){
				searchEdit.setText("");
			}else{
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one from handleBack, uses the fade transition.
		overridePendingTransition(R.anim.fade_alpha_in, R.anim.fade_alpha_out);
	}

	@Override
	public void closeInputMethod(Activity aty) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		if (imm.isActive())  
		{  
		    imm.hideSoftInputFromWindow(aty.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		}
	}

	@Override
	public void onSearchResult(ArrayList<SearchResultBean> results) {
		String searchStr = searchEdit.getText().toString();
		// The keyword is read from the field when the callback arrives, so results are matched
		// against the current text.
		showResults(results, searchEdit.getText().toString());
		// The hint and header are only managed in search mode. Detail mode keeps the count text
		// set in onCreate.
		if (mode == MODE_SEARCH) {
			// A null result list counts as zero results.
			int size = results != null ? results.size() : 0;
			noResultView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
			if (size > 0) {
				searchCountLayout.setVisibility(View.VISIBLE);
				searchCountView.setText(App.getAppContext().getString(R.string.chat_record));
			} else {
				searchCountLayout.setVisibility(View.GONE);
			}
		}
		
		// An empty keyword never shows the no-result hint, even for empty results, and this
		// overrides the check above.
		if(searchStr.length() == 0){
		    noResultView.setVisibility(View.GONE);
		}
	}

}
