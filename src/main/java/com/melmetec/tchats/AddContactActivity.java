/*
 * Offers two ways to add contacts: tapping the contact row opens SsKXContactListImportActivity,
 * and tapping the add row opens SsAddFriendMainActivity. Both rows use this activity as their
 * click listener, and onClick tells them apart by view id. The back image has its own
 * AddContactBackClickListener.
 */
package com.melmetec.tchats;

import com.melmetec.tchats.ss.SsKXContactListImportActivity;
import com.melmetec.tchats.ss.SsAddFriendMainActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class AddContactActivity extends Activity implements
		View.OnClickListener {
	private TextView titleView;
	private RelativeLayout contactLayout, addLayout;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcontact);
		initViews();
		bindListeners();
	}

	private void initViews() {
		contactLayout = (RelativeLayout) findViewById(R.id.relative_mcontact);
		backButton = (ImageView) this.findViewById(R.id.mBack);
		titleView = (TextView) findViewById(R.id.Titlecenter);
		titleView.setText(getResources().getString(R.string.addcontacter));
		
		addLayout = (RelativeLayout) findViewById(R.id.relative_saddcontact);
	}
	
	private void bindListeners() {
		contactLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		backButton.setOnClickListener(new AddContactBackClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through to default and does nothing. This screen is not finished
		// after launching either activity, so going back returns here.
		switch (v.getId()) {
		case R.id.relative_mcontact:
			startActivity(new Intent(AddContactActivity.this, SsKXContactListImportActivity.class));
			break;
			
		case R.id.relative_saddcontact:
			startActivity(new Intent(AddContactActivity.this, SsAddFriendMainActivity.class));
			break;
			
		default:
			break;
		}
	}
}
