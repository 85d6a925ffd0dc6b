/*
 * Backs a contact picker list that groups contacts under first-letter headers, marks selected ones
 * with a check image, and narrows the list by searching names (through pinyin) and phone numbers.
 * setContacts or updateContacts replace the list and drop both search indexes. applyFilter
 * rebuilds the indexes on demand and matches every contact, and the results reach deliverItems,
 * which stores, sorts and publishes them. While filterText is non-empty, getCount, getItem,
 * getView and the section lookups all read filteredResults instead of contacts, so a position
 * always refers to whichever list is active. The constructor registers with ContactIconManager,
 * and unregisterCacheListener removes that registration.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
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
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.management.cache.ContactIconManager.IconListener;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.UserInfo;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the list's data source, as its section indexer for letter headers, as the search host
 * that runs matching (applyFilter) and receives results (deliverItems), and as an icon listener on
 * ContactIconManager.
 */
public class SelectContactListAdapter extends BaseAdapter implements SectionIndexer , ContactListFilter.FilterListener,  FilterHost,IconListener{
	
    /**
	 * view模式
	 * 
	 */
	public static class ViewMode{
    	public static final int MODE_NORMAL = 0 ;   
    	
    	public static final int MODE_CHECKABLE = 1 ;
    	
    	public static final int MODE_SELECT = 2;
    }
    
    
    /**
     * Full contact list, shown when filterText is empty; index i here is also index i in
     * pinyinItems and phoneItems, because both are built from this list in its order.
     */
    private List<ContactBaseInfor> contacts = null;
    //是否精简模式（true代表无头部模块）
    boolean compactMode = false;
    
	private int viewMode ;
	
	/**
	 * Keyed by UAId; a row shows the checked image when its contact's UAId is a key, and a null
	 * map shows every row unchecked. The caller's map is stored as given, so later changes to it
	 * appear on the next redraw.
	 */
	HashMap<Long,ContactBaseInfor> selectedContacts ;

    private Context context;

    //保存所有结果用于实现内存级别快速查询
    private List<Highlightable> filteredResults = new ArrayList<Highlightable>();
    
    /**
     * Used by updateItemAvatar to reach on-screen rows and by deliverItems to scroll to the top;
     * deliverItems dereferences it without a null check, so it must be set before results are
     * delivered.
     */
    private ListView       listView   ;
    
    /**
     * Query of the last delivered result, not of the last filter call; a non-empty value switches
     * every position lookup to filteredResults.
     */
    private String filterText = null;
	private String lastQuery = null;

    private ContactListFilter contactFilter = null;

    private Handler handler = new Handler();
    
    private boolean initialized = false;
    
    //每次过滤生成相同的标记token,用于判断此次查过是否已经查询过
    private Object filterToken = new Object();

	//联系人数据对应的拼音数据
	private List<ChineseSearcher> pinyinItems = null;
	/**
	 * Phone-number search index parallel to contacts; null until the first search after the list
	 * changes.
	 */
	private List<SubstringSearcher> phoneItems = null;

    /**
     * Contact Item Widget
     * 联系人listItem的view holder
     */
    static final class ItemViewHolder {
        TextView header;
        TextView name;
        TextView phone;
        TextView extraText;
        LinearLayout extraLayout;
        TextView extraText2;
        TextView extraText3;
        LinearLayout headerLayout;
        View divider;
        ImageView selectBox;
        ImageView avatar;
    }

    /**
     * The registration lasts until unregisterCacheListener is called.
     */
    public SelectContactListAdapter(Context context,int mode){
    	this.context = context;
    	this.viewMode = mode;
    	ContactIconManager.getInstance().addListener(this);
    }
        
    /**
     *获取视图显示类型
     * 
     * @return
     */
    public int getViewMode() {
    	return viewMode;
    }
    
    /**
     *设置当前选中的联系人
     * 
     * @param selectedContacts
     */
    public void setSelectedContacts(HashMap<Long,ContactBaseInfor> selectedContacts) {
    	this.selectedContacts = selectedContacts;
    }
    
    /**
     *设置视图显示类型
     * 
     * @param mode
     */
    public void setViewMode(int mode) {
    	this.viewMode = mode;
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
     * 设置联系人列表
     * 
     * @param list
     */
    public void setContacts(List<ContactBaseInfor> list){
    	// Clears pinyinItems and phoneItems so the next filter rebuilds them from this list.
    	this.contacts = list;
    	this.pinyinItems = null;
    	this.phoneItems = null;
    }

    /**
     * 更新数据列表
     * 
     * @param list
     */
    public void updateContacts(List<ContactBaseInfor> list){
        // Like setContacts but redraws at once; filteredResults still holds matches from the old
        // list until the next search is delivered.
        this.contacts = list;
        this.pinyinItems = null;
        this.phoneItems = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        // Example: 50 contacts and a delivered query with 3 matches give 3; once an empty query is
        // delivered the count is 50 again.
        int count = 0;
        //当使用过滤过滤的时候返回过滤数据的大小
        if(!TextUtils.isEmpty(this.filterText)){
            if(null != filteredResults){
                count = filteredResults.size();
            } 
        }else{
            if(null != this.contacts){
                count = contacts.size();
            }    
        }
        return count;
    }

    @Override
    public Object getItem(int position){
        ContactBaseInfor contact = null;
        //当使用过滤的时候返回过滤数据中的项
        if(TextUtils.isEmpty(this.filterText)){
            // Without a query, positions index contacts directly; with one, the tag of the
            // HighlightHolder built in applyFilter is the matching contact.
            contact = this.contacts.get(position);
        }else{
        	Highlightable item = this.filteredResults.get(position);
            contact = (item==null) ? null : (ContactBaseInfor)item.getTag();  
        }
        return contact;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

	/**
	 * 设置精简模式
	 * 
	 * @param b
	 */
	public void setCompactMode(boolean b) {
		compactMode = b;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ItemViewHolder holder = null;
        if(convertView == null){
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_contact_selected_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.header_ll);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.selectBox = (ImageView) convertView.findViewById(R.id.contactitem_select_cb);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar) ;
            convertView.setTag(holder);
        }else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ContactBaseInfor contact = (ContactBaseInfor)getItem(position);
        // The section id is the contact's first letter as a char code, and a header shows only on
        // the first row carrying that letter. Example: letters A, A, B give headers on rows 0 and
        // 2 and a divider on row 1.
        int sectionId = getSectionForPosition(position);

        /*
        * 1.显示分组首字母
        */
        if(position == getPositionForSection(sectionId)){
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.header.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.header.setText(contact.getFistLetter()+"");
        }else{
            holder.headerLayout.setVisibility(View.GONE);
            holder.header.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        // Selection state for both modes is read from selectedContacts by UAId.
        if (viewMode == ViewMode.MODE_NORMAL) {
        	holder.avatar.setVisibility(View.VISIBLE);
        	holder.selectBox.setVisibility(View.VISIBLE);
			if (selectedContacts != null
					&& selectedContacts.containsKey(contact.getUAId())) {
				// 选中
				holder.selectBox.setImageResource(R.drawable.icon_agree);
			} else {
				// 未选中
				holder.selectBox.setImageResource(R.drawable.icon_agree_not);
			}
		}
        
        if (viewMode == ViewMode.MODE_SELECT) {
        	holder.avatar.setVisibility(View.GONE);
        	holder.selectBox.setVisibility(View.VISIBLE);
			if (selectedContacts != null
					&& selectedContacts.containsKey(contact.getUAId())) {
				// 选中
				holder.selectBox.setImageResource(R.drawable.icon_agree);
			} else {
				// 未选中
				holder.selectBox.setImageResource(R.drawable.icon_agree_not);
			}
		}
        /*
        * 2.显示用户信息
        */
        String phone = contact.getuPhone();
		// The item at this position supplies the highlighted text: a SubstringMatchResult fills
		// the phone field, while any other item, such as the HighlightHolder objects applyFilter
		// produces, fills the name through buildSpannable.
		if (!TextUtils.isEmpty(filterText)) {
			Highlightable item = filteredResults.get(position);
			if (item instanceof SubstringMatchResult) {
                holder.phone.setText(item.buildSpannable(context.getResources().getColor(R.color.c_contact_match_hight_light_color)));
                holder.name.setText(contact.getuName());
            } else {
                holder.name.setText(item.buildSpannable(context.getResources().getColor(R.color.c_contact_match_hight_light_color)));
                holder.phone.setText(phone);
            }
		} else {
			String name = contact.getuName();
			holder.name.setText(name);
            holder.phone.setText(phone);
		}
		
		// Every branch below sets either a cached bitmap or the fixed default drawable as the
		// avatar background, so a recycled row never keeps the previous contact's avatar.
		int iconId = contact.getIconId();
		if (ContactIconManager.getInstance().isInvalidId(iconId)) {
			this.setDefaultBackground(UserInfo.MALE_SEX, holder.avatar);  
		} else {
			String picPath = null;
			if (!TextUtils.isEmpty(picPath)) {
				Bitmap bitmap = BitmapUtil.loadCachedBitmap(contact.getUAId(), contact.getIconId(), null);
				if (bitmap == null) {
					this.setDefaultBackground(UserInfo.MALE_SEX, holder.avatar);
				} else {
					holder.avatar.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}else{
				setDefaultBackground(UserInfo.MALE_SEX, holder.avatar);
			}
		}
        return convertView;
    }
    
	/**
	 * 默认背景图片
	 * 
	 * @param gender
	 */
	private void setDefaultBackground(int gender, View view) {
		view.setBackgroundResource(R.drawable.icon_c);
	}


    @Override
    public int getSectionForPosition(int position){
       char pos = 0;
       //当使用过滤的时候取过滤数据中的项
       if(TextUtils.isEmpty(this.filterText)){
           pos = contacts.get(position).getFistLetter();
       }else{
    	   Highlightable item = this.filteredResults.get(position);
           ContactBaseInfor contact = (item==null) ? null : (ContactBaseInfor)item.getTag();
           pos = (null != contact) ? contact.getFistLetter() : '#';  
       }
       return pos ;
    }

    @Override
    public int getPositionForSection(int section){
        // Linear scan of the active list for the first row with the given letter, returning -1
        // when none matches; for rows A, B, B and section 'B' it returns 1. getView calls it for
        // every row it draws.
        int index = -1;
        for(int i=0;i<getCount();++i){
            ContactBaseInfor contact = (ContactBaseInfor)getItem(i);
             if(contact.getFistLetter() == section){
                 index = i;
                 break ;
             }
        }
        return index;
    }

    @Override
    public Object[] getSections(){
        return null;
    }

    /**
     * Loads a cached bitmap for one user, stores the new icon id on that contact, and paints the
     * bitmap into the contact's row if it is on screen.
     */
    private class ContactIconLoadTask implements Runnable{
        long uaId;
        int iconId;
        String iconPath;
        private ContactIconLoadTask(long uaId, int iconId, String iconPath) {
            this.uaId = uaId;
            this.iconId = iconId;
            this.iconPath = iconPath;
        }

        @Override
        public void run() {
            Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId,iconId,iconPath);
            // findPositionByUaId searches contacts, the unfiltered list.
            int position = findPositionByUaId(uaId);
            if(position >= 0){
                if(contacts != null &&
                        contacts.size() >position){
                    ContactBaseInfor contact;
                    contact = contacts.get(position);
                    contact.setIconId(iconId);
                }
                updateItemAvatar(position,bitmap);
            }
        }

    }
    
    /**
     *更新ListView某个项的头像
     * 
     * @param position
     * @param bitmap
     */
    private void updateItemAvatar(int position,Bitmap bitmap){
        // Paints straight into an on-screen row instead of calling notifyDataSetChanged, and skips
        // rows that are not visible. Exceptions are printed and swallowed, so a failed update
        // leaves the old image in place.
        try{
            if(listView != null){
            	View v = null;
                int firstVisibleIndex = listView.getFirstVisiblePosition();
                int lastVisibleIndex = listView.getLastVisiblePosition();
                // Child indexes count from the first visible row, and outside compact mode one
                // extra child precedes the contact rows. Example: first visible 10 and position 12
                // read child 2 in compact mode and child 3 otherwise.
                if(position >= firstVisibleIndex && position <=lastVisibleIndex){
                	if (compactMode) {
                		v = listView.getChildAt(position - firstVisibleIndex);
                	} else {
                		v = listView.getChildAt(position - firstVisibleIndex + 1);
                	}
                        // The tag check confirms the child is one of this adapter's rows before
                        // the cast.
                        if(v != null && v.getTag() != null && v.getTag() instanceof ItemViewHolder){
                            ItemViewHolder holder = (ItemViewHolder) v.getTag();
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

        public SpannableStringBuilder highlight(String search){
            SpannableStringBuilder ssb = new SpannableStringBuilder(search);
            // Colors from character index 4 to the end, so the string needs at least 4 characters
            // or setSpan throws.
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.contact_yellow)), 4, search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }

        /**
         * 根据uaid找到ListView Position
         * @param uaId
         * @return 未找到时返回-1
         */
        private int findPositionByUaId(long uaId){
            // Returns the first index in contacts whose UAId equals uaId, and -1 for a null list
            // or no match.
            if(contacts != null ){
                for(int i=0,count=contacts.size();i<count;i++){
                    long mUAId = contacts.get(i).getUAId();
                    if(uaId == mUAId){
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
        // Created once and reused, so every search goes through the same ContactListFilter bound
        // to this adapter.
        if (this.contactFilter == null) {
        	this.contactFilter = new ContactListFilter(this);
        }
        return contactFilter;
	}

	@Override
	public void filter(String query) {
		this.getFilter();
		// Passes this adapter's fixed token as the cookie, which deliverItems compares to decide
		// whether to scroll to the top.
		this.contactFilter.filterWithParam(query, this.filterToken);
		this.lastQuery = query;
	}

	@Override
	public synchronized void deliverItems(String query, Object cookie,
			List<Highlightable> result) {
		// filterText changes only here, so the list keeps showing the previous result set until
		// new results arrive.
		filterText = query;
        if (filteredResults == null) {
        	filteredResults = new ArrayList<Highlightable>();
        } else {
        	filteredResults.clear();
        }
        
        if (result != null) {
        	filteredResults.addAll(result);
        }
        //排序
        Collections.sort(filteredResults, new ContactItemComparator());

        // An empty result invalidates the data set and any other result reports a change; either
        // way the list re-reads getCount, which is 0 when a non-empty query matched nothing.
        if (result == null || result.size() == 0) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
        // Any cookie other than filterToken resets the scroll position to the first row.
        if (filterToken != cookie) {
        	listView.setSelection(0);
        }

	}

	/**
	 * 实现文本框输入时间监听
	 * @param editable
	 */
	public void onTextChanged(Editable editable){
		// The search result arrives later through deliverItems; this notify only redraws with the
		// current filterText and results.
		String query = editable.toString();
		this.filter(query);
		boolean noQuery = TextUtils.isEmpty(query);
		
		notifyDataSetChanged();
	}
	

	@Override
	public FilterResult applyFilter(String constraint) {
		// Digits-only queries also try phone substring matching, and every query tries name
		// matching through ChineseSearcher. Example: "138" checks phones and names, while "li"
		// checks names only.
		boolean usePhoneMatch = TextUtils.isDigitsOnly(constraint);
		FilterResult retFr = new FilterResult();
		retFr.values = new Object[2];
		
		// The fields are read once into locals, and each index is rebuilt from originItems when it
		// is missing or empty.
		List<ContactBaseInfor> originItems = contacts;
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
		// Initial capacity assumes about a third of the items match, so 300 contacts reserve 100
		// slots; the list grows if more match.
		ArrayList<Highlightable> ret = new ArrayList<Highlightable>(itemCount / 3);
		
		if(originItems==null || pinyinIndex==null || phoneIndex==null){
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
		
        // Index i lines up across originItems, pinyinIndex and phoneIndex. A contact matched by
        // both phone and name yields one HighlightHolder carrying both results, tagged with the
        // contact.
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
        }
        
		// values[0] carries the match list and resultCode its size; values[1] stays unset.
		retFr.values[0] = ret;
		retFr.resultCode = ret.size();
		return retFr;
	}
	

	/**
	 * Builds one ChineseSearcher per contact from its name and precomputed pinyin array, tagged
	 * with the contact so matches lead back to it; a null list leaves pinyinItems unchanged.
	 */
	private void buildPinyinItems(List<ContactBaseInfor> contacts) {
		if( contacts!=null ){
			pinyinItems = new ArrayList<ChineseSearcher>(contacts.size());
		}else{
			return;
		}
		for(ContactBaseInfor contact:contacts){
			ChineseSearcher pinyinItem = new ChineseSearcher(contact.getuName(),contact.getNamePinyinArr());
			pinyinItem.setTag(contact);
			pinyinItems.add(pinyinItem);
		}		
	}
	
	/**
	 * The list is filled completely before it is assigned to phoneItems, and each entry is tagged
	 * with its contact like the pinyin index.
	 */
	private void buildPhoneItems(List<ContactBaseInfor> contacts) {
		if( contacts!=null ){
			ArrayList<SubstringSearcher> items = new ArrayList<SubstringSearcher>(contacts.size());
			for(ContactBaseInfor contact:contacts){
				SubstringSearcher phoneItem = new SubstringSearcher(contact.getuPhone());
				phoneItem.setTag(contact);
				items.add(phoneItem);
			}
			phoneItems = items;
		}
	}

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest req, String filePath, int resCode) {

    }

    @Override
    public void onIconResult(DownLoadUserIconRequest req, int resCode) {

    }

}
