/*
 * Drives the gesture-pattern creation screen. A LockPatternView takes the drawing, a 3x3 grid of
 * preview views mirrors the chosen cells, and the header follows the current Stage. The stage
 * starts at CompareBefore in reset mode and at Introduction otherwise. Listener objects built in
 * the constructor (CreateGesturePatternListener, ClearPatternRunnable and the click listeners)
 * call back into the package-visible methods setStage, scheduleClear, resetPreviewCells,
 * showSkipConfirm, navigateToMain and saveGesturePattern. Saving stores the pattern for the
 * current user, sets the gesture flag and sends a local guest-state broadcast. When launched with
 * SOURCE_SKIPPABLE, a skip link appears and Back opens MainActivity.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.LockPatternView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.util.List;

/**
 * 该类主要用于手势密码设置页面 中转。主要处理手势的创建过程
 *
 */
public class WiCreateOrResetGesturePwdActivity extends BaseActivity {
	

	/**
	 * Delays in milliseconds; scheduleClear uses CLEAR_DELAY, so a failed attempt stays visible
	 * for 500 ms.
	 */
	public static final int MEDIUM_DELAY = 1000;
	public static final int LONG_DELAY = 2000;
	public static final int CLEAR_DELAY = 500;
	/* bundle key */
	public static final String MODE_KEY = "mode_key";
	/* bundle value */
	public static final int MODE_CREATE = 0;
	/**
	 * MODE_RESET starts at CompareBefore; any other value read from MODE_KEY starts at
	 * Introduction.
	 */
	public static final int MODE_RESET = 1;
	/**
	 * Values of the "mInto" extra; only SOURCE_SKIPPABLE changes behaviour here, by showing the
	 * skip link and rerouting Back.
	 */
	public static final int SOURCE_REGISTER = 10;
	public static final int SOURCE_SKIPPABLE = 20;

	private static final int GRID_SIZE = 3;
	protected TextView headerText;
	protected ImageView backButton;
	protected TextView detailText;
	protected TextView skipText;
	private int mode;
	int sourceType;

	LockPatternView lockPatternView;

	private Button resetButton;
	

	/**
	 * Cells of the pattern being recorded; highlightPreview and saveGesturePattern read it, and
	 * null makes highlightPreview do nothing.
	 */
	protected List<LockPatternView.Cell> pattern = null;

	/**
	 * Keep track internally of where the user is in choosing a pattern.
	 */
	Stage stage = Stage.Introduction;

	/**
	 * Each stage carries its header string id and whether drawing is allowed; all three currently
	 * allow drawing.
	 */
	protected enum Stage {
		CompareBefore(R.string.input_before_lockpattern_intro_header,
				true),
		Introduction(R.string.lockpattern_recording_intro_header, true), NeedToConfirm(
				R.string.lockpattern_need_to_confirm, true);

		final int headerResId;
		final boolean enablePattern;

		Stage(int headerResId, boolean enablePattern) {
			this.headerResId = headerResId;
			this.enablePattern = enablePattern;
		}
	}

	/**
	 * Used by the lock pattern view to delay clearing of an attempt.
	 */
	Runnable clearPatternTask;

	/**
	 * Indexed [row][column] to match Cell.getRow and Cell.getColumn; initPreviewCells replaces
	 * this array with one holding the real views.
	 */
	private View[][] previewCells = new View[GRID_SIZE][GRID_SIZE];


	protected LockPatternView.OnPatternListener patternListener;
	
	/**
	 * The listeners are built here because they capture this; they therefore exist before onCreate
	 * registers them.
	 */
	public WiCreateOrResetGesturePwdActivity() {
		super();
		clearPatternTask = new ClearPatternRunnable(this);
		patternListener = new CreateGesturePatternListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wigesturepwd_create);
		// A missing extra gives 0, which matches neither source constant, so the skip link stays
		// hidden and Back behaves normally.
		sourceType = getIntent().getIntExtra("mInto", 0);
		backButton = (ImageView)findViewById(R.id.messageBack);
		skipText = (TextView) findViewById(R.id.mSender);
		resetButton = (Button) findViewById(R.id.reset_passwd);
		skipText.setOnClickListener(new CreateGestureResetClickListener(this));
		backButton.setOnClickListener(new CreateGestureNavClickListener(this));
		resetButton.setVisibility(View.INVISIBLE);
		resetButton.setOnClickListener(new CreateGestureRestartClickListener(this));

		lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		headerText = (TextView) findViewById(R.id.gesturepwd_create_text);
		detailText = (TextView) findViewById(R.id.detailtag);
		initPreviewCells();

		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
		// Both branches set the same detail text; only the starting stage differs.
		mode = getIntent().getIntExtra(MODE_KEY, MODE_CREATE);
		if (mode == MODE_RESET) {
			detailText.setText(getResources().getString(
					R.string.setting_hand_pass));
			setStage(Stage.CompareBefore);
		} else {
			detailText.setText(getResources().getString(
					R.string.setting_hand_pass));
			setStage(Stage.Introduction);
		}
		if (sourceType == SOURCE_SKIPPABLE) {
			skipText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& sourceType == SOURCE_SKIPPABLE) {
			navigateToMain();
			isConsumed = false;
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	final void navigateToMain() {
		Intent appIntent = new Intent();
		appIntent.setClass(WiCreateOrResetGesturePwdActivity.this,
				MainActivity.class);
		startActivity(appIntent);
		finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	final void showSkipConfirm() {
		// A yes/no popup anchored on the pattern view; CreateGestureSuccessHandler receives the
		// user's choice.
		PopupDialogManager.getInstance().showYesNoPopup(this, lockPatternView,
				getString(R.string.lockscreen_skip_confirm),
				getString(R.string.cancel), 
				getString(R.string.lockscreen_gesture_skip),
				new CreateGestureSuccessHandler(this));
	}
	
	/**
	 * Preview ids are laid out row by row: id n goes to [n/3][n%3], so preview_5 lands at [1][2].
	 */
	private void initPreviewCells() {
		previewCells = new View[GRID_SIZE][GRID_SIZE];
		previewCells[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
		previewCells[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
		previewCells[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
		previewCells[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
		previewCells[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
		previewCells[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
		previewCells[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
		previewCells[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
		previewCells[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
	}

	/**
	 * Only marks the selected cells; cells from an earlier attempt keep their look until
	 * resetPreviewCells runs.
	 */
	private void highlightPreview() {
		if (pattern != null) {
			for (LockPatternView.Cell patternCell : pattern) {
				previewCells[patternCell.getRow()][patternCell.getColumn()]
						.setBackgroundResource(R.drawable.gesture_create_grid_selected);
			}
		}
	}

	/**
	 * Resets all the cells of the mini pattern view to the default background.
	 */
	final void resetPreviewCells() {
		// The grid is square, so the outer length serves both dimensions.
		final int size = previewCells.length;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				previewCells[i][j].setBackgroundResource(R.drawable.gesture_create_grid);
			}
		}
	}

	/**
	 * Updates the messages and hints according to the current {WiCreateOrResetGesturePwdActivity.Stage} of the
	 * activity.
	 */
	@SuppressWarnings("incomplete-switch")
	final void setStage(Stage stage) {
		this.stage = stage;
		// The header's background and colour are reset on every stage change, so styling set
		// elsewhere does not carry over.
		headerText.setBackgroundResource(android.R.color.transparent);
		headerText.setTextColor(this.getResources().getColor(R.color.message_list_content));
		headerText.setText(stage.headerResId);

		if (stage.enablePattern) {
			lockPatternView.enablePattern();
		} else {
			lockPatternView.disablePattern();
		}

		lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

		// The entry stages wipe the drawing, while NeedToConfirm keeps it and lights up the
		// preview grid.
		switch (this.stage) {
		case CompareBefore:
			lockPatternView.clearPattern();
			break;
		case Introduction:
			lockPatternView.clearPattern();
			break;
		case NeedToConfirm:
			highlightPreview();
			break;
		}
	}

	private void sendGuestStateBroadcast(){
		Intent intent = new Intent(
				"com.melmetec.thcat.update.guest.state.broadcast");
		// LocalBroadcastManager delivers only to receivers inside this process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
	}
	
	final void scheduleClear() {
		// Pending clears are removed first, so repeated calls restart the 500 ms wait instead of
		// queueing several clears.
		lockPatternView.removeCallbacks(clearPatternTask);
		lockPatternView.postDelayed(clearPatternTask, CLEAR_DELAY);
	}
	
	final void saveGesturePattern() {
		// The pattern is stored for the current user id before the flag is set and the broadcast
		// is sent, so receivers see the saved state.
		App.getLockPatternUtils().saveLockPattern(pattern, this, UserSession.getUserId());
		toast(R.string.lockscreen_setps_sucess);
		AppPreferences.setGestureFlag(UserSession.getUserId(), true);
		// 通知访客状态
		sendGuestStateBroadcast();
	}
}
