/*
 * Shows one contact's details, looked up by the uaId extra in the local contact database and
 * refreshed from the server. onCreate binds views, registers with ContactIconManager, reads the
 * extras and, for a positive id, requests a download of the contact. onResume, and a 5139
 * broadcast with return code "0" for this contact, call refreshContactView, which redraws the
 * header and rebuilds the detail list, or finishes the activity once the contact row is gone. Each
 * row is a ContactDetailBean whose type drives click handling: department 1, position 2, mobile 3,
 * desk phone 4 and email 5. Downloaded icons arrive through onIconFileLoaded and replace the
 * avatar with a rounded bitmap.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ContactDetailListAdapter;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ContactDetailBean;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;
import com.melmetec.tchat.message.bean.OrgInfor;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.MyLinkTextView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情
 */
public class ContactDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ContactIconManager.IconListener {
	/**
	 * Extra key read into contactType; the three type values also tag detail rows, and of those
	 * only TYPE_MOBILE rows react to clicks in handleDetailClick.
	 */
	public static final String EXTRA_TYPE_KEY = "type_key";
	public static final int TYPE_DEPARTMENT = 1;
	public static final int TYPE_POSITION = 2;
	public static final int TYPE_MOBILE = 3;

	private Button sendMsgButton;

	private ListView contactListView;

	/**
	 * Rows shown in contactListView; buildDetailList replaces this list on every call, and
	 * onItemClick indexes it by position, so the adapter and this field must hold the same list.
	 */
	ContactDetailListAdapter listAdapter;
	List<ContactDetailBean> contactDetails;

	private ImageView backButton;
	private ImageView avatarView;
	private TextView userNameView;
	private TextView companyNameView;
	private ImageView sexView;
	private ImageView headBackgroundView;

	private String companyName;

	private ImageView editView;
	private ImageView starButton;

	/**
	 * Request code checked in onActivityResult; an OK result carrying editType 1 closes this
	 * screen as well.
	 */
	public static final int REQUEST_EDIT_CONTACT = 66;

	ContactExtensionInfo contactExtension;
	ContactBaseInfor contactBase;

	/**
	 * These values match cases 0, 1 and 2 switched on in handleLinkAction.
	 */
	private final int LINK_MOBILE = 0;
	private final int LINK_WPHONE = 1;
	private final int LINK_EMAIL = 2;

	/**
	 * Contact id from the uaId extra; 0 means none was given, so no download is requested, and
	 * refreshContactView then finishes unless a row with id 0 exists.
	 */
	long contactUaId = 0;
	private int contactType = -1;


	/**
	 * Subscribes to the two actions that handleBroadcastReceiver dispatches on.
	 */
	private void registerReceiveActions() {
		this.addReceiveAction(5139);
		this.addReceiveAction(5136);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new ContactDetailHandler(this);

	@Override
	public void loge(String info) {
		Logger.error("lanlan", "[ContactDetailActivity]:" + info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_contact_detail);
		// Paired with removeListener in onDestroy; until then the manager holds this activity as a
		// listener.
		ContactIconManager.getInstance().addListener(this);
		bindViews();
		this.readIntentExtras();
		// Must follow bindViews, since every listener is set on a field assigned there.
		this.bindListeners();
		registerReceiveActions();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactIconManager.getInstance().removeListener(this);
		if (headBackgroundView != null) {
			// Clears the header background built by blurHeadBackground when the screen is
			// destroyed.
			headBackgroundView.setBackgroundDrawable(null);
		}
	}

	private void bindViews() {
		contactListView = (ListView) findViewById(R.id.contactList);
		backButton = (ImageView) this.findViewById(R.id.mBack);
		avatarView = (ImageView) findViewById(R.id.loginUserImg);
		userNameView = (TextView) this.findViewById(R.id.mUserName);
		companyNameView = (TextView) this.findViewById(R.id.mCompanyName);
		editView = (ImageView) findViewById(R.id.editDetail);

		final ContactsCacheManager cacheMgr = ContactsCacheManager.getInstance();
		final int myUserAid = UserStateManager.getInstance().getCurrentUserId();
		// Initial visibility only; refreshContactView overrides it through updateEditVisibility
		// using the contact's own organizations.
		final boolean editVisible = cacheMgr.isManager(myUserAid);

		editView.setVisibility(editVisible ? View.VISIBLE : View.INVISIBLE);
		starButton = (ImageView) this.findViewById(R.id.starFriedBtn);
		sendMsgButton = (Button) this.findViewById(R.id.btnSendMsg);
		sexView = (ImageView) findViewById(R.id.mSex);
		headBackgroundView = (ImageView) findViewById(R.id.img_bkg_head);
	}

	private void readIntentExtras() {
		Intent myIntent = this.getIntent();
		if (myIntent != null) {
			// getExtras() is dereferenced directly, so the starting intent must carry a bundle; a
			// missing key reads as 0.
			contactUaId = myIntent.getExtras().getLong("uaId");
			contactType = myIntent.getExtras().getInt(EXTRA_TYPE_KEY);
		}
		loge("uaId :" + contactUaId);
		// Only a positive id triggers a server download; onResume still runs refreshContactView
		// with whatever id was read.
		if (contactUaId > 0) {
			requestContactUpdate();
		}
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		// Actions are numeric strings, converted here so they can be compared with the registered
		// codes.
		int action = StringUtils.toInt(intent.getAction());
		if (action == 5139) {
			String retCode = intent.getStringExtra("WiMsgRet");
			long contactAid = intent.getLongExtra("contact_uaid", 0);
			// Rebuilds only when the result code is "0" and the broadcast names the contact shown
			// here; other contacts are ignored.
			if ("0".equals(retCode)) {
				if (contactAid == contactUaId) {
					refreshContactView();
				}
			}
		} else if (action == 5136) {
			// On 5136 the contact is looked up again: if it is still stored locally a fresh
			// download is requested, otherwise the screen closes.
			final int myUserAid = UserStateManager.getInstance().getCurrentUserId();
			final ContactBaseInfor contact = WiDbHelperMgr.getInstance()
					.getContactDao().getContact(myUserAid, contactUaId);
			if (contact != null) {
				CompanyMessageHandler.getInstance().downloadUserInfo(
						contactUaId);
			}
			else {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made in screens started from here show on return.
		refreshContactView();
	}

	/**
	 * Appends one department row and one position row per organization that the local database
	 * knows; organizations whose lookup returns null add nothing. A null or empty list adds a
	 * single placeholder pair instead. Example: two organizations, one missing locally, give two
	 * rows.
	 */
	private void addOrgDetails(
			ArrayList<ContactExtensionInfo.ContactExtensionOrgInfo> orgs) {
		if (orgs == null || orgs.isEmpty()) {
			// add ungrouped organization for this contact
			ContactDetailBean bean = new ContactDetailBean();
			bean.setName("部门");
			bean.setValue("未分组");
			bean.setType(TYPE_DEPARTMENT);
			contactDetails.add(bean);

			ContactDetailBean positionBean = new ContactDetailBean();
			positionBean.setName("职位");
			positionBean.setValue("员工");
			positionBean.setType(TYPE_POSITION);
			contactDetails.add(positionBean);

			return;
		}

		for (ContactExtensionInfo.ContactExtensionOrgInfo orgInfor : orgs) {
			final int myUserAid = UserStateManager.getInstance().getCurrentUserId();
			final OrgInfor org = WiDbHelperMgr.getInstance().getContactDao()
					.getOrganization(myUserAid, orgInfor.getOrgId());
			if (org != null) {
				// Organization name is cut to 16 characters; an empty result falls back to the
				// ungrouped label.
				String department = StringUtils.truncate(org.getOrgName(), 16);
				if (StringUtils.isEmpty(department)) {
					department = "未分组";
				}

				// Position falls back to the default label when it is empty or holds the literal
				// text "null".
				String position = StringUtils.truncate(orgInfor.getPostName(), 16);
				if (StringUtils.isEmpty(position)) {
					position = "员工";
				}
				else if ("null".equals(position)) {
					position = "员工";
				}

				ContactDetailBean bean = new ContactDetailBean();
				bean.setName("部门");
				bean.setValue(department);
				bean.setType(TYPE_DEPARTMENT);
				contactDetails.add(bean);

				ContactDetailBean positionBean = new ContactDetailBean();
				positionBean.setName("职位");
				positionBean.setValue(position);
				positionBean.setType(TYPE_POSITION);
				contactDetails.add(positionBean);
			}
		}

	}

	/**
	 * Builds rows in a fixed order: department and position pairs, mobile, desk phone (type 4),
	 * email (type 5). If contactExtension or contactBase is null the list stays empty. The first
	 * call creates the adapter; later calls hand it the new list and notify it.
	 */
	private void buildDetailList() {
		contactDetails = new ArrayList<ContactDetailBean>();
		if ((contactExtension != null) && (contactBase != null)) {

			addOrgDetails(contactExtension.getOrgList());

			String mobile = StringUtils.truncate(contactBase.getuPhone(), 16);
			ContactDetailBean bean = new ContactDetailBean();
			bean.setName("手机");
			// An empty mobile shows the unknown label, which handleDetailClick checks before
			// offering the phone menu.
			bean.setValue(TextUtils.isEmpty(mobile) ? "未知" : mobile);
			bean.setType(TYPE_MOBILE);
			contactDetails.add(bean);

			String wphone = contactExtension.getwPhone();
			// Desk phone and email rows are added even when blank, for an empty value or the
			// literal "null"; blank rows do nothing when clicked.
			if (TextUtils.isEmpty(wphone)) {
				wphone = "";
			}
			if ("null".equals(wphone)) {
				wphone = "";
			}
			bean = new ContactDetailBean();
			bean.setName("座机");
			bean.setValue(wphone);
			bean.setType(4);
			contactDetails.add(bean);

			String wemail = contactExtension.getwEmail();
			if (TextUtils.isEmpty(wemail)) {
				wemail = "";
			}
			if ("null".equals(wemail)) {
				wemail = "";
			}
			bean = new ContactDetailBean();
			bean.setName("邮箱");
			bean.setValue(wemail);
			bean.setType(5);
			contactDetails.add(bean);
		}
		// The adapter is created once; after that only its items are swapped.
		if (listAdapter == null) {
			listAdapter = new ContactDetailListAdapter(this, contactDetails);
			contactListView.setAdapter(listAdapter);
		} else {
			listAdapter.setItems(contactDetails);
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads the contact and its extension from the database and redraws the header and list. A
	 * missing contact row closes the activity and stops here, before any view is touched. As its
	 * last step it posts a ContactDetailLoadRunnable to App.mainHandler with a one-second delay.
	 */
	final void refreshContactView() {
		final int myUserAid = UserStateManager.getInstance().getCurrentUserId();
		contactBase = WiDbHelperMgr.getInstance().getContactDao()
				.getContact(myUserAid, contactUaId);
		if (contactBase == null) {
			finish();
			return;
		}

		// Send button text is dimmed for an inactive contact; its click listener stays set either
		// way.
		if (contactBase.isActived()) {
			sendMsgButton.setTextColor(getResources().getColor(
					R.color.sendmsgcolor));
		} else {
			sendMsgButton.setTextColor(getResources().getColor(
					R.color.weakening_word_color));
		}
		contactExtension = WiDbHelperMgr.getInstance().getContactDao()
				.getContactExtension(UserStateManager.getInstance().getCurrentUserId(),
				contactUaId);
		// The current company name is cut to 25 characters.
		companyName = UserStateManager.getInstance().getCurrentCompanyName();
		companyName = StringUtils.truncate(companyName, 25);
		companyNameView.setText(companyName);

		if (contactBase != null) {
			loadAvatar();
			// Name falls back to the phone number when empty, then is cut to 16 characters.
			String userName = contactBase.getuName();
			userName = StringUtils.truncate(
					TextUtils.isEmpty(userName) ? contactBase.getuPhone()
							: userName, 16);
			userNameView.setText(userName);
			updateEditVisibility(contactBase.getOrgList());
			updateStarIcon(contactBase.isFriend());
		}
		if (contactExtension != null) {
			// Sex 0 shows sex_nv and 1 shows sex_nan; any other value, or a missing extension,
			// hides the icon.
			if (contactExtension.getSex() == 0) {
				sexView.setVisibility(View.VISIBLE);
				sexView.setImageResource(R.drawable.sex_nv);
			} else if (contactExtension.getSex() == 1) {
				sexView.setVisibility(View.VISIBLE);
				sexView.setImageResource(R.drawable.sex_nan);
			} else {
				sexView.setVisibility(View.GONE);
			}
		} else {
			sexView.setVisibility(View.GONE);
		}

		buildDetailList();

		App.mainHandler.postDelayed(new ContactDetailLoadRunnable(this), 1000);
	}

	/**
	 * Shows the edit button when at least one of the contact's organizations is managed according
	 * to ContactsCacheManager; a null list or no match hides it. Stops at the first match.
	 */
	private void updateEditVisibility(ArrayList<ContactBaseInfor.ContactOrgInfo> orgList) {
		boolean visible = false;

		if (orgList != null) {
			for (ContactBaseInfor.ContactOrgInfo orgInfo : orgList) {
				final ContactsCacheManager cacheMgr = ContactsCacheManager.getInstance();
				if (cacheMgr.isManagedOrg(orgInfo.getOrgId())) {
					visible = true;
					break;
				}
			}
		}

		editView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Does nothing unless both contactBase and contactExtension are loaded, leaving the previous
	 * avatar. With a positive icon id and a non-empty cached path the cached bitmap is used;
	 * otherwise icon_big is shown.
	 */
	private void loadAvatar() {
		if (contactBase == null || contactExtension == null) {
			return;
		}

		int iconId = contactBase.getIconId();
		long contactAid = contactBase.getUAId();

		Drawable avatar = null;
		if (iconId > 0) {
			String iconPath = ContactIconManager.getInstance().getIconPath(contactAid, iconId);
			if (!TextUtils.isEmpty(iconPath)) {
				Bitmap bitmap = BitmapUtil.loadCachedBitmap(contactAid, iconId,
						iconPath);
				BitmapDrawable bmDrawable = new BitmapDrawable(bitmap);
				avatar = bmDrawable;
			}
		}

		if (avatar == null) {
			avatar = this.getResources().getDrawable(R.drawable.icon_big);
		}

		avatarView.setBackgroundDrawable(avatar);
	}

	/**
	 * Builds a faint header background from the avatar bitmap at the header view's current width
	 * and height. Both backgrounds are cast to BitmapDrawable, so the avatar must be set as a
	 * bitmap drawable. The old header bitmap is recycled before it is replaced, so it must not be
	 * shared with another view. Alpha 60 of 255 keeps it faint; a null result clears the header.
	 */
	final void blurHeadBackground() {
		Bitmap bitmapBackground = null;
		Drawable drawable = avatarView.getBackground();
		if (drawable != null) {
			bitmapBackground = ((BitmapDrawable) drawable).getBitmap();
		}

		if (bitmapBackground == null) {
			return;
		}

		Drawable headBackground = headBackgroundView.getBackground();
		if (headBackground != null) {
			Bitmap bitmap = ((BitmapDrawable) headBackground).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		Drawable blurBg = BitmapTools.createScaledDrawable(bitmapBackground,
				headBackgroundView.getWidth(), headBackgroundView.getHeight());
		if (blurBg != null) {
			blurBg.setAlpha(60);
			headBackgroundView.setBackgroundDrawable(blurBg);
		} else {
			headBackgroundView.setBackgroundDrawable(null);
		}
	}

	private void updateStarIcon(boolean isFriend) {
		// true picks the collect icon and false picks the "_select" variant, the reverse of what
		// the drawable names suggest.
		if (isFriend) {
			starButton.setBackgroundResource(R.drawable.icon_btn_collect);
		} else {
			starButton.setBackgroundResource(R.drawable.icon_btn_collect_select);
		}
	}

	private void requestContactUpdate() {
		CompanyMessageHandler.getInstance().downloadUserInfo(contactUaId);
	}

	private void bindListeners() {
		contactListView.setOnItemClickListener(this);
		editView.setOnClickListener(new ContactDetailEditClickListener(this));
		starButton.setOnClickListener(new FriendToggleClickListener(this));
		backButton.setOnClickListener(new ContactDetailCloseListener(this));
		sendMsgButton.setOnClickListener(new SendMessageClickListener(this));
	}

	final void sendFragmentChangeBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.melmetec.thcat.main.fragment.change.broadcast");
		sendBroadcast(intent);
	}

	/**
	 * objs[0] is an Integer link type and objs[1] the address string. Types 0 and 1 open a tel:
	 * link tagged "4" or "5", type 2 opens a mailto: link, and any other type does nothing.
	 * Example: {1, "12345"} opens tel:12345 with tag "5".
	 */
	private void handleLinkAction(Object[] objs, View v) {
		int type = (Integer) objs[0];
		String address = (String) objs[1];
		switch (type) {
		case 0:
			MyLinkTextView.openTelLink(this, v, "tel:" + address, "4");
			break;
		case 1:
			MyLinkTextView.openTelLink(this, v, "tel:" + address, "5");
			break;
		case 2:
			MyLinkTextView.openMailLink(this, "mailto:" + address);
			break;
		default:
			break;
		}
	}

	/**
	 * Path of the photo being captured or picked; cleared when either is cancelled and passed to
	 * HeadUploadClipActivity on success.
	 */
	private String imagePath;

	/**
	 * The camera writes straight to a new path from FileUtil.createImagePath given as
	 * EXTRA_OUTPUT, so the result intent is not needed. setCallSystemAppFlag follows each launch
	 * of an external app here.
	 */
	final void takePhoto() {
		this.imagePath = "";
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		this.imagePath = FileUtil.createImagePath();
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(this.imagePath)));
		this.startActivityForResult(getImageByCamera,
				REQUEST_CAPTURE_IMAGE);
		this.setCallSystemAppFlag();
	}

	final void pickPhoto() {
		this.imagePath = "";
		this.startActivityForResult(new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_PICK_IMAGE);
		this.setCallSystemAppFlag();
	}

	/**
	 * All request codes, including REQUEST_EDIT_CONTACT (66), are distinct so onActivityResult can
	 * tell the flows apart.
	 */
	private static final int REQUEST_CAPTURE_IMAGE = 33;
	public static final int REQUEST_PICK_IMAGE = 44;
	public static final int REQUEST_CROP_IMAGE = 55;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Outer switch on result code, inner on request code; a non-OK result only clears
		// imagePath for capture and pick.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_CAPTURE_IMAGE: {// 拍照
				if (!TextUtils.isEmpty(this.imagePath)) {
					Intent Intent = new Intent(this, HeadUploadClipActivity.class);
					Intent.putExtra("bitmap", this.imagePath);
					this.startActivityForResult(Intent,
							REQUEST_CROP_IMAGE);
				}
				break;
			}
			case REQUEST_PICK_IMAGE: {// 选择图片
				// The picked image is resolved to a file path through the MediaStore DATA column;
				// an empty cursor leaves imagePath null, and nothing is started.
				Uri imageUri = intent.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(imageUri,
						filePathColumn, null, null, null);
				if (cursor != null) {
					this.imagePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
					cursor.close();
					if (!TextUtils.isEmpty(this.imagePath)) {
						Intent Intent = new Intent(this, HeadUploadClipActivity.class);
						Intent.putExtra("bitmap", this.imagePath);
						this.startActivityForResult(Intent,
								REQUEST_CROP_IMAGE);
					}
				}
				break;
			}

			case REQUEST_CROP_IMAGE: {// 剪切后 更新头像
				Logger.info("yt", "//剪裁头像后刷新头像");
				break;
			}
			case REQUEST_EDIT_CONTACT: {
				if (resultCode == RESULT_OK) {
					if (intent != null) {
						// Only editType 1 closes this screen; a null intent or any other value
						// keeps it open.
						int type = intent.getIntExtra("editType", -1);
						if (type == 1) {
							finish();
						}
					}
				}
				break;
			}
			default:
				break;
			}
			break;

		default:
			switch (requestCode) {
			case REQUEST_CAPTURE_IMAGE:// 拍照
				this.imagePath = "";
				break;
			case REQUEST_PICK_IMAGE:// 相册
				this.imagePath = "";
				break;

			default:
				break;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores positions outside the current contactDetails list.
		if (position < 0 || position >= contactDetails.size()) {
			return;
		}
		ContactDetailBean itemBean = contactDetails.get(position);
		handleDetailClick(itemBean);
	}

	/**
	 * Blank rows are ignored. Mobile (except the unknown label) and desk-phone rows open the phone
	 * menu anchored on the send button, email rows open a mailto: link, and department and
	 * position rows do nothing.
	 */
	private void handleDetailClick(ContactDetailBean itemBean) {
		if (itemBean == null || TextUtils.isEmpty(itemBean.getValue())) {
			return;
		}
		switch (itemBean.getType()) {
		case TYPE_MOBILE:
			if (!StringUtils.isEmpty(itemBean.getValue())) {
					if (!itemBean.getValue().equals("未知"))
					{
						PopupDialogManager.getInstance().showPhoneMenu(this, sendMsgButton,
							itemBean.getValue());
					}
			}
			break;
		case 4:
			if (!StringUtils.isEmpty(itemBean.getValue())) {
				PopupDialogManager.getInstance().showPhoneMenu(this, sendMsgButton,
						itemBean.getValue());
			}
			break;
		case 5:
			if (!StringUtils.isEmpty(itemBean.getValue())) {
				MyLinkTextView.openMailLink(this, "mailto:" + itemBean.getValue());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onIconFileLoaded(final DownLoadUserIconRequest req,
			final String iconPath, int taskId) {
		// Handles icons for the contact shown here only; the work is posted to a new Handler on
		// the calling thread's looper, so it runs after this callback returns.
		if (req != null && req.getUAId() == contactUaId) {
			long uaId = req.getUAId();
			int imageId = req.getIconId();
			new Handler().post(new AvatarBlurTask(uaId, imageId, iconPath));
		}
	}

	/**
	 * Intentionally empty; only completed icon files change the view.
	 */
	@Override
	public void onIconResult(final DownLoadUserIconRequest req, int result) {
	}

	/**
	 * Keeps the request's ids and icon path so the cached bitmap can be loaded when the posted
	 * task runs.
	 */
	private class AvatarBlurTask implements Runnable {
		long uaId;
		int iconId;
		String iconPath;

		private AvatarBlurTask(long uaId, int iconId, String iconPath) {
			super();
			this.uaId = uaId;
			this.iconId = iconId;
			this.iconPath = iconPath;
		}

		@Override
		public void run() {
			Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId, iconId, iconPath);
			if (bitmap != null) {
				// Rounded once with radius 10 here, then again with radius 2 in
				// setRoundedAvatar.
				Bitmap roundedBitmap = BitmapUtil.toRoundedCorners(bitmap, 10.0F);
				setRoundedAvatar(roundedBitmap);
			}
		}
	}

	/**
	 * Replaces the avatar background, which blurHeadBackground later reads as a BitmapDrawable.
	 */
	private void setRoundedAvatar(Bitmap roundedBitmap) {
		BitmapDrawable roundedDrawable = new BitmapDrawable(getResources(),
				BitmapUtil.toRoundedCorners(roundedBitmap, 2.0F));
		avatarView.setBackgroundDrawable(roundedDrawable);
	}

}
