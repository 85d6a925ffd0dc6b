/*
 * Settings screen shown inside MainActivity: it displays the current user's name, avatar and
 * gesture-password state, and turns taps on its rows into launches of other settings activities, a
 * help web page or a logout confirmation. onAttach keeps the host activity and registers the
 * broadcasts it wants; onCreateView binds the views; onResume and a company-switch broadcast
 * reload the contact record, which then redraws the avatar. The avatar is also redrawn on two
 * message-code broadcasts and when the icon manager reports a downloaded file, which is posted to
 * a Handler as a UserIconLoader. onAttach must run before initViews, because refreshHandPassStatus
 * reads resources through mainActivity.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.MyLinkTextView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VTitleBarView;
import com.melmetec.tchats.ChatSetingActivity;
import com.melmetec.tchats.DeviceManageActivity;
import com.melmetec.tchats.FindUserPwdActivity;
import com.melmetec.tchats.GuestSwitcherSetActivity;
import com.melmetec.tchats.MainActivity;
import com.melmetec.tchats.NewMsgNotifySettingActivity;
import com.melmetec.tchats.PersonDetailEditActivity;
import com.melmetec.tchats.QuestionFeedbackActivity;
import com.melmetec.tchats.UserManager;
import com.melmetec.tchats.VersionDetectActivity;
import com.melmetec.tchats.WiCreateGestureGuideActivity;
import com.melmetec.tchats.WiModifyUserPwdActivity;
import com.valtetro.yunkang.R;

/**
 * 设置Fragment界面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, ContactIconManager.IconListener {
	/**
	 * Configured in initViews and given its listener in setTitleListener, so it must be found
	 * before setTitleListener runs.
	 */
	private VTitleBarView titleBar;				/* 标题栏 */
	private RelativeLayout userInfoLayout;		/* 用户信息 */
	private RelativeLayout chgPassLayout;		/* 修改密码 */
	private RelativeLayout handPassLayout;		/* 手势密码 */
	private RelativeLayout deviceLayout;		/* 设备管理 */
	private RelativeLayout chatSettingLayout;	/* 聊天设置 */
	private RelativeLayout newMsgLayout;		/* 新消息提示 */
	private RelativeLayout helpLayout;			/* 使用帮助 */
	private RelativeLayout adviceLayout;		/* 反馈意见 */
	private RelativeLayout aboutLayout;			/* 关于 */
	private RelativeLayout encryptedLayout;     /* 修改密保 */
	
	private ImageView headImage;				/* 头像 */
	private ImageView chgPassIcon;				/* 修改密码图标 */
	private ImageView handPassIcon;				/* 手势密码图标 */
	private ImageView deviceIcon;				/* 设备管理 */
	private ImageView chatIcon;				    /* 聊天设置 */
	private ImageView newMsgIcon;				/* 新消息提示 */
	private ImageView helpIcon;					/* 使用帮助*/
	private ImageView adviceIcon;			    /* 反馈意见 */
	private ImageView aboutIcon;    			/* 关于*/

	private TextView userNameText;				/* 用户名 */
	private Button logOutButton;				/* 退出 */
	private TextView handPassStatusText;		/* 手势密码状态 */
	public static final String WEBSITE_URL = "http://www.company.example";
	/**
	 * Written only by refreshHandPassStatus; onClick reads it to choose between the on/off switch
	 * screen and the create-gesture guide.
	 */
	private boolean handPassSet = false;		/* 是否设置了手势密码 */
	
	private ContactDao contactDataManager;	    /* 联系人数据管理器 */
	
	/**
	 * Both contact records are replaced on each loadContactInfo; refreshHeadIcon shows the default
	 * icon unless both are non-null.
	 */
	private ContactBaseInfor contactBaseInfo;   /* 联系人基本信息 */
	private ContactExtensionInfo contactExtInfo;       /* 联系人附加信息*/
	
	/**
	 * Stays null when the host is not a MainActivity; onClick and refreshHandPassStatus use it as
	 * their Context and for transitions.
	 */
	MainActivity mainActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			if (activity instanceof MainActivity) {
				mainActivity = (MainActivity) activity;
			}
		}
		// Registered at attach time so that broadcasts arriving before the view exists still reach
		// onBroadcastReceived.
		this.registerReceivers();
	}

	/**
	 * 注册广播监听器以及从UI层发送过来的消息码
	 */
	private void registerReceivers(){
		// Each registered action or code here has a matching branch in onBroadcastReceived: the
		// company switch reloads contact info, both codes can redraw the avatar, and the last
		// action refreshes the gesture status.
		this.addReceiveAction("action_switch_company");
		this.addReceiveCode(5377);
		this.addReceiveCode(5379);
		this.addReceiveAction("com.melmetec.thcat.update.guest.state.broadcast");
	}
	
	
	/**
	 * Derives the gesture status from two per-user preferences: an empty stored password means
	 * unset, whatever the flag says; otherwise the flag picks the label. Example: password saved
	 * and flag false gives handPassSet true and the text "关闭".
	 */
	private void refreshHandPassStatus(){
		boolean gestureFlag = AppPreferences.isGestureFlag(UserSession.getCurrentUserId());
		if(TextUtils.isEmpty(AppPreferences.getGesturePassword(UserSession.getCurrentUserId()))){
			handPassSet = false;
			//未启用状态
			handPassStatusText.setText(mainActivity.getResources().getString(R.string.hand_pass_unset));
		}else{
			handPassSet = true;
			if(gestureFlag){
				//启用状态
				handPassStatusText.setText("开启");
			}else{
				//停用状态
				handPassStatusText.setText("关闭");
			}
		}
	}
	
	
	@Override
	public void logInfo(String message) {
		// Every log line from this fragment goes under the same tag with a class prefix.
		Logger.info("mingming","[SettingFragment]:"+message);
	}
	
	@Override
	protected void onBroadcastReceived(Context context,Intent intent) {
		super.onBroadcastReceived(context,intent);
		String action = intent.getAction();
		if("action_switch_company".equals(action)){
			//切换公司，加载对应公司的用户信息
			this.loadContactInfo();
		}else if(5377 == StringUtils.getActionCode(action)){
			this.refreshHeadIcon();
		}else if(5379 == StringUtils.getActionCode(action)){
			// 设置用户头像
			int code = StringUtils.getActionCode(action);
			String    msgRet    = intent.getStringExtra("WiMsgRet");
			
			// Only a WiMsgRet of "0" redraws the avatar; any other or missing value leaves the
			// current image.
			if("0".equals(msgRet)){
				//设置用户头像，成功进行如下操作
				this.refreshHeadIcon();
			}
		}else if(intent.getAction().equals("com.melmetec.thcat.update.guest.state.broadcast")){
			refreshHandPassStatus();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.setting_main, container, false);
		this.initViews(view);
		this.setTitleListener();
		return view;
	}
	
	
	/**
	 * 加载联系人信息
	 */
	private void loadContactInfo(){
		// Reads base and extension records for the current user id and uid from the contact DAO;
		// either may come back null.
		contactDataManager = WiDbHelperMgr.getInstance().getContactDao();
		
		contactBaseInfo = contactDataManager.getContact(UserManager.getInstance().getCurrentUserId(), UserManager.getInstance().getCurrentUid());
		
		contactExtInfo = WiDbHelperMgr.getInstance().getContactDao().getContactExtension(UserManager.getInstance().getCurrentUserId(), UserManager.getInstance().getCurrentUid());
				
		logInfo("contactBaseInfo-->" + contactBaseInfo);
		if(contactBaseInfo != null ){
			String userName = contactBaseInfo.getuName();
			// When the name is empty the phone number is shown instead, then shortened with
			// StringUtils.ellipsize at a limit of 12.
			if(TextUtils.isEmpty(userName)){
				userName = contactBaseInfo.getuPhone();
			}
			String ellipsizeString = StringUtils.ellipsize(userName, 12 );
			userNameText.setText(ellipsizeString);
		}
		// Runs even when no contact was found, so the avatar falls back to the default icon.
		this.refreshHeadIcon();
	}
	
	/**
	 * 刷新头像图标
	 */
	private void refreshHeadIcon(){
		// Picks the avatar: default icon when either contact record is missing, when no icon id
		// above 0 is known, or when the icon path is empty; otherwise the cached bitmap from that
		// path. If that bitmap load returns null, the current background is kept.
		long uaId = UserManager.getInstance().getCurrentUid();
		int iconId = ContactIconManager.getInstance().getIconId(uaId);
		if(contactBaseInfo == null || contactExtInfo == null){
			headImage.setBackgroundResource(R.drawable.icon_c);
		}else if (iconId > 0) {
			String filePath = ContactIconManager.getInstance().getIconPath(uaId, iconId);
			if(!TextUtils.isEmpty(filePath)){
				Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId, iconId, filePath);
				if (bitmap != null) {
					headImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} 
			}else
				headImage.setBackgroundResource(R.drawable.icon_c);
		} else {
			headImage.setBackgroundResource(R.drawable.icon_c);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		// Looks up every view once; the listeners set here all route to onClick, and the final
		// refreshHandPassStatus needs mainActivity already set.
		titleBar = (VTitleBarView) view.findViewById(R.id.titleView);
		titleBar.setTitle(getString(R.string.setting_title));
		titleBar.hideAddAndSearch();
		titleBar.setTitlehdGone();
		
		userInfoLayout = (RelativeLayout) view.findViewById(R.id.layout_user_info);
		chgPassLayout = (RelativeLayout) view.findViewById(R.id.layout_chg_pass);
		handPassLayout = (RelativeLayout) view.findViewById(R.id.layout_hand_pass);
		deviceLayout = (RelativeLayout) view.findViewById(R.id.layout_device);
		chatSettingLayout = (RelativeLayout) view.findViewById(R.id.layout_chat_setting);
		newMsgLayout = (RelativeLayout) view.findViewById(R.id.layout_new_msg);
		helpLayout = (RelativeLayout) view.findViewById(R.id.layout_help);
		adviceLayout = (RelativeLayout) view.findViewById(R.id.layout_advice);
		aboutLayout = (RelativeLayout) view.findViewById(R.id.layout_about);
		encryptedLayout  = (RelativeLayout)view.findViewById(R.id.layout_encrypted);
		
		userInfoLayout.setOnClickListener(this);
		chgPassLayout.setOnClickListener(this);
		handPassLayout.setOnClickListener(this);
		deviceLayout.setOnClickListener(this);
		chatSettingLayout.setOnClickListener(this);
		newMsgLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		adviceLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		
		encryptedLayout.setOnClickListener(this);
		
		headImage = (ImageView)view.findViewById(R.id.img_head);
		chgPassIcon = (ImageView) view.findViewById(R.id.img_chg_pass_icon);
		handPassIcon = (ImageView) view.findViewById(R.id.img_hand_pass_icon);
		deviceIcon = (ImageView) view.findViewById(R.id.img_device_icon);
		chatIcon = (ImageView) view.findViewById(R.id.img_chat_icon);
		newMsgIcon = (ImageView) view.findViewById(R.id.img_new_msg_icon);
		helpIcon = (ImageView) view.findViewById(R.id.img_help_icon);
		adviceIcon = (ImageView) view.findViewById(R.id.img_advice_icon);
		aboutIcon = (ImageView) view.findViewById(R.id.img_about_icon);
		
		chgPassIcon.setOnClickListener(this);
		handPassIcon.setOnClickListener(this);
		deviceIcon.setOnClickListener(this);
		chatIcon.setOnClickListener(this);
		newMsgIcon.setOnClickListener(this);
		helpIcon.setOnClickListener(this);
		adviceIcon.setOnClickListener(this);
		aboutIcon.setOnClickListener(this);
		
		logOutButton = (Button) view.findViewById(R.id.btn_log_out);
		logOutButton.setOnClickListener(this);
		
		userNameText = (TextView) view.findViewById(R.id.tv_user_name);
		handPassStatusText = (TextView) view.findViewById(R.id.tv_hand_pass_set_status);
		this.refreshHandPassStatus();
	}
	
	/**
	 * 设置标题事件监听器
	 */
	private void setTitleListener() {
		// The title listener gets a reference to this fragment rather than an anonymous inner
		// class.
		titleBar.setOnTitleListener(new SettingClickListener(this));
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Reloads on every resume so changes made in the launched settings activities, such as a
		// new name, show on return.
		this.loadContactInfo();
	}

	@Override
	public void onClick(View v) {
		// Each row opens its activity with the same push-left transition; help opens WEBSITE_URL
		// in a browser and logout only shows a confirmation dialog.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.layout_user_info:
				// 用户信息
				intent = new Intent(mainActivity, PersonDetailEditActivity.class);
				// The detail screen receives the current uid under the extra key "uaId".
				long uaId = UserManager.getInstance().getCurrentUid();
				intent.putExtra("uaId", uaId);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.layout_chg_pass:
				// 修改密码
				intent = new Intent(mainActivity, WiModifyUserPwdActivity.class);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.layout_hand_pass:
				// 手势密码
				if(handPassSet){
					//已经设置装，显示开关设置
					intent = new Intent(mainActivity,GuestSwitcherSetActivity.class);
				}else{
					//未设置，显示创建手势密码
					intent = new Intent(mainActivity, WiCreateGestureGuideActivity.class);
				}
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.layout_device:
				// 设备管理
				intent = new Intent(mainActivity, DeviceManageActivity.class);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.layout_encrypted: 
				//密保设置
				intent = new Intent(mainActivity,FindUserPwdActivity.class);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.layout_chat_setting:
				// 聊天设置
				intent = new Intent(mainActivity, ChatSetingActivity.class);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.layout_new_msg:
				// 新消息提示
				intent = new Intent(mainActivity, NewMsgNotifySettingActivity.class);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.layout_help:
				// 使用帮助
				MyLinkTextView.openUrl(mainActivity, WEBSITE_URL);
				break;
			case R.id.layout_advice:
				// 反馈意见
				intent = new Intent(mainActivity, QuestionFeedbackActivity.class);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.layout_about:
				// 关于
				intent = new Intent(mainActivity, VersionDetectActivity.class);
				startActivity(intent);
				mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.btn_log_out:
				// 退出
				PopupDialogManager.getInstance().showDialogIfActive(
						mainActivity, getString(R.string.tips_exis_app),
						getString(R.string.ok), getString(R.string.cancel),new SettingHandler(this));
				break;
			default:
				break;
		}
	}
	
    /**
     * 处理图像显示
     */
    private void setHeadImage(Bitmap bitmap) {
		// Rounds the bitmap again with radius 2.0 and sets it as the image, not the background
		// used by refreshHeadIcon.
		Bitmap RoundBitmap =BitmapUtil.toRoundedCorners(bitmap, 2.0F);
		headImage.setImageBitmap(RoundBitmap);
    }
    
	@Override
	public void onIconFileLoaded(DownLoadUserIconRequest request,
			String path, int result) {
		// A callback without its request carries no uid or icon id, so it is ignored.
		if (request == null) {
			return;
		}
		long uaId = request.getUAId();
		int iconId = request.getIconId();
		// The Handler binds to the looper of the thread calling this method, and posting defers
		// the bitmap load and view update to that looper.
		Handler handler = new Handler();
		handler.post(new UserIconLoader(uaId, iconId ,path));
	}

	@Override
	public void onIconResult(DownLoadUserIconRequest request, int result) {
		
	}

    /**
     * 刷新头像
     */
    private class UserIconLoader implements Runnable {	
    	/**
    	 * Captures the uid, icon id and file path from the finished request so the posted work
    	 * does not depend on the request object.
    	 */
    	long uaId;
    	int iconId;
    	String filePath;
		
		private UserIconLoader(long uaId, int iconId, String filePath) {
			this.uaId = uaId;
			this.iconId = iconId;
			this.filePath = filePath;
		}
		
		@Override
		public void run() {
			// A null load leaves the avatar unchanged; otherwise the bitmap is rounded with radius
			// 10.0 here and again in setHeadImage.
			Bitmap loadedImage = BitmapUtil.loadCachedBitmap(uaId, iconId, filePath);
			if (loadedImage != null) {
				setHeadImage(BitmapUtil.toRoundedCorners(loadedImage, 10.0F));
			} 
		}
	}

}
