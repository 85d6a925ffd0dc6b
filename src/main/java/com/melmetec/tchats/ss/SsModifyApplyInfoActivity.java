/*
 * A single-line text editor for one field of an application form. The "editType" intent extra
 * selects the field and sets the title as "edit" plus the field's name. submitEdit returns the
 * same editType with the trimmed text as RESULT_OK, then closes the top activity through
 * ActivityStack. Listener helpers built with this activity are attached in initListeners.
 */
package com.melmetec.tchats.ss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.AbstractActivity;
import com.valtetro.yunkang.R;

/**
 * 修改申请信息
 */
public class SsModifyApplyInfoActivity extends AbstractActivity {

	/**
	 * These values travel as the "editType" extra both ways. 7 is the type that
	 * SsHospitalChoseActivity returns.
	 */
	public final static int TYPE_NAME = 0;
	public final static int TYPE_COMPANY = 1;
	public final static int TYPE_COMPANY_TEL = 2;
	public final static int TYPE_ID_NUM = 3;
	public final static int TYPE_CERT_NUM = 4;
	public final static int TYPE_CLASS_TEL = 5;
	public final static int TYPE_ZG = 6;
	public final static int TYPE_HOSPITAL = 7;
	public final static int TYPE_ZY = 8;
	/**
	 * Has the same value as TYPE_ZY, so both names match the same branch in initData.
	 */
	public final static int TYPE_ZY_ALT = 8;
	/**
	 * TYPE_NINE and TYPE_TEN have no branch in initData, so they leave the title unset, as does
	 * the default of -1.
	 */
	public final static int TYPE_NINE = 9;
	public final static int TYPE_TEN = 10;
	
    private VNewTitleBar titleBar;
    EditText inputEdit;
    ImageView clearImage;
    private TextView hintText;
    /**
     * -1 stays when there is no intent or no "editType" extra, and it matches none of the types.
     */
    private int editType = -1;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            editType = intent.getIntExtra("editType", -1);
        }
        if (editType == TYPE_NAME) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit) + getResources().getString(R.string.yk_apply_name));
        } else if (editType == TYPE_COMPANY) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit)+getResources().getString(R.string.yk_apply_company));
        } else if (editType == TYPE_COMPANY_TEL) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit)+getResources().getString(R.string.yk_apply_companytel));
        } else if (editType == TYPE_ID_NUM) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit)+getResources().getString(R.string.yk_apply_idnum));
        } else if (editType == TYPE_CERT_NUM) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit)+getResources().getString(R.string.yk_apply_certificatenum));
        } else if (editType == TYPE_CLASS_TEL) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit)+getResources().getString(R.string.yk_apply_classtel));
        } else if (editType == TYPE_ZG) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit)+getResources().getString(R.string.yk_apply_zg));
        } else if (editType == TYPE_HOSPITAL) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit)+getResources().getString(R.string.yk_apply_hospital));
        } else if (editType == TYPE_ZY) {
            titleBar.setTitle(getResources().getString(R.string.yk_apply_edit)+getResources().getString(R.string.yk_apply_zy));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nomal_singleedit;
    }

    @Override
    protected void initExtras() {

    }

    @SuppressLint("WrongViewCast") 
    @Override
    protected void initViews() {
        titleBar = (VNewTitleBar) findViewById(R.id.titleView);
        titleBar.setCenterViewHidden();
        titleBar.setRightText(getResources().getString(R.string.paysuccessed));
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        inputEdit = (EditText) findViewById(R.id.edit_text);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // setMaxEms limits the field's width in ems, not how many characters can be typed.
        inputEdit.setMaxEms(30);
        clearImage = (ImageView) findViewById(R.id.del_image);
        hintText = (TextView) findViewById(R.id.hint);
        hintText.setVisibility(View.GONE);
    }

	final void submitEdit() {
		// The text is trimmed, and an empty string is still returned as a value.
		String value = inputEdit.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("editType", editType);
		intent.putExtra("value", value);
		setResult(RESULT_OK, intent);
		// Closes whatever activity ActivityStack holds on top, rather than calling finish on this
		// instance.
		ActivityStack.getInstance().finishTopActivity();

	}

    @Override
    protected void initListeners() {
        titleBar.setOnTitleListener(new ModifyApplyInfoDialogListener(this));
        inputEdit.addTextChangedListener(new ModifyApplyInfoTextWatcher(this));
		clearImage.setOnClickListener(new ModifyApplyInfoClearClickListener(this));
    }
}
