/*
 * Screen that builds a meeting from the signed-in user plus chosen members and asks MeetingService
 * to create it, either at once or at a picked time. onCreate reads the meeting type, any existing
 * meeting data, the group id and the adapter mode from the intent. It then fills the member grid,
 * putting a placeholder entry at index 0 unless nine or more members came in. Members picked
 * elsewhere arrive through onActivityResult, and the time picker's callbacks switch meetingType
 * between instant and scheduled. Pressing create joins the user ids into a comma list for the
 * service call.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.datepicker.wheelview.WheelPicker;
import com.melmetec.tchat.adapter.MemberAdapter;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.controller2.MeetingService;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.MyMeetingResponse;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.view.ReminderTimePicker;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SsCreateMeetingActivity extends BaseActivity implements
		View.OnClickListener, WheelPicker.OnTimeSetListener,
		ReminderTimePicker.OnConfirmListener {

	private MeetingService meetingService;
	
	/**
	 * Instant meetings send an empty time, and scheduled meetings send the time text chosen in the
	 * picker.
	 */
	public static final int TYPE_INSTANT = 1001;
	
	public static final int TYPE_SCHEDULED = 1002;

	public static final String SELECT_MEMBERS_KEY = "meeting_for_select_members";

	public static final String SELECT_MEMBERS_GROUP_ID_KEY = "meeting_for_select_members_groupid";

	/**
	 * Adapter modes; any selectMode other than MODE_CREATE, including the default 0 when the extra
	 * is missing, uses MODE_ADD.
	 */
	public static int MODE_CREATE = 100;
	public static int MODE_ADD = 200;

	protected ReminderTimePicker timePicker;

	private Button createButton;

	private ImageView headImage;
	
	private TextView creatorNameText;
	
	private TextView createText;

	private TextView setTimeText;
	
	private GridView membersGrid;

	private long groupId;

	private List<CommonUserInfo> members = new ArrayList<CommonUserInfo>();
	
	private String[] pendingTexts;

	private int selectMode;

	private MyMeetingResponse.MeetingResponseData meetingData;
	
	private long timestamp;
	
	private String meetingTime;

	/**
	 * Reused buffer for the comma-separated participant ids; createMeeting empties it before each
	 * build.
	 */
	private StringBuilder userIdList = new StringBuilder();

	private MemberAdapter memberAdapter;

	/**
	 * Picker text sent as the time of a scheduled meeting; an empty value means no time was
	 * chosen.
	 */
	private String scheduledTime = "";

	private int meetingType;

	private int userId;

	/**
	 * Request code given to the time picker; onTimeSet computes a timestamp only when the callback
	 * returns this code.
	 */
	public int pickerRequestCode = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_create);
		meetingService = new MeetingService(GroupManager.getInstance());
		// The type extra is keyed by a string resource, and without it meetingType is -1. That
		// matches neither type, so the create button does nothing until a time is set or an
		// instant meeting is confirmed.
		meetingType = getIntent().getIntExtra(getString(R.string.meeting_tag),
				-1);
		meetingData = (MyMeetingResponse.MeetingResponseData) getIntent()
				.getSerializableExtra("flag_meeting_member_data");
		groupId = getIntent().getLongExtra(SELECT_MEMBERS_GROUP_ID_KEY, -1);
		selectMode = getIntent().getIntExtra(SELECT_MEMBERS_KEY, 0);
		// initMemberList needs userId, both for the placeholder and to drop the creator from the
		// member list.
		userId = AppPreferences.getLoginResponse().getData().getUserId();
		initViews();
		// Views are found first, because initMemberList sets the adapter on membersGrid.
		initMemberList();
		bindListeners();
	}

	/**
	 * The placeholder is added when there is no meeting data or no member list, or when the member
	 * list has fewer than 9 entries. A null member list adds no members.
	 */
	private void initMemberList() {
		// 成员未满时在首位放置“最多8人”占位条目
		if (meetingData == null || meetingData.getMemList() == null
				|| meetingData.getMemList().size() < 9) {
			// The placeholder carries the creator's id, the group id and the resource text as its
			// name; createMeeting recognises it only by the literal "最多8人" at index 0.
			CommonUserInfo commonUserInfo = new CommonUserInfo();
			commonUserInfo.setUAId(userId);
			commonUserInfo.setuName(getString(R.string.meeting_max_member));
			commonUserInfo.setGroupId(groupId);
			members.add(commonUserInfo);
		}
		if (meetingData != null && meetingData.getMemList() != null) {
			for (int i = 0; i < meetingData.getMemList().size(); i++) {
				// The creator is skipped here because createMeeting always puts the creator's
				// user-info id first.
				if (meetingData.getMemList().get(i).memberid != userId) {
					CommonUserInfo contactBaseInfor = WiDbHelperMgr
							.getInstance().getContactDao()
							.findContact(userId, meetingData.getMemList().get(i).memberid);
					// Known contacts come from the local contact table; any other member is built
					// from the meeting's own name and phone.
					if (contactBaseInfor == null) {
						contactBaseInfor = new CommonUserInfo();
						contactBaseInfor.setUAId(meetingData.getMemList().get(i).memberid);
						contactBaseInfor.setuName(meetingData.getMemList().get(i).name);
						contactBaseInfor.setGroupId(groupId);
						contactBaseInfor.setuPhone(meetingData.getMemList().get(i).phone);
					}
					members.add(contactBaseInfor);
				}
			}
		}

		if (selectMode == MODE_CREATE) {
			memberAdapter = new MemberAdapter(SsCreateMeetingActivity.this,
				 members, MODE_CREATE);} else {
			memberAdapter = new MemberAdapter(SsCreateMeetingActivity.this,
						 members, MODE_ADD);}
		
		
		membersGrid.setAdapter(memberAdapter);
		String headImgId = AppPreferences.getLoginResponse().getData()
				.getHeadImg();
		String nickNameString= AppPreferences.getLoginResponse().getData()
				.getNickName()+getString(R.string.meeting_create) ;
		creatorNameText.setText(nickNameString);
		// The creator's image URL is the endpoint plus "/" and the stored head image id, and
		// icon_c is the fallback drawable.
		String imageUrl = SsHttpManagerConstants
				.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE
						+ '/' + headImgId);
		ImageLoaderUtil.displayImage(imageUrl, headImage, R.drawable.icon_c);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK result that carries data is read as a
		// list of added users under "addusersList".
		if (data != null) {
			switch (resultCode) {
			case RESULT_OK:
				logd("[onActivityResult] REQUEST_CODE_SELECT_ADD_USER ");
				@SuppressWarnings("unchecked")
				List<ContactBaseInfor> users = (List<ContactBaseInfor>) data
						.getSerializableExtra("addusersList");
				List<CommonUserInfo> lists = new ArrayList<CommonUserInfo>();
				for (int i = 0; i < users.size(); i++) {
					// Each ContactBaseInfor is copied into a CommonUserInfo tagged with this
					// screen's group id.
					CommonUserInfo contactBaseInfor = new CommonUserInfo();
					contactBaseInfor.setuName(users.get(i).getuName());
					contactBaseInfor.setuPhone(users.get(i).getuPhone());
					contactBaseInfor.setUAId(users.get(i).getUAId());
					contactBaseInfor.setHeadimg(users.get(i).getHeadimg());
					contactBaseInfor.setGroupId(groupId);
					lists.add(contactBaseInfor);
				}
				memberAdapter.addMembers(lists);
				lists.clear();
				memberAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.messageBack:
			finish();
			break;
		case R.id.setTimeTV:
			// The picker is built once and reused, and this activity receives both its time and
			// confirm callbacks.
			if (timePicker == null) {
				timePicker = new ReminderTimePicker(this);
				timePicker.setOnTimeSetListener(this);
				timePicker.setOnConfirmListener(this);
			}

			// 默认时间为两小时后
			long defaultTime = System.currentTimeMillis() + 2 * 60 * 60 * 1000;
			timePicker.show(pickerRequestCode, defaultTime);
			break;
		case R.id.creatBtn:

			if (meetingType == TYPE_INSTANT) {
				// The size includes the placeholder, which is present whenever fewer than nine
				// members came in, so a size under 2 means no other participant.
				if (members.size() < 2) {
					Toast.makeText(this, "未选择参与会议人员", Toast.LENGTH_SHORT)
							.show();
				} else {
					// An instant meeting passes an empty time string.
					meetingTime = "";
					
					
					createMeeting(meetingTime);
					
				}

			} else if (meetingType == TYPE_SCHEDULED) {

				if (members.size() < 2) {
					Toast.makeText(this, "未选择参与会议人员", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A blank or whitespace-only picker text counts as no time set.
					if (scheduledTime.trim().length() > 0) {
						createMeeting(scheduledTime);
					} else {
						Toast.makeText(this, "未设定时间",
								Toast.LENGTH_SHORT).show();
					}
					
				}

			}

		default:
			break;
		}
	}

	private Handler handler = new Handler();
	
	private void createMeeting(String meetingTime) {
		// Clearing the buffer stops a repeated press from appending the ids twice.
		if (userIdList.length() != 0) {
			userIdList.delete(0, userIdList.length());
		}
		userIdList.append(AppPreferences
				.getUserInfoResponse().getUserId());
		for (int i = 0; i < members.size(); i++) {
			if (i == 0 && "最多8人".equals(members.get(i).getuName())) {
				// 跳过占位条目
			} else {
				userIdList.append("," + members.get(i).getUAId());
			}
		}
		Log.i("vvv", "phnoe=" + userIdList.toString());

		 // The result goes to FinishOnSuccessCallback, which is bound to this activity.
		 meetingService.createMeeting(meetingTime, userIdList.toString(),
		 new FinishOnSuccessCallback(SsCreateMeetingActivity.this));
		
	}

	private void showLoadingDialog() {
		mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
		mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
		mLoginLogingDlg.setDismissable(false);
		mLoginLogingDlg.setMessageResId(R.string.query_groups_proceessing);
		mLoginLogingDlg.show();
	}
	
	public void dismissLoadingDialog() {

		// If no dialog has been shown yet, a new one is built so that cancel has a dialog to act
		// on.
		if (mLoginLogingDlg == null) {
			mLoginLogingDlg = new TipDialog(this, R.style.myDialog);

		}

		mLoginLogingDlg.cancel();
	}

	private void initViews() {
		headImage = (ImageView) findViewById(R.id.img_head);
		creatorNameText = (TextView) findViewById(R.id.creatorNameTV);
		membersGrid = (GridView) findViewById(R.id.addMembersGrd);
		createText = (TextView) findViewById(R.id.createTV);
		setTimeText = (TextView) findViewById(R.id.setTimeTV);
		createButton = (Button) findViewById(R.id.creatBtn);
	}

	private void bindListeners() {
		findViewById(R.id.messageBack).setOnClickListener(this);
		setTimeText.setOnClickListener(this);
		createButton.setOnClickListener(this);

	}

	
	
	@Override
	public void onTimeSet(int requestCode, int year, int month, int day,
			int hour, int minute) {
		// scheduledTime takes the picker's text before the check below; only the label and the
		// type depend on getSelectedTime() being non-negative.
		scheduledTime = timePicker.getTimeText();
		boolean isToday = isToday(year, month, day);
		if (timePicker.getSelectedTime() >= 0) {
			String dateTime = formatDateTime(year, month, day, hour, minute,
					isToday);
			if (requestCode == pickerRequestCode) {
				toTimestamp(year, month, day, hour, minute);
			}
			setTimeText.setText(dateTime);
			// Picking a time switches the screen to a scheduled meeting, replacing an earlier
			// instant choice.
			meetingType = TYPE_SCHEDULED;
		}
	}

	private boolean isToday(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();

		int tyear = calendar.get(Calendar.YEAR);
		// MONTH从零开始
		int tmonth = calendar.get(Calendar.MONTH) + 1;
		int tday = calendar.get(Calendar.DAY_OF_MONTH);

		return (year == tyear && month == tmonth && day == tday);
	}

	protected String formatDateTime(int year, int month, int day, int hour,
			int minute, boolean isToday) {
		String dateTime = "";

		// %02d pads each part to at least two digits, so month 3, day 7, hour 9 and minute 5 end
		// as "03/07 09:05".
		dateTime = String.format("%02d/%02d/%02d %02d:%02d", year, month, day,
				hour, minute);
		return dateTime;
	}

	protected long toTimestamp(int year, int month, int day, int hour,
			int minute) {
		long timeLong = 0;
		try {
			Calendar today = Calendar.getInstance();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The 1-based month is formatted as given, and getTime() / 1000 turns milliseconds
			// into seconds; a parse failure leaves the result at 0.
			String dateStr = String.format("%d-%02d-%02d %02d:%02d", year,
					month, day, hour, minute);
			timeLong = sdf.parse(dateStr).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeLong;
	}
	
	@Override
	public void onConfirm() {
		setTimeText.setText("立即发起");
		// Confirming switches to an instant meeting, so the create button then sends an empty time
		// instead of the picked one.
		meetingType = TYPE_INSTANT;
	}

}
