/*
 * Returns null for every keyword, which conversionSearch skips, so it adds no meeting entries to
 * the combined results.
 */
package com.melmetec.tchat.message.search;

import com.melmetec.tchat.message.bean.SearchResultBean;

import java.util.ArrayList;

public class MettingSearch extends SearchBaseInterface {

	@Override
	public ArrayList<SearchResultBean> generateSearchResult(String keyWords) {
		return null;
	}

}
