/*
 * Shows announcements in a list. setData and updateData both replace the adapter's own list with
 * the given items and notify the view. getView then binds each row from that list, reuses a row's
 * AnnViewHolder through its tag, and gives the row a click handler that knows its position.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetec.tchat.message.push.ReceiveAnnInfo.AnnInfo;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作中公告的list适配器
 */
public class WorkingAnnListAdapter extends BaseAdapter {

	public static String TAG = WorkingAnnListAdapter.class.getSimpleName();
	/** 公告列表 */
	List<AnnInfo> annList = null;
	boolean selectable = false;

	public static final int DEFAULT_TYPE = 0x01;

	Activity activity = null;

	public WorkingAnnListAdapter(Activity activity) {
		this.activity = activity;
		// The list is created here, so setData and updateData copy into it rather than keep the
		// caller's list.
		this.annList = new ArrayList<AnnInfo>();
	}

	public void setData(List<AnnInfo> annList) {
		// Clearing and then calling addAll copies the entries, so later changes to the caller's
		// list do not show until the next call; a null list makes addAll throw.
		this.annList.clear();
		this.annList.addAll(annList);
		notifyDataSetChanged();
		Log.d(TAG, "set-data-size=" + this.annList.size());
		Log.d(TAG, "set-data-data=" + this.annList.toString());
	}

	/**
	 * Same steps as setData, logged under a different prefix.
	 */
	public void updateData(List<AnnInfo> annList) {
		this.annList.clear();
		this.annList.addAll(annList);
		notifyDataSetChanged();
		Log.d(TAG, "update-data-size=" + this.annList.size());
		Log.d(TAG, "update-data-data=" + this.annList.toString());
	}

	@Override
	public int getCount() {
		return annList.size();
	}

	/**
	 * Returns null for every position; rows are read from annList by index instead.
	 */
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
		AnnViewHolder holder = null;
		// A new row inflates the layout, finds its views once and stores them in the tag; a
		// recycled row reuses them.
		if (convertView == null) {
			holder = new AnnViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.working_ann_list_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_working_ann_list_item);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_user_date);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.checkDetailsText = (TextView) convertView.findViewById(R.id.tv_check_details);
			holder.checkDetailsIcon = (ImageView) convertView.findViewById(R.id.iv_check_details);
			convertView.setTag(holder);
		} else {
			holder = (AnnViewHolder) convertView.getTag();
		}
		
		AnnInfo annInfo = annList.get(position);
		
		String publisher = UserManager.getInstance().getUserName( annInfo.getAnnUAId() );
		publisher = StringUtils.truncate(publisher, 4);// 最多四个字
		holder.titleText.setText(annInfo.getTitle());
		String c = annInfo.getContent();
		holder.contentText.setText(c);
		// The date line reads the publisher, a linking string, the formatted time and then a
		// closing string.
		holder.dateText.setText( publisher + activity.getResources().getString(R.string.publish_announce_and) + TimeUtils.formatTime(TimeUtils.convertTime(annInfo.getTime())) + activity.getResources().getString(R.string.publish_announce));
		// A new listener is set on each bind, so a recycled row always reports its current
		// position, not the one it first showed.
		holder.layout.setOnClickListener(new WorkingAnnClickListener(this, position));
		
		return convertView;
	}

	public class AnnViewHolder {
		LinearLayout layout = null;
		// 发布者与日期
		TextView dateText = null;
		TextView titleText = null;
		TextView contentText = null;
		TextView checkDetailsText = null;
		// 查看详情icon
		ImageView checkDetailsIcon = null;
	}

}
