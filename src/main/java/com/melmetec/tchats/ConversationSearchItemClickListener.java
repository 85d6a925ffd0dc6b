/*
 * Opens a tapped message search result: a record with more than one child opens a nested
 * conversation search, and any other record opens its single result.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.message.bean.SearchResultBean;

import java.util.ArrayList;

class ConversationSearchItemClickListener implements AdapterView.OnItemClickListener{
	
	final ConversationMessageSearchActivity activity ;
	
	ConversationSearchItemClickListener(ConversationMessageSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<SearchResultBean> listData = activity.resultAdapter.getResults();
		// Null results, or a position past the end, return without action; for example, position 5
		// in a list of 5 is ignored.
		if (listData == null) {
			return ;
		}
		if (position >= listData.size()) {
			return ;
		}
		SearchResultBean record = listData.get(position);
		// childrens must be non-null; a record with one child or with zero children takes the
		// openSearchResult branch.
		if (record.childrens.size()>1) {
			activity.openConversationSearch(record);
		}else{
			activity.openSearchResult(record);
		}
	}
}
