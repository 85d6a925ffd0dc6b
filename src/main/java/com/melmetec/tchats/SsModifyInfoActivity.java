/*
 * Edits one line of text whose kind comes from the "editType" intent extra. applyEditType picks
 * the title, hint, input type and length/emoji filters for a name, remark, signature or phone
 * number. finishWithResult returns the trimmed text together with the type. onCreate order
 * matters: initViews finds the widgets that initListeners and applyEditType then use.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.VNewTitleBar;
import com.valtetro.yunkang.R;

/**
 * 修改单行信息界面的代码
 * 
 */
public class SsModifyInfoActivity extends BaseActivity {
	/**
	 * The codes are 0, 1, 3 and 4; there is no constant for 2. Any other value, including 2 and
	 * the default -1, takes the final else branch in applyEditType.
	 */
	public static final int TYPE_NAME = 0// 修改姓名
			, TYPE_REMARK = 1// 修改备注名
			, TYPE_SIGNATURE = 3 // 签名
			, TYPE_PHONE = 4 // 修改手机号
			;
	public static final String SRC_DATA_KEY = "src_data";
	public static final String REAL_MODIFIED_KEY = "real_modified";

	private VNewTitleBar titleBar;

	EditText editText;
	ImageView clearImage;
	private TextView hintText;
	/**
	 * Starts empty, but the extra replaces it and may be null when absent; TextUtils.isEmpty below
	 * covers both cases.
	 */
	private String originalValue = "";
	private int editType = -1;
	/**
	 * One emoji filter instance is shared by the name, remark and signature filter arrays.
	 */
	InputFilter emojiFilter = new EmojiInputFilter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nomal_singleedit);
		initViews();
		initListeners();
		applyEditType();
	}

	protected void applyEditType() {

		Intent intent = getIntent();
		if (intent != null) {
			// With the extra missing, editType stays -1. That gives a 30-character limit with no
			// emoji filter and no custom title.
			editType = intent.getIntExtra("editType", -1);
			originalValue = intent.getStringExtra(SRC_DATA_KEY);
		}

		if (!TextUtils.isEmpty(originalValue)) {
			editText.setText(originalValue);
		}

		if (editType == TYPE_NAME) {
			titleBar.setTitle("编辑名字");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setHint(R.string.hint_yk_name);
			// LengthFilter keeps only as many characters as fit. For example, pasting 12
			// characters into an empty name field keeps the first 10.
			InputFilter[] filters = { new LengthFilter(10), emojiFilter };
			editText.setFilters(filters);
		} else if (editType == TYPE_REMARK) {
			titleBar.setTitle(this.getResources().getString(R.string.yk_remarksmg));
			InputFilter[] filters = { new LengthFilter(30), emojiFilter };
			editText.setFilters(filters);
			editText.setHint(R.string.yk_setremarks);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (editType == TYPE_SIGNATURE) {
			titleBar.setTitle(this.getResources().getString(R.string.yk_signature));
			InputFilter[] filters = { new LengthFilter(50), emojiFilter };
			editText.setFilters(filters);
			// Unlike the name and remark branches, no input type is set here, so the layout's
			// input type stays.
			editText.setHint(this.getString(R.string.yk_signature) + "(50字以内，不包含表情！)");
		} else if (editType == TYPE_PHONE) {
			// The phone branch sets no length or emoji filter and keeps the layout's input type.
			titleBar.setTitle("设置手机号");
			editText.setHint("输入电话号码");
		} else {
			InputFilter[] filters = { new LengthFilter(30) };
			editText.setFilters(filters);
		}
		editText.setSelection(editText.getText().length());// 将光标移至新文本的末尾

	}

	protected void initViews() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleView);
		titleBar.setCenterViewHidden();
		titleBar.setRightText(this.getResources().getString(R.string.paysuccessed));
		titleBar.setRightTextColor(this.getResources().getColor(R.color.white));
		editText = (EditText) findViewById(R.id.edit_text);
		clearImage = (ImageView) this.findViewById(R.id.del_image);
		hintText = (TextView) this.findViewById(R.id.hint);
	}

	final void finishWithResult() {
		closeInputMethod(SsModifyInfoActivity.this);
		// Trimmed before comparing, so editing "Tom" to " Tom " still counts as unchanged.
		String str = editText.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("editType", editType);
		intent.putExtra("value", str);
		// The flag is added only when the text is unchanged, so a missing key means modified. A
		// null originalValue never equals the text, so the flag is then always absent.
		if (str.equals(originalValue)) {// 若没有修改任何信息
			intent.putExtra(REAL_MODIFIED_KEY, false);// 则在结果intent中设个标志位信息，使上一界面能作出相应处理
		}
		setResult(Activity.RESULT_OK, intent);
		// The result is set first, then the screen is closed through ActivityStack instead of
		// calling finish() directly.
		ActivityStack.getInstance().finishTopActivity();
	}

	protected void initListeners() {
		titleBar.setOnTitleListener(new DialogChoiceListener(this));
		editText.addTextChangedListener(new ClearButtonTextWatcher(this));
		clearImage.setOnClickListener(new SsModifyInfoClearClickListener(this));
	}
}
