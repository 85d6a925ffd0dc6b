/*
 * ThreadFilter that hands both halves of its work to a FilterListener. applyFilter runs on the
 * filter's worker thread, and deliverItems runs on the result handler's thread with the first
 * entry of the result values taken as the item list.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.contact.highlight.Highlightable;

import java.util.List;

public class ContactListFilter extends ThreadFilter {
	
	private FilterListener callback = null;
	
	public ContactListFilter(FilterListener callback){
		this.callback = callback;
	}
	
	@Override
	protected FilterResult filterInBackground(String key) {
		String pattern = key == null ? null : key.toString();
		return callback.applyFilter(pattern);
	}

	@Override
	protected void deliverResult(String key, Object filterWay, FilterResult result) {
		Object[] values = result.values;
		// values[0] is expected to hold a List of Highlightable. A result with null values, such
		// as the empty one built after a failed filter, delivers a null list.
		List<Highlightable> list = values == null ? null : (List) result.values[0];
		String pattern = key == null ? null : key.toString();
		callback.deliverItems(pattern,filterWay, list);
	}
	public interface FilterListener{
		public FilterResult applyFilter(String key);
		public void deliverItems(String key, Object filterWay, List<Highlightable> list);
	}
}
