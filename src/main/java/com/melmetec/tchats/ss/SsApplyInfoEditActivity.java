/*
 * Collects an applicant's details in a form of tappable rows. Tapping a row opens
 * SsModifyApplyInfoActivity with a numeric edit type, opens the city chooser, or shows a gender
 * popup, and every launch uses request code 0. Returned intents come back through
 * onActivityResult, where fillResult reads the edit type and value extras and writes the value
 * into the matching row's TextView. So the edit type, not the request code, decides which row
 * changes.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

public class SsApplyInfoEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra keys shared with the editor screens. EXTRA_EDIT_TYPE tells the editor which field it
	 * edits, and in the returned intent it tells fillResult which row to fill.
	 */
	public static final String EXTRA_EDIT_TYPE = "editType";
	public static final String EXTRA_VALUE = "value";

	protected VNewTitleBar titleBar;
	protected TextView nameText;
	protected RelativeLayout nameLayout;
	protected TextView sexText;
	protected RelativeLayout sexLayout;
	protected TextView cityText;
	protected RelativeLayout cityLayout;
	protected TextView companyText;
	protected RelativeLayout companyLayout;
	protected TextView companyTelText;
	protected RelativeLayout companyTelLayout;
	protected TextView idNumText;
	protected RelativeLayout idNumLayout;
	protected TextView certificateNumText;
	protected RelativeLayout certificateNumLayout;
	protected EditText personalIntroEdit;
	protected Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_applyinfo_edit);
		getIntent();
		initViews();
		initClickListeners();
	}

	protected void initViews() {
		initTitleBar();

		nameText = (TextView) findViewById(R.id.yk_apply_name);
		nameLayout = (RelativeLayout) findViewById(R.id.yk_apply_namelay);
		sexText = (TextView) findViewById(R.id.yk_apply_sex);
		sexLayout = (RelativeLayout) findViewById(R.id.yk_apply_sexlay);
		cityText = (TextView) findViewById(R.id.yk_apply_city);
		cityLayout = (RelativeLayout) findViewById(R.id.yk_apply_citylay);
		companyText = (TextView) findViewById(R.id.yk_apply_company);
		companyLayout = (RelativeLayout) findViewById(R.id.yk_apply_companylay);
		companyTelText = (TextView) findViewById(R.id.yk_apply_companytel);
		companyTelLayout = (RelativeLayout) findViewById(R.id.yk_apply_companytellay);
		idNumText = (TextView) findViewById(R.id.yk_apply_idnum);
		idNumLayout = (RelativeLayout) findViewById(R.id.yk_apply_idnumlay);
		certificateNumText = (TextView) findViewById(R.id.yk_apply_certificatenum);
		certificateNumLayout = (RelativeLayout) findViewById(R.id.yk_apply_certificatenumlay);
		personalIntroEdit = (EditText) findViewById(R.id.yk_apply_personalintro);
		nextButton = (Button) findViewById(R.id.yk_next_btn);

	}

	protected void initTitleBar() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleView);
		titleBar.setTitle(this.getResources().getString(
				R.string.yk_apply_info));
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);

	}

	private void setTitleListener() {
		titleBar.setOnTitleListener(new ApplyInfoEditClickListener(this));
	}

	/**
	 * Must run after initViews, because every listener is set on a view that initViews looks up;
	 * calling it first would throw on the still-null fields.
	 */
	protected void initClickListeners() {
		setTitleListener();
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		companyTelLayout.setOnClickListener(this);
		idNumLayout.setOnClickListener(this);
		certificateNumLayout.setOnClickListener(this);
		personalIntroEdit.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Edit types sent from here are 0 for name, 1 for company, 2 for company phone, 3 for ID
		// number and 4 for certificate number, and fillResult maps the same numbers back to the
		// same rows.
		switch (v.getId()) {
		case R.id.yk_apply_namelay:
			startModifyActivity(0);
			break;
		case R.id.yk_apply_sexlay:
			showGenderPicker();
			break;
		case R.id.yk_apply_citylay:
			startActivityForResult(new Intent(SsApplyInfoEditActivity.this,
					SsCityChoseActivity.class), 0);
			break;
		case R.id.yk_apply_companylay:
			startModifyActivity(1);
			break;
		case R.id.yk_apply_companytellay:
			startModifyActivity(2);
			break;
		case R.id.yk_apply_idnumlay:
			startModifyActivity(3);
			break;
		case R.id.yk_apply_certificatenumlay:
			startModifyActivity(4);
			break;
		default:
			break;
		}
	}

	private void startModifyActivity(int type) {
		Intent intent = new Intent(SsApplyInfoEditActivity.this,
				SsModifyApplyInfoActivity.class);
		intent.putExtra(EXTRA_EDIT_TYPE, type);
		startActivityForResult(intent, 0);
	}

	/**
	 * The dialog is anchored to the sex row, and a fresh ApplyInfoEditHandler holding this
	 * activity is passed each time it opens.
	 */
	private void showGenderPicker() {
		ApplyInfoEditHandler handler = new ApplyInfoEditHandler(this);
		PopupDialogManager.getInstance().showSexSelectDialog(this, sexLayout,
				handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one without an intent, leaves the form unchanged.
		if (data != null && resultCode == RESULT_OK) {
			fillResult(data);
		}
	}

	private void fillResult(Intent data) {
		if (data != null) {
			// A missing edit type reads as -1 and, like any unknown number, falls to default, so
			// nothing is written. Type 8 fills the city row; this screen never sends 8, so it can
			// only arrive in a returned intent.
			int editType = data.getIntExtra(SsApplyInfoEditActivity.EXTRA_EDIT_TYPE, -1);
			String value = data.getStringExtra(SsApplyInfoEditActivity.EXTRA_VALUE);
			
			logd("[fillEditeResult] -- editType : " + editType + ", value : "
					+ value);
			switch (editType) {
			case 0:
				this.setTextOrEmpty(nameText, value);
				break;
			case 1:
				this.setTextOrEmpty(companyText, value);
				break;
			case 2:
				this.setTextOrEmpty(companyTelText, value);
				break;
			case 3:
				this.setTextOrEmpty(idNumText, value);
				break;
			case 4:
				this.setTextOrEmpty(certificateNumText, value);
				break;
			case 8:
				this.setTextOrEmpty(cityText, value);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Null or empty text becomes "", so the row is cleared rather than keeping its old value, and
	 * a null view is skipped instead of throwing. Example: editType 1 with no value extra clears
	 * companyText.
	 */
	protected void setTextOrEmpty(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		if (tv != null) {
			tv.setText(text);
		}
	}

	/**
	 * 0 shows the woman string and 1 the man string; any other number, e.g. -1, clears the row.
	 */
	final void setSexText(int sex) {
		if (sex == 0) {
			sexText.setText(getString(R.string.woman));
		} else if (sex == 1) {
			sexText.setText(getString(R.string.man));
		} else {
			sexText.setText("");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
