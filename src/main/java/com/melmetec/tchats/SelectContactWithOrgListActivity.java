/*
 * Hosts SelectContactWithOrgListFragment in the rContact container. When the activity is
 * recreated, the fragment manager already holds the tagged fragment, so initFragment returns
 * without adding a second copy. onDestroy clears MessageDetailActivity.isSelectContactOpen.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melmetec.tchat.fragment.SelectContactWithOrgListFragment;
import com.melmetec.tchat.log.Logger;
import com.valtetro.yunkang.R;

public class SelectContactWithOrgListActivity extends BaseActivity {

	private Fragment fragment;
	private final int requestCode = 4096;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contact_withor_list);

		initFragment();

	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// The lookup by tag finds a fragment restored by the fragment manager, such as after a
		// configuration change.
		fragment = fm.findFragmentByTag("selectContactFragment");
		if (fragment != null) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		fragment = new SelectContactWithOrgListFragment();
		ft.add(R.id.rContact, fragment, "selectContactFragment");
		ft.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDetailActivity.isSelectContactOpen = false;
		Logger.logInfo("devtrace", "SelectContactWithOrgListActivity onDestroy!");
	}
}
