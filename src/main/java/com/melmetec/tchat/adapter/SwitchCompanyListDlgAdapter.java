/*
 * Lists companies for a company-switch dialog, leaving out the one whose id equals
 * UserStateManager's getCurrentUserId. Each row shows the company name, join and refuse buttons
 * while the company is not activated, and a red dot for unread messages. Row, join and refuse
 * clicks all go to one CompanyItemClickListener built with this adapter and that row's company. In
 * the constructor, the CompanyManager singleton replaces the default actionListener.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class SwitchCompanyListDlgAdapter extends BaseAdapter
{
	
	private final String TAG = this.getClass().getSimpleName();
	
	/**
	 * This is the adapter's own list; the caller's list is read once in the constructor and not
	 * kept.
	 */
	private ArrayList<CompanyIDInfor> companies = new ArrayList<CompanyIDInfor>();
	private LayoutInflater inflater;
	/**
	 * The current id, captured at construction; a company with this id never gets a red dot.
	 */
	private int activeCompanyId = -1;
	
	PopupDialogManager.PopupCallback switchListener = null;
	
	public interface OnCompanyActionListener
	{
		void onRefuse(int companyId);
		
		void onSwitch(int companyId);
		
		void onJoin(int companyId);
	}
	
	/**
	 * This default is replaced in the constructor by the CompanyManager singleton.
	 */
	OnCompanyActionListener actionListener = new DefaultCompanyOptionCallback(this);
	
	public SwitchCompanyListDlgAdapter(
			Context context, 
			ArrayList<CompanyIDInfor> companies, 
			PopupDialogManager.PopupCallback listener)
	{
		inflater = LayoutInflater.from(context);
		
		this.companies.clear();
		if (companies != null)
		{
			// Companies whose id equals the current id are skipped, and a null list gives an empty
			// adapter.
			int currCompanyId = UserStateManager.getInstance().getCurrentUserId();
			for (CompanyIDInfor c : companies)
			{
				if (currCompanyId != c.getCpyId())
				{
					this.companies.add(c);
				}
			}
		}
		
		this.actionListener = CompanyManager.getInstance();
		this.switchListener = listener;
		this.activeCompanyId = UserStateManager.getInstance().getCurrentUserId();
	}
	
	protected void logDebug (String text)
	{
		Logger.debug(TAG, "[" + TAG + "] -- " + text);
	}
	
	
	
	public class ViewHolder
	{
		View rootLayout;
		TextView nameView;
		ImageView redDot;
		Button joinButton;
		Button refuseButton;
	}
	
	public void refresh()
	{
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return (null == companies) ? 0 : companies.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the CompanyIDInfor at it.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (null == convertView)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lyt_item_switch_company, null);
			viewHolder.rootLayout = convertView.findViewById(R.id.rrlayout);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.joinButton = (Button)convertView.findViewById(R.id.btn_join);
			viewHolder.refuseButton = (Button)convertView.findViewById(R.id.btn_refuse);
			viewHolder.redDot = (ImageView)convertView.findViewById(R.id.img_red_point);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		/* name */
		CompanyIDInfor item = companies.get(position);
		String cpyName = item.getCpyName();
		viewHolder.nameView.setText(cpyName);
		
		/*item listener*/
		CompanyItemClickListener listener = new CompanyItemClickListener(this, item);
		// A new listener is attached on every bind, so a recycled row always acts on the company
		// it now shows.
		viewHolder.rootLayout.setOnClickListener(listener);
		viewHolder.joinButton.setOnClickListener(listener);
		viewHolder.refuseButton.setOnClickListener(listener);
		
		/* flags */
		if (item.isActived())
		{
			// Both branches set both buttons because rows are recycled: activated companies hide
			// them and the others show them.
			viewHolder.joinButton.setVisibility(View.GONE);
			viewHolder.refuseButton.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.joinButton.setVisibility(View.VISIBLE);
			viewHolder.refuseButton.setVisibility(View.VISIBLE);
		}
		
		// The dot needs unread messages and an id different from activeCompanyId.
		boolean hasNew = (item.isHasUnreadMsg() && activeCompanyId != item.getCpyId());
		viewHolder.redDot.setVisibility(hasNew ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
