/*
 * Shows the abnormal-verification screen: onCreate sets the layout, then initViews stores the
 * verify-code button, the code field and the OK button in fields, and initListeners runs last.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valtetro.yunkang.R;

public class AbnormalVerificationActivity extends BaseActivity {

    private RelativeLayout verifyCodeButton; // 获取验证码
    private EditText verifyCodeEdit;
    private Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abnormal_verification);

        initViews();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // findViewById can only find these views after setContentView, which is why onCreate calls
        // initViews after setting the layout.
        verifyCodeButton = (RelativeLayout) findViewById(R.id.verifycode_btn);
        verifyCodeEdit = (EditText) findViewById(R.id.verifycode_edit);
        okButton = (Button) findViewById(R.id.ok_btn);
    }

    private void initListeners() {

    }
}
