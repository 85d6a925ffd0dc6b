/*
 * Drives gesture creation and reset through the owner activity's stage. CompareBefore checks the
 * old gesture against the stored one and counts failures in preferences. Introduction records a
 * first pattern of at least five cells. NeedToConfirm requires the same pattern a second time
 * before saving it and finishing. Wrong input shows red header text and the Wrong display mode,
 * then calls scheduleClear. Five stored failures open a dialog whose OK clears gesture and login
 * data and returns to login.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.LockPatternView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

class CreateGesturePatternListener implements LockPatternView.OnPatternListener {
	final WiCreateOrResetGesturePwdActivity owner;
	CreateGesturePatternListener(WiCreateOrResetGesturePwdActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void onPatternStart() {
		// Cancels any clear still queued from an earlier wrong or recorded pattern, so it cannot
		// wipe the stroke now being drawn.
		owner.lockPatternView.removeCallbacks(owner.clearPatternTask);
		showRecordingInProgress();
	}

	@Override
	public void onPatternCleared() {
		owner.lockPatternView.removeCallbacks(owner.clearPatternTask);
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A null pattern is ignored in every stage.
		if (pattern == null) {
			return;
		}

		if (owner.stage ==  WiCreateOrResetGesturePwdActivity.Stage.NeedToConfirm) {
			// Without a first recorded pattern there is nothing to compare against, so
			// confirmation input is dropped.
			if (owner.pattern == null) {
				return;
			}
			// List.equals compares cells pairwise in order, so the same cells drawn in a different
			// order count as a mismatch.
			if (owner.pattern.equals(pattern)) {//比较输入手势
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					owner.toast( R.string.lockscreen_access_pattern_detected); 
					// Saved before finish so the gesture is stored by the time the screen closes.
					owner.saveGesturePattern(); 
					owner.finish();
			} else {
				owner.headerText.setTextColor(owner.getResources().getColor(R.color.gesture_huadong_wrong)); 
				owner.headerText.setText(R.string.lockpattern_need_to_unlock_wrong);
				owner.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// The wrong pattern stays visible until the queued clear task runs.
				owner.scheduleClear();
			}
			
		} else if (owner.stage  ==  WiCreateOrResetGesturePwdActivity.Stage.Introduction) {
			// Five cells is the minimum: a 4-cell pattern is rejected here, and a 5-cell one is
			// accepted.
			if (pattern.size() < 5) {//连线点小于5
				owner.headerText.setTextColor(owner.getResources().getColor(R.color.gesture_huadong_wrong)); 
				// The 5 is formatted into the message text, so it must match the limit checked
				// above.
				owner.headerText.setText(owner.getResources().getString(R.string.lockpattern_recording_incorrect_too_short,
						5));
				owner.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				owner.scheduleClear();
				
			} else {
				// Copied into a new list, so the stored first attempt does not share the list
				// object passed to this callback.
				owner.pattern = new ArrayList<LockPatternView.Cell>(pattern); //将第一次输入的手势 赋值给pattern
				owner.setStage(WiCreateOrResetGesturePwdActivity.Stage.NeedToConfirm);
				owner.scheduleClear();
			}
		} else if (owner.stage  ==  WiCreateOrResetGesturePwdActivity.Stage.CompareBefore) { //重置密码，需输入原来的动态密码 
			// A correct old gesture moves to Introduction and resets the persisted failure count
			// to zero.
			if (App.getLockPatternUtils().checkPattern(pattern)) {
				owner.setStage(WiCreateOrResetGesturePwdActivity.Stage.Introduction);
				AppPreferences.setGestureLoginFailTimes(0);
			}else{// 原先的手势解锁有问题。
		        // The count lives in preferences, so failures from earlier visits are included.
		        int times = AppPreferences.getGestureLoginFailTimes();
		        times+=1;
		        AppPreferences.setGestureLoginFailTimes(times);
		        // Example: stored count 2 becomes 3, leaving 2 tries, which are shown; when the
		        // count reaches 5, leftTimes is 0 and the dialog opens instead.
		        int leftTimes = 5 - times;
		        if(leftTimes>0){
					owner.headerText.setVisibility(View.VISIBLE);
					// The remaining count is placed between two string resources to build the
					// message.
					owner.headerText.setText(owner.getString(R.string.lockscreen_pwnoright)+leftTimes+owner.getString(R.string.lockscreen_ci));
					owner.headerText.setTextColor(owner.getResources().getColor(R.color.gesture_huadong_wrong)); 
					owner.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					owner.scheduleClear();
		        }else{
		        	showFiveErrorDialog();
		        }
			}
		}
	}
    /**
     * 手势错误5次之后弹出提示框，确认后清除本地关于手势的数据。
     */
    @SuppressWarnings("rawtypes")
	private void showFiveErrorDialog() {
        // CreateGestureDialogHandler receives the dialog result and calls back into
        // onPatternConfirmed.
        PopupDialogManager.getInstance().showOkDialog(owner, owner.getResources().getString(R.string.input_five_error),
        		owner.getResources().getString(R.string.ok),new CreateGestureDialogHandler(this));
    }
    
    /**
     * 当输入手势次数错误次数大于5次时，需手动清除本地手势缓存，并返回到登录界面-输入密码页面，手动登录。生成新的手势密码。
     */
    final void onPatternConfirmed(){
    	// Clears the stored gesture, marks the user as having no gesture and needing a reset, and
    	// drops the saved login result before leaving for the login screen.
    	AppPreferences.clearGesturePassword();
		AppPreferences.setGestureFlag(UserSession.getCurrentUserId(), false);
		AppPreferences.setResetGestureFlag(UserSession.getCurrentUserId(), true);
		AppPreferences.clearLoginResult();
		UserStateManager.getInstance().backToLogin(owner);
	}
	/**
	 * Runs when each drawing starts, replacing any red error text with the neutral colour, a
	 * transparent background and the in-progress prompt.
	 */
	private void showRecordingInProgress() {
    	owner.headerText.setBackgroundResource(android.R.color.transparent);
    	owner.headerText.setTextColor(owner.getResources().getColor(R.color.message_list_content));
    	owner.headerText.setText(R.string.lockpattern_recording_inprogress);
    }
}
