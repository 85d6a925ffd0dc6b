/*
 * Pattern listener for the gesture unlock screen. A drawn pattern is checked against the stored
 * gesture. A match clears needsGestureLock and the failure count, then opens MainActivity or just
 * finishes. A mismatch is passed to the activity's onWrongPattern.
 */
package com.melmetec.tchats;

import android.content.Intent;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.LockPatternView;
import com.valtetro.yunkang.R;

import java.util.List;

class GuestureProtectPatternListener implements LockPatternView.OnPatternListener {

	final WiGuestureProtectActivity owner;

	GuestureProtectPatternListener(WiGuestureProtectActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onPatternStart() {
		// Removes a queued reset so the new stroke is not cleared while it is being drawn.
		owner.patternView.removeCallbacks(owner.resetPatternRunnable);
		onPatternStarted();
	}

	@Override
	public void onPatternCleared() {
		owner.patternView.removeCallbacks(owner.resetPatternRunnable);
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	private void startMainActivity() {
		Intent intent = new Intent(owner, MainActivity.class);
		// Sets the shared network flag before the main screen starts.
		App.isNetworkConnected = true;
		owner.startActivity(intent);
		owner.finish();
		owner.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A null pattern does nothing.
		if (pattern != null) {
			if (App.getLockPatternUtils().checkPattern(pattern)) {
				App.needsGestureLock = false;
				// 清零手势输入错误次数。
				AppPreferences.setGestureLoginFailTimes(0);
				// 如来自引导的手势解锁，需跳转到主页面。
				if (owner.guestLogin) {
					startMainActivity();
				} else {
					// Outside guest login, MainActivity opens only while the app is in the
					// foreground; otherwise the unlock screen just finishes.
					if (App.isInForeground) {
						startMainActivity();
					} else {
						owner.finish();
					}
				}
			} else {
				// 对手势错误的处理：系统处理已经写入到onWrongPattern方法中
				owner.onWrongPattern();
			}
		}
	}

	private void onPatternStarted() {
	}
}
