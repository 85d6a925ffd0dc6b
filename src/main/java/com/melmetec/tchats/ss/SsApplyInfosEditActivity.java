/*
 * First step of a hospital application. The rows open SsModifyInfoActivity for the nickname and
 * the class phone, or chooser screens for the city, hospital and zc. Results flow back through
 * onActivityResult into fillResult, which fills rows by edit type and, depending on the result
 * code, also stores hospitalId or the province and city names. The hospital chooser is given that
 * stored province and city, so the city has to be picked first. The next button checks every row
 * and passes the values as extras to SsApplyPhotoInfoEditActivity, and a success broadcast closes
 * this screen.
 */
package com.melmetec.tchats.ss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.SsModifyInfoActivity;
import com.valtetro.yunkang.R;

public class SsApplyInfosEditActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String EXTRA_EDIT_TYPE = "editType";
	public static final String EXTRA_VALUE = "value";
	public static final String EXTRA_PROVINCE = "province";
	public static final String EXTRA_CITY = "city";
	/**
	 * Used as the request code for the modify screen. fillResult also tests the result code
	 * against this same 100 to pick up hospitalId.
	 */
	public static final int REQUEST_CODE_MODIFY = 100;

	protected VNewTitleBar titleBar;
	protected TextView nicknameText;
	protected RelativeLayout nameLayout;
	protected TextView cityText;
	protected RelativeLayout cityLayout;
	protected TextView hospitalText;
	protected RelativeLayout hospitalLayout;
	private RelativeLayout zcLayout;
	private TextView zcText;
	protected TextView classTelText;
	protected RelativeLayout classTelLayout;
	protected Button nextButton;
	
	/**
	 * Set only from a returned intent whose result code is 100. Together with a valid phone, it is
	 * required before moving on.
	 */
	private String hospitalId;
	/**
	 * Set from a returned intent with result code 102, and passed to the hospital chooser.
	 */
	private String provinceName;
	private String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_hospital_apply_info);
		getIntent();
		initViews();
		initClickListeners();
		
		// SsApplyPhotoInfoEditActivity registers the same action. When it arrives both screens
		// finish, so a successful submission closes the whole flow.
		this.addReceiveAction("com.melmetec.tchats.ss.authesuccessactivity.broadCast");
	}

	protected void initViews() {
		initTitleBar();

		nicknameText = (TextView) findViewById(R.id.ss_yk_nicknamel);
		nameLayout = (RelativeLayout) findViewById(R.id.yk_apply_namelay);
		cityText = (TextView) findViewById(R.id.yk_apply_city);
		cityLayout = (RelativeLayout) findViewById(R.id.yk_apply_citylay);
		hospitalText = (TextView) findViewById(R.id.yk_apply_hospital);
		hospitalLayout = (RelativeLayout) findViewById(R.id.yk_apply_hospitallay);
		zcText = (TextView) findViewById(R.id.yk_apply_zc);
		zcLayout = (RelativeLayout) findViewById(R.id.yk_apply_zclay);
		classTelText = (TextView) findViewById(R.id.yk_apply_classtel);
		classTelLayout = (RelativeLayout) findViewById(R.id.yk_apply_classtellay);
		nextButton = (Button) findViewById(R.id.yk_next_btn);

	}

	protected void initTitleBar() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleView);
		titleBar.setTitle(this.getResources().getString(
				R.string.yk_apply_hospital_info));
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);

	}

	private void setTitleListener() {
		titleBar.setOnTitleListener(new ApplyInfosEditClickListener(this));
	}

	
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		// Null arguments are ignored; only the exact success action finishes the screen.
		if(context == null || intent == null){
			return  ;
		}
		if("com.melmetec.tchats.ss.authesuccessactivity.broadCast".equals(intent.getAction())){
			finish();
		}
	}


	/**
	 * Runs after initViews, since each listener goes on a view found there.
	 */
	protected void initClickListeners() {
		setTitleListener();
		nameLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		hospitalLayout.setOnClickListener(this);
		zcLayout.setOnClickListener(this);
		classTelLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yk_apply_namelay:
			// The row's current text goes along as src_data, together with edit type 0.
			startModifyActivity(0,nicknameText.getText().toString());
			break;
		case R.id.yk_apply_citylay:
			startActivityForResult(new Intent(SsApplyInfosEditActivity.this,
					SsCityChoseActivity.class), 0);
			break;
		case R.id.yk_next_btn:
			// Any empty row shows the prompt and stops here. For example, a form with everything
			// filled except classTelText goes nowhere.
			if(TextUtils.isEmpty(nicknameText.getText().toString())||
					TextUtils.isEmpty(cityText.getText().toString())||
					TextUtils.isEmpty(zcText.getText().toString())||
					TextUtils.isEmpty(hospitalText.getText().toString())||
					TextUtils.isEmpty(classTelText.getText().toString())){
				showCanceableLoadingDlg("请填写完基本信息");
				break;
			}
			// Even with all rows filled, no screen opens and no message is shown unless hospitalId
			// was stored and RegisterLoginController accepts the phone text.
			if(!TextUtils.isEmpty(hospitalId)&&RegisterLoginController.getInstance().checkTelephone(classTelText.getText().toString())){
				Intent intent=new Intent(SsApplyInfosEditActivity.this,SsApplyPhotoInfoEditActivity.class);
				intent.putExtra("ykApplyName", nicknameText.getText().toString());
				intent.putExtra("ykApplyCity", cityText.getText().toString());
				intent.putExtra("ykApplyZC", zcText.getText().toString());
				intent.putExtra("hospitalId", hospitalId);
				Log.d("test", hospitalId+"......");
				intent.putExtra("ykApplyClassTel", classTelText.getText().toString());
				startActivity(intent);
			}
			break;
		case R.id.yk_apply_hospitallay:
			// The hospital chooser needs a city, so an empty city row shows a prompt instead. The
			// province and city sent are the names kept from the last result with code 102.
			if(TextUtils.isEmpty(cityText.getText().toString())){
				showCanceableLoadingDlg("请先选择城市");
				break;
			}
			Intent intent=new Intent(SsApplyInfosEditActivity.this,SsHospitalChoseActivity.class);
			intent.putExtra("province",provinceName);
			intent.putExtra("city", cityName);
			startActivityForResult(intent, 0);
			break;
		case R.id.yk_apply_zclay:
			startActivityForResult(new Intent(SsApplyInfosEditActivity.this,
					SsZcChoseActivity.class), 0);
			break;
		case R.id.yk_apply_classtellay:
			startModifyActivity(4,classTelText.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Uses request code 100 for both the nickname (type 0) and the class phone (type 4);
	 * fillResult then fills the row named by the returned edit type.
	 */
	private void startModifyActivity(int type,String text) {
		Intent intent = new Intent(SsApplyInfosEditActivity.this,
				SsModifyInfoActivity.class);
		intent.putExtra(EXTRA_EDIT_TYPE, type);
		intent.putExtra("src_data", text);
		startActivityForResult(intent, REQUEST_CODE_MODIFY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike SsApplyInfoEditActivity, this does not check for RESULT_OK. Any returned intent
		// is applied, and the result code itself selects the extra fields (100 or 102).
		if (data != null ) {
			fillResult(data,resultCode);
		}
	}

	private void fillResult(Intent data,int resultCode) {
		if (data != null) {
			int editType = data.getIntExtra(SsApplyInfosEditActivity.EXTRA_EDIT_TYPE, -1);
			String value = data.getStringExtra(SsApplyInfosEditActivity.EXTRA_VALUE);
			// Result code 100 means the intent carries hospitalId, and 102 means it carries
			// province and city. Both overwrite earlier values, and a missing extra sets the field
			// to null.
			if(resultCode==REQUEST_CODE_MODIFY){
				hospitalId=data.getStringExtra("hospitalId");
			}else if(resultCode==102){
				provinceName=data.getStringExtra("province");
				cityName=data.getStringExtra("city");
			}
			logd("[fillEditeResult] -- editType : " + editType + ", value : "
					+ value);
			// Edit types are 0 for nickname, 4 for class phone, 7 for hospital, 8 for city and 10
			// for zc. -1, or any other number, changes no row.
			switch (editType) {
			case 0:
				this.setTextOrEmpty(nicknameText, value);
				break;
			case 4:
				this.setTextOrEmpty(classTelText, value);
				break;
			case 7:
				this.setTextOrEmpty(hospitalText, value);
				break;
			case 8:
				this.setTextOrEmpty(cityText, value);
				break;
			case 10:
				this.setTextOrEmpty(zcText, value);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Null or empty text becomes "", so the row is cleared, and a null view is skipped.
	 */
	protected void setTextOrEmpty(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		if (tv != null) {
			tv.setText(text);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
