/*
 * Holds one search hit for a conversation: title, icon, conversation id and type, uaid, content
 * and time. It also keeps a list of SearchData rows for the matching messages.
 * generateChildrenBean splits a result into one result per row. Each new result starts as a copy
 * of the conversation fields, then takes that row's content, time, title and status.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

public class SearchResultBean
{
	/**
	 * Values for the type field: 1 group, 2 one-to-one chat, 3 meeting, 4 notice.
	 */
	public final static int TYPE_GROUP = 1;
	public final static int TYPE_P2P = 2;
	public final static int TYPE_METTING = 3;
	public final static int TYPE_NOTICE = 4;
	
	public static class SearchData
	{
		public long rowId;
		public String content;
		public String time;
		public int msgType;
		public String title;
		public int msgStatus;
	}
	
	public String content, time;
	public int iconId;
	public String title;
	public long conversId;  //会话ID
	public int type; //会话类型，群聊，p2p chat, meeting
	//描述的查找结果；
	public ArrayList<SearchData> childrens = new ArrayList<SearchData>();
	
	public long uaid;
	
	
	public long getUAID()
	{
		return uaid;
	}
	public void setUAID(long uaid)
	{
		this.uaid = uaid;
	}
	
	public SearchResultBean()
	{
	}

	//复制会话信息，子结果列表为空
	public SearchResultBean(SearchResultBean bean)
	{
		// Copies only conversId, iconId, title and type. content, uaid and msgStatus stay at their
		// defaults, and time becomes "" rather than null. childrens starts as a fresh empty list
		// from its field initializer.
		super();
		this.conversId = bean.conversId;
		this.iconId = bean.iconId;
		this.title = bean.title;
		this.type = bean.type;
		this.time = "";
	}

	public long getConversId()
	{
		return conversId;
	}

	public void setConversId(long conversId)
	{
		this.conversId = conversId;
	}

	public int getIconId()
	{
		return iconId;
	}

	public void setIconId(int iconId)
	{
		this.iconId = iconId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}
	
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public ArrayList<SearchData> getChildrens()
	{
		return childrens;
	}

	public void setChildrens(ArrayList<SearchData> childrens)
	{
		// Replaces the list that generateChildrenBean iterates. A null list here makes that loop
		// throw.
		this.childrens = childrens;
	}
	
	public ArrayList<SearchResultBean> generateChildrenBean()
	{
		// For example, a result with three SearchData rows gives three beans, each holding one of
		// those rows in its childrens. An empty childrens list gives an empty list.
		ArrayList<SearchResultBean> arrayList = new ArrayList<SearchResultBean>();
		for(SearchData data: childrens)
		{
			// Each copy starts with the parent's conversation id, icon and type. Its title is then
			// overwritten by the row's title.
			SearchResultBean bean = new SearchResultBean(this);
			bean.childrens.add(data);
			bean.time = data.time;
			bean.content = data.content;
			bean.title = data.title;
			bean.msgStatus = data.msgStatus;
			arrayList.add(bean);
		}
		
		return arrayList;
	}
	/**
	 * Set per row by generateChildrenBean from SearchData.msgStatus. The copy constructor does not
	 * carry it over.
	 */
	public int msgStatus;

}
