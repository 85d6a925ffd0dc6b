/*
 * Backs a searchable list for choosing group members, showing a possibly highlighted name and a
 * remote head image per row. setUserInfos or updateUserInfos replace the members and drop both
 * search indexes, and applyFilter rebuilds them on demand, computing pinyin for each name. Matches
 * reach deliverItems, which stores and sorts them, reports the match count to the count listener
 * and notifies the list. While filterText is non-empty every position lookup reads filterResults.
 * Icon-file callbacks are posted to the adapter's Handler and repaint the member's visible row.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.contact.filter.ContactItemComparator;
import com.melmetec.tchat.contact.filter.ContactListFilter;
import com.melmetec.tchat.contact.filter.FilterHost;
import com.melmetec.tchat.contact.filter.ThreadFilter;
import com.melmetec.tchat.contact.filter.ThreadFilter.FilterResult;
import com.melmetec.tchat.contact.highlight.ChineseMatchResult;
import com.melmetec.tchat.contact.highlight.ChineseSearcher;
import com.melmetec.tchat.contact.highlight.HighlightHolder;
import com.melmetec.tchat.contact.highlight.Highlightable;
import com.melmetec.tchat.contact.highlight.SubstringMatchResult;
import com.melmetec.tchat.contact.highlight.SubstringSearcher;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.management.cache.ContactIconManager.IconListener;
import com.melmetec.tchat.management.init.PinyinHelper;
import com.melmetec.tchat.message.bean.UserInfors;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * <选择讨论组>功能详细描述:选择讨论组成员
 */
public class SelectGroupMemberAdapter extends BaseAdapter implements ContactListFilter.FilterListener,  FilterHost,IconListener {
    private ListView       listView   ;
    /**
     * Unfiltered members, shown when filterText is empty; both search indexes are built from it in
     * its order.
     */
    private ArrayList<UserInfors> userInfos = null;
    private Context context;
    //保存所有结果用于实现内存级别快速查询
    private List<Highlightable> filterResults =  new ArrayList<Highlightable>();
    /**
     * Set only in deliverItems, so it names the query whose results are currently shown.
     */
    private String filterText = null;
    private ContactListFilter contactFilter = null;
    /**
     * Bound to the looper of the thread that constructs the adapter, so GroupIconLoadTask runs on
     * that thread.
     */
    private Handler handler = new Handler();
    //每次过滤生成相同的标记token,用于判断此次查过是否已经查询过
    private Object filterToken = new Object();

	//联系人数据对应的拼音数据
	private List<ChineseSearcher> pinyinItems = null;
	private List<SubstringSearcher> phoneItems = null;
	        
    /**
     * 讨论组成员listItem的view holder
     */
    static final class GroupMemberViewHolder {
        TextView   title;
        ImageView  avatar; 
    }

    /**
     * Registers with ContactIconManager until unregisterCacheListener is called; countListener may
     * be null, since deliverItems checks it before use.
     */
    public SelectGroupMemberAdapter(Context context, ContactSeachrListAdapter.OnCountChangedListener countListener){
        this.context = context;
        ContactIconManager.getInstance().addListener(this);
        this.countListener = countListener;
    }
    
    /**
     *设置AdapterView
     * 
     * @param listView
     */
    public void setListView(ListView listView) {
    	this.listView = listView;
    }

    public void unregisterCacheListener() {
        ContactIconManager.getInstance().removeListener(this);
    }

    /**
     * 群组讨论添加成员 讨论组成员集合
     * @param userInfos
     */
    public void setUserInfos(ArrayList<UserInfors> userInfos){
    	// Drops the search indexes; they are rebuilt from the new list on the next search.
    	this.userInfos = userInfos;
    	this.pinyinItems = null;
    	this.phoneItems = null;
    }

    /**
     * 获取userInfos集合
     * @return
     */
    public ArrayList<UserInfors> getUserInfos(){
        return this.userInfos;
    }

    
    /**
     * 更新数据列表
     * 
     * @param userInfos
     */
    public void updateUserInfos(ArrayList<UserInfors> userInfos){
        // Redraws at once, but filterResults still refers to the old members until the next search
        // is delivered.
        this.userInfos = userInfos;
        this.pinyinItems = null;
        this.phoneItems = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        //当使用过滤过滤的时候返回过滤数据的大小
        if (!TextUtils.isEmpty(this.filterText)) {
            if (null != filterResults) {
                count = filterResults.size();
            }
        } else {
            if (null != this.userInfos) {
                count = userInfos.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object data = null;
        //当使用过滤的时候返回过滤数据中的项
        if (TextUtils.isEmpty(this.filterText)) {
            data = this.userInfos.get(position);
        }else{
        	Highlightable item = this.filterResults.get(position);
            // During a search, the holder's tag is the UserInfors set in applyFilter.
            data = (item==null) ? null : (UserInfors) item.getTag();
        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        GroupMemberViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupMemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lyt_item_select_group_member, null);
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.avatar = (ImageView)convertView.findViewById(R.id.img_hd);
            convertView.setTag(holder);
        } else {
        	holder = (GroupMemberViewHolder)convertView.getTag();
        }
        
        UserInfors userInfor = (UserInfors) getItem(position) ;
        // 设置用户信息
        if (!TextUtils.isEmpty(filterText)) {
            Highlightable item = this.filterResults.get(position);
            if (item instanceof HighlightHolder) {
                HighlightHolder hHolder = (HighlightHolder) item;
                UserInfors infor = (UserInfors)hHolder.getTag();
                if (infor != null) {
                    // When chineseSpannable yields null, the title falls back to the plain name,
                    // or to the phone number if the name is empty, shortened through
                    // StringUtils.truncate with a limit of 12.
                    SpannableString strTile = hHolder.chineseSpannable(context.getResources().getColor(R.color.c_contact_match_hight_light_color));
                    if (strTile == null) {
                        String originGName = infor.getgUName();
                        String tmpTitle = TextUtils.isEmpty(originGName) ? infor.getPhone() : originGName;
                        String uiGName = StringUtils.truncate(tmpTitle, 12);
                        holder.title.setText(uiGName);
                    } else {
                        holder.title.setText(strTile);
                    }
                } else {
                    holder.title.setText(userInfor.getgUName());
                }
            } else {
                holder.title.setText(userInfor.getgUName());
            }
        } else {
            holder.title.setText(userInfor.getgUName());
        }

        // The avatar comes from the member's head image URL through ImageLoaderUtil for filtered
        // and unfiltered rows alike.
        bindHeadImage(userInfor, holder);
        
        return convertView;
    }
    
    /**
     * 
     * 绑定用户头像
     * 
     * @param userInfo void
     */
    private void bindHeadImage(UserInfors userInfo, GroupMemberViewHolder holder) {
        // A missing member or holder leaves the row's avatar as it was.
        if (userInfo == null || holder == null) {
            return;
        }
        String headerImg = userInfo.getHeadImg();
        ImageLoaderUtil.displayRemoteImage(headerImg, holder.avatar);
    }
    
    /**
     *更新ListView某个项的头像
     * 
     * @param position
     * @param bitmap
     */
    private void updateItemAvatar(int position, Bitmap bitmap){
        // Paints directly into a visible row and skips off-screen positions; exceptions are
        // printed and swallowed.
        try{
            if(listView != null){
            	View v = null;
                int firstVisibleIndex = listView.getFirstVisiblePosition();
                int lastVisibleIndex = listView.getLastVisiblePosition();
                if(position >= firstVisibleIndex && position <=lastVisibleIndex){
                		// The +1 skips one leading child ahead of the member rows. Example: first
                		// visible 5 and position 7 read child 3.
                		v = listView.getChildAt(position - firstVisibleIndex + 1);
                        if(v != null && v.getTag() != null && v.getTag() instanceof GroupMemberViewHolder){
                        	GroupMemberViewHolder holder = (GroupMemberViewHolder) v.getTag();
                            if(bitmap != null){
                                holder.avatar.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 根据uaid找到ListView Position
     * 
     * @param uaId
     * @return 未找到时返回-1
     */
    private int findPositionByUaId(long uaId) {
        // Searches the currently active list through getCount and getItem, so the index matches
        // ListView positions even while a filter is active; returns -1 when nothing matches.
        if (getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                long mUAId = ((UserInfors)getItem(i)).getUAId();
                if (uaId == mUAId) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

	/* ===========================数据过滤代码逻辑============================================*/
	
	@Override
	public ThreadFilter getFilter() {
        // Created once and reused for every search from this adapter.
        if (this.contactFilter == null) {
        	this.contactFilter = new ContactListFilter(this);
        }
        return contactFilter;
	}

	@Override
	public void filter(String query) {
		this.getFilter();
		// The fixed filterToken travels as the cookie and is compared again in deliverItems.
		this.contactFilter.filterWithParam(query, this.filterToken);
	}

	@Override
	public synchronized void deliverItems(String query, Object cookie,
			List<Highlightable> result) {
		filterText = query;
        if (filterResults == null) {
        	filterResults = new ArrayList<Highlightable>();
        } else {
        	filterResults.clear();
        }
        
        if (result != null) {
        	filterResults.addAll(result);
        }
        
        //排序
        Collections.sort(filterResults, new ContactItemComparator());
        // The listener receives the raw number of matches, 0 for a null result, before the list is
        // notified.
        if ( countListener!=null ){
            countListener.onCountChanged(result!=null ? result.size() : 0);
        }

        // An empty result invalidates the data set and any other result reports a change.
        if (result == null || result.size() == 0) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
        
        // A cookie other than filterToken scrolls to the first row, which requires listView to be
        // set.
        if (filterToken != cookie) {
        	listView.setSelection(0);
        }
	}

	/**
	 * 实现文本框输入时间监听
	 * @param editable
	 */
	public void onTextChanged(Editable editable){
		// Results arrive later through deliverItems; this notify only redraws the current state.
		String query = editable.toString();
		this.filter(query);
		boolean noQuery = TextUtils.isEmpty(query);
		
		notifyDataSetChanged();
	}
	
	private void logDebug(String msg){
		Logger.debug("zhouyi", "SelectGroupMemberAdapter -- "+msg);
	}

	@Override
	public FilterResult applyFilter(String constraint) {
		FilterResult retFr = new FilterResult();
		retFr.values = new Object[2];
		List<UserInfors> originItems = userInfos;
		List<ChineseSearcher> pinyinIndex = pinyinItems;
		List<SubstringSearcher> phoneIndex = phoneItems;
		
		if(pinyinIndex==null||pinyinIndex.size()==0){
			buildPinyinItems(originItems);
			pinyinIndex = pinyinItems;
		}

		if(phoneIndex==null||phoneIndex.size()==0){
			buildPhoneItems(originItems);
			phoneIndex = phoneItems;
		}
		
		int itemCount = (null!=originItems)?originItems.size():0;
		ArrayList<Highlightable> ret = new ArrayList<Highlightable>(itemCount / 3);
		
		// Returns an empty result when there is no member list or no name index.
		if(originItems==null || pinyinIndex==null){
			retFr.values[0] = ret;
			retFr.resultCode = ret.size();
			return retFr;
		}
		
		if (TextUtils.isEmpty(constraint)) {
			// constraint为空,返回空结果
			retFr.values[0] = ret;
			retFr.resultCode = ret.size();
			return retFr;
		}
		
		// Phone matching runs only for digit-only queries; name matching runs for every query.
		// Each hit produces one HighlightHolder tagged with the member.
		boolean usePhoneMatch = TextUtils.isDigitsOnly(constraint);
        for (int i = 0; i < itemCount; i++) {
        	HighlightHolder hHolder = new HighlightHolder();
        	boolean hit = false;
        	
			if(usePhoneMatch){
			    SubstringSearcher phoneItem = phoneIndex.get(i);
	            SubstringMatchResult phoneMatch = phoneItem.findSubstring(constraint);
	            if (phoneMatch.hasMatch()) {
	            	phoneMatch.setTag(phoneItem.getTag());
	            	hHolder.setSubstringResult(phoneMatch);
	            	hHolder.setTag(phoneItem.getTag());
	            	hit = true;
	            }
			}
			
            ChineseSearcher pinyinItem = pinyinIndex.get(i);
            ChineseMatchResult pinyinResult = pinyinItem.match(constraint);
            if (pinyinResult.hasMatch()) {
            	pinyinResult.setTag(pinyinItem.getTag());
            	hHolder.setChineseResult(pinyinResult);
            	hHolder.setTag(pinyinItem.getTag());
            	hit = true;
            }
            
            if(hit){
            	ret.add(hHolder);
            }
            
			// values[0] and resultCode are refreshed after every item, so after the last item they
			// hold the full match list and its size.
			retFr.values[0] = ret;
			retFr.resultCode = ret.size();
        }
        
		return retFr;
	}
	

	private void buildPinyinItems(List<UserInfors> contacts) {
		if( contacts!=null ){
			pinyinItems = new ArrayList<ChineseSearcher>(contacts.size());
		}else{
			return;
		}
		for(UserInfors contact:contacts){
			// Pinyin for each name is computed here with PinyinHelper, so building the index costs
			// one conversion per member.
			String[] pinyinOfName = PinyinHelper.getInstance().toPinyinArray(contact.getgUName());
			ChineseSearcher pinyinItem = new ChineseSearcher(contact.getgUName(),pinyinOfName);
			pinyinItem.setTag(contact);
			pinyinItems.add(pinyinItem);
		}		
	}
	
	/**
	 * The list is filled completely before it is assigned to phoneItems, and each entry is tagged
	 * with its member.
	 */
	private void buildPhoneItems(List<UserInfors> contacts) {
		if( contacts!=null ){
			ArrayList<SubstringSearcher> items = new ArrayList<SubstringSearcher>(contacts.size());
			for(UserInfors contact:contacts){
				SubstringSearcher phoneItem = new SubstringSearcher(contact.getPhone());
				phoneItem.setTag(contact);
				items.add(phoneItem);
			}
			phoneItems = items;
		}
	}

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest req, String filePath, int resCode) {
        // A null request is ignored; otherwise the bitmap load and row repaint are posted to
        // handler instead of running on the callback's thread.
        if(req != null){
            long uaId = req.getUAId();
            int iconId = req.getIconId();
            Logger.debug("wuqing","下载后返回---->"+uaId+"-->"+iconId);
            handler.post(new GroupIconLoadTask(uaId,iconId,filePath));
        }
    }

    @Override
    public void onIconResult(DownLoadUserIconRequest req, int resCode) {

    }

    /**
     * Loads the cached bitmap for one user and paints it into that user's row when the row is in
     * the active list.
     */
    private class GroupIconLoadTask implements Runnable{
        long uaId;
        int iconId;
        String iconPath;
        private GroupIconLoadTask(long uaId, int iconId, String iconPath) {
            this.uaId = uaId;
            this.iconId = iconId;
            this.iconPath = iconPath;
        }

        @Override
        public void run() {
            Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId,iconId,iconPath);
            int position = findPositionByUaId(uaId);
            if(position >= 0){
                updateItemAvatar(position,bitmap);
            }
        }

    }

    /**
     * Told the number of matches after each delivered search.
     */
    private ContactSeachrListAdapter.OnCountChangedListener countListener;

}
