/*
 * Finds chat messages for the current user whose content matches a keyword and groups them into
 * one SearchResultBean per conversation. generateSearchResult escapes the keyword, fetches
 * matching rows from ChatMessageDao, decodes each body with parseContent and buckets the rows by
 * conversation id, skipping meeting groups and status-6 messages. Conversation titles and icons
 * come from getConversName and getIconId, which check per-instance maps before asking the group
 * and contact DAOs. Each bucket is then summarised either as its single message or as a count
 * label.
 */
package com.melmetec.tchat.message.search;

import android.text.TextUtils;

import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.message.bean.SearchResultBean;
import com.melmetec.tchat.message.bean.SearchResultBean.SearchData;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageSearch extends SearchBaseInterface{

	
	private ChatMessageDao mMsgDbHelper = null;
	private ContactDao mContactDbHelper;
    private GroupDao mGroupDbHelper;
    //按会话Id缓存群名称
    private Map<Long, String> mMapCacheGroupName = new HashMap<Long, String>();
    /**
     * Icon ids by conversation id; getIconId reads this map before it queries the contact DAO.
     */
    private Map<Long, Integer> mMapCacheIconId = new HashMap<Long, Integer>();
	public ChatMessageSearch(){
		init();
	}

    /**
     * The DAOs are fetched once from the WiDbHelperMgr singleton when the instance is built and
     * are reused for every search.
     */
    private void init() {
        mMsgDbHelper = WiDbHelperMgr.getInstance().getChatMessageDao();
        mContactDbHelper = WiDbHelperMgr.getInstance().getContactDao();
        mGroupDbHelper = WiDbHelperMgr.getInstance().getGroupDao();
	}
	
	//处理特殊字符
	private String processSpecialChar(String keyWords){
		// Each listed character gets a "/" prefix. "/" itself is doubled first, so the slashes
		// added afterwards are not doubled again. Example: "50%_a" becomes "50/%/_a". Null or
		// empty input gives "".
		if (!TextUtils.isEmpty(keyWords)){
			return keyWords.replace("/", "//").replace("[", "/[")
				.replace("]", "/]").replace("%", "/%")
				.replace("&", "/&").replace("_", "/_")
				.replace("(", "/(").replace(")", "/)");
		}
		return "";
	}
	
	@Override
	public ArrayList<SearchResultBean> generateSearchResult(String keyWords) {
        ArrayList<SearchResultBean> resultList = new ArrayList<SearchResultBean>();
        String escapedKeyWords = processSpecialChar(keyWords);
        // The query uses the escaped keyword, while parseContent below is given the raw one.
        List<ChatMessage> msgs = mMsgDbHelper.getMessagesByContent(UserStateManager.getInstance().getCurrentUserId(), -1L, escapedKeyWords, false);
        // Buckets keyed by conversation id: a bean is created for the first message of each
        // conversation, and later messages are appended to it.
        Map<Long, SearchResultBean> tempMap = new HashMap<Long, SearchResultBean>();
        //转换
        //先给消息列表分好类
        for (ChatMessage msg : msgs) {
            String content = parseContent(msg.getMessageContent(), keyWords);
            // Messages whose body does not decode to text, or decodes to empty text, are dropped
            // here.
            if(!TextUtils.isEmpty(content)){
                long senderId = msg.getSenderID();
                // In one-to-one chats, a message sent by someone else is filed under its sender,
                // while one sent by the current user keeps its receiver id, so both directions of
                // a chat share one bucket.
                long conversId = msg.getReceiverID();
                boolean isGroup = msg.isGroupMsg();
                int msgStatus = msg.getMsgStatus();
                if (isGroup) {
                    //判断是否互开内部会议
                    int groupId = (int) conversId;
                    // For group messages the receiver id is the group id, narrowed to int; groups
                    // that isMeetingGroup reports are left out.
                    if (GroupManager.getInstance().isMeetingGroup(groupId))//互开内部会议
                        continue;
                }
                else{
                    //判断消息是自己发的还是别人发的
                    if(UserStateManager.getInstance().getCurrentUid() != senderId)
                        conversId = senderId;
                }
                SearchResultBean bean = null;
                // Status-6 messages are skipped entirely, so a conversation whose only matches
                // have that status produces no bean.
                if(msgStatus != 6){
                    //状态为6的消息不在会话中显示
                    bean = tempMap.get(conversId);
                    if(bean == null){// 只增加不同的会话Id 的Sesion
                        bean = new SearchResultBean();
                        bean.title = getConversName(isGroup, conversId);
                        bean.conversId = conversId;
                        bean.iconId = getIconId(isGroup, conversId);
                        // Type 1 marks a group conversation and 2 a one-to-one one; the same
                        // values go into each SearchData.msgType.
                        bean.type = isGroup? 1: 2;
                        // The bean keeps the status and title of the first message seen for its
                        // conversation.
                        bean.msgStatus = msgStatus;
                        tempMap.put(conversId, bean);
                    }
                    SearchData searchData = new SearchData();
                        searchData.content = content;
                        searchData.rowId = msg.getRowId();
                        searchData.time = msg.getMsgTime();
                        searchData.title = bean.title;
                        searchData.msgType = isGroup?1:2;
                        bean.childrens.add(searchData);
                }
            }
        }
        // Every bean here got a child when it was created, so childrens is never empty. Output
        // order follows HashMap iteration, not message time.
        for (Long key : tempMap.keySet()) {
            SearchResultBean item = tempMap.get(key);
            // With several hits the content becomes a count label (3 hits give "[3条] 相关记录") and
            // time stays unset. A single hit copies that message's text and time.
            if(item.childrens.size()> 1)
                item.content = "["+item.childrens.size()+"条] 相关记录";
            else{
                item.content = item.childrens.get(0).content;
                item.time = item.childrens.get(0).time;
            }
            resultList.add(item);
        }
        return resultList;
	}
	

    /**
     * 获取内容
     * @param c
     * @param keyWords
     * @return
     */
    private String parseContent(String c,String keyWords){
        // Bodies are parsed as JSON into TextContent. A null parse result yields "", which the
        // caller treats as no match.
        ChatMessageForNetwork.TextContent mTextContent = (ChatMessageForNetwork.TextContent) WiJsonTools.json2BeanObject(c, ChatMessageForNetwork.TextContent.class);
        if(mTextContent != null)
            return mTextContent.getContent();
        return "";
    }
    
    
    /**
     * 获取会话的名称
     * @param isGroup
     * @param id
     * @return
     */
    private String getConversName(boolean isGroup, long id){
        String convName = "";
        if(isGroup){
            convName = mMapCacheGroupName.get(id);
            // Group names are cached per id, but a null or empty name is fetched again on every
            // call. Contact names are looked up each time without caching.
            if(TextUtils.isEmpty(convName)){
                convName = mGroupDbHelper.getGroupName(UserStateManager.getInstance().getCurrentUserId(), (int) id);
                mMapCacheGroupName.put(id, convName);
            }
        } else
            convName = mContactDbHelper.getContactName(UserStateManager.getInstance().getCurrentUserId(), id);
        return convName;
    }
    
    /**
     * 获取会话的icon id
     * @param isGroup
     * @param id
     * @return
     */
    private int getIconId(boolean isGroup, long id){
        
        // isGroup is not consulted: group ids and contact ids alike go to the contact DAO when the
        // map has no entry.
        if (mMapCacheIconId.containsKey(id)) {
            return mMapCacheIconId.get(id);
        } else {
            return mContactDbHelper.getContactIconId(UserStateManager.getInstance().getCurrentUserId(),id);
        }
    }
}
