/*
 * Shows a gesture lock screen with the current user's avatar and reacts to wrong patterns. The
 * avatar comes from the contact database for a normal login, or from a stored icon path when the
 * intent marks a guest login, and it is reloaded when broadcast action 5377 arrives. The pattern
 * listener, the click listeners and the delayed reset task are separate classes built with a
 * reference to this activity. They reach its package-visible onWrongPattern and onGestureReset
 * methods. Failed attempts are counted in AppPreferences, and the fifth consecutive failure shows
 * a dialog instead of re-arming the pattern. Back moves the whole task to the background rather
 * than finishing the lock screen.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.IntentActionUtil;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.LockPatternView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

public class WiGuestureProtectActivity extends BaseActivity implements ContactIconManager.IconListener{
	
	/**
	 * This is the time, in milliseconds, that a wrong pattern stays on screen before
	 * resetPatternRunnable clears it.
	 */
	public static final int WRONG_PATTERN_DELAY = 2000;// 手势密码错误清除的间隔时间
	public static final int DELAY_ONE_SECOND = 1000;// 1秒
	public static final int DELAY_HALF_SECOND = 500;// 半秒
	public static final String GUEST_LOGIN_KEY = "guest_login_key";
	
	

	private ImageView faceImage;// 头像
	private TextView firstLineTips,secondLineTips;
	private Button forgetPasswdButton;
	private ImageView backButton;
	LockPatternView patternView;
	private ContactBaseInfor contactBaseInfo ;
	private ContactExtensionInfo contactExtensionInfo;
	/**
	 * This flag is read from the intent extra GUEST_LOGIN_KEY and chooses which avatar source
	 * refreshFaceImage uses.
	 */
	boolean guestLogin=false;
	private String guestIconPath = "";
	
	
	/**
	 * This task is posted on the pattern view after each wrong attempt below the limit.
	 */
	Runnable resetPatternRunnable = new ProtectPatternClearTask(this);// 手势重设
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wilogin_gesture);
		initViews();
		initData();
	}


	private void initData() {
		// The same number is compared in handleBroadcastReceiver, so both places must change
		// together.
		super.addReceiveAction(5377);// 图标更新成功的广播
		backButton.setVisibility(View.INVISIBLE);//无回退
		
		// A missing extra counts as a normal login.
		guestLogin=getIntent().getBooleanExtra(GUEST_LOGIN_KEY, false);
		if(guestLogin){
			long lastUaid=AppPreferences.getLastUaid();
			guestIconPath=AppPreferences.getLoginUserIcon(lastUaid);
		}else{
		// Both records are looked up by the current user id and the session user. Either may be
		// null, and refreshFaceImage checks only contactBaseInfo.
		contactBaseInfo = WiDbHelperMgr.getInstance().getContactDao().getContact(UserStateManager.getInstance().getCurrentUserId(), UserSession.getCurrentUser());
		contactExtensionInfo = WiDbHelperMgr.getInstance().getContactDao().getContactExtension(UserStateManager.getInstance().getCurrentUserId(), UserSession.getCurrentUser());
		}
		// initViews already called refreshFaceImage when no data was loaded, which set the default
		// background. This second call shows the real avatar once the source is known.
		refreshFaceImage();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the global foreground flag whenever the lock screen is destroyed.
		App.isInForeground = false;
	}


	/** {@inheritDoc} */
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		// The base class handles the broadcast first. Only the avatar-updated action is acted on
		// here.
		int actionIdentifier = IntentActionUtil.toActionId(intent.getAction());
		if (5377 == actionIdentifier) {
			loge("收到了更新头像成功的广播");
			refreshFaceImage();
		}
	}

	
	
	@Override
	public void onIconFileLoaded(DownLoadUserIconRequest request,
			String filePath, int result) {
		// A null request is ignored. The result code is not checked, so the task still runs and
		// simply leaves the image unchanged if the bitmap cannot be decoded.
		if (request != null) {
			long uaId = request.getUAId();
			int serialId = request.getIconId();
			// A new Handler binds to the looper of the thread delivering this callback, so the
			// task runs on that thread after the current message.
			Handler handler = new Handler();
			handler.post(new IconLoadTask(uaId, serialId, filePath));
		}
	}
	
	@Override
	public void onIconResult(DownLoadUserIconRequest request, int errCode) {
	}


	


	
	/** 保护手势View **/
	protected LockPatternView.OnPatternListener patternListener=new GuestureProtectPatternListener(this);
	
	

	
	
	private void initViews() {
		patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);//进行反馈，具体反馈方式，需要查看源码

		faceImage = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
		firstLineTips=(TextView)findViewById(R.id.first_line_tips);
		secondLineTips=(TextView)findViewById(R.id.second_line_tips);
		
		TextView mTitle = (TextView) findViewById(R.id.mSender);
		mTitle.setVisibility(View.GONE);
		TextView version = (TextView) findViewById(R.id.detailtag);
		version.setVisibility(View.GONE);
		
		backButton=(ImageView)findViewById(R.id.messageBack);
		backButton.setOnClickListener(new GuestureProtectBackClickListener(this));
		forgetPasswdButton = (Button)findViewById(R.id.forget_passwd);
		forgetPasswdButton.setOnClickListener(new GuestureProtectRetryClickListener(this));
		secondLineTips.setVisibility(View.INVISIBLE);
		refreshFaceImage();
	}
	
	
	
	/**
	 * Decodes a downloaded icon file and shows it as a circle. The ids it stores are not read in
	 * run.
	 */
	private class IconLoadTask implements Runnable {
		long uaId;
		int serialId;
		String filePath;

		private IconLoadTask(long uaId, int serialId, String filePath) {
			this.uaId = uaId;
			this.serialId = serialId;
			this.filePath = filePath;
		}

		public void run() {
			// The icon is decoded at 116 by 116, the same size that refreshFaceImage uses.
			Bitmap bmp = BitmapUtil.loadBitmapFromFile(filePath,116, 116);
			Bitmap bmpTemp = BitmapUtil.cropToCircle(bmp);
			// The avatar is replaced only when decoding and cropping both produced a bitmap.
			if(bmpTemp!=null){
			faceImage.setImageBitmap(bmpTemp);
			}
		}
	}
	
	/**
	 * Shows the stored avatar as a square bitmap and falls back to the icon_big background when
	 * none can be loaded.
	 */
	private void refreshFaceImage() {
		boolean showDefault = true;
		if(!guestLogin){
		if (contactBaseInfo != null) {
			long uaId = contactBaseInfo.getUAId();
			int serialId = contactBaseInfo.getIconId();
			// Both ids must be positive. For example, an iconId of 0 skips the lookup and leaves
			// showDefault true.
			if (uaId > 0 && serialId > 0) {
				String filePath = ContactIconManager.getInstance().getIconPath(uaId, serialId);
				if (!TextUtils.isEmpty(filePath)) {
					Bitmap bmp = BitmapUtil.loadBitmapFromFile(filePath,116, 116);
					if (bmp != null) {
						faceImage.setImageBitmap(bmp);
						showDefault = false;
					}
				}
			}
		}
		}else{
			// An empty guest path, or a file that fails to decode, leaves showDefault true.
			if(!TextUtils.isEmpty(guestIconPath)){
				Bitmap bmp=BitmapUtil.loadBitmapFromFile(guestIconPath, 116, 116);
				if(bmp!=null){
					faceImage.setImageBitmap(bmp);
					showDefault=false;
				}
			}
		}
		// The default is set as a background, not as the image, so an image set later is drawn
		// over it.
		if (showDefault) {
			faceImage.setBackgroundResource(R.drawable.icon_big);
		}
	}
	
	
	
	
	
	
	
	/**
	 * 重设安全设置
	 */
	final void onGestureReset() {
		AppPreferences.clearGesturePassword();// 清空手势密码
		AppPreferences.setGestureFlag(UserSession.getCurrentUser(), false);// 关闭解锁设置
		AppPreferences.setResetGestureFlag(UserSession.getCurrentUser(), true);//将重置解锁设置置为true。
		AppPreferences.clearLoginResult();// 清空登录成功读取的配置信息
		// 进入登录界面 清空所有配置信息
		UserStateManager.getInstance().backToLogin(WiGuestureProtectActivity.this);
	}
	
	
	private void showFiveErrorDialog(){
		// The dialog's handler is built with this activity.
		PopupDialogManager.getInstance().showOkDialog(this, getResources().getString(R.string.input_five_error), getResources().getString(R.string.ok), new GuestureProtectDialogHandler(this));
	}
	
	// 错误手势操作
	final void onWrongPattern() {
		//提示文字
		secondLineTips.setVisibility(View.VISIBLE);
		secondLineTips.setText(R.string.lockscreen_tips_common);
		//手势设置
		patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		
		// 记录连续错误次数
		int errorTimes= AppPreferences.getGestureLoginFailTimes();
		// The counter is persisted, so consecutive failures still count after the screen is
		// recreated.
		errorTimes+= 1;
		AppPreferences.setGestureLoginFailTimes(errorTimes);
		// For example, a stored count of 4 becomes 5 here, so the dialog is shown and no reset is
		// scheduled. The pattern therefore stays in Wrong mode.
		if (errorTimes>=5) {
			showFiveErrorDialog();
		} else {
			// This shows the remaining tries. A stored count of 2 becomes 3, giving 5 − 3 = 2.
			firstLineTips.setText(getString(R.string.lockscreen_pwnoright)+(5-errorTimes)+getString(R.string.lockscreen_ci));
			firstLineTips.setTextColor(getResources().getColor(R.color.gesture_huadong_wrong));
			// The view clears the pattern after WRONG_PATTERN_DELAY, letting the user see the
			// wrong mode first.
			patternView.postDelayed(resetPatternRunnable, WRONG_PATTERN_DELAY);
		}
	}


	
	/**
	 * 将整个程序挂起到后台
	 */
	private void moveToBackground(){
		// Passing true moves the task back even when this activity is not its root. The activity
		// is not finished.
		moveTaskToBack(true);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
		
	@Override
	public void onBackPressed() {
		// The default handling is not called, so back never finishes the lock screen.
		moveToBackground();
	}

	
	
}
