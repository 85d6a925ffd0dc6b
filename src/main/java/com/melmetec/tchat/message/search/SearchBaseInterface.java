package com.melmetec.tchat.message.search;

import com.melmetec.tchat.message.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * 定义了基本的实现方法
 */
public abstract class SearchBaseInterface {
    /**
     * 根据关键词,搜索到相应的结果
     * @param keyWords
     * @return
     */
	public abstract ArrayList<SearchResultBean> generateSearchResult(String keyWords);
}
