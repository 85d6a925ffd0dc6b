/*
 * A list of companies to choose from in a dialog, one 55dp row per company. Each row shows the
 * company name cut to 16 by StringUtils.truncate and a divider that is hidden on the last row. A
 * ChooseCompanyClickListener built with this adapter, the row holder and the position handles the
 * click.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class ChooseCompanyToEnterDialogAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * May be null, in which case getCount reports no rows.
	 */
	private ArrayList<CompanyIDInfor> companies;
	Handler handler;

	public ChooseCompanyToEnterDialogAdapter(Context context,
			ArrayList<CompanyIDInfor> companies, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.companies = companies;
		this.handler = handler;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public class ChooseCompanyItemHolder {
		TextView nameText;
		ImageView successImage;
		RelativeLayout rowLayout;
		View divider;
	}

	@Override
	public int getCount() {
		return companies == null ? 0 : companies.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position rather than the company; listeners look up companies by index.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ChooseCompanyItemHolder holder;
		if (convertView == null) {
			holder = new ChooseCompanyItemHolder();
			convertView = inflater.inflate(
					R.layout.choose_company_to_enter_item, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					UserSession.dpToPx(context, 55.0F));
			convertView.setLayoutParams(layoutParams);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.companyName);
			holder.successImage = (ImageView) convertView
					.findViewById(R.id.successImg);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.rrlayout);
			holder.divider = convertView.findViewById(R.id.mLine);
			// The child views are looked up once, at inflation, and reused from the tag
			// afterwards.
			convertView.setTag(holder);
		} else {
			holder = (ChooseCompanyItemHolder) convertView.getTag();
		}
		String name = StringUtils
				.truncate(companies.get(pos).getCpyName(), 16);
		holder.nameText.setText(name);
		holder.rowLayout.setOnClickListener(new ChooseCompanyClickListener(
				this, holder, pos));
		// Set in both branches because a recycled view may have shown the last row before.
		if (companies.size() - 1 == pos) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
