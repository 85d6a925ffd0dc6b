/*
 * Shows one contact's profile for editing, picked by the long extra "uaId", and fills in the name,
 * sex, phones, email, organization and post rows and the avatar. Base and extension info come from
 * the contact DAO. Tapping a row opens ModifyInfoActivity for a result or shows a sex dialog.
 * onActivityResult then updates the views and doModifyRequest posts a ModifyRequestRunnable to
 * App.mainHandler. Views show shortened text but keep the full value as their tag. Each org row's
 * tag holds an OrgEntry, so collectOrgList reads the org state back from orgContainer's children.
 * Broadcast replies for three registered message types either reload the data after a failure or
 * reach subclasses through onBroadcastHandled.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;
import com.melmetec.tchat.message.bean.OrgInfor;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.InputValidator;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public abstract class BaseContactDetailEditActivity extends AbstractActivity implements View.OnClickListener,
		ContactIconManager.IconListener {

	/**
	 * setFieldText puts the full value in each of these views' tags, so edits start from the tag
	 * and not from the shortened text.
	 */
	protected TextView mobileValue, telephoneValue, emailValue;
	protected ContactExtensionInfo contactExtensionInfo;
	protected ContactBaseInfor contactBaseInfo;
	protected String capturePath, selectedImagePath;

	protected VNewTitleBar titleBar;
	protected RelativeLayout imgLayout;
	protected ImageView userImgArrow, userImg;
	protected TextView usernameView;
	protected RelativeLayout usernameLayout;
	protected TextView usersexView;
	protected RelativeLayout usersexLayout;
	protected TextView companyTitle;
	protected RelativeLayout emailLayout, telephoneLayout, mobileLayout;
	protected LinearLayout orgContainer;
	protected View addDepartmentButton;

	/**
	 * Contact id taken from the intent in initData. It stays 0 until then, and the DAO lookups and
	 * icon lookups all key on it.
	 */
	protected long uaId = 0;

	protected final int modeViewing = 0;
	protected final int modeEditing = 1;

	/**
	 * Edit-type codes that come back in the result intent's "editType" extra and pick a branch in
	 * handleEditResult.
	 */
	public final static int TYPE_POST = 6;
	public final static int TYPE_DEPARTMENT = 7;

	/**
	 * Set as userImg's tag while the placeholder icon is shown. Both loadUserIcon and
	 * setUserIconBitmap reset it to null first.
	 */
	public static final String DEFAULT_IMG_TAG = "defaultimg";

	public final static int REQUEST_EDIT = 100;
	/**
	 * handleEditResult reads the literal keys "editType" and "value", which equal EXTRA_EDIT_TYPE
	 * and EXTRA_VALUE.
	 */
	public static final String EXTRA_EDIT_TYPE = "editType";
	public static final String EXTRA_VALUE = "value";
	public static final String EXTRA_INPUT_VALUE = "inputValue";

	/**
	 * Sent as EXTRA_EDIT_TYPE. The user name uses the literal 0 instead of a constant.
	 */
	public final static int TYPE_MOBILE = 1;
	public final static int TYPE_EMAIL = 2;
	public final static int TYPE_TELEPHONE = 3;
	public final static int TYPE_SEX = 4;

	@Override
	protected int getLayoutId() {
		return R.layout.contact_detail_edit;
	}

	@Override
	protected void initViews() {
		initTitleBar();
		imgLayout = (RelativeLayout) findViewById(R.id.img_layout);
		userImg = (ImageView) findViewById(R.id.userImg);
		userImgArrow = (ImageView) findViewById(R.id.user_img_arrow);
		usernameLayout = (RelativeLayout) findViewById(R.id.username_layout);
		usernameView = (TextView) findViewById(R.id.username);

		usersexLayout = (RelativeLayout) findViewById(R.id.usersex_layout);
		usersexView = (TextView) findViewById(R.id.usersex);

		mobileValue = (TextView) findViewById(R.id.mobile_value);
		telephoneValue = (TextView) findViewById(R.id.telephone_value);
		emailValue = (TextView) findViewById(R.id.email_value);

		orgContainer = (LinearLayout) findViewById(R.id.rDynamicallyadd);
		addDepartmentButton = findViewById(R.id.btn_add_department);
		emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
		telephoneLayout = (RelativeLayout) findViewById(R.id.telePhone_layout);
		mobileLayout = (RelativeLayout) findViewById(R.id.mobile_layout);

		companyTitle = (TextView) findViewById(R.id.company_title);

		// Runs after every base view is bound, so subclasses can use those fields.
		initContentViews();
	}

	protected void initTitleBar() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleView);
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Calls getExtras() directly, so when the intent is present it must carry extras.
			this.uaId = intent.getExtras().getLong("uaId");
		}

		Logger.debug("xiaoming", "传过来的UAID---------->" + uaId);

		// Registers the broadcast actions that handleBroadcastReceiver later handles.
		onPrepare();
		// Paired with removeListener in onDestroy. Without that, the singleton would keep calling
		// back into a destroyed activity.
		ContactIconManager.getInstance().addListener(this);
	}

	private void setTitleListener() {
		ContactEditDialogListener dialogListener = new ContactEditDialogListener(this);
		titleBar.setOnTitleListener(dialogListener);
	}

	@Override
	protected void initListeners() {
		setTitleListener();
		usernameLayout.setOnClickListener(this);
		usersexLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		telephoneLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.username_layout:
			// The name edit has no double-click guard and starts from the full name in the tag,
			// not from the text cut to 12 characters.
			startModifyInfo(0, getTagText(usernameView));
			break;
		case R.id.usersex_layout:
			showSexPicker();
			break;
		case R.id.email_layout: {
			String src = getTagText(emailValue);
			// A quick second tap is ignored, so only one edit screen opens.
			if (!TimeUtils.isFastDoubleClick()) {
				startModifyInfo(TYPE_EMAIL, src);
			}
			break;
		}
		case R.id.telePhone_layout: {
			String src = getTagText(telephoneValue);
			if (!TimeUtils.isFastDoubleClick()) {
				startModifyInfo(TYPE_TELEPHONE, src);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns the full value stored by setFieldText or setUserName, or "" when the view or its tag
	 * is null.
	 */
	protected String getTagText(TextView view) {
		if (view != null && view.getTag() != null) {
			return (String) view.getTag();
		}

		return "";
	}

	/**
	 * Returns -1 when there is no tag. The sex view's tag is the Integer set by setSexText.
	 */
	protected Integer getTagInt(TextView view) {
		if (view != null && view.getTag() != null) {
			return (Integer) view.getTag();
		}

		return -1;
	}

	protected void doModifyRequest(int type) {
		ModifyRequestRunnable run = new ModifyRequestRunnable(this, type);
		// The request needs both loaded records. If either is null, the user gets a toast and
		// nothing is sent.
		if (contactBaseInfo != null && contactExtensionInfo != null) {
			App.mainHandler.post(run);
		} else {
			loge("[doModifyRequest] -- error info : mContactBaseInfo == null || mContactExtensionInfo == null *** 个人信息获取失败，无法修改! ");
			toast("个人信息获取失败，无法修改!");
		}
	}

	/**
	 * Hook with no body here, for subclasses to override.
	 */
	protected void onContactInfoChanged(long uAId, String uName, String uTitle, int uGender, String uRemark,
			ArrayList<CompanyOrgInfor> companyOrgInforList, int statu) {
		return;
	}

	/**
	 * 选择性别的Dialog
	 */
	private void showSexPicker() {
		ContactEditHandler dialogListener = new ContactEditHandler(this);
		PopupDialogManager.getInstance().showSexSelectDialog(this, telephoneLayout, dialogListener);
	}

	/**
	 * 弹出修改信息窗口
	 * @param type 修改项类型
	 * @param srcData 原始数据
	 */
	private void startModifyInfo(int type, String srcData) {
		// The result comes back through onActivityResult with REQUEST_EDIT and is routed to
		// handleEditResult.
		Intent intent = new Intent(this, ModifyInfoActivity.class);
		// 类型，有：姓名，email 等
		intent.putExtra(EXTRA_EDIT_TYPE, type);
		intent.putExtra("src_data", srcData);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	/**
	 * 处理修改返回结果
	 * @param data 传递过来的intent结果
	 */
	private void handleEditResult(Intent data) {
		if (data == null) {
			return;
		}

		final String editDesc = "editType";
		final String valueDesc = "value";
		// A missing type gives -1, which falls to the default branch, so no view changes and no
		// request is sent.
		int type = data.getIntExtra(editDesc, -1);
		String value = data.getStringExtra(valueDesc);

		logd("[fillEditeResult] -- " + editDesc + " : " + type + ", " + valueDesc + " : " + value);

		boolean isModified = false;
		switch (type) {
		case 0:
			setUserName(value);
			isModified = true;
			break;
		case TYPE_EMAIL:
			setFieldText(emailValue, value);
			isModified = true;
			break;
		case TYPE_TELEPHONE:
			setFieldText(telephoneValue, value);
			isModified = true;
			break;
		// select_or_repalce 0 appends a row and 1 replaces the row at position. Any other value
		// still counts as a change.
		case BaseContactDetailEditActivity.TYPE_DEPARTMENT:
			// 从选择单位取回来的数据
			int position = data.getIntExtra("position", 0);
			int select_or_repalce = data.getIntExtra("select_or_repalce", 0);
			String orgName = data.getStringExtra("value");
			int orgId = data.getIntExtra("orgId", -999);

			// 如果是添加单位
			if (select_or_repalce == 0) {
				addOrgEntry(position, orgId, orgName);
				isModified = true;
				// 如果是修改单位
			} else if (select_or_repalce == 1) {
				updateDepartmentView(position, orgId, orgName);
				isModified = true;
			} else {
				isModified = true;
			}

			break;
		case BaseContactDetailEditActivity.TYPE_POST:
			// 从选择职位取回来的数据
			int postPosition = data.getIntExtra("position", 0);
			String postName = data.getStringExtra("value");
			int postId = data.getIntExtra("selected_postId", -999);

			updateJobView(postPosition, postId, postName);
			isModified = true;
			break;
		default:
			break;
		}

		// "real_modified" defaults to true, so only an explicit false skips the server call. For
		// example, type 2 with no such extra calls doModifyRequest(2).
		if (isModified && data.getBooleanExtra("real_modified", true)) {
			doModifyRequest(type);
		}
	}

	/**
	 * Changes the post on the row at position. If position is past the last child, nothing
	 * happens, not even refreshAddButton.
	 */
	private void updateJobView(int position, int postId, String value) {
		LinearLayout layout = orgContainer;
		if (position < layout.getChildCount()) {
			View v = layout.getChildAt(position);
			if (v.getTag() != null) {
				OrgEntry en = (OrgEntry) v.getTag();
				en.postId = postId;
				en.postName = StringUtils.limitLength(value, 16);
				v.setTag(en);
				((TextView) v.findViewById(R.id.jobs_value)).setText(en.postName);
			}

			refreshAddButton();
		}
	}

	/**
	 * A new row starts with post id -1 and the default post name "员工".
	 */
	private void addOrgEntry(int position, int orgId, String value) {
		// addView always appends, so position here only picks the styling and the position
		// captured by the row's listeners.
		OrgEntry en = new OrgEntry();

		en.orgId = orgId;
		en.orgName = StringUtils.limitLength(value, 16);
		en.postId = -1;
		en.postName = "员工";

		createOrgView(en, position);

		refreshAddButton();
	}

	private void updateDepartmentView(int position, int orgId, String value) {
		LinearLayout layout = orgContainer;

		// Same range rule as updateJobView. The org name shown is cut to 16 characters.
		if (position < layout.getChildCount()) {
			View v = layout.getChildAt(position);
			if (v.getTag() != null) {
				OrgEntry en = (OrgEntry) v.getTag();
				en.orgId = orgId;
				en.orgName = StringUtils.limitLength(value, 16);
				v.setTag(en);
				((TextView) v.findViewById(R.id.department_value)).setText(en.orgName);
			}
			refreshAddButton();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled edits and null data are dropped.
		if (data != null && resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_EDIT:// 修改之后的结果
				handleEditResult(data);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void initExtras() {
		loadContactInfo();
	}

	private void loadContactInfo() {
		ContactDao contactDao = WiDbHelperMgr.getInstance().getContactDao();
		int uId = UserStateManager.getInstance().getUserId();
		// Both records are looked up by the logged-in user id together with uaId. Either one may
		// be null.
		contactBaseInfo = contactDao.getContact(uId, uaId);
		contactExtensionInfo = contactDao.getContactExtension(uId, uaId);
		loge("contactExtensionInfo lihua :" + contactExtensionInfo);

		// If the base record is missing, the name and mobile views keep whatever they showed
		// before.
		if (contactBaseInfo != null) {
			setUserName(contactBaseInfo.getuName());

			String pPhone = contactBaseInfo.getuPhone();
			if (!TextUtils.isEmpty(pPhone)) {
				mobileValue.setText(pPhone);
			} else {
				mobileValue.setHint("未知");
			}
		}

		// set titleBar text

		String subTitle = UserStateManager.getInstance().getCompanyName();
		// The company title comes from the logged-in user's state, not from the contact record.
		setFieldText(companyTitle, subTitle);

		if (contactExtensionInfo != null) {
			// 性别
			setSexText(contactExtensionInfo.getSex());

			// 座机
			String wPhone = contactExtensionInfo.getwPhone();
			// A stored number is shown only when checkTelephone returns 0. Otherwise the field is
			// blanked with the "not set" hint and its tag becomes "".
			if (!TextUtils.isEmpty(wPhone) && InputValidator.checkTelephone(wPhone) == 0) {
				setFieldText(telephoneValue, wPhone);
			} else {
				setFieldText(telephoneValue, "");
				telephoneValue.setHint(R.string.noset);
			}

			// 邮箱
			String wEmail = contactExtensionInfo.getwEmail();
			// A stored email that fails isEmail is treated like an empty one.
			if (!TextUtils.isEmpty(wEmail) && InputValidator.isEmail(wEmail)) {
				setFieldText(emailValue, wEmail);
			} else {
				setFieldText(emailValue, "");
				emailValue.setHint(R.string.noset);
			}

			showOrgList(contactExtensionInfo.getOrgList());
		} else {
			// A null list makes showOrgList build the single placeholder row.
			showOrgList((ArrayList<ContactExtensionInfo.ContactExtensionOrgInfo>) null);
		}

		// Must run after the rows are built, because it counts them through collectOrgList.
		refreshAddButton();

		// 用户头像状态处理
		loadUserIcon();
	}

	/**
	 * The empty branch reads contactBaseInfo, so it must already be loaded. The name shows the
	 * phone and the tag is "", so the edit starts blank.
	 */
	private void setUserName(String userName) {
		if (TextUtils.isEmpty(userName)) {
			usernameView.setTag("");
			usernameView.setText(contactBaseInfo.getuPhone());
		} else {
			usernameView.setTag(userName);
			// The tag keeps the full name. Only the shown text is cut to 12 characters.
			userName = StringUtils.limitLength(userName, 12);
			usernameView.setText(userName);
		}
	}

	protected void setFieldText(TextView tv, String value) {
		// The shown text is the value cut to 20 characters, but the tag stores the value as given.
		// A null value shows "" and stores a null tag, which getTagText reads back as "".
		String text = TextUtils.isEmpty(value) ? "" : value;
		if (tv != null) {
			tv.setText(StringUtils.limitLength(text, 20));
			tv.setTag(value);
		}
	}

	/**
	 * 性别判断
	 */
	final void setSexText(int sex) {
		usersexView.setTag(sex);

		// 0 shows the woman label, 1 the man label, and anything else shows blank. The raw number
		// stays in the tag.
		if (sex == 0) {
			usersexView.setText(getString(R.string.woman));
		} else if (sex == 1) {
			usersexView.setText(getString(R.string.man));
		} else {
			usersexView.setText("");
		}
	}

	/**
	 * Uses a cached file only when ContactIconManager reports an icon id above 0 and a non-empty
	 * path. Otherwise it shows icon_c and tags it DEFAULT_IMG_TAG.
	 */
	protected void loadUserIcon() {
		Drawable disImg = null;
		if (userImg != null) {
			userImg.setTag(null);

			int iconId = ContactIconManager.getInstance().getIconId(uaId);
			if (iconId > 0) {
				// Get File Path
				String iconFileName = ContactIconManager.getInstance().getIconPath(uaId, iconId);

				if (!TextUtils.isEmpty(iconFileName)) {
					Bitmap userBt = BitmapUtil.getUserIcon(uaId, iconId, iconFileName);

					disImg = new BitmapDrawable(userBt);
				}
			}

			if (disImg == null) {
				disImg = getResources().getDrawable(R.drawable.icon_c);

				userImg.setTag(DEFAULT_IMG_TAG);
			}

			userImg.setImageDrawable(disImg);
		}
	}

	@Override
	protected boolean onBack() {
		// Back handling is left entirely to CompanyMessageHandler.
		return CompanyMessageHandler.getInstance().handleBack();
	}

	@Override
	protected void onPrepare() {
		// The three message types handled in handleBroadcastReceiver: 6418 is reloaded on failure
		// and 5136 triggers onContactBookUpdated.
		super.addReceiveAction(6418);
		super.addReceiveAction(5136);
		super.addReceiveAction(5139);
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		logd("handleBroadcastReceiver");
		if (context == null || intent == null) {
			return;
		}

		int msgType = StringUtils.getMsgType(intent.getAction());
		// An action that maps to no positive type goes to the subclass hook and skips the result
		// checks.
		if (msgType <= 0) {
			onUnhandledBroadcast(intent);
			return;
		}

		String WiMsgRet = intent.getStringExtra("WiMsgRet");

		// Anything other than "0", null included, counts as a failure.
		if (!"0".equals(WiMsgRet)) {
			ServerErrorCodeManager.showServerErrorCode(WiMsgRet);

			// 如果更改字段的时候失败就，联系人界面就刷新一次，现实更改之前的数据
			if (6418 == msgType) {
				// handleEditResult updates the views before sending the request, so a failed 6418
				// reloads the stored data to put the old values back.
				loadContactInfo();
			}
			return;
		}

		switch (msgType) {
		case 5136:
			CompanyMessageHandler.getInstance().onContactBookUpdated(uaId);
			break;
		default:
			break;
		}

		// Only reached for successful replies of a known type.
		onBroadcastHandled(msgType);
	}

	protected void onBroadcastHandled(int msgType) {
		return;
	}

	protected void onUnhandledBroadcast(Intent intent) {
		return;
	}

	@Override
	public void onIconFileLoaded(DownLoadUserIconRequest request, String fileName, int result) {
		if (request == null) {
			return;
		}

		long uAId = request.getUAId();
		int iconId = request.getIconId();

		// Icon callbacks for other contacts are ignored. For this contact, the decoding is posted
		// to App.mainHandler.
		if (uAId == this.uaId) {
			App.mainHandler.post(new AvatarLoadTask(uAId, iconId, fileName));
		}
	}

	@Override
	public void onIconResult(DownLoadUserIconRequest request, int result) {
		return;
	}

	private void setUserIconBitmap(Bitmap bitmap) {
		// AvatarLoadTask passes in a bitmap already rounded with 10.0F, and this rounds it again
		// with 2.0F.
		BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapUtil.toRoundCorner(bitmap, 2.0F));
		Bitmap disBt = drawable.getBitmap();

		userImg.setImageBitmap(disBt);
		// A null tag marks the image as a real avatar and not the default.
		userImg.setTag(null);
	}

	private void showOrgList(ArrayList<ContactExtensionInfo.ContactExtensionOrgInfo> list) {
		// clear all
		LinearLayout layout = orgContainer;
		// The rows are rebuilt from scratch, so they must be recreated through createOrgView to
		// keep their OrgEntry tags.
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}

		if (list != null && !list.isEmpty()) {
			int index = 0;
			// Orgs that the DAO cannot find are skipped without advancing index. For example, if
			// the first of three orgs is missing, the second becomes row 0 and gets first-row
			// styling.
			for (ContactExtensionInfo.ContactExtensionOrgInfo extOrgInfo : list) {
				int uId = UserStateManager.getInstance().getUserId();
				OrgInfor orgInfor = WiDbHelperMgr.getInstance().getContactDao().getOrganization(uId, extOrgInfo.getOrgId());

				if (orgInfor != null) {
					int orgId = extOrgInfo.getOrgId();

					String orgName = orgInfor.getOrgName();
					OrgEntry en = new OrgEntry();
					en.orgId = orgId;
					if (StringUtils.isEmpty(orgName)) {
						orgName = "未分组";
					}
					en.orgName = StringUtils.limitLength(orgName, 16);
					en.postId = extOrgInfo.getPostId();
					en.postName = StringUtils.limitLength(extOrgInfo.getPostName(), 16);

					// The post name is cut before the empty check, so an empty or null name shows
					// "员工".
					en.postName = StringUtils.isEmpty(en.postName) ? "员工" : en.postName;

					createOrgView(en, index);
					++index;
				}
			}
		} else {
			// The placeholder row has orgId -3, which collectOrgList skips, so with only this row
			// the add button is hidden.
			OrgEntry en = new OrgEntry();
			en.orgId = -3;
			en.orgName = "未分组";
			en.postName = "员工";
			en.postId = -1;

			createOrgView(en, 0);
		}
	}

	/**
	 * 删除点击事件的回调
	 * @param orgId 组织ID
	 */
	final void removeOrgEntry(int orgId) {
		LinearLayout layout = orgContainer;
		int count = layout.getChildCount();

		for (int i = 0; i < count; ++i) {
			View v = layout.getChildAt(i);
			if (v.getTag() != null && ((OrgEntry) v.getTag()).orgId == orgId) {
				layout.removeViewAt(i);
				break;
			}
		}

		refreshAddButton();
		doModifyRequest(BaseContactDetailEditActivity.TYPE_DEPARTMENT);
	}

	/**
	 * 利用传递过来的视图资源对象和实体对象，为相对位置的布局重新绑定新数据
	 * 
	 * @param view
	 *            视图资源对象
	 * @param figure
	 *            实体对象
	 * @param position
	 *            目标试图的位置
	 */
	protected void bindOrgView(View view, OrgEntry figure, int position) {
		if (view == null || figure == null) {
			return;
		}

		ImageView departmentValue_del = (ImageView) view.findViewById(R.id.btn_delete);
		TextView departMentValue = (TextView) view.findViewById(R.id.department_value);
		TextView jobsValue = (TextView) view.findViewById(R.id.jobs_value);
		View departMent = view.findViewById(R.id.rDepartment);
		View job = view.findViewById(R.id.rl_Occupation);

		departMentValue.setText(figure.orgName);
		// A post name stored as the text "null" is shown as "员工".
		jobsValue.setText("null".equals(figure.postName) ? "员工" : figure.postName);

		// The tag is what collectOrgList, updateJobView and updateDepartmentView read back.
		view.setTag(figure);// 用来保存值的相应的视图。

		// 只有列表可编辑，才进行设置链接和状态
		if (isOrgEditable(figure.orgId)) {
			// 设置监听器，和监听器中需要的数据
			departmentValue_del.setOnClickListener(new DeleteClickListener(this, figure));
			departMent.setOnClickListener(new SelectOrgClickListener(this, position));
			job.setOnClickListener(new SelectPostClickListener(this, position, figure));
		}
	}

	/**
	 * 自定义视图
	 * 
	 * @param unit
	 *            要添加的单位信息
	 * @param position
	 *            新添加的视图的位置，用于以后修改等操作
	 */
	protected void createOrgView(OrgEntry unit, int position) {
		logd("createView -- pos : " + position);
		if (unit == null) {
			return;
		}

		View createdview = null;

		LinearLayout layout = orgContainer;
		LayoutInflater inflater = LayoutInflater.from(this);
		// The row is always added at the end of orgContainer, whatever position says.
		View destView = inflater.inflate(R.layout.lyt_item_deptment_include, null);
		TextView departmentValue = (TextView) destView.findViewById(R.id.department_value);
		ImageView departmentLine = (ImageView) destView.findViewById(R.id.department_line);
		ImageView departmentValue_del = (ImageView) destView.findViewById(R.id.btn_delete);
		View line_splite = destView.findViewById(R.id.line_splite);
		TextView jobsValue = (TextView) destView.findViewById(R.id.jobs_value);
		View job_line = destView.findViewById(R.id.jobs_line);

		createdview = destView;
		if (createdview != null) {
			layout.addView(createdview);
		}

		boolean isEditable = isOrgEditable(unit.orgId);
		int rightMargin = (int) getResources().getDimension(R.dimen.p20);
		if (isEditable) {
			// The first editable row has no delete button, and its department line aligns to the
			// right edge.
			if (position == 0) {
				line_splite.setVisibility(View.GONE);
				departmentValue_del.setVisibility(View.GONE);
				((RelativeLayout.LayoutParams) departmentLine.getLayoutParams())
						.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				line_splite.setVisibility(View.VISIBLE);
				departmentValue_del.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) departmentLine.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,
						line_splite.getId());
			}
		} else {
			line_splite.setVisibility(View.GONE);
			departmentValue_del.setVisibility(View.GONE);
			departmentLine.setVisibility(View.GONE);

			// 不可编辑时单位和职位都靠右对齐
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) departmentValue.getLayoutParams();
			linearParams.setMargins(linearParams.leftMargin, linearParams.topMargin, rightMargin,
					linearParams.bottomMargin);
			linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			job_line.setVisibility(View.GONE);
			RelativeLayout.LayoutParams jobsParams = (RelativeLayout.LayoutParams) jobsValue.getLayoutParams();
			jobsParams.setMargins(jobsParams.leftMargin, jobsParams.topMargin, rightMargin,
					jobsParams.bottomMargin);
			jobsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		// populate data
		bindOrgView(createdview, unit, position);
	}

	/**
	 * Editability is decided only by ContactsCacheManager.isManagedOrg for this org id.
	 */
	protected boolean isOrgEditable(int orgId) {
		return ContactsCacheManager.getInstance().isManagedOrg(orgId);
	}

	protected abstract void initContentViews();

	/** 存放单位对部分信息的实体类 **/
	class OrgEntry {
		String orgName;
		String postName;
		int orgId = -1000;
		int postId = -1000;
	}

	/**
	 * 将创建的单位关系保存到ContactInfo对象中
	 */
	protected ArrayList<CompanyOrgInfor> collectOrgList() {
		ArrayList<CompanyOrgInfor> list = new ArrayList<CompanyOrgInfor>();
		LinearLayout layout = orgContainer;
		int count = layout.getChildCount();
		// 遍历所有的已创建的单位关系
		for (int i = 0; i < count; ++i) {
			View v = layout.getChildAt(i);
			if (v.getTag() != null) {
				OrgEntry en = (OrgEntry) v.getTag();
				// 跳过未分组的占位项
				if (en.orgId == -3) {
					continue;
				}
				CompanyOrgInfor info = new CompanyOrgInfor();
				info.setOrgId(en.orgId);
				info.setPostId(en.postId);
				list.add(info);
			}
		}

		return list;
	}

	/**
	 * 刷新添加按钮的显示状态
	 */
	protected void refreshAddButton() {
		ArrayList<CompanyOrgInfor> list = collectOrgList();
		// The add button shows only when at least one real org row exists. A list holding only the
		// placeholder counts as empty.
		boolean enable = (list != null && !list.isEmpty());

		addDepartmentButton.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ContactIconManager from calling back into this finished activity.
		ContactIconManager.getInstance().removeListener(this);
	}

	/**
	 * Posted by onIconFileLoaded. Its uaId is the request's, which already matched the activity's.
	 */
	private class AvatarLoadTask implements Runnable {
		long uaId;
		int iconId;
		String iconPath;

		private AvatarLoadTask(long uaId, int iconId, String iconPath) {
			this.uaId = uaId;
			this.iconId = iconId;
			this.iconPath = iconPath;
		}

		@Override
		public void run() {
			Bitmap bitmap = BitmapUtil.getUserIcon(uaId, iconId, iconPath);
			// If decoding gives null, the current image stays.
			if (bitmap != null) {
				setUserIconBitmap(BitmapUtil.toRoundCorner(bitmap, 10.0F));
			}
		}
	}
}
