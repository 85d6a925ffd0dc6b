/*
 * Base screen that other activities extend to share loading dialogs, a server-response countdown,
 * status-bar tinting, a gesture lock on return from background and local broadcast receiving. The
 * lifecycle callbacks join these parts: onCreate tints the status bar and pushes the screen onto
 * ActivityStack, onStart registers one LocalBroadcastManager receiver for the actions gathered
 * through addReceiveAction, and onResume may open the gesture lock screen when
 * markEnteredBackground has set App.needsGestureLock. onDestroy unregisters the receiver, closes
 * dialogs, cancels the timer and removes the screen from the stack. The isActive flag is true
 * after onCreate and onResume and false after onPause and onDestroy, and it gates every dialog
 * show. Subclasses add receive actions before onStart and override handleBroadcastReceiver, onBack
 * and onTimeOut to react.
 */
package com.melmetec.tchats;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.controller2.BaseMessageController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.BadgeUtil;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {
    public static final String IntentParam_FromActivty = "FromActivty";
    public static final String IntentParam_LoginType = "LoginType";
    /**
     * Stays -1 until setModelType is called; the shown code only reads it through getModelType.
     */
    private int modelType = -1;
    /**
     * Set on each tick of ServerResponseTimer and cleared when the timer finishes or netClose
     * runs.
     */
    protected boolean isReceiveMessage = false;
    /**
     * 1000 * 60 * 1 = 60000 ms, one minute; with the 1000 ms interval below a timer built from
     * these ticks about once a second before onFinish.
     */
    protected final static long LOGIN_TIMEOUT_TIME = 1000 * 60 * 1;
    protected final static long LOGIN_TIMEOUT_INTEVAL = 1000;
    /** 定义一个计时器用于登录超时 **/
    protected ServerResponseTimer timeCount;
    /**
     * Holds the dialog from showLoadingDlg; closeDlgs, the timer's onFinish, netClose and
     * onDestroy dismiss it and set it to null.
     */
    public TipDialog mLoginLogingDlg = null;
    private final int KITKAT = 19;

    private final int FLAG_TRANSLUCENT_STATUS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    /**
     * Taken from the runtime class, so each subclass logs and reports analytics under its own
     * simple name, and logd writes "[Name] -- message".
     */
    protected final String tag = this.getClass().getSimpleName();
    /**
     * Starts true, so dialog calls work even before onCreate finishes.
     */
    private boolean isActive = true;
    protected void logd(String message) {
        Logger.debug(tag, "[" + tag +"] -- " + message);
    }
    protected void loge(String message) {
        Logger.error(tag, "[" + tag +"] -- " + message);
    }

    public boolean activityIsActive() {
        return isActive;
    }

    /**
     * 显示登录，加载，等对话框
     *
     * @param message
     */
    public void showCanceableLoadingDlg(String message) {
        // Showing a dialog on a paused or destroyed screen is skipped entirely.
        if (!activityIsActive()) {
            return;
        }
        // Closing both dialog kinds first leaves at most one of them on screen before the new one
        // replaces the field.
        closeDlgs();
        closeCanceableLoadingDlg();
        // The inflated view becomes the dialog's custom view, so a tap on it reaches
        // BaseCloseDialogClickListener with this activity.
        View dialogView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.error_tip, null);
        dialogView.setOnClickListener(new BaseCloseDialogClickListener(BaseActivity.this));
        mCancelableLoadingDlg = new TipDialog(this, R.style.myDialog);
        mCancelableLoadingDlg.setCustomView(dialogView);
        mCancelableLoadingDlg.setMessageText(message);
        mCancelableLoadingDlg.setDismissable(true);
        mCancelableLoadingDlg.show();
    }
    /**
     * Shared by both showCanceableLoadingDlg overloads; a dialog that was built but is not showing
     * keeps its reference until the next show overwrites it.
     */
    private TipDialog mCancelableLoadingDlg;

    /**
     * 线程放在UI线程中显示 loadingdialog
     *
     * @param message
     */
    public void showCanceableLoadingDlgInPost(String message) {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts the work to
        // it, so this is callable from background threads.
        this.runOnUiThread(new ShowLoadingRunnable(BaseActivity.this, message));
    }

    /**
     * Unlike the one-argument overload, this leaves mLoginLogingDlg open and builds the dialog
     * from a layout id, with the message id set to 0 before the text.
     */
    public void showCanceableLoadingDlg(String message, boolean isDismissable) {
        if (!activityIsActive()) {
            return;
        }
        closeCanceableLoadingDlg();
        mCancelableLoadingDlg = new TipDialog(this, R.style.myDialog);
        mCancelableLoadingDlg.setLayoutRes(R.layout.error_tip);
        mCancelableLoadingDlg.setMessageResId(0);
        mCancelableLoadingDlg.setMessageText(message);
        mCancelableLoadingDlg.setDismissable(isDismissable);
        mCancelableLoadingDlg.show();
    }

    /**
     * Dismisses and clears only while showing; a hidden dialog keeps its reference.
     */
    public void closeCanceableLoadingDlg() {
        if (mCancelableLoadingDlg != null) {
            if (mCancelableLoadingDlg.isShowing()) {
                mCancelableLoadingDlg.dismiss();
                mCancelableLoadingDlg = null;
            }
        }
    }

    public void showLoadingDlg(String message) {
        if (!activityIsActive()) {
            return;
        }
        closeDlgs();
        closeCanceableLoadingDlg();
        View dialogView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.view_tips_loading_three, null);
        dialogView.setOnClickListener(new CloseLoadingClickListener(BaseActivity.this));

        // The same layout is given to the dialog by resource id.
        mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
        mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
        mLoginLogingDlg.setDismissable(true);
        mLoginLogingDlg.setMessageText(message);
        mLoginLogingDlg.show();
    }

    /**
     * Uses the same showing check as closeCanceableLoadingDlg for each dialog field.
     */
    public void closeDlgs() {
        if (mLoginLogingDlg != null) {
            if (mLoginLogingDlg.isShowing()) {
                mLoginLogingDlg.dismiss();
                mLoginLogingDlg = null;
            }
        }
        if (mCancelableLoadingDlg != null) {
            if (mCancelableLoadingDlg.isShowing()) {
                mCancelableLoadingDlg.dismiss();
                mCancelableLoadingDlg = null;
            }
        }
    }


    /**
     * 连接超时或者连接不上服务器的时候提示用户
     */
    public void onTimeOut() {

    }

    /**
     * Inner class, so its callbacks write the outer screen's fields directly; onTick fires every
     * interval and onFinish once after the whole duration unless cancel is called first.
     */
    public class ServerResponseTimer extends CountDownTimer {

        /**
         * new Handler() binds to the looper of the thread that builds the timer, so the delayed
         * runnable runs on that thread.
         */
        private Handler handler = new Handler();

        final BaseActivity activity = BaseActivity.this;

        public ServerResponseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Stops the current countdown, then hands this timer to ReceiveStartRunnable after a 30 ms
         * delay.
         */
        public void restartTimer() {
            cancel();
            handler.postDelayed(new ReceiveStartRunnable(this), 30);
        }

        @Override
        public void onFinish() {
            // Cleared before the toast and the onTimeOut hook, so a subclass sees false inside
            // onTimeOut.
            isReceiveMessage = false;
            PopupDialogManager.getInstance().showToast(App.appContext, App.appContext.getResources().getString(R.string.server_no_response));
            if (mLoginLogingDlg != null) {
                if (mLoginLogingDlg.isShowing()) {
                    mLoginLogingDlg.dismiss();
                    mLoginLogingDlg = null;
                }
            }
            // Called last, after the login dialog is already gone.
            onTimeOut();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stays true for every tick until onFinish or netClose clears it.
            isReceiveMessage = true;
        }
    }

    /**
     * 标记程序进入后台，回到前台时在 onResume 中显示手势锁
     */
    protected void markEnteredBackground() {
        Log.e("xl", "startGestureView");
        // Sets the flag only when the app is no longer in front; onResume reads it and clears it.
        if (!UserSession.isAppOnForeground()) {
            App.needsGestureLock = true;
        }
    }

    /**
     * The timer is canceled and the network toast shown only when the login dialog was showing;
     * otherwise only the flag below is cleared.
     */
    public void netClose() {
        if (mLoginLogingDlg != null) {
            if (mLoginLogingDlg.isShowing()) {
                mLoginLogingDlg.dismiss();
                mLoginLogingDlg = null;

                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
                PopupDialogManager.getInstance()
                        .showToast(App.appContext, App.appContext.getResources().getString(R.string.check_net_setting));
            }
        }
        isReceiveMessage = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the screen is pushed onto ActivityStack.
        changeTopColor();

        ActivityStack.getInstance().pushActivity(this);
        isActive = true;
    }

    /**
     * 修改手机顶部颜色
     */
    private void changeTopColor() {
        // API 19 and above get the translucent status flag; the tint manager below runs on every
        // version.
        if (Build.VERSION.SDK_INT >= KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.title);
        // the screen's content starts below the tinted bar
        findViewById(android.R.id.content).setPadding(0, tintManager.getConfig().getStatusBarHeight(), 0, 0);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only this bit and AND-NOT clears only this bit, keeping the other window
            // flags.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed attributes take effect only once written back to the window.
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The only place the local receiver is unregistered.
        unRegistBroadcast();
        isActive = false;
        PopupDialogManager.getInstance().closePopupForActivity(this);
        closeCanceableLoadingDlg();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (mLoginLogingDlg != null) {
            if (mLoginLogingDlg.isShowing()) {
                mLoginLogingDlg.dismiss();
                mLoginLogingDlg = null;
            }
        }
        loge("onDestroy **************** ");
        ActivityStack.getInstance().removeActivity(this);
        System.gc();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tag-based MobclickAgent call is made only when ActivityStack holds no main activity;
        // the activity-based call below always runs.
        if (!ActivityStack.getInstance().hasMainActivity()) {
            MobclickAgent.b(tag);
        }
        MobclickAgent.a(this);
        // From here until onResume, every show*Dlg call returns without showing.
        isActive = false;
        // the app stays in the foreground while one of its screens is resumed
        App.isInForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ActivityStack.getInstance().hasMainActivity()) {
            MobclickAgent.a(tag);
        }
        MobclickAgent.b(this);
        // When markEnteredBackground flagged a trip to the background, the gesture lock check runs
        // and CommunicationManager fetches messages; the flag is cleared below in every case so
        // this happens once per return.
        if (App.needsGestureLock) {
            startScreenProtect();
            Logger.debug("CommunicationTAG", "[baseactivity] onresume 切到前台 ");
            CommunicationManager.getInstance().getMessage();
        }
        App.needsGestureLock = false;
        isActive = true;
        App.isInForeground = true;
    }

    private void startScreenProtect() {
        Log.e("ChenWei", "startScreenProtect");
        boolean guesturePwdFlag = AppPreferences.isGestureFlag(UserSession.getCurrentUser());
        String gesturePassword = AppPreferences.getGesturePassword(UserSession.getCurrentUser());
        // The lock screen opens only if the current user has the gesture flag on and a non-empty
        // stored gesture password.
        if (guesturePwdFlag && !TextUtils.isEmpty(gesturePassword)) {
            Intent tempIntent = new Intent(BaseActivity.this, WiGuestureProtectActivity.class);
            BaseActivity.this.startActivity(tempIntent);
            BaseActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }

    }

    public void setCallSystemAppFlag() {
    }

    public void resetCallSystemAppFlag() {
    }

    /**
     * 关闭键盘
     */
    public void closeInputMethod(Activity activity) {
        // A null activity or one with no focused view does nothing, since the window token comes
        // from the focused view.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                if (imm != null && activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the fade animations.
        overridePendingTransition(R.anim.fade_alpha_in, R.anim.fade_alpha_out);
    }


    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /**
     * 日志记录和提示
     *
     * @param msg
     * @param tag
     * @param TAG
     * @param requestInfo
     * @param errorInfo
     */
    public static void logRecordAndPrompt(WiMessage msg, String tag, String TAG, String requestInfo, String errorInfo) {
        // A null message does nothing; otherwise the ret code is shown and logged, e.g. errorInfo
        // "load failed" with ret 5 logs "load failed : 5".
        if (msg != null) {
            ServerErrorCodeManager.showServerErrorCode(msg.getRet());
            Logger.errorRecord(tag, null, TAG, requestInfo, errorInfo + " : " + msg.getRet());

        }

    }

    /**
     * The string id is resolved through App.appContext, not this activity.
     */
    protected void toast(int strId) {
        PopupDialogManager.getInstance().showToast(App.appContext, App.appContext.getResources().getString(strId));

    }

    public void toast(String string) {
        PopupDialogManager.getInstance().showToast(App.appContext, string);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registBroadcast();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On Samsung devices only, when the app has left the foreground, the launcher badge is set
        // to the current user's unread chat message count.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {// 针对samsung手机
            if (!UserSession.isAppOnForeground()) {
                int userId = UserStateManager.getInstance().getCurrentUserId();
                int num = WiDbHelperMgr.getInstance().getChatMessageDao().countUnread(userId);
                Log.i("heheda", "表示按了home键,程序到了后台消息未读数：" + num);
                BadgeUtil.setBadgeCount(App.appContext, num);
            }

        }
    }

    /**
     * Read only when the receiver is first built, so actions must be added before onStart.
     */
    private ArrayList<String> mReceiveActions = new ArrayList<String>();
    /**
     * Non-null means a receiver has been built and registered.
     */
    private LocalReceiver mLocalReceiver = null;


    /**
     * Converts a message type to its action string through BaseMessageController.typeToAction.
     */
    protected void addReceiveAction(int action) {
        mReceiveActions.add(BaseMessageController.typeToAction(action));
    }

    protected void addReceiveAction(String action) {
        mReceiveActions.add(action);
    }


    /**
     * LocalBroadcastManager delivers on the main thread, so handleBroadcastReceiver runs there.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcastReceiver(context, intent);
        }
    }

    ;


    /**
     * Ignores every broadcast unless a subclass overrides it.
     */
    protected void handleBroadcastReceiver(Context context, Intent intent) {
    }

    private void registBroadcast() {
        // A screen that added no actions registers no receiver.
        if (mReceiveActions == null || mReceiveActions.isEmpty()) {
            logd("[registBroadcast] -- no receive action registed, return *** ");
            return;
        }

        // The filter is built once; a later onStart only logs, so actions added after the first
        // registration are not in the filter.
        if (mLocalReceiver == null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);

            mLocalReceiver = new LocalReceiver();

            IntentFilter intentFilter = new IntentFilter();
            for (String action : mReceiveActions) {
                intentFilter.addAction(action);
            }
            localBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);

        } else {
            logd("[registBroadcast] -- receiver already registed, return *** ");
        }
    }

    private void unRegistBroadcast() {
        if (mLocalReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.unregisterReceiver(mLocalReceiver);
            loge("[unRegistBroadcast] -- ************ ");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back and Home both go through onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) { //按下的是返回键或home键
            consume = onBack();
        }
        // When onBack returns true the key is consumed and the default handling is skipped.
        return consume ? consume : super.onKeyDown(keyCode, event);
    }

    /**
     * 子类可以重写此方法，处理自己需要特殊处理的自定义返回键逻辑
     *
     * @return
     */
    protected boolean onBack() {
        // Returns false, so the default back handling runs unless a subclass overrides this.
        logd("[onBack] -- you click back key *** ");
        return false;
    }
}
