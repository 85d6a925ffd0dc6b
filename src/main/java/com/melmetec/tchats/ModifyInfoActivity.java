/*
 * Single-field editor: the caller passes an edit type and the current value in the intent, and the
 * screen sets its title, hint, input type and length limit to match that type. On submit it
 * validates the trimmed text and hands it back as an OK result. initViews binds the views that
 * initData then configures, so initViews must run first. initExtras prefills the field from the
 * source value that initData read. submitResult is the exit path: it returns the edit type, the
 * new value and, when nothing changed, a not-modified flag.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.LimitedEditext;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.valtetro.yunkang.R;

public class ModifyInfoActivity extends AbstractActivity {

    private VNewTitleBar titleBar;
    LimitedEditext inputEdit;
    ImageView clearImage;
    private TextView hintView;
    /**
     * Edit types are passed as the "editType" int extra. TYPE_OTHER and any unknown value,
     * including the -1 default, fall to the plain branch in initData, which only sets a
     * 30-character limit.
     */
    public static final int TYPE_NAME = 0;
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_EMAIL = 2;

    public static final int TYPE_TELEPHONE = 3;
    public static final int TYPE_JOBS = 4;
    public static final int TYPE_ADD_CONTACT_DEPT = 5;
    public static final int TYPE_UPDATE_CONTACT_DEPT = 6;

    public static final String EXTRA_SRC_DATA = "src_data";
    /**
     * This extra is put into the result only as false, when the submitted value equals the source
     * value; a changed value leaves it absent.
     */
    public static final String EXTRA_REAL_MODIFIED = "real_modified";
    /**
     * Becomes null when the intent lacks the extra, and both initExtras and submitResult tolerate
     * that: isEmpty treats null as empty, and equals(null) is false.
     */
    private String srcData = "";
    private int editType = -1;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            editType = intent.getIntExtra("editType", -1);
            srcData = intent.getStringExtra(EXTRA_SRC_DATA);
        }

        // Telephone and email put their own text into the separate hint view. The name type hides
        // that view, while the jobs and department types put the prompt into the field itself.
        if (editType == TYPE_TELEPHONE) {
            titleBar.setTitle("编辑座机电话");
            hintView.setText(R.string.input_telephone);
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            inputEdit.setEditextMaxLength(20);
        } else if (editType == TYPE_EMAIL){
            titleBar.setTitle("添加邮箱");
            hintView.setText(R.string.input_email_name);
            inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            inputEdit.setEditextMaxLength(50);
        } else if (editType == TYPE_NAME) {
            titleBar.setTitle("编辑姓名");
            hintView.setVisibility(View.GONE);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            inputEdit.setEditextMaxLength(30);
        } else if (editType == TYPE_JOBS) {
            titleBar.setTitle(getResources().getString(R.string.jobs));
            inputEdit.setEditextMaxLength(30);
            inputEdit.setHint(R.string.input_occupation);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (editType == TYPE_ADD_CONTACT_DEPT) {
            titleBar.setTitle(getResources().getString(R.string.add_contactdepartment));
            inputEdit.setEditextMaxLength(30);
            inputEdit.setHint(R.string.input_contactdir);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (editType == TYPE_UPDATE_CONTACT_DEPT) {
            titleBar.setTitle(getResources().getString(R.string.update_contactdepartment));
            inputEdit.setEditextMaxLength(30);
            inputEdit.setHint(R.string.input_contactdir);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Updating a department hides the cursor and attaches a click listener to the field.
            inputEdit.setCursorVisible(false);
            inputEdit.setOnClickListener(new ModifyInfoFocusListener(this));
        } else {
            inputEdit.setEditextMaxLength(30);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nomal_singleedit;
    }

    @Override
    protected void initExtras() {
        if (!TextUtils.isEmpty(srcData)) {
            inputEdit.setText(srcData);
        }
    }

    @Override
    protected void initViews() {
        titleBar = (VNewTitleBar) findViewById(R.id.titleView);
        titleBar.setCenterViewHidden();
        titleBar.setRightText(getResources().getString(R.string.paysuccessed));
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        inputEdit = (LimitedEditext) findViewById(R.id.edit_text);
        clearImage = (ImageView) findViewById(R.id.del_image);
        hintView = (TextView) findViewById(R.id.hint);
    }

    final void submitResult() {
        // Because of trimming, surrounding spaces neither fail the empty check nor count as a
        // change: a source of "abc" and input " abc " submit "abc" with the not-modified flag set
        // to false.
        String value = inputEdit.getText().toString().trim();
        if (!validateInput(value)) {
            return;
        }
        Intent i = new Intent();
        i.putExtra("editType", editType);
        i.putExtra("value", value);
        if (value.equals(srcData)) {
            i.putExtra(EXTRA_REAL_MODIFIED, false);
        }
        this.setResult(Activity.RESULT_OK, i);
        ActivityStack.getInstance().finishTopActivity();
    }

    private boolean validateInput(String value){
        boolean flag = true;
        // Empty input is rejected for every type. After that, only telephone and email get a
        // format check: the telephone type takes checkTel's result with no message shown here, and
        // the email type shows a popup on failure. Any other non-empty value passes.
        if (StringUtils.isEmpty(value)) {
            toast("输入内容不能为空！");
            flag = false;
        } else if (editType == TYPE_TELEPHONE) {
            flag = RegisterLoginController.getInstance().checkTel(value);
        } else if (editType == TYPE_EMAIL) {
            flag = UserSession.isEmail(value);
            if (!flag) {
                PopupDialogManager.getInstance().showToast((Context)this,"你输入的EMAIL有问题");
            }
        }

        return flag;
    }



    @Override
    protected void initListeners() {
        // Title bar events, text changes and taps on the clear icon each go to a separate listener
        // object that is given this activity.
        titleBar.setOnTitleListener(new ModifyInfoMenuListener(this));
        // 设置输入框监听器
        inputEdit.addTextChangedListener(new ClearInputWatcher(this));
        clearImage.setOnClickListener(new ClearTextClickListener(this));
    }

}
