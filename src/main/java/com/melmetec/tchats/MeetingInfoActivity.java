/*
 * Shows one meeting's time, creator and, when present, member list, all read from intent extras,
 * and lets the user delete the meeting or start a new one from it. Each line is the label resource
 * followed by the extra, with its first five characters enlarged to 1.2× and coloured black.
 * onCreate creates the presenter, looks up the views, fills the text and then wires the clicks.
 * The delete link asks for confirmation through a MeetingInfoHandler that is given the meeting id.
 * The re-prompt link opens a full-screen popup whose two meeting buttons come back to onClick,
 * which forwards the member data to SsCreateMeetingActivity.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.controller2.MeetingService;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

public class MeetingInfoActivity extends BaseActivity implements OnClickListener{
	/**
	 * Extra key under which the member data is forwarded to SsCreateMeetingActivity. The same data
	 * is also sent under its original "flag_meeting_member_data" key.
	 */
	public static final String MEETING_ALL_DATA_KEY = "meeting_all_data";
	private TextView timeTextView;
	private TextView creatorTextView;
	private TextView memberTextView;
	private TextView rePromptTextView;
	private TextView deleteTextView;
	MeetingService presenter;  
	private View memberDividerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_info);
		presenter = new MeetingService(GroupManager.getInstance());  
		// Must run before showMeetingDetails and setClickListeners, because both use the view
		// fields it assigns. Called earlier, those fields would be null and the first setText
		// would throw.
		this.findViews();
		showMeetingDetails();
		setClickListeners();
	}

	private void showMeetingDetails() {
		// If the extra is missing, string concatenation adds the text "null" instead of failing.
		// Each span covers characters 0–4, so the combined text must be at least five characters
		// long, or setSpan throws IndexOutOfBoundsException.
		android.text.Spannable sp=new SpannableString(getString(R.string.meeting_time) + getIntent().getStringExtra("flag_meeting_time"));
		sp.setSpan(new RelativeSizeSpan(1.2f), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeTextView.setText(sp);
		
		
		android.text.Spannable sp2=new SpannableString(getString(R.string.meeting_creator)  + getIntent().getStringExtra("flag_meeting_creator"));
		sp2.setSpan(new RelativeSizeSpan(1.2f), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		creatorTextView.setText(sp2);
		
		// When no member extra is sent, the member row and its divider are both hidden, so no
		// empty line is left behind.
		if (getIntent().getStringExtra("flag_meeting_member") != null) {
			
			android.text.Spannable sp3=new SpannableString(getString(R.string.meeting_member)+ getIntent().getStringExtra("flag_meeting_member"));
			sp3.setSpan(new RelativeSizeSpan(1.2f), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			sp3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			memberTextView.setText(sp3);
		}else {
			memberTextView.setVisibility(View.GONE);
			findViewById(R.id.meetingMemberDevider).setVisibility(View.GONE);
		}
		
	}
	
	
	   /**
	    * Applies the same 1.2×, black styling to the first five characters of any text. The same
	    * minimum length of five characters applies.
	    */
	   public void setHighlightedText(TextView tv, String textToHighlight) {  
		 android.text.Spannable sp=new SpannableString(textToHighlight);
			sp.setSpan(new RelativeSizeSpan(1.2f), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(sp);
	    }  
	   
	   /**
	    * The dialog field is inherited. It is not dismissable, so it stays open until
	    * dismissLoadingDialog cancels it.
	    */
	   private void showLoadingDialog() {
			mLoginLogingDlg = new TipDialog(this,
				  R.style.myDialog);
			mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
			mLoginLogingDlg.setDismissable(false);
			mLoginLogingDlg.setMessageResId(R.string.query_groups_proceessing);
			mLoginLogingDlg.show();
		}
		
		/**
		 * If no dialog was ever shown, a new one is built just so that cancel has an object to act
		 * on. As a result this method can be called at any time without a null check.
		 */
		public void dismissLoadingDialog() {
			if (mLoginLogingDlg == null) {
				mLoginLogingDlg = new TipDialog(this,
					  R.style.myDialog);
			}
			mLoginLogingDlg.cancel();
		}

	private void findViews() {
		timeTextView = (TextView)this.findViewById(R.id.meetingTimeTV);  
		creatorTextView = (TextView)this.findViewById(R.id.meetingCreatorTV); 
		memberTextView = (TextView)this.findViewById(R.id.meetingMemberTV);
		rePromptTextView = (TextView)this.findViewById(R.id.rePromptlyMeetingTV);
		deleteTextView = (TextView)this.findViewById(R.id.deleteMeetingTV);
	}
	
	private void setClickListeners() {
		findViewById(R.id.messageBack).setOnClickListener(this);
		rePromptTextView.setOnClickListener(this);
		deleteTextView.setOnClickListener(this);
	}
	
	private void showDeleteConfirm(String meetingId){
		PopupDialogManager.getInstance().showDialogIfActive(this,
				getString(R.string.del_meeting_tip), getString(R.string.ok),
				getString(R.string.cancel), new MeetingInfoHandler(this,meetingId));
	}
	

	@Override
	public void onClick(View v) {
		 
		// The intent is built on every click but is only filled and started in the two
		// meeting-button cases.
		Intent intent  = new Intent(this,SsCreateMeetingActivity.class);
		switch (v.getId()) {
		
		case R.id.messageBack:
			finish();
			break;
			
		case R.id.rePromptlyMeetingTV:
			showRePromptPopup();
			break;
			
		case R.id.deleteMeetingTV:
			showDeleteConfirm(getIntent().getStringExtra("flag_meeting_id"));
			break;
		// Prompt meeting: the meeting_tag key gets 1001 and the regular case below gets 1002,
		// which is the only difference between the two cases. finish() removes this screen, so
		// Back from the create screen does not return here.
		case R.id.btn_promptly_meeting:
			intent.putExtra(MEETING_ALL_DATA_KEY,getIntent().getSerializableExtra("flag_meeting_member_data"));
			intent.putExtra("flag_meeting_member_data",getIntent().getSerializableExtra("flag_meeting_member_data"));
			intent.putExtra(getString(R.string.meeting_tag),1001);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_regular_meeting:
			intent.putExtra(MEETING_ALL_DATA_KEY,getIntent().getSerializableExtra("flag_meeting_member_data"));
			intent.putExtra("flag_meeting_member_data",getIntent().getSerializableExtra("flag_meeting_member_data"));
			intent.putExtra(getString(R.string.meeting_tag),1002);
			startActivity(intent);
			finish();
			
			break;
			
			
		default:
			break;
		}
	}
	

	//展示弹出菜单
	private void showRePromptPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popwindow_meeting_layout,null);
		// MATCH_PARENT in both directions makes the popup cover the whole window. Touches on its
		// backdrop go to the touch listener set at the end of this method.
		final PopupWindow popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		//点击外部popueWindow消失  
		popupWindow.setFocusable(true);  
		// 设置PopupWindow的动画
		
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored to the activity's root view (R.id.main) and aligned to the bottom, with no
		// offset.
		popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
		
		Button promplyRequestButton = (Button)popupView.findViewById(R.id.btn_promptly_meeting);
		Button regularRequestButton = (Button)popupView.findViewById(R.id.btn_regular_meeting);
		Button cancleButton = (Button)popupView.findViewById(R.id.btn_cancel);
		// The two meeting buttons route back to this onClick, which tells them apart by view id.
		promplyRequestButton.setOnClickListener(this);
		regularRequestButton.setOnClickListener(this);
		// Cancel only closes the popup and leaves the activity as it is.
		cancleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The touch listener receives both the inflated view and the window, so it can decide from
		// a touch whether to dismiss.
		popupView.setOnTouchListener(new PopupDismissTouchListener(this,popupView,popupWindow));
				
	}
	

}
