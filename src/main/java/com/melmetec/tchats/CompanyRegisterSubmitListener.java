/*
 * Checks the passwords typed on the company register screen. When they pass, it saves the
 * manager's phone as the login account and asks the controller to register the company with the
 * typed password.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.util.AppPreferences;

/**
 * Listener for register button click.
 */
class CompanyRegisterSubmitListener implements View.OnClickListener {
    final CompanyRegisterActivity activity;
    
    CompanyRegisterSubmitListener(CompanyRegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String newCompanyPassword = activity.pwdEdit.getText().toString();
        String confirmPassword = activity.confirmPwdEdit.getText().toString();
        // The new password must always pass checkPassword. The confirmation must match it only
        // when activity.isRegistered is false. If either check fails, the click does nothing.
        if (RegisterLoginController.getInstance().checkPassword(newCompanyPassword)
                && (activity.isRegistered || RegisterLoginController.getInstance().checkPasswordMatch(newCompanyPassword, confirmPassword))) {
            // the answer's login is kept under the manager's account, as the login screen does
            AppPreferences.saveLoginAccount(activity.mgrPhone);
            // Sends the activity's company name, manager phone and verification code together with
            // the new password.
            RegisterLoginController.getInstance().registerCompany(activity.companyName, activity.mgrPhone,
                    activity.verifyCode, newCompanyPassword);
        }
    }
}
