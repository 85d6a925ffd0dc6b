/*
 * Manager-side edit screen for a company contact, built on BaseContactDetailEditActivity.
 * initContentViews shows the delete, unlock and reset-password buttons and routes their clicks,
 * plus add-department, to onClick. Unlock and reset go straight to CompanyMessageHandler for uaId;
 * delete first shows a confirm dialog whose answer goes to ContactDetailEditHandler. Edits
 * reported through onContactInfoChanged are sent as one modifyCompanyUser request. A 6419
 * broadcast returns RESULT_OK with editType 1 and closes the screen.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 联系人编辑界面
 */
public class ContactDetailEditActivity extends BaseContactDetailEditActivity {


	/**
	 * Hides the avatar arrow and pins the avatar to the parent's right edge with a p20 right
	 * margin, changing its existing layout params in place.
	 */
	@Override
	protected void initContentViews() {
		titleBar.setTitle(getResources().getString(R.string.detailinfo));
		this.userImgArrow.setVisibility(View.GONE);

		int padding = (int) getResources().getDimension(R.dimen.p20);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.userImg
				.getLayoutParams();
		param.setMargins(param.leftMargin, param.topMargin, padding,
				param.bottomMargin);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		findViewById(R.id.lyt_edit_contact_btns).setVisibility(View.VISIBLE);

		View del = findViewById(R.id.delpeople_layout);
		View unlockBtn = findViewById(R.id.unlock_layout);
		View resetPwdBtn = findViewById(R.id.resetpassword_layout);

		del.setOnClickListener(this);
		unlockBtn.setOnClickListener(this);
		resetPwdBtn.setOnClickListener(this);
		addDepartmentButton.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
		super.initExtras();
	}

	@Override
	protected void onContactInfoChanged(long uaid, String phone, String email,
			int sex, String name, ArrayList<CompanyOrgInfor> orgList, int iconId) {
		// Sends the edited fields to the server; iconId is not part of the request.
		CompanyMessageHandler.getInstance().modifyCompanyUser(uaId, phone,
				email, sex, name, orgList);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own view ids first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_department: {// 添加部门
			setTitleListener();
			break;
		}
		case R.id.delpeople_layout: {// 删除人员
			confirmDeleteContact();
			break;
		}
		case R.id.unlock_layout: {// 解锁
			unlockCurrentAccount();
			break;
		}
		case R.id.resetpassword_layout: {// 重置密码
			resetContactPassword();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Opens SelectContactDirActivity with request code 100, passing the ids of the organizations
	 * collectOrgList returns so the picker knows the current selection, and the current child
	 * count of orgContainer as the position.
	 */
	private void setTitleListener() {

		int pos = orgContainer.getChildCount();
		Intent targetIntent = new Intent(this, SelectContactDirActivity.class);
		ArrayList<CompanyOrgInfor> mOrgList = collectOrgList();
		int[] orgIds = new int[mOrgList.size()];
		for (int i = 0; i < orgIds.length; i++) {
			orgIds[i] = mOrgList.get(i).getOrgId();
		}
		targetIntent.putExtra("selected_orgid", orgIds);
		targetIntent.putExtra("from_key", 1);
		targetIntent.putExtra("select_or_repalce", 0);
		targetIntent.putExtra("position", pos);
		targetIntent.putExtra("editType", 7);
		startActivityForResult(targetIntent, 100);
	}

	private void confirmDeleteContact() {
		// Only for a contact with a positive id; ContactDetailEditHandler receives the dialog's
		// answer.
		if (uaId > 0) {
			ContactDetailEditHandler handler = new ContactDetailEditHandler(this);
			final PopupDialogManager dialogMgr = PopupDialogManager.getInstance();
			dialogMgr.showConfirmDialog(this, titleBar, this.getString(R.string.tip_sure_del_this_contact),
					getString(R.string.ok), getString(R.string.cancel), handler);
		}
	}

	/**
	 * Returns editType to the caller as RESULT_OK and closes; ContactDetailActivity's
	 * REQUEST_EDIT_CONTACT branch closes itself on 1.
	 */
	private void returnEditType(int editType) {
		Intent intent = new Intent();
		intent.putExtra("editType", editType);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	/***************** 解锁 ********************/
	private void unlockCurrentAccount() {
		logd("unLockCurrentAccount");
		if (uaId > 0) {
			CompanyMessageHandler.getInstance().unlockCompanyUser(uaId);
		}
	}

	/**************** 重置密码 ***************/
	private void resetContactPassword() {
		logd("resetCurrentPassword");
		if (uaId > 0) {
			CompanyMessageHandler.getInstance().resetCompanyUserPwd(uaId);
		}
	}

	@Override
	protected void onPrepare() {
		// Adds three actions after the base preparation; of these only 6419 has an effect in
		// onBroadcastHandled here.
		super.onPrepare();
		super.addReceiveAction(6419);
		super.addReceiveAction(6452);
		super.addReceiveAction(6453);
	}

	@Override
	protected void onBroadcastHandled(int cmdId) {
		switch (cmdId) {
		case 6419: {
			returnEditType(1);
			break;
		}
		default:
			break;
		}
	}
}
