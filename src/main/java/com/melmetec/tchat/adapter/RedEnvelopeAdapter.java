package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo;
import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListResult.RedEnvelopeInfo;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.util.List;

/**
 * Shows either sent or received red envelopes in one list, switched by a mode flag that starts in
 * received mode. getCount, getItem and getView all read the list selected by that flag, so the
 * mode and the matching list must be set together. None of the setters calls notifyDataSetChanged,
 * so the caller must refresh afterwards. getView inflates or reuses a row, attaches a
 * RedEnvelopeListItemClickListener with the adapter and position, then hands the holder to one of
 * two bind methods for the active mode.
 */
public class RedEnvelopeAdapter extends BaseAdapter {
	

	public RedEnvelopeAdapter(Activity activity) {
		this.activity = activity;		
	}
	
	public void setSendList(List<RedEnvelopeInfo> sentEnvelopes) {
		this.sentEnvelopes = sentEnvelopes;
	}

	public void setReceiveList(List<RecvRedEnvelopeInfo> receivedEnvelopes) {
		this.receivedEnvelopes = receivedEnvelopes;
	}	
	
	public void setReceiveMode(boolean showReceived) {
		this.showReceived = showReceived;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		// Only the list for the current mode is counted; a null list counts as zero.
		if(showReceived) {
			if(receivedEnvelopes != null) {
				count = receivedEnvelopes.size();
			}
		} else {
			if(sentEnvelopes != null) {
				count = sentEnvelopes.size();
			}
		}
		
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		// Out-of-range positions or a null list for the current mode give null instead of
		// throwing.
		Object obj = null;
		if(showReceived) {
			if(receivedEnvelopes != null && position >= 0 && position < receivedEnvelopes.size()) {
				obj = receivedEnvelopes.get(position);
			}
		} else {
			if(sentEnvelopes != null && position >= 0 && position < sentEnvelopes.size()) {
				obj = sentEnvelopes.get(position);
			}
		}
		
		return obj;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder lives in an instance field and is overwritten on every call; the bind
			// methods use the copy passed to them.
			holder = new RedEnvelopeViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.redenvelope_sendreceive_item, null);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout_send_receive_red_bag_item);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.redenvelope_send_type);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.redenvelope_send_money);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.redenvelope_send_data);
			holder.countText = (TextView) convertView
					.findViewById(R.id.redenvelope_send_number);
			holder.flagIcon = (ImageView) convertView
					.findViewById(R.id.red_money_left_ping);
			convertView.setTag(holder);
		} else {
			holder = (RedEnvelopeViewHolder) convertView.getTag();
		}

		// A new click listener per bind carries this row's position.
		holder.layout.setOnClickListener(new RedEnvelopeListItemClickListener(this,
				position));

		if(showReceived) {
			bindReceivedItem(holder, position);
		} else {
			bindSentItem(holder, position);
		}
		
		return convertView;
	}
	
	/**
	 * Type 2 is labelled 普通红包 and any other type 拼手气红包. The count line shows opened out of total,
	 * so a count of 10 with 3 left gives "7/10个". The amount goes through UserSession.formatAmount
	 * with "元" appended, and the date through TimeUtils as MM/dd.
	 */
	private void bindSentItem(RedEnvelopeViewHolder holder, int position) {
		RedEnvelopeInfo info = sentEnvelopes.get(position);
		String type = "";
		if(info.getRpType() == 2) {
			type = "普通红包";
		} else {
			type = "拼手气红包";
		}
		// The flag icon is hidden for sent rows, which matters when a received row's view is
		// recycled.
		holder.flagIcon.setVisibility(View.GONE);
		holder.typeText.setText(type);		
		holder.amountText.setText(new StringBuilder(String.valueOf(UserSession.formatAmount(info.getAmount())))
		 .append("元").toString());
		
		long time = TimeUtils.toMillis(info.getCreateTime());
		holder.dateText.setText(TimeUtils.format(time, "MM/dd"));
		
		// Made visible again because received rows hide this view and recycled views keep that
		// state.
		holder.countText.setVisibility(View.VISIBLE);
		int count1 = info.getCount()-info.getLeftCount();
		holder.countText.setText(new StringBuilder(
                String.valueOf(count1)).append("/").append(info.getCount())
				.append("个").toString());
	}
	
	private void bindReceivedItem(RedEnvelopeViewHolder holder, int position) {
		// The flag icon shows for every type except 2.
		if (receivedEnvelopes.get(position).getRpType() == 2) {
			holder.flagIcon.setVisibility(View.GONE);
		} else {
			holder.flagIcon.setVisibility(View.VISIBLE);
		}
		long userId = receivedEnvelopes.get(position).getSenderId();
		// The name is passed through StringUtils.truncate with a limit of 12.
		String senderName = WiDbHelperMgr.getInstance().getContactDao()
				.getContactName(UserStateManager.getInstance().getCurrentUserId(), userId);
		senderName = StringUtils.truncate(senderName,12);
		holder.typeText.setText(senderName);	
		holder.amountText.setText(new StringBuilder(String.valueOf(UserSession.formatAmount(receivedEnvelopes.get(position).getAmount())))
         .append("元").toString());
		
		long time = TimeUtils.toMillis(receivedEnvelopes.get(position).getRpTime());
		holder.dateText.setText(TimeUtils.format(time, "MM/dd"));
		
		// Received rows carry no count, so the view is hidden.
		holder.countText.setVisibility(View.GONE);
	}

	/**
	 * Appends a fixed ".00" to the integer, so 5 becomes "5.00".
	 */
	private String toAmountText(int amount) {
		return new StringBuilder(String.valueOf(amount)).append(".00").toString();
	}
	
	Activity activity;
	List<RedEnvelopeInfo> sentEnvelopes;
	List<RecvRedEnvelopeInfo> receivedEnvelopes;
	private RedEnvelopeViewHolder holder;
	/**
	 * Defaults to received mode, so a fresh adapter shows the received list.
	 */
	boolean showReceived = true;	
	
	/**
	 * Static so it holds no reference to the adapter; the fields are the child views of one row.
	 */
	static class RedEnvelopeViewHolder {
		public RelativeLayout layout;
		public TextView typeText;
		public TextView amountText;
		public TextView dateText;
		public TextView countText;
		public ImageView flagIcon;
	}
	
}
