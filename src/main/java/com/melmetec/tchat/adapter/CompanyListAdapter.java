/*
 * Lists company names and greys out the ones not marked active. getView colours a row with
 * tchat_message_msgTime when getIsActive() is 1 and with huise otherwise. setCompanies only swaps
 * the list, so the caller must notify the list to redraw.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.valtetro.yunkang.R;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be non-null while the adapter is attached, because getCount reads its size directly.
	 */
	private List<CompanyIDInfor> companies;

	public CompanyListAdapter(Context context, List<CompanyIDInfor> companies) {
		this.inflater = LayoutInflater.from(context);
		this.companies = companies;
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged.
	 */
	public void setCompanies(List<CompanyIDInfor> companies){
		this.companies = companies;
	}
	
	public class CompanyItemHolder {
		TextView nameText;
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int pos) {
		// Always null; rows are only displayed here, never handed out as items.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		CompanyItemHolder holder;
		if (convertView == null) {
			holder = new CompanyItemHolder();
			convertView = inflater.inflate(R.layout.company_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.companyName);
			convertView.setTag(holder);
		} else {
			holder = (CompanyItemHolder) convertView.getTag();
		}
		
		// The colour is set in both branches, so a recycled row never keeps the colour of its
		// previous company.
		if(companies.get(pos).getIsActive() == 1){
			holder.nameText.setTextColor(context.getResources()
					.getColor(R.color.tchat_message_msgTime));
		}else{
			holder.nameText.setTextColor(context.getResources()
					.getColor(R.color.huise));
		}
		holder.nameText.setText(companies.get(pos).getCpyName());
		return convertView;
	}

}
