/*
 * Drives one company's initialization as a chain of asynchronous steps run in a fixed order:
 * organization, contact book, group list, announcement range list, silent user list, manager
 * department list, OS info upload, post list. Each step's start counts an attempt and sends its
 * request. Outside result handlers then call succeed or fail, or one of their aliases. succeed
 * closes the current step and has it create and start the next one, while fail restarts the step
 * until its retry limit and then posts a retry or exit dialog. The last step marks the run
 * finished and may broadcast an SDK bind request.
 */
package com.melmetec.tchat.management.init;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.controller2.AppUpdateManager;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.controller2.SilentUserManager;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

public class InitCompanyInfoStateMachine{
    private final String TAG = "InitCompanyInfoStateMachine";
    
    // 启动一个初始化过程的公司ID
    private int companyId = 0;
    
    /**
     * Package-visible so RetryHandler can restart it from the dialog. Each step's onNextStep
     * replaces it with the next step, and it is null before start, after the last step and after
     * release.
     */
    InitStep currentStep;

    /**
     * Set only by DownloadPostListStep.onStepOver, separately from state becoming STATE_FINISHED
     * in onNextStep. A non-manager who skips the post-list download passes through onStepOver
     * too, so both are set.
     */
    private boolean finished = false;
    // 当前流程状态
    private CompanyProcessState state = CompanyProcessState.STATE_DEFAULT;
    

    public CompanyProcessState getState() {
        return state;
    }

    /**
     * 初始化一个公司的状态机
     */
    public InitCompanyInfoStateMachine(int companyId) {
        // Only records the company; no step runs until start is called.
        this.companyId = companyId;
        log("[InitCompanyInfoStateMachine] -- companyId : " + companyId);
    }

    /*
     *  当前流程状态
     */
    public static enum CompanyProcessState {
        /*
         * 结束流程
         */
        STATE_FINISHED,
        /*
         * 异常，结束流程
         */
        STATE_FAILED,
        /*
         * 流程中
         */
        STATE_PROCESSING,
        /*
         * 无状态,默认
         */
        STATE_DEFAULT,
        /*
         * 停止
         */
        STATE_STOPED
    }


    // 状态结束
    private void notifyFinished() {

        if (state == CompanyProcessState.STATE_FINISHED) {
            bindSdk();
        }
    }

    // 绑定sdk
    private void bindSdk() {
        // The local broadcast with action action_bind_sdk goes out unless CommunicationManager
        // reports bind status 4, and receivers registered for that action in this process act on
        // it.
        if (CommunicationManager.getInstance().getSdkBindStatus() != 4) {
            Intent intent = new Intent();
            intent.setAction("action_bind_sdk");
            LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
        }
    }
    
    private void log(String msg) {
        Logger.debug(TAG, "[WiInitManagement] -- " + msg);
    }

    /*
     * 初始化流程的各个步骤
     */
    public class DownloadCompanyOrganizeStep extends InitStep {

        /**
         * The outer start creates a fresh instance on every run, so the retry count of this first
         * step begins at zero.
         */
        @Override
        public void start() {
            super.start();
            log("DownloadCompanyOrgnizeStep **************** ----------- ");
            // The download is asynchronous; its result handler calls succeed or fail.
            CompanyMessageHandler.getInstance().downloadCompanyOrganization(companyId);
        }

        @Override
        public void onStepOver() {
            log("[stepOver] -- DownloadCompanyOrgnizeStep stepOver *** ");
        }

        @Override
        public String getErrorMessage() {
            return App.appContext.getResources().getString(R.string.download_org_error);
        }

        @Override
        public void onNextStep() {
            log("[stepOver] -- DownloadCompanyOrgnizeStep nextStep is  DownloadContactBookStep *** ");
            // Each onNextStep builds a new step object, so retry counts never carry over from one
            // step to the next.
            currentStep = new DownloadContactBookStep();
            currentStep.start();
        }
    }

    public class DownloadContactBookStep extends InitStep {
        public static final int MAX_RETRY = 3;

        @Override
        public void start() {
            super.start();
            log("DownloadContactBookStep **************** ");
            // 请求服务器，下载最新的通讯簿内容
            CompanyMessageHandler.getInstance().updateContactBookList(companyId);
        }

        @Override
        public void onStepOver() {
            log("[stepOver] -- DownloadContactBookStep step over *** " );
        }
        
        @Override
        public String getErrorMessage() {
            return App.appContext.getResources().getString(R.string.download_contact_error);
        }
        
        @Override
        public void onNextStep() {
            log("[stepOver] -- DownloadContactBookStep no next step...");
            // Chains to DownloadGroupListStep; the run order is set by these onNextStep bodies,
            // not by the order in which the classes are declared.
            currentStep = new DownloadGroupListStep();
            currentStep.start();
        }
    }
    
    public class DownloadSilicUserListStep extends InitStep  {
        @Override
        public void start() {
            super.start();
            log("DownloadSilicUserListSetp **************** ");
            // 下载静默用户列表
            SilentUserManager.getInstance().downloadSilentUserList(companyId);
        }

        @Override
        public void onStepOver() {
            log("[stepOver] -- DownloadSilicUserListSetp step over *** " );
        }
        
        @Override
        public String getErrorMessage() {
            return App.appContext.getResources().getString(R.string.download_silicUser_error);
        }
        
        @Override
        public void onNextStep() {
            log("[stepOver] -- DownloadSilicUserListSetp no next step*** " );
            // Silent users are followed by the manager department list step, which may skip its
            // request.
            currentStep = new DownloadMgrOrgIdListStep();
            currentStep.start();
            return;
        }
    }

    public class DownloadGroupListStep extends InitStep {
        
        @Override
        public void start() {
            super.start();
            log("DownloadGroupListStep **************** ");
            
            GroupManager.getInstance().downloadCompanyGroupList(companyId);
        }

        @Override
        public void onStepOver() {
            log("[stepOver] -- DownloadGroupListStep step over *** ");
        }
        
        @Override
        public String getErrorMessage() {
            return App.appContext.getResources().getString(R.string.download_grouplist_error);
        }
        
        @Override
        public void onNextStep() {
            log("[stepOver] -- DownloadGroupListStep no next step, stop! *** ");
            // The announcement range list comes next, before the silent user list.
            currentStep = new DownloadAnnRangeListStep();
            currentStep.start();
        }
    }

    /**
     * 公告查看权限列表 .
     */
    public class DownloadAnnRangeListStep extends InitStep {
        
        @Override
        public void start() {
            super.start();
            log("DownloadAnnRangeListSetp **************** ");
            ChatOperationController.getInstance().downloadAnnRangeList(companyId);
        }

        @Override
        public void onStepOver() {
            log("[stepOver] -- DownloadAnnRangeListSetp step over *** " );
        }
        
        @Override
        public String getErrorMessage() {
            return App.appContext.getResources().getString(R.string.download_annlist_error);
        }
        
        @Override
        public void onNextStep() {
            log("[nextStep] -- DownloadAnnRangeListSetp next step *** " );
            currentStep = new DownloadSilicUserListStep();
            currentStep.start();
            return;
        }
    }
    
    
    /**
     * 管理员权限下载进程 .
     */
    public class DownloadMgrOrgIdListStep extends InitStep {
        
        @Override
        public void start() {
            super.start();
            log("DownloadMgrOrgIdListSetp **************** ");
            // 管理员权限
            if (ContactsCacheManager.getInstance().isManager(companyId)) {
                log("DownloadMgrOrgIdListSetp -- 是公司管理员, 部门管理权限列表 ***  ： " + companyId);
                CompanyMessageHandler.getInstance().downloadMgrCpyOrgList(companyId);
            } else {
                log("DownloadMgrOrgIdListSetp -- 你不是公司管理员, 不用下载部门管理权限列表，进入下载“黑白名单”环节  ： " + companyId);
                onNextStep();
            }
        }

        @Override
        public void onStepOver() {
            log("[stepOver] -- DownloadMgrOrgIdListSetp step over *** " );
        }
        
        @Override
        public String getErrorMessage() {
            return App.appContext.getResources().getString(R.string.download_mgr_error);
        }
        
        @Override
        public void onNextStep() {
            log("[stepOver] -- DownloadMgrOrgIdListSetp no next step*** " );
            currentStep = new UploadOsInfoStep();
            currentStep.start();
        }
    }
    
    /**
     * 手机的操作系统信息 .
     */
    public class UploadOsInfoStep extends InitStep {
        
        @Override
        public void start() {
            super.start();
            log("UploadOsInforSetp **************** ");
            AppUpdateManager.getInstance().uploadOsInfo(companyId);
        }

        @Override
        public void onStepOver() {
            log("[stepOver] -- UploadOsInforSetp step over *** " );
        }
        
        @Override
        public String getErrorMessage() {
            return App.appContext.getResources().getString(R.string.upload_osinfo_error);
        }
        
        @Override
        public void onNextStep() {
            log("[stepOver] -- UploadOsInforSetp no next step, stop! *** " );
            currentStep = new DownloadPostListStep();
            currentStep.start();
        }
    }
    
    /**
     * 下载职务列表 .
     */
    public class DownloadPostListStep extends InitStep  {
        
        @Override
        public void start() {
            super.start();
            log("doStep -- DownloadPostList **************** ");
            // 管理员权限
            if (ContactsCacheManager.getInstance().isManager(companyId)) {
                // A manager waits for succeed, which calls onStepOver then onNextStep. A
                // non-manager calls the same pair in the same order itself without waiting for any
                // response, so finished and STATE_FINISHED end up set on both paths.
                log("DownloadMgrOrgIdListSetp -- 是公司管理员, 开始下载职位列表 ***  ： " + companyId);
                CompanyMessageHandler.getInstance().downloadCompanyPostList(companyId);
            } else {
                log("DownloadMgrOrgIdListSetp -- 你不是公司管理员, 不用下载职位列表， 状态机结束 **** " );
                onStepOver();
                onNextStep();
            }
        }
        
        @Override
        public String getErrorMessage() {
            return App.appContext.getResources().getString(R.string.download_postion_error);
        }

        @Override
        public void onStepOver() {
            super.onStepOver();
            log("[stepOver] -- DownloadPostList step over *** " );
            finished = true;
        }
        
        @Override
        public void onNextStep() {
            log("[stepOver] -- DownloadPostList no next step, stop! *** " );
            // Clearing currentStep makes every later succeed or fail call return at its guard, and
            // notifyFinished runs last because it checks the state set here.
            state = CompanyProcessState.STATE_FINISHED;
            currentStep = null;
            notifyFinished();
        }
    }
    


    /**
     * Called by fail before any retry, with the failure location as tag and the code as errorMsg;
     * it does nothing here.
     */
    public void onError(String tag, String errorMsg) {
    }

    

    /**
     * True from the last step's onStepOver until start runs again; release does not reset it.
     */
    public boolean isFinished() {
        return finished;
    }

    public void onStart() {

    }

    public void onNextStepHook(){

    }
    
    public void onStop() {

    }
    
    /** Starts the sequence with the organization download. */
    public void start() {
        // Resetting finished here lets the machine be started again after a finished run.
        state = CompanyProcessState.STATE_PROCESSING;
        finished = false;
        currentStep = new DownloadCompanyOrganizeStep();
        currentStep.start();
    }

    /** The current step's request succeeded: go on to the next step. */
    public void succeed() {
        // The guard drops results that arrive before start, after the last step or after release,
        // since those leave currentStep null or the state other than STATE_PROCESSING. onNextStep
        // starts the next step inside this call, so for a non-manager one call can pass through
        // the steps that need no request.
        InitStep step = currentStep;
        if (step == null || state != CompanyProcessState.STATE_PROCESSING) {
            return;
        }
        step.onStepOver();
        step.onNextStep();
    }

    /** The current step's request failed: try it again, or offer retry or exit when tried enough. */
    public void fail(String code, String where) {
        InitStep step = currentStep;
        if (step == null || state != CompanyProcessState.STATE_PROCESSING) {
            return;
        }
        // Each failed attempt is reported before the decision. With the default limit of 3, the
        // failures after the first and second attempts restart the step, and the third failure
        // shows the dialog while leaving currentStep in place for the dialog's retry.
        onError(where, code);
        if (!step.isRetryLimitReached()) {
            step.start();
        } else {
            showErrorDialog(step.getErrorMessage(), where);
        }
    }

    /** The current step has nothing to do: same as success. */
    public void finish() {
        succeed();
    }

    /**
     * complete, notifySuccess, onDownloadSucceeded and onLoadFinished only call succeed, and
     * notifyFailure, onDownloadFailed and onLoadFailed only call fail, so callers may use any of
     * them.
     */
    public void complete() {
        succeed();
    }

    public void notifySuccess() {
        succeed();
    }

    public void onDownloadSucceeded() {
        succeed();
    }

    public void onLoadFinished() {
        succeed();
    }

    public void notifyFailure(String code, String where) {
        fail(code, where);
    }

    public void onDownloadFailed(String code, String where) {
        fail(code, where);
    }

    public void onLoadFailed(String code, String where) {
        fail(code, where);
    }

    /** Stops the sequence; later step results are ignored. */
    public void release() {
        // Both succeed and fail check the state, so after this they return at once.
        state = CompanyProcessState.STATE_STOPED;
        currentStep = null;
    }

    /*
     *  显示错误重试对话框
     */
    private void showErrorDialog(String message, final String type) {
        // Returns without showing anything when there is no top activity, when it is finishing, or
        // when its content view has no first child.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (root == null) {
            return;
        }
        
        // The dialog is shown later through App.mainHandler, and the task repeats these checks
        // when it runs, since the top activity may have changed by then.
        ShowRetryDialogTask task = new ShowRetryDialogTask(this, message, activity);
        App.mainHandler.post(task);
    }
}
