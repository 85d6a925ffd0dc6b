/*
 * Shows or hides actions on the contact detail page after the parent class has set its click
 * listeners. The choice depends on whether the contact is the current user and whether they are a
 * friend. Remark and the title-bar menu appear only for a friend who is not oneself, sending
 * appears for any friend, and the add button appears only for a non-friend who is not oneself.
 */
package com.melmetec.tchats;

import android.view.View;

import com.valtetro.yunkang.R;

/**
 * 
 * 通讯录 —— 用户详细信息页面
 * 
 */
public class SsContactDetailActivity extends SsBaseContactDetailActivity {

	public static final String TYPE_KEY = "type_key";

	public static final int FLAG_TWO = 2;

	public static final int FLAG_ONE = 1;

	public static final int FLAG_FOUR = 4;

	public static final int FLAG_THREE = 3;

	@Override
	protected void setClickListeners() {
		super.setClickListeners();

		if (!contactInfo.isMySelf() && contactInfo.isMyFriend()) {
			remarkLayout.setVisibility(View.VISIBLE);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}

		if (contactInfo.isMyFriend()) {
			sendLayout.setVisibility(View.VISIBLE);
		} else {
			sendLayout.setVisibility(View.GONE);
		}
		if (!contactInfo.isMySelf() && contactInfo.isMyFriend()) {
			titleBar.setRightBackground(R.drawable.nav_menu);
		} else {
			titleBar.setRightHidden();
		}

		if (!contactInfo.isMySelf() && !contactInfo.isMyFriend()) {
			addContactButton.setVisibility(View.VISIBLE);
		} else {
			addContactButton.setVisibility(View.GONE);
		}
	}
}
