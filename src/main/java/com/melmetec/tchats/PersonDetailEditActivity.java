/*
 * Lets the user view and edit a person's contact details, chiefly changing the avatar and showing
 * organization rows. A new avatar comes from the camera or from a picked image, and either way the
 * file goes to HeadUploadClipActivity for cropping. The cropped path comes back as request 0x01's
 * result or as the upload broadcast, and it is shown after 500 ms. Broadcasts registered in
 * onPrepare drive the rest: numeric actions re-read or reload the icon, and string actions start
 * cropping or show the result. Organization rows are inflated per entry and styled by the current
 * user's access.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;

public class PersonDetailEditActivity extends BaseContactDetailEditActivity {
	/**
	 * Request code for the camera intent; it must differ from 0x01, which onActivityResult uses
	 * for the crop screen's result.
	 */
	private static final int REQUEST_CAPTURE_IMAGE = 0x21;

	/** 当前头像文件，供重新上传 */
	String iconPath;

	@Override
	protected void initContentViews() {
		titleBar.setTitle(getResources().getString(R.string.peopleinfo));
		userImgArrow.setVisibility(View.VISIBLE);
		imgLayout.setOnClickListener(this);
		addDepartmentButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void initExtras() {
		super.initExtras();
	}

	@Override
	protected void refreshAddButton() {
		addDepartmentButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void onContactInfoChanged(long userId, String phone, String email,
			int sex, String name, ArrayList<CompanyOrgInfor> orgs, int type) {
		// Type 7 also sends the organization list through modifyCompanyUser; any other type
		// updates only phone, email, sex and name. Both calls target the uaId field, not the
		// userId argument.
		if(7 == type){
			CompanyMessageHandler.getInstance().modifyCompanyUser(uaId, phone, email, sex, name, orgs);
		}else{
			CompanyMessageHandler.getInstance().modifyUserInfo(uaId, phone, email, sex, name);
		}
	}

	@Override
	protected boolean isOrgEditable(int pos) {
		// editability depends on the current user, not on the item position
		int uid = UserManager.getInstance().getCurrentUserId();
		return ContactsCacheManager.getInstance().isOrgAccessible(uid);
	}
	
	@Override
	protected void createOrgView(OrgEntry data, int pos) {
		// Appends the row to orgContainer, styles it by the access check, then binds the data.
		// isOrgEditable ignores pos, so every row gets the same style.
		logd("createView -- pos : " + pos);
		if (data == null)
			return;

		// 加载子条目布局模板
		LinearLayout layout = this.orgContainer;
		View view = LayoutInflater.from(PersonDetailEditActivity.this).inflate(R.layout.lyt_item_deptment_include_setting, null);
		TextView depaValue = (TextView) view.findViewById(R.id.department_value);
		ImageView depLine = (ImageView) view.findViewById(R.id.department_line);
		ImageView deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
		View splite_line = view.findViewById(R.id.line_splite);
		TextView jobTv = (TextView) view.findViewById(R.id.jobs_value);
		View job_line = view.findViewById(R.id.jobs_line);
		if (view != null)
			layout.addView(view);

		boolean editPermission = isOrgEditable(pos);
		
		int margin_20 = (int) getResources().getDimension(R.dimen.p20);
		// Editable rows keep the department arrow line, aligned to the right edge; the delete
		// button and split line are hidden in both branches.
		if (editPermission) {
			deleteBtn.setVisibility(View.GONE);
			splite_line.setVisibility(View.GONE);
			RelativeLayout.LayoutParams old = (RelativeLayout.LayoutParams) depLine.getLayoutParams();
			old.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			// Read-only rows lose both arrow lines, and the department and job texts are aligned
			// right with a p20 right margin instead.
			deleteBtn.setVisibility(View.GONE);
			splite_line.setVisibility(View.GONE);
			depLine.setVisibility(View.GONE);
			RelativeLayout.LayoutParams tv_old = (RelativeLayout.LayoutParams) depaValue.getLayoutParams();
			tv_old.setMargins(tv_old.leftMargin, tv_old.topMargin,
					 margin_20, tv_old.bottomMargin);
			tv_old.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			job_line.setVisibility(View.GONE);
			RelativeLayout.LayoutParams txt_old = (RelativeLayout.LayoutParams) jobTv.getLayoutParams();
			txt_old.setMargins(txt_old.leftMargin, txt_old.topMargin,
					 margin_20, txt_old.bottomMargin);
			txt_old.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
		// 绑定界面
		bindOrgView(view, data, pos);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.img_layout:
			onImageClicked();
			break;
		}
	}
	private void onImageClicked() {
		showAvatarPickDialog();
	}
	
	public void showAvatarPickDialog() {
		PersonDetailEditHandler handle = new PersonDetailEditHandler(this);
		PopupDialogManager.getInstance().showUploadLoadDialog(this, mobileValue, handle);
	}
	
	public boolean isDefaultImage() {
		// False when no tag is set; only the exact tag "defaultimg" counts.
		return userImg.getTag() != null && userImg.getTag().equals("defaultimg");
	}
	
	/**
	 * 启动系统相机照相完毕后获取到图片
	 */
	final void captureImage() {
		// The camera writes the full image to a fresh temp file whose path stays in capturePath,
		// so the result is read from that file rather than from the returned intent.
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		capturePath = FileUtil.createTempImagePath();
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File(capturePath)));
		startActivityForResult(capture, REQUEST_CAPTURE_IMAGE);
		setCallSystemAppFlag();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored. Request 0x01 is the crop screen from
		// startClipActivity, which returns the cropped file under "imgPath".
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 0x01:
				if (data != null) {
					selectedImagePath = data.getExtras().getString("imgPath");
					showImageDelayed(selectedImagePath);
				}
				break;
			// The camera has finished writing to capturePath; hand that file to the crop screen.
			case REQUEST_CAPTURE_IMAGE:
				startClipActivity(capturePath);
				break;
			}
		}
	}
	
	private void startClipActivity(String imgPath) {
		// A null or empty path starts nothing.
		if (!TextUtils.isEmpty(imgPath)) {
			Intent intent = new Intent(this, HeadUploadClipActivity.class);
			intent.putExtra("bitmap", imgPath);
			startActivityForResult(intent, 0x01);
		}
	}
	
	/**
	 * 延迟加载更新人员头像
	 */
	private void showImageDelayed(String path) {
		// Posts PersonDetailRunnable on the main handler 500 ms later; an empty path does nothing.
		if(!TextUtils.isEmpty(path)) {
			PersonDetailRunnable command = new PersonDetailRunnable(this, path);
			App.mainHandler.postDelayed(command, 500);
		}
	}
	
	private void handleUploadFinished() {
		loadUserIcon();
	}
	
	private void refreshUserIcon() {
		long uid = UserManager.getInstance().getCurrentUid();
		// Looks up uaId's icon id, then its cached path, into iconPath, and clears the AppState
		// selection so the next pick starts empty.
		int iconid = ContactIconManager.getInstance().getIconId(uaId);
		iconPath = ContactIconManager.getInstance().getIconPath(uaId, iconid);
		
		//去除选择的图片缓存
		AppState.getInstance().resetSelection();
	}
	
	@Override
	protected void onPrepare() {
		super.onPrepare();
		
		Logger.debug("lanlan", "注册广播上传头像");
		// Both string actions are handled in onUnhandledBroadcast, the numeric ones in
		// onBroadcastHandled.
		super.addReceiveAction("com.melmetec.tchat.send.image.broadCast");
		super.addReceiveAction("com.melmetec.tchat.upload.image.broadCast");
		
		super.addReceiveAction(5377);
		super.addReceiveAction(5379);
	}
	
	@Override
	protected void onBroadcastHandled(int action) {
		// Actions 5377 and 5379 are the only numeric ones handled; any others are ignored.
		switch (action) {
		case 5377:
			refreshUserIcon();
			break;
		case 5379:
			handleUploadFinished();
			break;
		}
	}
	
	@Override
	protected void onUnhandledBroadcast(Intent intent) {
		if (intent == null || intent.getAction() == null)
			return;
			
		if(intent.getAction().equals("com.melmetec.tchat.send.image.broadCast")){
			//获取图片，开启剪切界面
			Activity activity = ActivityStack.getInstance().getTopActivity();
			// A picked image starts cropping only when this screen is the top activity, so an
			// instance in the background ignores the broadcast.
			if(activity != null && activity instanceof PersonDetailEditActivity){
				ArrayList<String> listItem  = AppState.getInstance().getSelectedItemKeys();
				if(listItem != null){
					// When the selection is empty, the crop starts with the earlier selectedImagePath
					// value, which may be null and then stops in startClipActivity.
					if (listItem.size() >= 1) {
						String path = listItem.get(0);
						selectedImagePath = path;
					}
					startClipActivity(selectedImagePath);//裁剪图片
				}
			}
		} else if (intent.getAction().equals("com.melmetec.tchat.upload.image.broadCast") && intent != null) {
			//完成剪切后更新图片头像
			showImageDelayed(intent.getExtras().getString("imgPath"));
		}
	}
}
