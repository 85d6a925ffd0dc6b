/*
 * Builds a clickable header row that holds a spinner, hidden at first, and a "load more" label. It
 * adds that row above the list unless the searchListLayout isHidden attribute is true. A click on
 * the row goes to SearchMeetListLoadMoreListener, which is given this view. The loading,
 * loadingText, loadingView and loadMoreListener fields are package-private, so classes in this
 * package can reach them. onRefreshComplete puts the row back to its idle look, so the owner calls
 * it after each reload finishes.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtetro.yunkang.R;

/**
 * Meeting list with the same "load more" head as SearchListView; a click asks the listener to reload until
 * onRefreshComplete. The head is left out with searchListLayout:isHidden or setHeadHidden().
 */
public class SearchMeetListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Only cleared in this class, by onRefreshComplete.
	 */
	boolean loading;
	TextView loadingText;
	View loadingView;
	OnRefreshListener loadMoreListener;
	private final LinearLayout head;

	public SearchMeetListView(Context context) {
		this(context, null);
	}

	public SearchMeetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = new LinearLayout(context);
		head.setGravity(Gravity.CENTER);
		// Ten density-independent pixels converted to px, e.g. 20 on a density-2.0 screen, which
		// gives the spinner a 40px square.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		head.setPadding(pad, pad, pad, pad);
		loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.GONE);
		head.addView(loadingView, new LinearLayout.LayoutParams(pad * 2, pad * 2));
		loadingText = new TextView(context);
		loadingText.setText(R.string.load_more);
		head.addView(loadingText);
		head.setOnClickListener(new SearchMeetListLoadMoreListener(this));
		// The typed array is recycled right after the read. hidden defaults to false, so a list
		// declared without the attribute shows the head.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.searchListLayout);
		boolean hidden = a.getBoolean(R.styleable.searchListLayout_isHidden, false);
		a.recycle();
		if (!hidden) {
			addHeaderView(head);
		}
	}

	public void setHeadHidden() {
		removeHeaderView(head);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.loadMoreListener = listener;
	}

	/** Ends a load: the head shows "load more" again and takes the next click. */
	public void onRefreshComplete() {
		loading = false;
		loadingView.setVisibility(View.GONE);
		loadingText.setText(R.string.load_more);
	}
}
