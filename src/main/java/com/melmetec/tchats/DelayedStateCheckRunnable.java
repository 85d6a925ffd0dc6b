package com.melmetec.tchats;

import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.management.init.InitCompanyInfoStateMachine;

/**
 * Must run off the main thread, because it sleeps one second before checking.
 */
class DelayedStateCheckRunnable implements Runnable {
    final MainActivity activity;

    DelayedStateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the chat link is bound (the main screen binds it before any company
        // loading). Only the default state triggers init, so a repeated run does not restart one in progress.
        // 当前用户的公司信息仍处于初始状态时，进行一次初始化
        int userId = UserManager.getInstance().getCurrentUserId();
        InitCompanyInfoStateMachine stateMachine = CompanyManager.getInstance().getStateMachine(userId);
        InitCompanyInfoStateMachine.CompanyProcessState processState = stateMachine.getState();
        if( processState == InitCompanyInfoStateMachine.CompanyProcessState.STATE_DEFAULT ) {
            CompanyManager.getInstance().initCompanyInfo();
        }
    }
}
