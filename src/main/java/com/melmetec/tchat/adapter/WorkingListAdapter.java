package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.WorkingBaseInfo;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.List;

public class WorkingListAdapter extends BaseAdapter {

	List<WorkingBaseInfo> items = null;
	boolean flag = false;
	
	Activity activity = null;
	
	
	private final int typeMeeting = 0;/*会议*/
	private final int typeAnnounce = 1;/*公告*/
	private final int typeRedBag = 2;/*红包*/
	private final int typeFile = 3;/*文件*/
	private final int typeFileExtra = 4;/*文件的额外平台*/
	private final int typeQrCode = 5;/*扫描二维码*/
	
	public WorkingListAdapter(Context context, Activity activity) {
		this.activity = activity;
	
	}
	
	public void setItems(List<WorkingBaseInfo> items) {
		// Stores the caller's list itself, not a copy, and does not redraw; the caller must notify
		// or call updateItems.
		this.items = items;
	}
	
	public void updateItems(List<WorkingBaseInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, but getView still reads items directly.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkingViewHolder holder = null;
		if( convertView == null ) {
			holder = new WorkingViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.working_list_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_working_list_item);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_working_name);
			holder.introText = (TextView) convertView.findViewById(R.id.tv_working_intro);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.img_working_type);
			holder.divider = convertView.findViewById(R.id.tv_line);
			holder.unreadIcon = (ImageView)convertView.findViewById(R.id.nReadIcon);
			// Row height is fixed at 60dp, converted to pixels for the current screen density.
			convertView.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.FILL_PARENT , UserSession.dip2px(activity, 60.0F) ));
			
			
			convertView.setTag(holder);
		}
		else {
			holder = (WorkingViewHolder) convertView.getTag();
		}
		// Reset to visible because a recycled row may have been hidden by the extra-platform case
		// below.
		convertView.setVisibility( View.VISIBLE );
		
		//公告未读标记
		if (items.get(position).getName().equals("公告")) {
			// The announcement badge shows only while an announcement is unread and when the stored
			// company id equals the current user id.
			if (AppState.getInstance().isAnnouncementUnread() ){
				long unreadCompanyId = AppState.getInstance().getUnreadCompanyId();
				long currentUserId = UserManager.getInstance().getCurrentUserId();
				if (unreadCompanyId == currentUserId) {
					holder.unreadIcon.setVisibility(View.VISIBLE);
				} else {
					holder.unreadIcon.setVisibility(View.GONE);
				}
			} else {
				holder.unreadIcon.setVisibility(View.GONE);
			}
			// Requests a full redraw on every bind of the announcement row, which triggers another
			// bind pass.
			this.notifyDataSetChanged();
		} else if (items.get(position).getName().equals("会议")){
			if (WiDbHelperMgr.getInstance().getGroupDao().hasUnreadMeeting( UserManager.getInstance().getCurrentUserId() )){
				holder.unreadIcon.setVisibility(View.VISIBLE);
			} else {
				holder.unreadIcon.setVisibility(View.GONE);
			}
		} else if (items.get(position).getName().equals("办公")){
			if (AppState.getInstance().isOfficeUnread()) {
				holder.unreadIcon.setVisibility(View.VISIBLE);
			} else {
				holder.unreadIcon.setVisibility(View.GONE);
			}
		} else {
			holder.unreadIcon.setVisibility(View.GONE);
		}
		
		holder.nameText.setText(items.get(position).getName());
		holder.introText.setText(items.get(position).getIntroduce());
		// Icon chosen by numeric type; unknown types keep whatever icon the recycled row last had.
		switch (items.get(position).getType() ) {
		case typeMeeting:/*会议*/
			holder.typeIcon.setImageDrawable( activity.getResources().getDrawable( R.drawable.img_meeting )  );
			break;

		case typeAnnounce:/*公告*/
			holder.typeIcon.setImageDrawable( activity.getResources().getDrawable( R.drawable.img_announce )  );
			break;

		case typeRedBag:/*红包*/
			holder.typeIcon.setImageDrawable( activity.getResources().getDrawable( R.drawable.img_red_bag )  );
			break;

		case typeFile:/*文件*/
			holder.typeIcon.setImageDrawable( activity.getResources().getDrawable( R.drawable.img_file )  );
			break;
		case typeFileExtra:/*文件-额外平台*/
			holder.typeIcon.setImageDrawable( activity.getResources().getDrawable( R.drawable.img_file )  );
			
			// The extra-platform file row is hidden entirely when that platform is disabled.
			if( UserSession.isExtraPlatformEnabled() ){
				convertView.setVisibility( View.VISIBLE );
			}else{
				convertView.setVisibility( View.GONE );
			}
			
			break;
		case typeQrCode:
			holder.typeIcon.setImageDrawable( activity.getResources().getDrawable( R.drawable.ss_sweep_qrcode )  );
			break;
		default:
			break;
		}
		
		
		
		holder.layout.setOnClickListener( new WorkingItemClickListener(this, position) );
		
		return convertView;
	}

	public class WorkingViewHolder {

		RelativeLayout layout = null;
		TextView nameText = null;
		TextView introText = null;
		ImageView typeIcon = null;
		View divider = null;
		ImageView unreadIcon = null;
	}


}
