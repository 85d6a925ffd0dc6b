/*
 * A certification-privilege screen. Its button opens the certification flow through
 * CertificationOpenListener. The screen also listens for an audit broadcast; when it arrives, this
 * screen closes itself, so it does not stay in the back stack after the audit step. Title bar
 * actions go to CertificationDialogListener.
 */
package com.melmetec.tchats.ss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/** 
 * @ClassName:  SsSettingCertificationActivity 
 * @Description: 认证特权 
 */
public class SsSettingCertificationActivity extends BaseActivity {
    private VNewTitleBar titleBar;
    private Button certifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_setting_certification);
        initTitleBar();
        bindListeners();
        // Registers the broadcast action that handleBroadcastReceiver() reacts to.
        addReceiveAction("com.melmetec.tchats.ss.sscertificationauditactivity.broadCast");
        
    }

    private void bindListeners() {
        certifyButton = (Button) findViewById(R.id.yk_certfication_btn);
        certifyButton.setOnClickListener(new CertificationOpenListener(this));
        
    }
    
    protected void initTitleBar() {
        titleBar = (VNewTitleBar) findViewById(R.id.titleViewBar);
        titleBar.setTitle("认证特权");
        titleBar.setCenterViewHidden();
        titleBar.setRightHidden(8);    
        titleBar.setOnTitleListener(new CertificationDialogListener(this));
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        // The base handling runs first. A null context or intent stops here, and only the audit
        // action finishes the screen.
        super.handleBroadcastReceiver(context, intent);
        if (context == null || intent == null) {
            return;
        } else if ("com.melmetec.tchats.ss.sscertificationauditactivity.broadCast".equals(intent.getAction())) {
            finish();
        }
    }
    
}
