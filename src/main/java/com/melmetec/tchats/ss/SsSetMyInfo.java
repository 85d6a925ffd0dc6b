/*
 * A registration step that collects a nickname and a sex. It sends these, together with the phone,
 * verification code and password passed in by the previous screen, as one RegisteVolleyRequest.
 * The password is MD5-hashed once on arrival, and only the hash is kept. A text watcher enables
 * the next button only while the nickname is non-empty. SetMyInfoClickListener triggers submit(),
 * which checks the inputs before register() sends the request. When the response arrives,
 * onRegisterResponse() stores it as JSON through AppPreferences.saveLoginResponse; the avatar
 * screen later reads it back through getLoginResponse().
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.RegisteVolleyRequest;
import com.melmetec.tchat.http.ss.response.RegisteResponse;
import com.melmetec.tchat.http.ss.tools.EmojiTools;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/** 
 * @ClassName:  SsSetMyInfo 
 * @Description: 我的个人信息界面
 */
public class SsSetMyInfo extends BaseActivity {
    /**
     * Labels for the two sexes; these static fields are not final.
     */
    static String MALE_LABEL = "男";
    static String FEMALE_LABEL = "女";
    private RelativeLayout rootLayout;
    private EditText nickNameEdit;
    private RadioGroup sexGroup;
    private Button nextButton;
	private String phone = "";
	private String verifyCode = "";
	private String password = "";
	/**
	 * Both gender and selectedSex are sent in the request; selectedSex is the one submit() checks.
	 */
	String gender = "";
	String selectedSex = "";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_myinfo);
		
		// Extract parameters from intent
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		// Hashes the raw password from the Intent right away, so the plain value is never stored
		// in a field.
		password = RegisterLoginController.getInstance().md5Hex(intent.getStringExtra("password"));
		verifyCode = intent.getStringExtra("code");
		
		findViews();
    	
		addNickNameWatcher();
		
    	bindListeners();

		// The views, watcher and listeners are set up before super.onCreate is called.
		super.onCreate(savedInstanceState);
	}

    private void findViews() {
    	rootLayout = (RelativeLayout) findViewById(R.id.myinfo_setactivity_layout);
    	nextButton = (Button) findViewById(R.id.myinfo_nextBtn);
    	sexGroup = (RadioGroup) findViewById(R.id.sex);
        nickNameEdit = (EditText) findViewById(R.id.myinfo_nickName);
	}

	private void bindListeners() {
		nextButton.setOnClickListener(new SetMyInfoClickListener(this));
		sexGroup.setOnCheckedChangeListener(new MyInfoGenderChangeListener(this));
        // The nickname is cut to 10 characters, and emoji are filtered out as they are typed.
        nickNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), EmojiTools.getEmojiFilter() });
        rootLayout.setOnTouchListener(new SetMyInfoTouchListener(this));
	}
	
	/**
	 * 提交用户注册信息
	 */
	final void submit() {
		// Validation order: sex first, then the trimmed nickname. Each failure shows its message
		// in the cancelable loading dialog instead of sending the request.
		if (selectedSex.equals("")) {  
			showCanceableLoadingDlg("请选择性别");
		}
        else if (nickNameEdit.getText().toString().trim().equals("")) {
            showCanceableLoadingDlg("昵称不能为空");
        } else {
            // The nickname is sent untrimmed, even though it was trimmed for the emptiness check.
            register(phone, verifyCode, password, gender, nickNameEdit.getText().toString(), selectedSex);
		}
    }
	
	private void register(String phone, String verifyCode, String password,
                          String gender, String nickName, String selectedSex) {
		// Shows a loading dialog before queueing the request; SetMyInfoRegisterCallback receives
		// the response.
		showLoadingDlg(getString(R.string.processing));
		HttpVolley.addRequest(new RegisteVolleyRequest(phone, verifyCode,
                password, gender, nickName, selectedSex, new SetMyInfoRegisterCallback(this)).getRequest());		
	}
	
	final void onRegisterResponse(RegisteResponse registeResponse) {
		// Saves the whole registration response as JSON under the stored login response.
		AppPreferences.saveLoginResponse(WiJsonTools.bean2Json(registeResponse));
	}
	
	private class NickNameWatcher implements TextWatcher {
		
		@Override
		public void afterTextChanged(Editable editable) {
			// Any empty nickname disables the next button and dims its text. Typing at least one
			// character enables it again.
			if (editable == null || editable.length() == 0) {
				nextButton.setTextColor(getResources().getColor(R.color.white_half));
				nextButton.setEnabled(false);
			} else {
				nextButton.setTextColor(getResources().getColor(R.color.white));
				nextButton.setEnabled(true);
			}
		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}


		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
	
	private void addNickNameWatcher() {
		nickNameEdit.addTextChangedListener(new NickNameWatcher());
	}

	@Override
    protected void onStop() {
		super.onStop();
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
	}
}
