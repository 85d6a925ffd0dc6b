/*
 * Runs keyword searches off the main thread and hands the results to a SearchCompleteCallBack.
 * doSearchByKeyWords answers empty and cached keywords at once. Otherwise it starts a
 * LoadSearchDataTask, whose doInBackground calls loadSearchDataList and stores the list in
 * mCacheResult, and whose onPostExecute delivers it. Only the newest request reaches the callback:
 * a new search or a cache hit flags the previous task with cancelTask, which silences its delivery
 * but not its work or its caching. Searchers exist only when the delegate is constructed with
 * CONVERTION_SEARCH.
 */
package com.melmetec.tchat.message.search;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.LimitHashMap;
import com.melmetec.tchat.message.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * 在这个类里我们定义了  搜索的类型
 * 定义了搜索结果的回调接口
 * 初始化了所要搜索的类型
 * 定义了对关键字的搜索
 * 还有对相应类型的子类的搜索实现
 */
public class MessageSearchDelegate {
    //定义会话搜索类的实现接口
	private SearchBaseInterface chatMessageSearchInteface;
	private SearchBaseInterface mettingSearchInteface;
	private SearchBaseInterface noticeSearchInteface;
	private final String tag ="MessageSearchDelegate";
	
	private SearchCompleteCallBack mCallBack;
	//搜索类型
	private int mSearchType = -1;
	
	boolean mHasNewSearchTask = false;
	/**
	 * Most recently started task; a later search flags it so that its result is not delivered.
	 */
	private LoadSearchDataTask mCurrentTask = null;
	//缓存集合
	private LimitHashMap<String, ArrayList<SearchResultBean>> mCacheResult = new LimitHashMap<String, ArrayList<SearchResultBean>>();
	
	public static class  SearchType{
		/**会话搜索*/
		public static final int CONVERTION_SEARCH = 1;
		/**消息记录**/
		public static final int MESSAGE_DETAIL_SEARCH = 2;
	}
	
	public MessageSearchDelegate(int searchType, SearchCompleteCallBack callBack){
		mSearchType = searchType;
		mCallBack = callBack;
		// init reads mSearchType, so the type must be set before it runs; a later setSearchType
		// does not create the searchers.
		init();
	}
	
	public void setSearchType(int searchType){
		mSearchType = searchType;
	}
	
	public void setCallBackListener(SearchCompleteCallBack callBack){
		mCallBack = callBack;
	}
	
	private void init() {
	    if(mSearchType == SearchType.CONVERTION_SEARCH ){
	        //初始化类
	    	chatMessageSearchInteface = new ChatMessageSearch();
	    	mettingSearchInteface = new MettingSearch();
	    	noticeSearchInteface = new NoticeSearch();
		}
	}
	
	protected void logd(final String msg){
		Logger.debug(tag, "[MessageSearchDelegate] -- " + msg);
	}
	
	protected void loge(final String msg){
		Logger.error(tag, "[MessageSearchDelegate] -- " + msg);
	}

	/***
	 * 会话搜索回调接口
	 */
	public interface SearchCompleteCallBack{
		public void onSearchResult(ArrayList<SearchResultBean> result);
	}

    /**
     * 搜索对应的关键字
     *
     * @param keyWords   在这里实现了对三种类型数据的搜索
     */
	public synchronized void doSearchByKeyWords(String keyWords){
		logd("searchKeyWords -- " + keyWords);
		// An empty keyword maps to a fresh empty list, so it takes the cached branch and the
		// callback gets an empty result on the calling thread without any query.
		ArrayList<SearchResultBean> cacheResult = null ;
        //判断用户输入是否为空
		if (TextUtils.isEmpty(keyWords))
			cacheResult = new ArrayList<SearchResultBean>();
		else
			cacheResult = mCacheResult.get(keyWords);
		if (cacheResult != null){//有缓存
			//还有任务正在执行,cancel
			if (mCurrentTask != null){
				// This only suppresses the callback in onPostExecute; the task still finishes and
				// caches its list.
				mCurrentTask.cancelTask = true;
			}
			if (mCallBack != null){
				mCallBack.onSearchResult(cacheResult);
			}
		}
		else{
			// A finished task is not flagged, because its onPostExecute has already run.
			if (mCurrentTask != null && AsyncTask.Status.FINISHED != mCurrentTask.getStatus()){
				logd("[searchKeyWords] -- new keyWords : " + keyWords + ", but now has running task : " + mCurrentTask.keyWords);
				mCurrentTask.cancelTask = true;
			}
			LoadSearchDataTask task = new LoadSearchDataTask(keyWords);
			task.execute();
			// Stored after execute so that the next call can silence it.
			mCurrentTask = task;
		}
	}

	private ArrayList<SearchResultBean> conversionSearch(String keyWords){
	    ArrayList<SearchResultBean> tempResult = new ArrayList<SearchResultBean>();
	    // Results are joined in the order meeting, chat, notice. A null from any searcher is
	    // skipped, and MettingSearch always returns null.
	    ArrayList<SearchResultBean> result = mettingSearchInteface.generateSearchResult(keyWords);
        ArrayList<SearchResultBean> cResult = chatMessageSearchInteface.generateSearchResult(keyWords);
        ArrayList<SearchResultBean> nResult = noticeSearchInteface.generateSearchResult(keyWords);
        if (result != null)
           tempResult.addAll(result);
        if (cResult != null)
            tempResult.addAll(cResult);
        if (nResult != null)
            tempResult.addAll(nResult);
		return tempResult;
	}
	
	/**
	 * 根据关键词, refresh 消息列表
	 * @param keyWords
	 * @return
	 */
	protected ArrayList<SearchResultBean> loadSearchDataList(String keyWords) {
		ArrayList<SearchResultBean> results = null;
		logd("[loadSearchDataList] -- refresh keyWords ： " + keyWords);
        if(mSearchType == SearchType.CONVERTION_SEARCH )
        	results = conversionSearch(keyWords);
		// Never returns null, so callers can call size() on the result. Any type other than
		// CONVERTION_SEARCH yields an empty list.
		return results == null ? new ArrayList<SearchResultBean>() : results ;
	}
	
	/*** 加载对应搜索列表实体的异步类*/
	protected class LoadSearchDataTask extends AsyncTask<Void, Void, ArrayList<SearchResultBean>>{

		private String keyWords = "";
		
		boolean cancelTask = false;

		LoadSearchDataTask(String keyWords){
			this.keyWords = keyWords;
		}
		/**
		 * @return : 返回 关键词
		 */
		public String getKeyWords(){
			return keyWords;
		}
		
		public boolean isSameTask(String keyWords) {
			// A null argument never matches, even against a task whose keyword is null.
			if (keyWords == null)
				return false;
			return keyWords.equals(this.keyWords);
		}

		@Override
		protected ArrayList<SearchResultBean> doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            //根据传递进来的关键词,来进行搜索　　获取到搜索的结果
            ArrayList<SearchResultBean> results = loadSearchDataList(keyWords);
            long costTime = System.currentTimeMillis() - startTime;
            logd("loadSearchDataList cost time : " + costTime + "ms, size : " + results.size());
		    // Cached on the background thread even when cancelTask is set, so a later search for
		    // the same keyword is answered from mCacheResult.
		    mCacheResult.put(keyWords, results);
		    return results;
		}

		@Override
		protected void onPostExecute(ArrayList<SearchResultBean> result) {
            //完成后需要，获取此次搜索的数据
			logd("onPostExecute -- keyWords : " + keyWords + ", size : " + result.size());
			// Checked on the main thread after the search; a task flagged in the meantime drops
			// its result here.
			if (!cancelTask && mCallBack != null){
				mCallBack.onSearchResult(result);
			}
		}
	}
}
