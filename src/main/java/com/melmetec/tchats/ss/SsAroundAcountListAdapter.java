/*
 * Binds a list of nearby-user records to list rows, showing each record's avatar, name, sex icon,
 * distance and sign text. A row layout is inflated only when the list has no recycled view to hand
 * over, and a holder kept in the view's tag saves repeated child lookups. Distances are read as
 * kilometres: values under one kilometre are shown in 米 and the rest in 千米.
 */
package com.melmetec.tchats.ss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.http.ss.response.GetAroundAcountResponse.GetAroundAcountResponseData;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.valtetro.yunkang.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 附近的人适配器
 * 
 */
public class SsAroundAcountListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private DecimalFormat distanceFormat;
	private DecimalFormat wholeFormat;
	/**
	 * May be null. getCount then reports 0, while getItem and getView index the list directly.
	 */
	private List<GetAroundAcountResponseData> items = null;
	
	public SsAroundAcountListAdapter(Context context,
			List<GetAroundAcountResponseData> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// "#" prints whole numbers only, and "#.##" keeps up to two decimals and drops trailing
		// zeros.
		this.wholeFormat = new DecimalFormat("#");
		this.distanceFormat = new DecimalFormat("#.##");
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row does the findViewById lookups; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.ss_aroundacount_item, null);
			ViewHolder vh = new ViewHolder();
			vh.avatarView = (ImageView) convertView.findViewById(R.id.yk_aroundacount_img);
			vh.nameView = (TextView) convertView.findViewById(R.id.yk_aroundacount_name);
			vh.sexView = (ImageView) convertView.findViewById(R.id.yk_aroundacount_sex);
			vh.distanceView = (TextView) convertView.findViewById(R.id.yk_aroundacount_distance);
			vh.signView = (TextView) convertView.findViewById(R.id.yk_aroundacount_sign);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		GetAroundAcountResponseData data = items.get(position);
		ImageLoaderUtil.displayRemoteImage(data.getImage(), vh.avatarView);
		vh.nameView.setText(data.getName());
		// Only the exact string "男" picks sex_nan; any other value, including an empty one, picks
		// sex_nv.
		if (data.getSex().equals("男")) {
			vh.sexView.setBackgroundResource(R.drawable.sex_nan);
		}
		else {
			vh.sexView.setBackgroundResource(R.drawable.sex_nv);
		}
		// For example, 0.35 becomes 350.0, which is under 1000, so the row shows "350米". A value
		// of 2.5 becomes 2500, so the row formats the original value and shows "2.5千米".
		double distance = data.getDistance()*1000;
		if (distance < 1000)
		{
			vh.distanceView.setText(wholeFormat.format(distance) + "米");
		}
		else
		{
			vh.distanceView.setText(distanceFormat.format(data.getDistance()) + "千米");
		}
		vh.signView.setText(data.getSign());
		return convertView;
	}
	
	/**
	 * Caches the five child views of one inflated row, so binding a row needs only field reads.
	 */
	class ViewHolder
	{
		ImageView avatarView;
		TextView nameView;
		ImageView sexView;
		TextView distanceView;
		TextView signView;
	}

}
