/*
 * A screen for editing a contact's remark name; it reads the current remark and the contact id
 * from the launching Intent. Input is limited to 16 characters with no emoji. On confirm,
 * validateAndSave() applies a second, weighted length check in which each Chinese character counts
 * twice. Only if that check passes does saveRemark() send SetRemarkRequest with the trimmed text
 * and show a loading dialog. SetRemarkResponseHandler handles the reply and
 * SetRemarkDialogListener handles the title bar.
 */
package com.melmetec.tchats.ss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.melmetec.tchat.http.ss.tools.EmojiTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName:  SsSetContactRemarkActivity
 * @Description: 设置好友备注名称
 */
public class SsSetContactRemarkActivity extends BaseActivity {
    /**
     * Intent extra keys the caller uses to pass the existing remark and the contact id.
     */
    public static final String EXTRA_REMARK = "remark";
    public static final String EXTRA_ID = "id";
    private VNewTitleBar titleBar;
    private EditText contentEdit;
    long contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_contact_remark);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // The remark is loaded before the filters are set below, so that text is placed without
        // passing through them.
        loadRemark();
        loadContactId();
        initTitleBar();
        // 过滤器处理：备注长度限制16个字符，再者限制表情
        contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), EmojiTools.getEmojiFilter() });
    }

    public String getInputText() {
        return contentEdit.getText().toString().trim();
    }

    public void loadRemark() {
        Intent intent = getIntent();
        String remark = intent.getStringExtra(EXTRA_REMARK);
        contentEdit.setText(remark);
        // Puts the cursor at the end of the loaded remark.
        contentEdit.setSelection(contentEdit.getText().length());
    }

    public void loadContactId() {
        Intent intent = getIntent();
        // Falls back to 0 when the caller did not supply an id.
        contactId = intent.getLongExtra(EXTRA_ID, 0);
    }

    @SuppressLint("ResourceAsColor")
    public void initTitleBar() {
        titleBar = (VNewTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.modify_remark));
        titleBar.setCenterViewHidden();
        titleBar.setRightText("确定");
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        // Title bar actions, including the right-hand confirm text, go to SetRemarkDialogListener,
        // which is given this activity.
        titleBar.setOnTitleListener(new SetRemarkDialogListener(this));
    }

    public void validateAndSave() {
        String inputText = getInputText();
        // Weighted length: characters plus Chinese characters. For example, 8 Chinese characters
        // give 8 + 8 = 16 and are accepted, 9 give 18 and are rejected, and "abc中" gives 4 + 1 =
        // 5.
        int length = inputText.length()
                + countChineseChars(inputText); // 中文按2个字符计算
        if (length > 16) {
            PopupDialogManager.getInstance().showToast((Context) this, "备注长度不能超过8个字符");
        } else {
            saveRemark();
        }
    }
    
    /**
     * 保存备注名称
     */
    private void saveRemark() {
        new SetRemarkRequest(this, contactId, getInputText(), new SetRemarkResponseHandler(this)).send();
        showCanceableLoadingDlg(getResources().getString(R.string.msg_load_ing));
    }


    /**
     * Counts the characters in the range U+4E00 to U+9FA5 by repeated regex find(); empty or null
     * input returns 0.
     */
    private int countChineseChars(String inputText) {
        int count = 0;
        if (!TextUtils.isEmpty(inputText)) {
            String regex = "[\\u4e00-\\u9fa5]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(inputText);

            while (matcher.find()) {
                count++;
            }

        }
        return count;
    }
}
