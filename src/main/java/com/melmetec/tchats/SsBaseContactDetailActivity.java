/*
 * Base screen for a contact's detail page, identified by the "uaId" or "kxId" extra. onCreate
 * reads the ids, binds views, sets up the title bar and click listeners, and registers broadcasts
 * before loadContactInfo. loadContactInfo resolves the contact through FriendController, then asks
 * the server by user id, or by kxId when there is no user id. The ContactDetailInfoCallback answer
 * feeds showContactInfo, which fills the views and marks the contact loaded. A 5139 broadcast for
 * this contact, or the remark-update action, repeats the load, and subclasses can override the
 * protected steps.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.controller2.MeetingService;
import com.melmetec.tchat.http.ss.request.GetUserInfoVolleyRequest;
import com.melmetec.tchat.message.bean.ContactDetailInfor;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.CircleImageView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.valtetro.yunkang.R;

/**
 * 
 * 用户好友详细页面基类
 * 
 */
public class SsBaseContactDetailActivity extends BaseActivity {

	/* 标题栏 */
	protected VNewTitleBar titleBar;

	protected CircleImageView photoView;
	protected TextView nicknameView;
	protected TextView yunkangNameView;
	protected TextView areaView;
	protected TextView signatureView;
	protected TextView remarkView;
	/* 备注行 */
	protected View remarkLayout;
	protected TextView yunkangView;
	protected ImageView genderView;// 根据数据中的性别字段，显示男或者女图标
	protected LinearLayout sendMessageLayout;
	protected LinearLayout sendPhoneLayout;
	protected LinearLayout sendLayout;
	protected Button addContactButton;
	private ImageView vaccountIcon;
	/**
	 * Starts empty, carries the ids from the intent, and is replaced by the resolved copy on every
	 * loadContactInfo.
	 */
	protected ContactDetailInfor contactInfo = new ContactDetailInfor();

	protected MeetingService meetingService;

	protected View rootView;
	/**
	 * Becomes true only in showContactInfo.
	 */
	protected boolean isContactLoaded;

	protected long contactUserId;

	/**
	 * handleBroadcastReceiver here reacts to 5139 and the remark action; other actions go only to
	 * the superclass.
	 */
	protected void registerActions() {
		addReceiveAction(5139);
        addReceiveAction(5136);
		addReceiveAction("com.melmetec.tchat.ykupdateremarksuccess.broadCast");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		readIntentExtras();
		findViews();
		setupTitleBar();
		setClickListeners();
		registerActions();
		loadContactInfo();
		meetingService = new MeetingService(GroupManager.getInstance());
		this.isContactLoaded = false;
	}

	protected void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing uaId reads as 0, which counts as no user id.
			long userId = intent.getExtras().getLong("uaId");
			String kxId = intent.getExtras().getString("kxId");
			// finish() does not end onCreate, so the remaining setup and loadContactInfo still run
			// after this return.
			if (userId <= 0 && TextUtils.isEmpty(kxId)) {
				finish();
				return;
			}
			// Cast to int, so a uaId above Integer.MAX_VALUE wraps to another value.
			contactInfo.setUserId((int) userId);
			contactInfo.setKxID(kxId);
		}
		
	}

	protected void findViews() {
		this.sendMessageLayout = (LinearLayout) findViewById(R.id.btn_send_message);
		this.addContactButton = (Button) findViewById(R.id.btn_add_contact);
		this.photoView = (CircleImageView) findViewById(R.id.iv_photo);
		this.vaccountIcon = (ImageView) findViewById(R.id.img_vaccount);
		this.nicknameView = (TextView) findViewById(R.id.tv_nickname);
		this.yunkangNameView = (TextView) findViewById(R.id.tv_yunkang_name);
		this.areaView = (TextView) findViewById(R.id.tv_area);
		this.signatureView = (TextView) findViewById(R.id.tv_signature);
		this.remarkView = (TextView) findViewById(R.id.tv_remark);
		this.remarkLayout = findViewById(R.id.ll_remark);
		this.sendLayout = (LinearLayout) findViewById(R.id.ll_send);
		this.yunkangView = (TextView) findViewById(R.id.tv_yunkang);
		this.genderView = (ImageView) findViewById(R.id.iv_yunkang_gender);
		this.sendPhoneLayout = (LinearLayout) findViewById(R.id.btn_send_phone);
		this.rootView = findViewById(R.id.main);
	}

	/**
	 * 设置标题栏的显示效果
	 */
	@SuppressLint("ResourceAsColor")
	public void setupTitleBar() {
		this.titleBar = (VNewTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(getResources().getString(R.string.detailinfo));
		titleBar.setCenterViewHidden();
		titleBar.setRightTextColor(getResources().getColor(R.color.white));
		TextView addTextView = (TextView) titleBar.findViewById(R.id.mTitleAdd);
		addTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.apply_form_subsmalltitle));
		titleBar.setOnTitleListener(new ContactDetailMenuListener(this));
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		
		 // Reloads only for a 5139 broadcast with code "0" whose contact_uaid equals the shown
		 // user's id; a missing contact_uaid reads as 0.
		 if(StringUtils.getMsgType(intent.getAction()) == 5139) {
			 String retCode = intent.getStringExtra("WiMsgRet");
			 if ("0".equals(retCode)) {
				 long updateUserId = intent.getLongExtra("contact_uaid", 0);
				 if (updateUserId == contactInfo.getUserId()) {
					 // 假如是当前用户信息被更改，则重新加载用户信息
					 loadContactInfo();
				 }
			 }
		 } else if (TextUtils.equals("com.melmetec.tchat.ykupdateremarksuccess.broadCast", intent.getAction())) {
				// A remark update reloads whichever contact is shown, without checking an id.
				this.loadContactInfo();
			}
	}

	protected void loadContactInfo() {
		// Resolution runs first, so the ids tested next come from its result. A user id above 0
		// sends request type 1; otherwise a non-empty kxId sends type 2. With neither, no request
		// is sent and no loading dialog is shown.
		contactInfo = FriendController.getInstance().resolveContactDetail(contactInfo);
		if (contactInfo.getUserId() > 0) {
			requestUserInfo(contactInfo.getUserId() + "", 1);
		} else {
			if (!TextUtils.isEmpty(contactInfo.getKxID())) {
				// 用户关联账户，重新拉起该好友信息
				requestUserInfo(contactInfo.getKxID(), 2);
			}
		}
	}

	// 设置按钮侦听器
	protected void setClickListeners() {
		this.sendMessageLayout.setOnClickListener(new StartChatClickListener(this));
		this.remarkLayout.setOnClickListener(new SetRemarkClickListener(this));
		this.addContactButton.setOnClickListener(new ContactDetailHelpClickListener(this));
		this.sendPhoneLayout.setOnClickListener(new ContactDetailCallClickListener(this));
	}

	protected void confirmDelete() {
		// The name in the prompt is whatever nicknameView shows when the dialog opens.
		PopupDialogManager.getInstance().showDialogIfActive(this,
				getString(R.string.del_tip) + "\"" + nicknameView.getText().toString() + "\"" + "吗？", this.getString(R.string.ok),
				getString(R.string.cancel), new ContactDetailDeleteHandler(this));
	}

	/**
	 * 请求所给用户ID的用户信息
	 */
	public void requestUserInfo(String userIdOrKxId, int requestType/* 1:UserId,2,KxID */) {
		// The cancelable loading dialog is shown before the request is sent.
		this.showCanceableLoadingDlg(getResources().getString(R.string.msg_load_ing));
		GetUserInfoVolleyRequest getUserInfoRequest = new GetUserInfoVolleyRequest(requestType, userIdOrKxId, new ContactDetailInfoCallback(this));
		getUserInfoRequest.send();
	}

	/**
	 * 显示联系人资料信息
	 * 
	 * @param contactInfor
	 */
	protected void showContactInfo(ContactDetailInfor contactInfor) {
		this.isContactLoaded = true;
		// Records the id of the contact that was last displayed.
		this.contactUserId = contactInfor.getUserId();
		this.nicknameView.setText(contactInfor.getNickName());
		this.yunkangNameView.setText("云康号:" + contactInfor.getKxID());
		this.areaView.setText(contactInfor.getArea());
		this.signatureView.setText(contactInfor.getSgin());
		this.remarkView.setText(contactInfor.getRemark());
		ImageLoaderUtil.displayRemoteImage(contactInfor.getHeadImg(), photoView);

		// Any userType other than "0" shows the account icon. getUserType and getSex must be
		// non-null, because equals is called on them.
		if (!contactInfor.getUserType().equals("0")) {
			vaccountIcon.setVisibility(View.VISIBLE);
		} else {
			vaccountIcon.setVisibility(View.GONE);
		}

		yunkangView.setText(contactInfor.getKxID());

		// 设置性别图标
		if (contactInfor.getSex().equals("男")) {
			// A sex value that is neither "男" nor "女" leaves the gender icon's background
			// unchanged.
			genderView.setBackgroundResource(R.drawable.chatinfor_man);
		} else if (contactInfor.getSex().equals("女")) {
			genderView.setBackgroundResource(R.drawable.chatinfor_woman);
		}
	}

	/**
	 * 用于弹出对话框让用户填验证信息
	 */
	protected void showVerifyDialog() {
		// The verification text is pre-filled with "我是" followed by the current user's nickname.
		PopupDialogManager.getInstance().showEditDialog(this, "验证申请", "我是" + UserSession.getInstance().getNickName(),
				new ContactDetailVerifyDialogHandler(this), 101, 100);
	}

}
