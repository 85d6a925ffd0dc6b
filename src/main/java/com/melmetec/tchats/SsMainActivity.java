/*
 * Main screen of this app build, a MainActivity that supplies its five tab fragments and their
 * title strings and joins the user's own company when it is created.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.fragment.SsContactFragment;
import com.melmetec.tchat.fragment.SsIndexFragment;
import com.melmetec.tchat.fragment.SsMessageFragment;
import com.melmetec.tchat.fragment.SsSettingFragment;
import com.melmetec.tchat.fragment.SsWorkingFragment;
import com.valtetro.yunkang.R;

/**
 * 主界面：首页、消息、通讯录、发现、我五个标签页。
 */
public class SsMainActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the user's own space is his company here: entering it starts the loader, which binds the chat link
		CompanyManager.getInstance().selectUserCompany();
	}

	@Override
	protected Fragment[] createFragments() {
		// The order must match getTabTitles, because entry i of each array belongs to the same
		// tab; for example, index 1 pairs SsMessageFragment with R.string.chats.
		return new Fragment[] { new SsIndexFragment(), new SsMessageFragment(), new SsContactFragment(),
				new SsWorkingFragment(), new SsSettingFragment() };
	}

	@Override
	protected int[] getTabTitles() {
		return new int[] { R.string.home, R.string.chats, R.string.contacts, R.string.discover, R.string.tab_me };
	}
}
