/*
 * Renders each meeting record as a list row with a title based on member count, a comma-joined
 * member line, a relative meeting time and a status label with an icon. getView pulls the record
 * by position and formats its compact yyyyMMddHHmmss time. It does this by going through
 * normalizeTime into a dashed form, then through formatMeetingTime into a "today / yesterday /
 * date" label. Each row's click is handed to a MeetingItemClickListener built with this adapter,
 * the formatted time, the record and the member string. A single loading dialog field is shared
 * between showLoading and hideLoading, and both require the context to be an Activity.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.http.ss.response.MyMeetingResponse.MeetingResponseData;
import com.melmetec.tchat.http.ss.response.MyMeetingResponse.MemberInfo;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyMeetingListAdapter extends BaseAdapter{

	/**
	 * Keeps the caller's list reference as given. getCount and getItem tolerate a null list, but
	 * getView reads it directly.
	 */
	public MyMeetingListAdapter(List<MeetingResponseData> meetings, Context context){
		this.meetings=meetings;
		this.context=context;

	}
	Context context;
	public static final String FLAG_POSITION="flag_position";
	public static final String FLAG_CONG_ID="flag_congId";
	public static final String ACTION_CANCEL_MEETING="action_cancle_meeting";//取消会议的action
	
	public static final String FLAG_MEETING_TIME="flag_meeting_time";
	
	public static final String FLAG_MEETING_CREATOR="flag_meeting_creator";
	public static final String FLAG_MEETING_MEMBER="flag_meeting_member";
	public static final String FLAG_MEETING_MEMBER_DATA="flag_meeting_member_data";
	public static final String FLAG_MEETING_PHONE="flag_meeting_phone";
	public static final String FLAG_MEETING_ID="flag_meeting_id";
	public static final String FLAG_MEETING_STATE="flag_meeting_state";
	
	private List<MeetingResponseData> meetings;
	@Override
	public int getCount() {
		// A null meeting list reports zero rows, so the list shows nothing instead of failing.
		int i=0;
		if(meetings!=null){
			i=meetings.size();
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// Negative, too-large or null-list positions yield null rather than an
		// IndexOutOfBoundsException.
		if(position<0||meetings==null||position>=meetings.size()){
			return null;
		}
		return meetings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMeetingViewHolder holder=null;
		// The holder is created once per inflated row and kept in the view's tag, so recycled rows
		// skip the findViewById lookups.
		if(convertView==null){
			holder=new MyMeetingViewHolder();
			convertView=inflateItemView(holder);
			convertView.setTag(holder);
		}
		else{
			holder=(MyMeetingViewHolder)convertView.getTag();
		}
		final MeetingResponseData meetingData=meetings.get(position);
		// With more than two members, the count fills the multi_meeting format string, so five
		// members put 5 into it. With one or two members the creator's name is shown, and with a
		// null member list the title is left untouched.
		if(meetingData.getMemList()!=null){
			if(meetingData.getMemList().size()>2){
				holder.title.setText(String.format(context.getString(R.string.multi_meeting), meetingData.getMemList().size()));
			}
			else{
				holder.title.setText(meetingData.getCreatorName());
			}
		}
		StringBuilder strMember=new StringBuilder();
		// The array is sized 0 when the member list is null. The loop condition re-checks null on
		// each pass, so a null list skips the loop entirely.
		String[] memberNames=new String[meetingData.getMemList()==null?0:meetingData.getMemList().size()];
		for(int i=0;meetingData.getMemList()!=null&&i<meetingData.getMemList().size();i++){
			// The first name is added bare and every later one gets a leading comma, so members A,
			// B, C give "A,B,C".
			if(i==0){
				strMember.append(meetingData.getMemList().get(i).name);
			}else{
				strMember.append(","+meetingData.getMemList().get(i).name);
			}
			memberNames[i]=meetingData.getMemList().get(i).name;
		}
		final String time=formatMeetingTime(meetingData.getConftime());
		holder.content.setText(strMember);
		holder.time.setText(formatMeetingTime(meetingData.getConftime()));
		// Status codes are compared as strings: "1" is on, "2" is cancelled and "0" is not
		// started. Any other value leaves whatever text and icon the recycled row last had, and
		// only the "0" branch sets the text colour.
		if("1".equals(meetingData.getStatus())){
			holder.state.setText(context.getString(R.string.meeting_state_on));
			holder.headImage.setImageResource(R.drawable.freephone_list_time);
		}
		else if("2".equals(meetingData.getStatus())){
			holder.state.setText(context.getString(R.string.meeting_state_cancle));
			holder.headImage.setImageResource(R.drawable.freephone_list_time);
		}
		else if("0".equals(meetingData.getStatus())){
			holder.state.setText(context.getString(R.string.meeting_state_undo));
			holder.state.setTextColor(context.getResources().getColor(R.color.black));
			holder.headImage.setImageResource(R.drawable.freephone_list_meet);
			
		}
		
		// A fresh listener is attached on every bind, so the click carries this position's record
		// and not the one the recycled view showed before.
		convertView.setOnClickListener(new MeetingItemClickListener(this,time,meetingData,strMember));
		return convertView;
	}
	
	/**
	 * Joins member phone numbers with commas in list order, for example two members give "p1,p2".
	 * An empty list gives "", and a null list throws a NullPointerException at size().
	 */
	protected String joinPhones(List<MemberInfo> members){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < members.size(); i++) {
			if (i == 0) {
				sb.append(members.get(i).phone);
			} else {
				sb.append("," + members.get(i).phone);
			}
		}		
		return sb.toString();
	}
	
	 private View inflateItemView(final MyMeetingViewHolder holder) {
			// Inflated without a parent, so the row's root layout params come from the ListView
			// rather than the XML.
			View convertView= LayoutInflater.from(context).inflate(
					R.layout.item_me_organize_meeting, null);
			holder.title=(TextView)convertView.findViewById(R.id.tv_title);
			holder.content=(TextView)convertView.findViewById(R.id.tv_content);
			holder.headImage=(ImageView)convertView.findViewById(R.id.img_head);
			holder.time =(TextView)convertView.findViewById(R.id.tv_time);
			holder.state=(TextView)convertView.findViewById(R.id.tv_state);
	        return convertView;
	    }
	 
	 /**
	  * Per-row cache of child views, filled by inflateItemView and reused through the row's tag.
	  */
	 public class MyMeetingViewHolder{
		TextView title;
		TextView content;
		ImageView headImage;
		ImageView extraImage;
		TextView time;
		TextView state;
		
	}
	 
	 /**
	  * Returns null for a null time or one that normalizeTime cannot parse. Otherwise it picks the
	  * first match: same year and day gives "今天   HH:mm", and the previous day of the same year
	  * gives "昨天" with no clock time. Other days in the current year give "MM月dd日   HH:mm", and
	  * other years the full year form. Because "yesterday" also needs the same year, the last day
	  * of a year viewed on the first day of the next falls to the full-year branch.
	  */
	 private String formatMeetingTime(String confTime) {
			String time = null;
			try {
				time = confTime == null ? null : normalizeTime(confTime);
				if (time == null) {
					return null;
				}
				Calendar calNow = Calendar.getInstance();
				Calendar calTime = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Parses the dashed form that normalizeTime produced. A ParseException is caught
				// below and the method returns null.
				calTime.setTime(dateFormat.parse(time));
				if ((calNow.get(Calendar.YEAR) == calTime.get(Calendar.YEAR))
						&& calNow.get(Calendar.DAY_OF_YEAR) == calTime
								.get(Calendar.DAY_OF_YEAR)) {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					time ="今天   "+sdf.format(calTime.getTime());
				} else if ((calNow.get(Calendar.YEAR) == calTime
						.get(Calendar.YEAR))
						&& calNow.get(Calendar.DAY_OF_YEAR) == (calTime
								.get(Calendar.DAY_OF_YEAR) + 1)) {
					time = "昨天";
				} else if (calNow.get(Calendar.YEAR) == calTime
						.get(Calendar.YEAR)) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日   HH:mm");
					time = sdf.format(calTime.getTime());
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm");
					time = sdf.format(calTime.getTime());
				}

			} catch (ParseException e) {
				e.printStackTrace();
				time = null;
			}
			return time;
		}

		/**
		 * Converts a compact 14-digit yyyyMMddHHmmss string into yyyy-MM-dd HH:mm:ss. On a parse
		 * failure it prints the stack trace and returns null, which formatMeetingTime passes on.
		 */
		private String normalizeTime(String orgDate) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String result = null;
			try {
				Date date = sdf.parse(orgDate);
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				result = sdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Holds the most recent dialog from showLoading so hideLoading can cancel it.
		 */
		protected TipDialog loadingDialog = null;
		private void showLoading() {
			// Casting the context to Activity throws ClassCastException if the adapter was built
			// with an application or service context. The dialog cannot be dismissed by the user.
			loadingDialog = new TipDialog((Activity)context,R.style.myDialog);
			loadingDialog.setLayoutRes(R.layout.view_tips_loading_three);
			loadingDialog.setDismissable(false);
			loadingDialog.setMessageResId(R.string.cancle_groups_proceessing);
			loadingDialog.show();
		}

		private void hideLoading() {
			// If no dialog was ever shown, a new one is created just so cancel() has a non-null
			// target.
			if(loadingDialog == null)
				loadingDialog = new TipDialog((Activity)context,R.style.myDialog);
			loadingDialog.cancel();
		}
	
}
