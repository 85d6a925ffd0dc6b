/*
 * Searches the current user's announcements for a keyword through AnnouncementDao and folds every
 * match into a single SearchResultBean of type 4 titled "公告", with one SearchData per
 * announcement. The header fields (conversId, icon and initial time) come from the first
 * announcement. The summary then follows the chat rule: a count label for several hits, or the
 * single child's content and time.
 */
package com.melmetec.tchat.message.search;

import com.melmetec.tchat.dao.AnnouncementDao;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.SearchResultBean;
import com.melmetec.tchat.message.bean.SearchResultBean.SearchData;
import com.melmetec.tchat.message.push.ReceiveAnnInfo.AnnInfo;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeSearch extends SearchBaseInterface {

	private AnnouncementDao mNoticeDBHelpter = null;
	private ContactDao mContactDbHelper;
	//按Id缓存icon id
    private Map<Long, Integer> mMapCacheIconId = new HashMap<Long, Integer>();
    
	public NoticeSearch(){
		init();
	}
	@Override
	public ArrayList<SearchResultBean> generateSearchResult(String keyWords) {
		ArrayList<SearchResultBean> list = new ArrayList<SearchResultBean>();
		// The keyword is passed to the DAO as given, without the escaping that ChatMessageSearch
		// applies.
		ArrayList<AnnInfo> noticeList = mNoticeDBHelpter.getAnnouncementsByCategory(UserStateManager.getInstance().getCurrentUserId(), keyWords);
		SearchResultBean bean =null;
		if(noticeList != null){
	    	for (AnnInfo info : noticeList) {
	    	    // Only the first announcement fills the header: its id becomes conversId, its time
	    	    // the initial time, and its getAnnUAId value picks the icon.
	    	    if(bean == null){
	    	        bean = new SearchResultBean();
	    	        bean.setContent(info.getTitle());
	    	        bean.setTime(TimeUtils.parseTime(info.getTime()));
	    	        // Temporary title, replaced by the fixed "公告" label once the loop ends.
	    	        bean.setTitle(info.getTitle());
	    	        bean.setType(4);
	    	        bean.setConversId(info.getAnnId());
	    	        bean.setIconId(getIconId(info.getAnnUAId()));
	    	    }
	            // Every announcement, the first one included, becomes one child.
	            SearchData data = new SearchData();
                   data.content = info.getContent();
                   data.title = info.getTitle();
                   data.time = TimeUtils.parseTime(info.getTime());
                   bean.childrens.add(data);
            }
			
		}
		// bean stays null when nothing matched, and an empty list is returned.
		if(bean != null){
		    bean.setTitle("公告");
		    // With several hits the content becomes the count label and the bean keeps the first
		    // announcement's time. With one hit it takes that announcement's content, not its
		    // title.
		    if(bean.childrens.size()> 1)
		        bean.content = "["+bean.childrens.size()+"条] 相关记录";
		    else{
		        bean.content = bean.childrens.get(0).content;
		        bean.time = bean.childrens.get(0).time;
		    }
		    list.add(bean);
		}
		return list;
	}
	
	 /**
     * 获取会话的icon id
     * @param id
     * @return
     */
    private int getIconId(long id){
        
        // The map is read first; otherwise the contact DAO is asked for the icon of that id.
        if (mMapCacheIconId.containsKey(id)) {
            return mMapCacheIconId.get(id);
        } else {
            return mContactDbHelper.getContactIconId(UserStateManager.getInstance().getCurrentUserId(),id);
        }
    }
	
	private void init() {
	    mNoticeDBHelpter = WiDbHelperMgr.getInstance().getAnnouncementDao();
	    mContactDbHelper = WiDbHelperMgr.getInstance().getContactDao();
	}

}
