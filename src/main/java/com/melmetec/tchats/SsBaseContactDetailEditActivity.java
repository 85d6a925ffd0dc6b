/*
 * Base screen for viewing and editing the signed-in user's own profile. onCreate reads the stored
 * login and user-info responses, finds the views and binds clicks, then asks the server for the
 * profile and loads the head image from a local cache file or a background download. Each profile
 * TextView keeps the raw server value as its tag and a display string as its text. Edit pages
 * receive the tag and report back through onActivityResult, after which submitUserInfo resends the
 * displayed nickname, gender, area and signature together. Subclasses add their own views through
 * initExtraViews, and two certification broadcasts reveal the account badge.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.GetUserInfoVolleyRequest;
import com.melmetec.tchat.http.ss.request.ModifySelfInfoVolleyRequest;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.TimeUtil;
import com.melmetec.tchat.view.CircleImageView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.QrCodePopup;
import com.melmetec.tchat.view.VNewTitleBar;
import com.valtetro.yunkang.R;

import java.io.File;

public abstract class SsBaseContactDetailEditActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String INPUT_VALUE_KEY = "inputValue";
	public static final int EDIT_ONE = 1;
	public static final int EDIT_TWO = 2;
	public static final int EDIT_THREE = 3;
	public static final int EDIT_FOUR = 4;
	public static final int EDIT_TWO_ALT = 2;
	public static final int EDIT_THREE_ALT = 3;
	public static final int EDIT_FOUR_ALT = 4;
	public static final int EDIT_SIX = 6;
	public static final int EDIT_SEVEN = 7;
	public static final int EDIT_ONE_ALT = 1;
	public static final int EDIT_TWO_ALT2 = 2;
	public static final String DEFAULT_IMG_KEY = "defaultimg";
	/**
	 * Key for the field code sent to SsModifyInfoActivity and read back from its result; in this
	 * class 0 means the nickname and EDIT_THREE the signature.
	 */
	public static final String EDIT_TYPE_KEY = "editType";
	/**
	 * Key under which the edited text comes back in the result Intent.
	 */
	public static final String VALUE_KEY = "value";

	/**
	 * Request codes that onActivityResult uses to send results to handleEditResult or
	 * handleAreaResult.
	 */
	public static final int REQUEST_EDIT = 100;
	public static final int REQUEST_AREA = 110;
	/** 性别女 **/
	protected final int FEMALE_CODE = 0;
	/** 性别男 **/
	protected final int MALE_CODE = 1;

	/** 页面初始显示的性别代码 **/
	private static int defaultGender = 301;

	/** 标题条 **/
	protected VNewTitleBar titleBar;

	/** 头像布局 **/
	protected RelativeLayout headImgLayout;

	/** 用户头像 **/
	protected CircleImageView headImage;
	private ImageView vaccountIcon;
	/** 昵称布局 **/
	protected RelativeLayout nicknameLayout;

	/** 健康账号布局 **/
	protected RelativeLayout kxIdLayout;

	/** 昵称内容文本框 **/
	protected TextView nicknameText;

	/** 健康账号内容文本框 **/
	protected TextView kxIdText;

	/** 健康账号内容字符串 **/
	protected String capturePath;

	/** 性别布局 **/
	protected RelativeLayout genderLayout;

	/** 性别内容文本框 **/
	protected TextView genderText;

	/** 二维码布局 **/
	protected RelativeLayout qrCodeLayout;

	private QrCodePopup qrCodePopup = null;

	/** 地区布局 **/
	protected RelativeLayout areaLayout;

	/** 地区内容文本框 **/
	protected TextView areaText;

	/** 个签布局 **/
	protected RelativeLayout signatureLayout;

	/** 个签内容文本框 **/
	protected TextView signatureText;

	/** 用户唯一号码 **/
	protected String selectedImagePath;

	/** 登录返回的用户信息 **/
	public LoginResponse.LoginResponseData loginData;

	/** 用户信息 **/
	protected ContactExtensionInfo extensionInfo;

	/** 用户基本信息 **/
	protected ContactBaseInfor baseInfo;

	/**
	 * Head image id sent with every profile update; because it is static, one value is shared by
	 * every instance of the class.
	 */
	static String pendingHeadImg = "";

	/**
	 * User type taken from the stored user-info response; any value other than "0" shows the
	 * account badge in setHeadBitmap.
	 */
	private String userType; // v链接 0 普通用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_contact_detail_edit);
		registerReceiveActions();
		// These two reads come before the loads below: loadUserInfo needs loginData's account id,
		// and setHeadBitmap needs userType.
		this.loginData = AppPreferences.getLoginResponse().getData();
		this.userType = AppPreferences.getUserInfoResponse().getUserType();
		// Views are found before listeners are bound, because bindListeners uses the layout fields
		// that initViews fills.
		initViews();
		bindListeners();
		showCanceableLoadingDlg("正在加载详细信息...");
		// The request is queued with HttpVolley and answered through PersonalInfoResponseCallback,
		// while the cancelable loading dialog shown above stays up.
		loadUserInfo();

		// Any exception while loading the head image, such as a null image id reaching equals, is
		// printed and does not end onCreate.
		try {
			loadHeadImage(this.loginData.getHeadImg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both actions are handled in handleBroadcastReceiver, where either one reveals the account
	 * badge.
	 */
	protected void registerReceiveActions() {

		addReceiveAction("com.melmetec.tchats.ss.sscertificationauditactivity.broadCast");
		addReceiveAction("com.melmetec.tchats.ss.authesuccessactivity.broadCast");

	}

	protected void initViews() {
		initTitleBar();

		this.headImgLayout = (RelativeLayout) this
				.findViewById(R.id.ss_img_layout);
		this.headImage = (CircleImageView) this.findViewById(R.id.yk_userImg);
		this.vaccountIcon = (ImageView) this.findViewById(R.id.img_vaccount);
		this.kxIdLayout = (RelativeLayout) this
				.findViewById(R.id.ss_yknumber_layout);
		this.kxIdText = (TextView) this.findViewById(R.id.ss_ykname);

		this.nicknameLayout = (RelativeLayout) this
				.findViewById(R.id.ss_nickname_layout);
		this.nicknameText = (TextView) this.findViewById(R.id.ss_yk_nickname);

		this.genderLayout = (RelativeLayout) this
				.findViewById(R.id.ss_gender_layout);
		this.genderText = (TextView) this.findViewById(R.id.ss_ykgender);
		// The code 301 matches neither gender code, so the field reads "未设置" until server data
		// arrives.
		setGender(defaultGender);

		this.qrCodeLayout = (RelativeLayout) this
				.findViewById(R.id.ss_yk_qrcode);

		this.areaLayout = (RelativeLayout) this
				.findViewById(R.id.ss_area_layout);
		this.areaText = (TextView) this.findViewById(R.id.yk_area_value);

		this.signatureLayout = (RelativeLayout) this
				.findViewById(R.id.ss_signature_layout);
		this.signatureText = (TextView) this
				.findViewById(R.id.yk_signature_value);
		// Called last, so a subclass can rely on every shared view field being set.
		initExtraViews();
	}

	protected abstract void initExtraViews();

	/**
	 * 加载用户信息
	 */
	public void loadUserInfo() {
		HttpVolley.addRequest(new GetUserInfoVolleyRequest(2,
				this.loginData.getKxID(), new PersonalInfoResponseCallback(this)).getRequest());
	}

	/**
	 * The server's sex string maps to a gender code: exactly "男" becomes 1 (male), a null or empty
	 * sex keeps the unset code, and anything else becomes 0 (female).
	 */
	final void fillUserInfo(GetUserInfoResponse response) {
		if (response != null) {
			// Each value goes into both the text and the tag; the tag keeps the raw value that
			// getTextValue later passes to the edit pages.
			this.setTextAndTag(this.nicknameText, response.getData()
					.getNickName());
			this.setTextAndTag(this.kxIdText, response.getData().getKxID());
			this.setTextAndTag(this.areaText, response.getData().getArea());
			this.setTextAndTag(this.signatureText, response.getData().getSgin());
			this.setGender(TextUtils.isEmpty(response.getData().getSex()) ? defaultGender
					: (response.getData().getSex().equals("男") ? 1 : 0));
		}
	}

	/**
	 * 初始化标题
	 */
	protected void initTitleBar() {
		this.titleBar = (VNewTitleBar) this.findViewById(R.id.titleView);
		titleBar.setCenterViewHidden();
		titleBar.setRightBackground(R.drawable.mrefresh_sel);
	}

	private void bindTitleListener() {
		titleBar.setOnTitleListener(new EditDialogClickListener(this));
	}

	protected void bindListeners() {
		bindTitleListener();
		nicknameLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String value;

		switch (v.getId()) {
		case R.id.ss_nickname_layout:
			// 修改昵称
			value = getTextValue(this.nicknameText);
			// Code 0 opens the nickname editor, and handleEditResult treats a returned 0 as the
			// nickname.
			openModifyPage(0, value);
			break;
		case R.id.ss_yk_qrcode:
			// isFastClick guards the QR popup, area and signature actions against repeated taps;
			// nickname and gender open without this check.
			if (!TimeUtil.isFastClick()) {
				// 弹出个人二维码popup
				qrCodePopup = new QrCodePopup(
						SsBaseContactDetailEditActivity.this, UserSession
								.getInstance().getUserInfo());
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the window to 70% opacity behind the popup.
				lp.alpha = 0.7f;
				getWindow().setAttributes(lp);
				qrCodePopup.showAt(v, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.ss_gender_layout:
			showGenderDialog();
			break;
		case R.id.ss_area_layout:
			if (!TimeUtil.isFastClick()) {
				openAreaEditor();
			}
			break;
		case R.id.ss_signature_layout:
			if (!TimeUtil.isFastClick()) {
				String signature = getTextValue(this.signatureText);
				// EDIT_THREE (3) marks the signature, and handleEditResult matches on the same
				// code.
				openModifyPage(EDIT_THREE, signature);
			}
			break;

		default:
			break;
		}
	}

	protected String getTextValue(TextView textView) {
		// Reads the tag, not the text, and casts it to String; this suits only String-tagged
		// views, because genderText holds an Integer tag.
		return (textView != null && textView.getTag() != null) ? (String) textView
				.getTag() : "";
	}

	protected Integer getTagValue(TextView textView) {
		// Returns -1 when the view or its tag is missing; the tag must be an Integer, as setGender
		// stores it.
		Integer result = -1;
		return result = (textView != null && textView.getTag() != null) ? (Integer) textView
				.getTag() : result;
	}

	private void showGenderDialog() {
		// The dialog is anchored on the signature row and reports the choice to
		// ContactArgChangeHandler.
		PopupDialogManager.getInstance().showSexSelectDialog(this,
				this.signatureLayout, new ContactArgChangeHandler(this));
	}

	private void openModifyPage(int type, String value) {

		Intent editIntent = new Intent(this, SsModifyInfoActivity.class);
		editIntent.putExtra(EDIT_TYPE_KEY, type);
		// The current raw value goes under "src_data" so the edit page can show it.
		editIntent.putExtra("src_data", value);
		startActivityForResult(editIntent, REQUEST_EDIT);
	}

	private void openAreaEditor() {
		Intent areaIntent = new Intent(this, SsModifyAreaInfoActivity.class);
		startActivityForResult(areaIntent, REQUEST_AREA);
	}

	private void handleEditResult(Intent data) {
		if (data != null) {
			// A missing type defaults to -1, which falls to the default branch and is ignored.
			int type = data.getIntExtra(EDIT_TYPE_KEY, -1);
			String value = data.getStringExtra(VALUE_KEY);
			logd("[fillEditeResult] -- editType : " + type + ", value : "
					+ value);
			switch (type) {
			case EDIT_THREE:
				this.setTextAndTag(this.signatureText, value);
				submitUserInfo();
				break;
			case 0:
				// An empty nickname is rejected with a toast and nothing is submitted, whereas an
				// empty signature in the branch above is accepted.
				if (!value.equals("")) {
					this.setTextAndTag(this.nicknameText, value);
					submitUserInfo();
				} else {
					toast("名字不能为空");

				}
				break;
			default:
				break;
			}
		}
	}

	private void handleAreaResult(Intent data) {
		if (data != null) {
			String sheng = data.getStringExtra("positionProvince");
			String shi = data.getStringExtra("positionCity");
			// Only the text changes, not the tag, but submitUserInfo reads the text, so the new
			// area is still sent. For example, province A and city B display as "A  B", with two
			// spaces.
			areaText.setText(sheng + "  " + shi);
			submitUserInfo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled edits and results without data are ignored, so neither the page nor the server
		// changes.
		if (data != null && resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_EDIT:
				handleEditResult(data);
				break;
			case REQUEST_AREA:
				handleAreaResult(data);
				break;
			default:
				break;
			}
		}
	}

	protected void submitUserInfo() {
		// 让用户等待
		showCanceableLoadingDlg("正在修改数据...");
		// All four fields are sent from their displayed text, so every edit resends the whole
		// profile, and gender goes as its display string rather than its numeric code.
		HttpVolley.addRequest(new ModifySelfInfoVolleyRequest(
				this.nicknameText.getText().toString(), // 昵称
				this.genderText.getText().toString(), // 性别，男女
				this.areaText.getText().toString(), // 地区
				this.signatureText.getText().toString(), // 签名
				pendingHeadImg, // 头像
				new ModifySelfInfoCallback(this)).getRequest());
	}

	/**
	 * 设置文本框值
	 * 
	 * @param view
	 *            要修改的文本框对象
	 * @param value
	 *            要显示的文本，同时作为标签保存
	 */
	protected void setTextAndTag(TextView view, String value) {
		// Null or empty values show as an empty string, while the tag keeps the original value,
		// null included.
		String text = TextUtils.isEmpty(value) ? "" : value;

		if (view != null) {
			view.setText(text);
			view.setTag(value);
		}
	}

	final void setGender(int genderCode) {

		// The tag keeps the numeric code for getTagValue; the text is only for display.
		this.genderText.setTag(Integer.valueOf(genderCode));
		String gender = "";
		if (genderCode == FEMALE_CODE) {
			gender = this.getString(R.string.woman);
			this.genderText.setText(gender);
		} else if (genderCode == MALE_CODE) {
			gender = this.getString(R.string.man);
			this.genderText.setText(gender);
		} else {
			// Any code other than 0 or 1, such as the default 301, shows as unset.
			gender = "未设置";
			this.genderText.setText(gender);
		}
	}

	protected void loadHeadImage(String headImg) throws Exception {
		if (headImage != null) {
			// The cache path depends only on the logged-in user id, so an existing cached file is
			// used and the headImg argument is ignored.
			String headImgLocalPath = CacheDirs.getHeadImagePath(AppPreferences
					.getLoginResponse().getData().getUserId());
			Logger.debug("SsBaseContactDetailEditActivity ---->>>>>> headImg",
					headImgLocalPath);
			File headImgFilePath = new File(headImgLocalPath);

			if (headImgFilePath.exists()) {
				Bitmap bitmap = BitmapFactory
						.decodeFile(headImgLocalPath);
				setHeadBitmap(bitmap);
			} else {
				// When there is no cached file and the id is empty, no download starts and the
				// current image stays.
				if (!headImg.equals("")) {
					downloadImage(headImg, imageHandler);
				
				}
			}

		}
	}

	@Override
	protected boolean onBack() {
		// Back handling is delegated, and its result is returned unchanged.
		return CompanyMessageHandler.getInstance().handleBack();
	}

	/**
	 * 下载用户头像并缓存
	 * 
	 * @param headImg
	 *            头像标识
	 */
	public void downloadImage(String headImg, Handler handler) {
		// The URL is the head-image endpoint plus "/" and the id, passed through getURL.
		String imageUrl = SsHttpManagerConstants
				.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE
						+ '/' + headImg);
		// The download runs on its own thread and is given the handler, so the network work stays
		// off the UI thread.
		Thread loadImageThread = new Thread(new HeadImageLoadTask(this,
				imageUrl, handler));
		loadImageThread.start();

	}

	/**
	 * Created when the instance is built, so it already exists when onCreate calls loadHeadImage.
	 */
	public Handler imageHandler = new HeadImageHandler(this);

	protected void setHeadBitmap(Bitmap bitmap) {
		headImage.setImageBitmap(bitmap);
		// userType is read here, so it has to be set before the first bitmap arrives; onCreate
		// sets it before it loads anything.
		if (!userType.equals("0")) {
			vaccountIcon.setVisibility(View.VISIBLE);
		} else {
			vaccountIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);

		// A null intent stops here, after the parent class has already received it.
		if (intent == null) {
			return;
		}
		if (TextUtils.equals(intent.getAction(),
				"com.melmetec.tchats.ss.sscertificationauditactivity.broadCast") || TextUtils
				.equals(intent.getAction(),
						"com.melmetec.tchats.ss.authesuccessactivity.broadCast")) {
			vaccountIcon.setVisibility(View.VISIBLE);
		}
	}
}
