/*
 * Shows conversation search results as rows with an avatar, title, time, content snippet and
 * divider. Group conversations take their avatar from GroupPhotoCache or a default group image.
 * Other conversations look up the contact in the local database and load its head image through
 * ImageLoaderUtil. The constructor registers with ContactIconManager, which unregister undoes.
 * Icon-file callbacks post a SearchIconLoadTask that redraws the matching visible row. setResults
 * replaces the list and the keyword and redraws.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.management.cache.GroupPhotoCache;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.SearchResultBean;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class ConversationMessageSearchListAdapter extends BaseAdapter implements ContactIconManager.IconListener {

	private ArrayList<SearchResultBean> results;

	private LayoutInflater inflater;

	private ListView listView;

	private Context context;

	private String keyword;
	
	/**
	 * Set by setCategory. getView compares it with 0 to choose the notice background.
	 */
	private int category;

	public ConversationMessageSearchListAdapter(Context context, String keyword) {

		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.keyword = keyword;
		ContactIconManager.getInstance().addListener(this);
	}

	public void unregister() {
		ContactIconManager.getInstance().removeListener(this);
	}
	
	public void setCategory(int category) {
	    this.category  = category;
	}

	/**
	 * The list is held by reference, and the keyword is stored alongside it.
	 */
	public void setResults(ArrayList<SearchResultBean> results, String keyword) {
		this.results = results;
		this.keyword = keyword;
		this.notifyDataSetChanged();
	}

	public ArrayList<SearchResultBean> getResults() {
		return this.results;
	}

	@Override
	public int getCount() {
		return results != null ? results.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing list or an out-of-range position instead of throwing.
		if (position < 0 || results == null || position >= results.size())
			return null;

		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ConversationViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ConversationViewHolder();
			convertView = inflater.inflate(R.layout.lyt_item_message_search, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_hd);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ConversationViewHolder) convertView.getTag();
		}

		// Reads results directly. getView is only asked for positions below getCount, which is
		// zero while results is null.
		SearchResultBean item = results.get(position);
		// A recycled row drops the group photo request it was bound to before.
		viewHolder.avatar.setTag(null);
		int iconId = item.iconId;
		if (item.type == ChatMessageForNetwork.MSG_TYPE_G2G) {
			// While GroupPhotoCache reports no loading, every group row shows the scaled default
			// group image. Otherwise the cached photo or a fetch is used.
			if(!GroupPhotoCache.getInstance().isLoading()){
			    Bitmap bit =BitmapUtil.decodeScaledResource(App.appContext.getResources(), R.drawable.icon_group_mr);
                viewHolder.avatar.setImageBitmap(bit);
			}else{
                loadConversationAvatar(viewHolder, item);
			}
		} else {
			// The contact is looked up by the current user's id and the conversation id. A missing
			// contact gives an empty head-image path, so icon_c is the placeholder.
			ContactBaseInfor contact = WiDbHelperMgr.getInstance().getContactDao()
					.getContact(UserManager.getInstance().getCurrentUserId(), item.conversId);
			String url = contact != null ? contact.getHeadimg() : "";
			ImageLoaderUtil.displayImage(SsHttpManagerConstants.getImageURL(url), viewHolder.avatar,R.drawable.icon_c);

			// With category 0 and an item type of 4, the notice background is set behind the
			// loaded avatar.
			if (category == 0 && item.getType() == 4) {
			    viewHolder.avatar.setBackgroundResource(R.drawable.icon_notice_msg);
            }
		}

		bindContent(viewHolder, item);
		// The divider is 1dp high and aligned to the row bottom. The last row spans the full
		// width, while every other row is inset 15dp from the left.
		int lastIndex =  results.size() - 1;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				UserSession.dpToPx(context, 1.0F));
		if (lastIndex == position) {
			lp.setMargins(0, 0, 0, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			viewHolder.divider.setLayoutParams(lp);
		} else {
			lp.setMargins(UserSession.dpToPx(context, 15.0F), 0, 0, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			viewHolder.divider.setLayoutParams(lp);
		}
		return convertView;
	}

	/**
	 * Uses the group photo already cached for this conversation id. Otherwise it starts a fetch
	 * whose callback gets this adapter and the row holder.
	 */
	private void loadConversationAvatar(ConversationViewHolder holder, SearchResultBean bean){
        // The conversation id is narrowed to int for the group cache, so ids beyond int range
        // would wrap.
        Bitmap bit = GroupPhotoCache.getInstance().getCachedPhoto((int)bean.conversId);
        if(bit != null){
            holder.avatar.setImageBitmap(bit);
        }else{
            GroupPhotoCache.getInstance().fetchGroupPhoto((int)bean.conversId, new ConversationAvatarCallback(this, holder));
        }
    }
	

	public void setListView(ListView listView) {
		this.listView = listView;
		// Redraws so rows bind against the new ListView.
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Runs on the Looper of the thread that called onIconFileLoaded. It loads the bitmap and draws
	 * it into the first result row with the same UAID, if that row is visible.
	 */
	private class SearchIconLoadTask implements  Runnable{
	    long uaId;
	    int iconId;
	    String url;
	    
	    private SearchIconLoadTask(long uaId, int iconId, String url) {
	        this.uaId = uaId;
	        this.iconId = iconId;
	        this.url = url;
	    }
	    
        @Override
        public void run() {
            Bitmap bmp = BitmapUtil.loadCachedBitmap(uaId, iconId, url);
            int position  = findPositionByUaId(uaId);
            if(position >= 0){
                applyAvatar(position, bmp);
            }
        }
	}
	
	/**
	 * Returns the first result whose UAID matches, or -1 when none does.
	 */
	private int findPositionByUaId(long uaId) {
	    // With no results set yet, no position is found.
	    if (results == null) {
	        return -1;
	    }
	    int size = results.size();
	    for(int i = 0; i < size; i++) {
	        SearchResultBean bean = results.get(i);
	        if(uaId == bean.getUAID()) {
	            return i;
	        }
	    }
	    return -1;
	}
	
	@Override
    public void onIconFileLoaded(DownLoadUserIconRequest request, String path, int resultCode) {
         if (request != null) {
             long uaId = request.getUAId();
             int iconId = request.getIconId();
             // A new Handler binds to the calling thread's Looper, so the task runs on that
             // thread's queue.
             new Handler().post(new SearchIconLoadTask(uaId, iconId, path));
         }
    }
	
	@Override
    public void onIconResult(DownLoadUserIconRequest request, int resultCode) {
        
    }
	
	/**
	 * Maps the position to a visible child by subtracting the first visible position; for example,
	 * position 4 with first visible 2 is child 2. Off-screen rows are skipped, and a null bitmap
	 * leaves the current image.
	 */
	private void applyAvatar(int position, Bitmap bit) {

		try {
			if (listView != null) {
				int start = listView.getFirstVisiblePosition();
				int last = listView.getLastVisiblePosition();

				if (position >= start && position <= last) {
					View v = listView.getChildAt(position - start);
					if (v != null) {
						if (v.getTag() != null && v.getTag() instanceof ConversationViewHolder) {
							ConversationViewHolder holder = (ConversationViewHolder) v.getTag();
							if (bit != null) {
								holder.avatar.setImageBitmap(bit);
							}
						}
					}
				}
			}
		} catch (Exception exp) {
			// Errors are printed rather than rethrown, so a failed update leaves the row
			// unchanged.
			exp.printStackTrace();

		}
	}


	/**
	 * The title goes through StringUtils.truncate with a limit of 12 and the content with a limit
	 * of 16. The time string comes from TimeUtils.formatTime.
	 */
	private void bindContent(ConversationViewHolder holder, SearchResultBean result) {

		String src = result.title;
		src = StringUtils.truncate(src, 12);
		holder.title.setText(src);

		src = TimeUtils.formatTime(result.time);
		holder.time.setText(src);

		src = result.content;
		src = StringUtils.truncate(src, 16);

		SpannableString spKeyword = new SpannableString(src);
		
		holder.content.setText(spKeyword);
		
	}

	public class ConversationViewHolder {
		TextView time;
		TextView title;
		TextView content;
		ImageView avatar;
		View divider;
	}
}
