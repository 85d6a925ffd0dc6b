/*
 * Lists companies by name, each with join and refuse buttons, and gives every row a fixed height
 * of 50dp. Each bind attaches new click listeners that carry this adapter, the row position and
 * its holder, so a recycled row always acts on its current company. The divider is hidden on the
 * last row only.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 选择公司Adapter
 */
public class SelectCompanyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	ArrayList<CompanyIDInfor> companies;

	public SelectCompanyAdapter(Context context, ArrayList<CompanyIDInfor> companies) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.companies = companies;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return companies == null ? 0 : companies.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the company at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CompanyViewHolder holder;
		if (convertView == null) {
			holder = new CompanyViewHolder();
			convertView = inflater.inflate(R.layout.select_company_item, null);
			// The row is inflated with no parent, so the row height is set here explicitly as 50dp
			// converted to pixels.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UserSession.dipToPx(context, 50.0F));
			convertView.setLayoutParams(layoutParams);

			holder.nameView = (TextView) convertView.findViewById(R.id.companyName);
			holder.joinButton = (Button) convertView.findViewById(R.id.join);
			holder.refuseButton = (Button) convertView.findViewById(R.id.refuse);
			holder.divider = convertView.findViewById(R.id.mLines);
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}
		holder.nameView.setText(companies.get(position).getCpyName());
		// Listeners are created again on every bind, so a recycled button never keeps the position
		// from its earlier row.
		holder.joinButton.setOnClickListener(new CompanyAcceptClickListener(this, position, holder));
		holder.refuseButton.setOnClickListener(new CompanyRejectClickListener(this, position, holder));
		// Only the last row hides its divider; every other row makes it visible again, which
		// resets recycled views.
		if (companies != null && companies.size() - 1 == position) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Places the confirm icon on the right side of the chosen button and clears the other button's
	 * icon; true marks trueBtn. The icon is drawn within bounds 1 to 50 px.
	 */
	private void setCheckedIcon(Button trueBtn, Button falseBtn, boolean bool) {
		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_confirm_sel);
		drawable.setBounds(1, 1, 50, 50);
		if (bool) {
			trueBtn.setCompoundDrawables(null, null, drawable, null);
			falseBtn.setCompoundDrawables(null, null, null, null);

		} else {
			trueBtn.setCompoundDrawables(null, null, null, null);
			falseBtn.setCompoundDrawables(null, null, drawable, null);
		}
	}

	public class CompanyViewHolder {
		TextView nameView;

		Button joinButton;
		Button refuseButton;

		View divider;
	}
}
