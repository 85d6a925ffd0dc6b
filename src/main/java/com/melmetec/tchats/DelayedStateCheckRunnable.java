package com.melmetec.tchats;

import com.melmetec.tchat.communication.CommunicationManager;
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

        // Skipped when bind status is 4, the value the status receiver treats as unbound. Only the
        // default state triggers init, so a repeated run does not restart one in progress.
        if(4 != CommunicationManager.getInstance().getSdkBindStatus()) {
            // 当前用户的公司信息仍处于初始状态时，进行一次初始化
            int userId = UserManager.getInstance().getCurrentUserId();
            InitCompanyInfoStateMachine stateMachine = CompanyManager.getInstance().getStateMachine(userId);
            InitCompanyInfoStateMachine.CompanyProcessState processState = stateMachine.getState();
            if( processState == InitCompanyInfoStateMachine.CompanyProcessState.STATE_DEFAULT ) {
                CompanyManager.getInstance().initCompanyInfo();
            }
        }
    }
}
