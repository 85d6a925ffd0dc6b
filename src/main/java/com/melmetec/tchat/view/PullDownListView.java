/*
 * Stacks a hidden loading header over a ListView that takes the remaining height.
 * dispatchTouchEvent sees every gesture before the list does: a press at the top followed by a
 * drag of more than 48dp down shows the header and calls onRefresh(true) once. refreshing blocks
 * further pulls until onLoadComplete hides the header. setHasMore(false) or a missing listener
 * also blocks them.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtetro.yunkang.R;

/**
 * Chat history list: pulling down at the top of the list asks the listener for older rows
 * (onRefresh) while a loading row shows, until onLoadComplete.
 */
public class PullDownListView extends LinearLayout {

	public interface PullDownListener {
		void onRefresh(boolean pullDown);

		void onLoadMore();
	}

	public ListView listView;
	boolean atBottom;
	boolean autoLoadMore = true;
	boolean loadMoreEnabled;
	private final LinearLayout header;
	private PullDownListener listener;
	private boolean hasMore = true;
	private boolean refreshing;
	/**
	 * -1 means no pull is being tracked; a real down position is 0 or more.
	 */
	private float downY = -1;

	public PullDownListView(Context context) {
		this(context, null);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(pad, pad, pad, pad);
		header.addView(new ProgressBar(context), new LayoutParams(pad * 3, pad * 3));
		TextView text = new TextView(context);
		text.setText(R.string.loading);
		header.addView(text);
		header.setVisibility(View.GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView = new ListView(context);
		listView.setId(View.generateViewId());
		listView.setOnScrollListener(new PullDownScrollListener(this));
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setRefreshListioner(PullDownListener listener) {
		this.listener = listener;
	}

	/** false once the oldest page is loaded: pulling down then asks for nothing more. */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void onLoadComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	void loadMore() {
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private boolean atTop() {
		// The list is at the top when the first row is position 0 and its top edge is not scrolled
		// above the list. An empty list also counts as at the top.
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// At density 2 the drag must exceed 96px.
			float pull = 48 * getResources().getDisplayMetrics().density;
			if (downY >= 0 && ev.getY() - downY > pull && !refreshing && hasMore && listener != null) {
				refreshing = true;
				// Reset so the same drag cannot start a second refresh.
				downY = -1;
				header.setVisibility(View.VISIBLE);
				listener.onRefresh(true);
			}
			break;
		default:
			downY = -1;
			break;
		}
		// The event always goes on to the list, so the list still scrolls during a pull.
		return super.dispatchTouchEvent(ev);
	}
}
