/*
 * Builds and shows the app's popup windows, alert dialogs and toasts from one shared instance,
 * each from an inflated layout whose buttons get listener objects holding this manager. Most
 * popups are stored in the shared pw field, so closePopup, closePopupForActivity and
 * isPopupShowing act on whichever was shown last. Many show methods call closePopupIfShowing or
 * closePopup first to clear the previous window. User choices go back to callers as Handler
 * messages or PopupCallback notifications, not as return values. AlertDialog and Dialog variants,
 * the plus menu and the contact context menu are kept outside pw, and most popups are sized from
 * device dimensions that MemoryCache must already hold when the instance is created.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melmetec.tchat.adapter.AddContentDialogAdapter;
import com.melmetec.tchat.adapter.ChooseCompanyToEnterDialogAdapter;
import com.melmetec.tchat.adapter.DialogPZAdapter;
import com.melmetec.tchat.adapter.MessageDialogAdapter;
import com.melmetec.tchat.adapter.RangeListAdapter;
import com.melmetec.tchat.adapter.SelectCompanyAdapter;
import com.melmetec.tchat.adapter.SwitchCompanyListDlgAdapter;
import com.melmetec.tchat.audio.AudioRecorder;
import com.melmetec.tchat.http.ss.tools.EmojiTools;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.AnnRInfor;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.util.ImageUtil;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.PersonDetailEditActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 基本对话框管理
 * 
 */
public class PopupDialogManager {
	/**
	 * Created lazily by getInstance and then reused. Its fields pw, timer and toast are therefore
	 * shared by every screen that calls this manager.
	 */
	private static PopupDialogManager instance = null;

	/**
	 * Tracks the popup most show methods displayed last. Methods that do not call closePopup or
	 * closePopupIfShowing first just overwrite this reference, so an older window still on screen
	 * can no longer be reached through closePopup or isPopupShowing.
	 */
	MyPopupWindow pw;

	public static final int SHOW_DIALOG_ID = 1001;

	public static final int SHOW_LIST_ID = 1002;

	public static final int VOICE_ACTION = 111;

	public static final int SAVE_ACTION = 112;

	public static final int DELETE_ACTION = 113;

	/**
	 * Reused by ToastRunnable so that messages in a row replace the text of one toast instead of
	 * stacking new ones. closeAll sets it to null, so the next message builds a fresh toast.
	 */
	private Toast toast;

	/**
	 * Timer for the timed drop-down notices. closePopup and closePopupForActivity cancel it, and
	 * each timed show method cancels the old one before scheduling, so at most one of these timers
	 * is pending at a time.
	 */
	private Timer timer;

	static int lastDialogType = -1;

	public final static int REQUEST_CAMERA = 100;
	public final static int REQUEST_ALBUM = 101;

	/**
	 * Read from MemoryCache at construction. Most popups use these as their window width and
	 * height, so the popup covers the whole screen and the layout draws its own dimmed backdrop.
	 */
	private int deviceWidth = 0;
	private int deviceHeight = 0;

	/**
	 * Taken from App once, when the instance is constructed, so App.mainHandler must already be
	 * set by then. showToast posts all of its toast work to this handler.
	 */
	Handler mainHandler = App.mainHandler;

	/**
	 * The sizes are zeroed and then read at once. readDeviceSize fails if the cache lacks either
	 * key, so the first getInstance call must come after both sizes have been stored.
	 */
	private PopupDialogManager() {
		this.deviceWidth = 0;
		this.deviceHeight = 0;
		readDeviceSize();
	}

	/**
	 * Builds the instance on the first call, without any locking, and returns the same object on
	 * every later call.
	 */
	public static PopupDialogManager getInstance() {
		if (instance == null) {
			instance = new PopupDialogManager();
		}
		return instance;
	}

	/**
	 * Returns the tracked window, which may be null or already dismissed. Windows kept in
	 * plusPopupWindow or only in local variables are never returned here.
	 */
	public PopupWindow getPopupWindow() {
		return pw;
	}

	/**
	 * Shows a drop-down menu offset 50dp from attach and sized to the full device width and
	 * height. The chat and call rows report to msgHandler through their listeners, and key presses
	 * or taps on the root report to callback. No earlier popup is closed first.
	 */
	public void showContactMenu(Activity ac, View attach, Handler msgHandler, PopupCallback callback) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.contact_fragment_dialog, null, false);

		// The last argument makes the window focusable, and the root is made focusable in touch
		// mode right after. Both are needed for the back-key listener bound at the end to receive
		// key events.
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		mView.setFocusableInTouchMode(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.Animation_DWAWER);
		pw.showAsDropDown(attach, UserSession.dip2px(ac, 50.0f), UserSession.dip2px(ac, 0.0f));
		RelativeLayout chatLayout = (RelativeLayout) mView.findViewById(R.id.rlChat);
		RelativeLayout callLayout = (RelativeLayout) mView.findViewById(R.id.rlCall);
		// The chat and call rows use SendClickListener and MessageOneClickListener.
		// showMeetingMorePopup binds the same pair to its update and cancel rows.
		chatLayout.setOnClickListener(new SendClickListener(this, msgHandler));
		callLayout.setOnClickListener(new MessageOneClickListener(this, msgHandler));
		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));

		// The back key and taps on the root both go to listeners that hold callback, so the caller
		// is told the menu closed whichever of the two paths the user takes.
		mView.setOnKeyListener(new BackKeyCallbackListener(this, callback));
		mView.setOnClickListener(new CallbackClickListener(this, callback));
	}

	/**
	 * getValue returns Objects that are cast to Integer and unboxed into int. If either key is
	 * missing and getValue returns null, the unboxing throws NullPointerException and construction
	 * fails.
	 */
	private void readDeviceSize() {
		this.deviceWidth = (Integer) MemoryCache.getInstance().getValue("deviceWidth");
		this.deviceHeight = (Integer) MemoryCache.getInstance().getValue("deviceHeight");
	}

	/**
	 * Only the reference is dropped, not cancelled. A toast already on screen runs out its own
	 * duration, and the next showToast starts over with a new LENGTH_LONG toast.
	 */
	public void closeAll() {
		// 关闭当前弹出对话框
		closePopup();
		toast = null;
	}

	/**
	 * True only while the tracked pw window is on screen. The plus menu and the contact context
	 * menu are not counted.
	 */
	public boolean isPopupShowing() {
		return pw != null && pw.isShowing();
	}

	/**
	 * Delegates to closePopup whenever pw is set, then returns false in every case. So the guard
	 * "if (closePopupIfShowing()) return;" in the show methods never returns early; its effect is
	 * to clear the previous window before the new one is built.
	 */
	public boolean closePopupIfShowing() {
		Logger.log("ChenWei", "isHasShow");
		if (pw != null) {
			closePopup();
		}
		return false;
	}

	/**
	 * 显示 Toast
	 * @param ctx
	 * @param msg
	 */
	public void showToast(Context ctx, String msg) {
		// ctx is not used. ToastRunnable builds the toast from the application context on
		// mainHandler's thread, so this method can be called from any thread.
		mainHandler.post(new ToastRunnable(msg));
	}

	/**
	 * Runs on mainHandler. It creates the shared toast or reuses it, depending on whether the
	 * field is still null.
	 */
	private class ToastRunnable implements Runnable {

		private String msg;

		ToastRunnable(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			// The first toast after startup or after closeAll is LENGTH_LONG, and every reuse is
			// switched to LENGTH_SHORT. E.g. messages A then B: A shows long, then B replaces the
			// text of the same toast and shows short.
			if (toast == null) {
				toast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG);
			} else {
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	};

	/**
	 * 关闭 Toast 用于App退出等场合
	 */
	public void cancelToast() {
		// 关闭Toast
		if (toast != null) {
			// The field is left set, so later showToast calls reuse this cancelled toast object
			// and call show on it again.
			toast.cancel();
		}
	}

	/**
	 * Maps id 1 to the plain content layout, and ids 2 and 3 to the two list layouts, whose
	 * background is then dimmed. Id 0 and any other value inflate nothing and return null, so
	 * callers must check the result.
	 */
	private static View inflateDialogLayout(Context ac, int id) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = null;
		switch (id) {
		case 0:
			break;
		case 1:
			mView = inflater.inflate(R.layout.showdialog_content, null, false);
			break;
		case 2:
			mView = inflater.inflate(R.layout.form_type_list_layout, null, false);
			setBackgroundAlpha(mView);
			break;
		case 3:
			mView = inflater.inflate(R.layout.all_list_type_for_apply_popup_layout, null, false);
			setBackgroundAlpha(mView);
			break;
		default:
			break;
		}
		return mView;
	}

	/**
	 * Sets the rApplyBg child's background to alpha 50 of 255. A null view, or a view without that
	 * child, is left unchanged, but if the child exists it must have a background, because
	 * getBackground is dereferenced directly.
	 */
	private static void setBackgroundAlpha(View mView) {
		if (mView != null) {
			RelativeLayout rl_bg = (RelativeLayout) mView.findViewById(R.id.rApplyBg);
			if (rl_bg != null) {
				rl_bg.getBackground().setAlpha(50);
			}
		}
	}

	/**
	 * Collapses mView vertically over 200 ms while its width stays at scale 1. ScaleAnimation's
	 * default pivot is the top-left corner, so the view shrinks toward its top edge. The
	 * DismissAnimationListener holding callback is attached before the animation starts. With a
	 * null view nothing starts and the listener never fires.
	 */
	void startDismissAnimation(View mView, final PopupCallback callback) {
		ScaleAnimation anim = null;
		if (anim == null) {
			anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
			anim.setDuration(200);
			anim.setAnimationListener(new DismissAnimationListener(this, callback));
		}
		if (mView != null) {
			mView.startAnimation(anim);
		}
	}

	/**
	 * 显示 "实名认证信息" 弹出式菜单
	 * @param ac
	 * @param attach
	 */
	public void showRzDialog(Activity ac, View attach) {

		// Replaces pw without closing an earlier popup first, unlike most of the centred dialogs
		// below.
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.showdialog_rz_content, null, false);

		// The window covers the device size and is centred in attach's window. The cancel icon and
		// the confirm button get their own listeners, and the confirm listener also holds the
		// activity. The root falls back to bindPopupListenersDefault with no callback.
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		ImageView cancelImg = (ImageView) mView.findViewById(R.id.cancelImg);
		Button rzBtn = (Button) mView.findViewById(R.id.rzBtn);
		cancelImg.setOnClickListener(new PopupDismissClickListener(this));
		rzBtn.setOnClickListener(new RzConfirmClickListener(this, ac));

		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		bindPopupListenersDefault(rlayout_dialog, null);
	}

	public void showPzDialog(Activity ac, View attach, OnItemClickListener onItemClickListener) {
		if (closePopupIfShowing()) {
			return;
		}
		// After any previous popup is cleared, rows come from a DialogPZAdapter built on the
		// activity.
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.showdialog_pz_content, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		ListView listView = (ListView) mView.findViewById(R.id.dialogList);
		listView.setAdapter(new DialogPZAdapter(ac));
		// Item clicks go straight to the caller's listener and are not wrapped. Any closing of the
		// popup after a row tap has to happen in that listener.
		listView.setOnItemClickListener(onItemClickListener);

		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		bindPopupListenersDefault(rlayout_dialog, null);
	}

	/**
	 * 显示语音开始录音界面
	 * 
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showVoiceDialog(Activity ac, View attach, Handler msgHandler) {
		if (closePopupIfShowing()) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.showdialog_ly, null, false);
		// One recorder is shared by the record toggle, OK, close and back-key listeners and by the
		// recording callback, so all of them see the same recording state. Nothing outside these
		// listeners keeps a reference to it.
		final AudioRecorder recorder = new AudioRecorder();
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		final RelativeLayout rlvzt = (RelativeLayout) mView.findViewById(R.id.rlvzt);
		final SeekBar seekBar = (SeekBar) mView.findViewById(R.id.seekBar);
		// Disabled so the user cannot drag it. The recording callback below receives this bar and
		// the time label together.
		seekBar.setEnabled(false);
		final TextView mtTime = (TextView) mView.findViewById(R.id.mTime);
		final ImageView mly = (ImageView) mView.findViewById(R.id.mly);
		final ImageView mOk = (ImageView) mView.findViewById(R.id.mOk);
		ImageView mClose = (ImageView) mView.findViewById(R.id.mClose);
		// The toggle listener gets the recorder and every view it may change: the status area, the
		// record icon, the progress bar and the time label.
		mly.setOnClickListener(new RecordToggleClickListener(this, recorder, rlvzt, mly, seekBar, mtTime));
		mOk.setOnClickListener(new VoiceOkClickListener(this, recorder, rlvzt, mView));
		// The close listener also gets the activity and the anchor view, which none of the other
		// listeners of this dialog receive.
		mClose.setOnClickListener(new RecordClickListener(this, rlvzt, recorder, ac, attach));
		recorder.setListener(new RecordCallback(this, seekBar, mtTime, rlvzt, mly, msgHandler));
		LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.cj_popup);
		// 设置能获取到后退键事件
		linearLayout.setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);
		// The back key on the root goes to a listener that holds the status area, the whole
		// content view and the recorder.
		linearLayout.setOnKeyListener(new BackKeyAnimationListener(this, rlvzt, mView, recorder));
	}

	/**
	 * 显示系统提示对话框（取消、确定）
	 * 
	 * @param ac      
	 * @param attach
	 * @param str 显示字符串
	 * @param msgHandler
	 */
	public void showSystemDialog(Activity ac, View attach, final String str, Handler msgHandler) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_sytem_dialog, null, false);

		// setFocusable is called before showAtLocation here, so the window takes focus from the
		// moment it is shown.
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		content.setText(str);
		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		// Cancel goes to InviteCancelClickListener and OK to CloseAndConfirmClickListener, both
		// holding msgHandler. showReadyToGrabEnvelope reuses the same pair for its close and grab
		// buttons.
		mCalcel.setOnClickListener(new InviteCancelClickListener(this, msgHandler));
		rlayout_dialog.setOnClickListener(new CloseAndConfirmClickListener(this, msgHandler));
		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		// The next line's setBackgroundColor swaps this drawable for a plain drawable of the btm
		// color, so the backdrop ends up as that color.
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		// The root is kept non-focusable. showYesNoPopup, by contrast, makes the same root
		// focusable so that its key listener receives the back key.
		ll_bg.setFocusable(false);
		ll_bg.setFocusableInTouchMode(false);
		ll_bg.setOnKeyListener(new ConsumeKeyListener(this));
	}

	/**
	 * 显示系统提示对话框（取消、确定）
	 * 
	 * @param ac      
	 * @param attach
	 * @param str 显示字符串
	 * @param okBtnText 确定按钮文字
	 * @param cancelBtnText 取消按钮文字
	 * @param msgHandler
	 */
	public void showConfirmDialog(Activity ac, View attach, final String str, String okBtnText,
			String cancelBtnText, Handler msgHandler) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Same pattern as showSystemDialog, but on the show_confirm_dialog layout and with labels
		// supplied by the caller for both buttons.
		View mView = inflater.inflate(R.layout.show_confirm_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		content.setText(str);
		((TextView) mView.findViewById(R.id.mqd)).setText(okBtnText);
		((TextView) mView.findViewById(R.id.mqx)).setText(cancelBtnText);
		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		// Cancel goes through CancelSendClickListener and OK through RetryClickListener. This same
		// pair is used by the span and custom-OK variants below.
		mCalcel.setOnClickListener(new CancelSendClickListener(this, msgHandler));
		rlayout_dialog.setOnClickListener(new RetryClickListener(this, msgHandler));
		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		ll_bg.setFocusable(false);
		ll_bg.setFocusableInTouchMode(false);
		ll_bg.setOnKeyListener(new ConsumeKeyListener(this));
	}

	public void showSystemDialogWithSpan(Activity ac, View attach, final String str, Handler msgHandler) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_sytem_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		TextView cancel = (TextView) mView.findViewById(R.id.mqx);
		// The cancel label is forced to the app's cancel string, and the OK label keeps the
		// layout's default text.
		cancel.setText(ac.getResources().getString(R.string.cancel));
		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		mCalcel.setOnClickListener(new CancelSendClickListener(this, msgHandler));
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		// Colors from the first space to the end of str. E.g. "Send failed retry" gives start 4
		// and end 17, so " failed retry" takes dialog_font_dj_color. str must contain a space:
		// with none, start is -1 and setSpan throws IndexOutOfBoundsException.
		int start = str.indexOf(" ");
		int end = str.length();
		ForegroundColorSpan frontSpan = new ForegroundColorSpan(ac.getResources().getColor(
				R.color.dialog_font_dj_color));
		builder.setSpan(frontSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The styled builder replaces plain text, so this is the only system-dialog variant whose
		// content keeps a colored part.
		content.setText(builder);
		rlayout_dialog.setOnClickListener(new RetryClickListener(this, msgHandler));
		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		ll_bg.setFocusable(false);
		ll_bg.setFocusableInTouchMode(false);
		ll_bg.setOnKeyListener(new ConsumeKeyListener(this));
	}

	/**
	 * 显示系统提示对话框，可设置确定按钮文字
	 * 
	 * @param ac
	 * @param attach
	 * @param str 显示字符串
	 * @param msgHandler
	 * @param string 确定按钮文字
	 */
	public void showSystemDialogWithOk(Activity ac, View attach, final String str, Handler msgHandler,
			String string) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_sytem_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		content.setText(str);
		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		mCalcel.setOnClickListener(new CancelSendClickListener(this, msgHandler));
		// The caller's string becomes the OK label, while the cancel label keeps the layout
		// default.
		TextView mqrBtn = (TextView) mView.findViewById(R.id.mqd);
		mqrBtn.setText(string);
		rlayout_dialog.setOnClickListener(new RetryClickListener(this, msgHandler));
		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		ll_bg.setFocusable(false);
		ll_bg.setFocusableInTouchMode(false);
		ll_bg.setOnKeyListener(new ConsumeKeyListener(this));
	}

	public void showSystemDialogTwoButtons(Activity ac, View attach, final String str, Handler msgHandler, String leftBtnTxt,
			String rightBtnTxt) {
		// Builds without closing an earlier popup first. It uses CancelMessageClickListener and
		// MessageOkClickListener instead of the send/retry pair that the sibling dialogs use.
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_sytem_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		content.setText(str);
		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);

		mCalcel.setOnClickListener(new CancelMessageClickListener(this, msgHandler));
		TextView mqx = (TextView) mView.findViewById(R.id.mqx);
		// The left label goes to mqx (the cancel side) and the right label to mqd (the OK side).
		mqx.setText(leftBtnTxt);

		TextView mqrBtn = (TextView) mView.findViewById(R.id.mqd);
		mqrBtn.setText(rightBtnTxt);
		rlayout_dialog.setOnClickListener(new MessageOkClickListener(this, msgHandler));
		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		ll_bg.setFocusable(false);
		ll_bg.setFocusableInTouchMode(false);
		ll_bg.setOnKeyListener(new ConsumeKeyListener(this));
	}

	public void showDialogIfActive(Activity context, String title, String okText,
			String cancelText, Handler msgHandler) {
		// The cast requires context to be a BaseActivity; any other Activity throws
		// ClassCastException. Nothing is shown while activityIsActive returns false.
		if (((BaseActivity) context).activityIsActive()) {
			showAlertDialog(context, title, okText, cancelText, msgHandler);
		}
	}

	/**
	 * 显示对话框 
	 */
	public void showAlertDialog(Context ac, String title, String okText, String cancelText,
			final Handler msgHandler) {
		if (ac == null) {
			return;
		}
		// The dialog is not stored in pw and not returned, so closePopup cannot dismiss it. The
		// button listener below receives the only reference.
		AlertDialog alertDialog = new AlertDialog.Builder(ac).create();
		// Neither outside taps nor the back key close this dialog, so one of its two buttons is
		// the only way out.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		// Inflated with the application context, so the layout is styled with the application's
		// theme rather than the activity's.
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_sytem_dialog, null, false);

		Window window = alertDialog.getWindow();
		// setContentView comes after show(). Set before it, the view would be replaced, because an
		// AlertDialog installs its own layout when it is first shown.
		window.setContentView(mView);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		content.setText(title);

		TextView mqxTv = (TextView) mView.findViewById(R.id.mqx);
		mqxTv.setText(cancelText);

		TextView mqdTv = (TextView) mView.findViewById(R.id.mqd);
		mqdTv.setText(okText);

		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		// One listener object serves both buttons and gets the dialog, so either button can
		// dismiss it.
		DialogButtonClickListener listener = new DialogButtonClickListener(this, msgHandler, alertDialog);
		mCalcel.setOnClickListener(listener);
		rlayout_dialog.setOnClickListener(listener);
	}

	/**
	 *  通用消息对话框 样式2
	 */
	public void showTitledAlertDialog(Context ac, int msgWhat, String title, String content, String okText,
			String cancelText, final Handler msgHandler) {
		if (ac == null) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(ac).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		// Style-2 layout: a separate title view sits above the content, and both are set from the
		// caller's strings.
		View mView = inflater.inflate(R.layout.show_sytem_dialog_style_2, null, false);

		Window window = alertDialog.getWindow();
		window.setContentView(mView);
		TextView titleTv = (TextView) mView.findViewById(R.id.mTitle);
		titleTv.setText(title);
		TextView contentTv = (TextView) mView.findViewById(R.id.mContent);
		contentTv.setText(content);

		TextView mqxTv = (TextView) mView.findViewById(R.id.mqx);
		mqxTv.setText(cancelText);

		TextView mqdTv = (TextView) mView.findViewById(R.id.mqd);
		mqdTv.setText(okText);

		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		// Unlike showAlertDialog, this listener is also given msgWhat along with the handler and
		// the dialog.
		MessageDialogListener listener = new MessageDialogListener(this, msgHandler, msgWhat, alertDialog);
		mCalcel.setOnClickListener(listener);
		rlayout_dialog.setOnClickListener(listener);
	}

	/**
	 * okBtnText is only the OK button text.
	 */
	public void showCountdownExitDialog(Context ac, String okBtnText) {
		if (ac == null) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(ac).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_sytem_dialog_only_ok, null, false);

		Window window = alertDialog.getWindow();
		window.setContentView(mView);
		TextView content = (TextView) mView.findViewById(R.id.mContent);

		TextView mqrBtn = (TextView) mView.findViewById(R.id.btn_ok);
		mqrBtn.setText(okBtnText);
		// A local Timer, separate from the timer field, so closePopup and closePopupForActivity
		// never cancel it. The OK listener and the countdown handler each receive it together with
		// the dialog.
		final Timer timer = new Timer();
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.lyt_ok);
		rlayout_dialog.setOnClickListener(new TimerExitClickListener(this, timer, ac, alertDialog));
		// This text is set before scheduling and stays on screen until the first tick.
		// ExitCountdownHandler is given the same TextView.
		content.setText("您未加入任何企业\n20s后自动退出");
		ExitCountdownHandler handler = new ExitCountdownHandler(this, content, timer, ac, alertDialog);
		// First run after 1000 ms, then every 1000 ms. The task runs on the Timer's own thread and
		// is given the handler instead of the views.
		timer.schedule(new ExitCountdownTask(this, handler), 1000, 1000);
	}

	/**
	 * 显示"我知道了"对话框
	 * @param ac
	 * @param title
	 * @param okBtn
	 * @param msgHandler
	 */
	public void showOkDialog(Activity ac, String title, String okBtn, Handler msgHandler) {
		if (ac == null) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(ac).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_sytem_dialog_only_ok, null, false);

		Window window = alertDialog.getWindow();
		window.setContentView(mView);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		TextView mqrBtn = (TextView) mView.findViewById(R.id.btn_ok);
		content.setText(title);
		// An empty or null okBtn keeps the layout's default label and color. Only a label the
		// caller supplies is also recolored to emphasize_color.
		if (!TextUtils.isEmpty(okBtn)) {
			mqrBtn.setText(okBtn);
			// 设置字体颜色
			mqrBtn.setTextColor(ac.getResources().getColor(R.color.emphasize_color));
		}

		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.lyt_ok);
		// OkDialogClickListener gets the handler and the dialog, so the dialog is closed from the
		// listener side.
		rlayout_dialog.setOnClickListener(new OkDialogClickListener(this, msgHandler, alertDialog));
	}

	/**
	 * 显示系统提示对话框（取消、确定），可获取后退键事件
	 * 
	 * @param ac
	 * @param attach
	 * @param str 显示字符串
	 * @param cancelBtnText 取消按钮文字
	 * @param okBtnText 确定按钮文字
	 * @param msgHandler
	 */
	public void showYesNoPopup(Activity ac, View attach, final String str, String cancelBtnText,
			String okBtnText, Handler msgHandler) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_sytem_dialog, null, false);

		// Unlike the system dialogs, pw.setFocusable is not called here. The root below is made
		// focusable instead.
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		content.setText(str);
		((TextView) mView.findViewById(R.id.mqx)).setText(cancelBtnText);
		((TextView) mView.findViewById(R.id.mqd)).setText(okBtnText);
		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		// Cancel uses ClearSendClickListener and OK uses YesNoPopupOkClickListener, which differs
		// from the send/retry pair in the sibling dialogs.
		mCalcel.setOnClickListener(new ClearSendClickListener(this, msgHandler));
		rlayout_dialog.setOnClickListener(new YesNoPopupOkClickListener(this, msgHandler));
		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		// 设置能获取到后退键事件
		ll_bg.setFocusable(true);
		ll_bg.setFocusableInTouchMode(true);
		ll_bg.setOnKeyListener(new ConsumeKeyListener(this));
	}

	/**
	 * 关闭当前显示的窗口
	 */
	public void closePopup() {
		Logger.log("CheWei", "closePw ");
		if (pw != null) {
			Logger.log("CheWei", "pw != null ");
			// The window is dismissed only when its activity exists and is not finishing.
			// Otherwise pw stays set, so isPopupShowing can still report it and a later call may
			// try again.
			Activity attach = pw.getAttachActivity();
			if (attach != null && !attach.isFinishing()) {
				Logger.log("CheWei", "ac == attach && !ac.isFinishing()");
				pw.dismissPopup();
				pw = null;
			}
		}
		// The timer is cancelled whether or not the window was dismissed. This also stops a
		// pending scheduled task from the activation or meeting-time notices.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 关闭当前显示的窗口 如果当前显示的窗口所处的Activity和ac是同一个则关闭，否则忽略。
	 */
	public void closePopupForActivity(Activity ac) {
		Logger.log("CheWei", "closePw ac= " + ac);
		if (pw != null && ac != null) {
			Logger.log("CheWei", "pw != null ");
			Activity attach = pw.getAttachActivity();
			// The check compares references: a popup belonging to any other activity is left
			// alone. E.g. activity A calling this while pw belongs to B keeps B's popup, but the
			// shared timer below is still cancelled.
			if ((ac == attach) && !ac.isFinishing()) {
				Logger.log("CheWei", "ac == attach && !ac.isFinishing()");
				pw.dismissPopup();
				pw = null;
			}
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 唯一的一个 Handler 消息 whatNum
	 * 
	 * @param handler
	 * @param whatNum
	 * @param obj
	 */
	void sendHandlerMessage(Handler handler, int whatNum, Object obj) {
		// Builds a fresh Message instead of an obtained one. handler must be non-null, because
		// sendMessage is called on it directly.
		Message msg = new Message();
		msg.what = whatNum;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 消息列表 弹出菜单
	 * @param ac
	 * @param attach
	 * @param names
	 * @param mName
	 * @param onItemClickListener
	 */
	public void showMessageListPopup(Activity ac, View attach, String names, String mName,
			OnItemClickListener onItemClickListener) {
		if (closePopupIfShowing()) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.message_toast_ui, null, false);
		// The header text is set before the window is created. names is handed to
		// MessageDialogAdapter as a single string.
		TextView mName1 = (TextView) mView.findViewById(R.id.mName);
		mName1.setText(mName);
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		ListView listView = (ListView) mView.findViewById(R.id.dialogList);
		// Row taps go straight to the caller's listener.
		listView.setAdapter(new MessageDialogAdapter(ac, names));
		listView.setOnItemClickListener(onItemClickListener);

		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		// The background alpha of 50 out of 255 dims the backdrop to about 20% opacity. The
		// backdrop is a drawable of its own, so no other view fades with it.
		rlayout_dialog.getBackground().setAlpha(50);
		bindPopupListenersDefault(rlayout_dialog, null);
	}

	/**
	 * 消息列表 弹出菜单
	 * @param ac
	 * @param attach
	 * @param adapter
	 * @param onItemClickListener
	 */
	public void showAdapterPopup(Activity ac, View attach, BaseAdapter adapter,
			OnItemClickListener onItemClickListener) {
		// The caller supplies both the adapter and the row listener, so this method only frames
		// their list in the contact_apply_ui layout.
		if (closePopupIfShowing()) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.contact_apply_ui, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		ListView listView = (ListView) mView.findViewById(R.id.dialogList);
		listView.setAdapter(adapter);
		// A null listener leaves the list without any item listener.
		if (onItemClickListener != null) {
			listView.setOnItemClickListener(onItemClickListener);
		}

		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		rlayout_dialog.getBackground().setAlpha(50);
		bindPopupListenersDefault(rlayout_dialog, null);
	}

	/**
	 * 头像掏取
	 * @param ac
	 * @param attach
	 * @param adapter
	 * @param onItemClickListener
	 */
	public void showHeadClipPopup(Activity ac, View attach, BaseAdapter adapter,
			OnItemClickListener onItemClickListener) {
		if (closePopupIfShowing()) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Same flow as showAdapterPopup, but on the head-clip layout and with a solid btm backdrop
		// instead of a dimmed one.
		View mView = inflater.inflate(R.layout.contact_headclip_ui, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		ListView listView = (ListView) mView.findViewById(R.id.dialogList);
		listView.setAdapter(adapter);
		if (onItemClickListener != null) {
			listView.setOnItemClickListener(onItemClickListener);
		}
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		rlayout_dialog.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		// The root is made focusable so the default key listener bound next can receive the back
		// key.
		rlayout_dialog.setFocusable(true);
		rlayout_dialog.setFocusableInTouchMode(true);
		bindPopupListenersDefault(rlayout_dialog, null);
	}

	/**
	 * The root is made focusable so its key listener gets the back key. Key and click events go to
	 * the ViewDismiss listeners, which receive mView and callback.
	 */
	private void bindPopupListeners(RelativeLayout root, PopupCallback callback, View mView) {
		root.setFocusable(true);
		root.setFocusableInTouchMode(true);
		root.setOnKeyListener(new ViewDismissKeyListener(this, mView, callback));
		root.setOnClickListener(new ViewDismissClickListener(this, mView, callback));
	}

	/**
	 * Passes a null view, so the bound listeners get no view to animate, only the callback.
	 */
	private void bindPopupListenersDefault(RelativeLayout root, PopupCallback callback) {
		bindPopupFocusListeners(root, callback, null);
	}

	/**
	 * Same focus setup as bindPopupListeners, but with the ViewBackground key listener and the
	 * ViewClear click listener.
	 */
	private void bindPopupFocusListeners(RelativeLayout root, final PopupCallback callback, final View mView) {
		root.setFocusable(true);
		root.setFocusableInTouchMode(true);

		root.setOnKeyListener(new ViewBackgroundKeyListener(this, mView, callback));
		root.setOnClickListener(new ViewClearClickListener(this, mView, callback));
	}

	/**
	 * 显示带输入文本框的对话框
	 */
	public void showEditDialog(Activity activity, String title, String content, final Handler msgHandler,
			final int okWhat, final int cancelWhat) {
		if (activity == null) {
			return;
		}
		Dialog alertDialog = new Dialog(activity);
		// A transparent window background, so only the layout's own shape is visible around the
		// content.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Outside taps and the back key are both disabled, so one of the two buttons is the only
		// way out.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_edit_dialog, null, false);

		Window window = alertDialog.getWindow();
		window.setContentView(mView);
		((TextView) mView.findViewById(R.id.tv_title)).setText(title);
		final EditText editText = (EditText) mView.findViewById(R.id.edit_content);
		editText.setText(content);
		editText.requestFocus();
		editText.setClickable(true);
		// LengthFilter(10) caps the text at 10 chars, and the emoji filter applies to typing and
		// pasting alike. The filters are set after setText, so a longer initial content is not
		// cut. E.g. a 12-char content stays 12 long, and nothing can be added until it is 10 or
		// shorter.
		InputFilter[] inputFilters = new InputFilter[] { new InputFilter.LengthFilter(10),
				EmojiTools.getEmojiFilter() };
		editText.setFilters(inputFilters);

		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		// Both buttons share this listener. It gets okWhat and cancelWhat, the EditText and the
		// dialog.
		InputDialogListener listener = new InputDialogListener(this, msgHandler, cancelWhat, editText, okWhat,
				alertDialog);
		mCalcel.setOnClickListener(listener);
		rlayout_dialog.setOnClickListener(listener);
	}

	public void showTestDialog(Activity activity, String content) {
		if (activity == null) {
			return;
		}
		Dialog alertDialog = new Dialog(activity);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.dialog_test, null, false);

		Window window = alertDialog.getWindow();
		window.setContentView(mView);
		TextView contentTv = (TextView) mView.findViewById(R.id.tv_content);
		contentTv.setText(content);
		TextView tv_ok = (TextView) mView.findViewById(R.id.btn_ok);
		// The button label is fixed for this dialog, and the listener receives only the dialog.
		tv_ok.setText("关闭");
		tv_ok.setOnClickListener(new TestCloseClickListener(this, alertDialog));
	}

	public void showReloginDialog(Activity activity, String content, String ok) {
		if (activity == null) {
			return;
		}
		Dialog alertDialog = new Dialog(activity);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		alertDialog.setCanceledOnTouchOutside(false);
		// Cancelable here, unlike its siblings, so the back key can close the dialog without going
		// through LogoutDialogListener. Outside taps still cannot close it.
		alertDialog.setCancelable(true);
		alertDialog.show();
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.dialog_test, null, false);

		Window window = alertDialog.getWindow();
		window.setContentView(mView);
		TextView contentTv = (TextView) mView.findViewById(R.id.tv_content);
		contentTv.setText(content);
		TextView tv_ok = (TextView) mView.findViewById(R.id.btn_ok);
		tv_ok.setText(ok);
		// The listener gets both the dialog and the activity.
		tv_ok.setOnClickListener(new LogoutDialogListener(this, alertDialog, activity));
	}

	public void showTestDialogOnlyClick(Activity activity, String content) {
		if (activity == null) {
			return;
		}
		Dialog alertDialog = new Dialog(activity);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.dialog_test, null, false);

		Window window = alertDialog.getWindow();
		window.setContentView(mView);
		TextView contentTv = (TextView) mView.findViewById(R.id.tv_content);
		contentTv.setText(content);
		TextView tv_ok = (TextView) mView.findViewById(R.id.btn_ok);
		// The button keeps the layout's default label, and its listener gets only the dialog.
		tv_ok.setOnClickListener(new LogoutOkListener(this, alertDialog));
	}

	/**
	 * 显示拆红包窗口
	 * 
	 * @param ac
	 * @param attach
	 * @param red_bag_Id 红包Id
	 * @param show_selected  0表示不显示查看详情   1表示显示查看详情
	 * @param amount  红包金额
	 * @param remark  红包备注
	 * @param senderId  发出资金者 id
	 */
	public void showReadEnvelope(Activity ac, View attach, final int red_bag_Id, int show_selected, int amount,
			String remark, long senderId) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.showdialog_read_envelope, null, false);
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		final ImageView mClose = (ImageView) mView.findViewById(R.id.mClose);
		TextView moneyTv = (TextView) mView.findViewById(R.id.mMoney);
		final TextView unitTv = (TextView) mView.findViewById(R.id.tv_money_unit);
		final TextView tvRedBagNone = (TextView) mView.findViewById(R.id.tv_red_bag_none);

		// The int amount goes to formatMoney for display. Zero or a negative amount hides the
		// amount and the unit and shows the red_bag_none text instead.
		if (amount > 0) {
			moneyTv.setTextSize(ac.getResources().getDimension(R.dimen.twelve));
			moneyTv.setText(UserSession.formatMoney(amount));
			unitTv.setVisibility(View.VISIBLE);
		} else {
			moneyTv.setVisibility(View.GONE);
			unitTv.setVisibility(View.GONE);
			tvRedBagNone.setVisibility(View.VISIBLE);
			tvRedBagNone.setText(ac.getResources().getString(R.string.red_bag_none));
		}
		mClose.setOnClickListener(new DismissClickListener(this));

		View mSearchDetail = mView.findViewById(R.id.mSearchDetail);
		// The detail link shows when show_selected is 1, or when the current user is the sender.
		// E.g. show_selected 0 with senderId equal to the user id shows it, while 0 with another
		// sender hides it.
		if (show_selected == 1) {
			mSearchDetail.setVisibility(View.VISIBLE);
		} else {
			// 发出者，显示
			long uesrId = UserSession.getUserId();
			if (senderId == uesrId) {
				mSearchDetail.setVisibility(View.VISIBLE);
			} else {
				mSearchDetail.setVisibility(View.GONE);
			}
		}

		// The listener is bound even when the link is hidden, but a GONE view takes no clicks.
		mSearchDetail.setOnClickListener(new RedEnvelopeClickListener(this, ac, red_bag_Id));

		// The root gets the default focus, key and click listeners, with no callback.
		bindPopupListenersDefault((RelativeLayout) mView.findViewById(R.id.cj_popup), null);
	}

	/**
	 * 显示发送图片预览pupwindow
	 */
	public void showPicturePreview(Activity ac, String filePath, View attach, String content, Handler handler) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_picture_preview_dialog, null, false);
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		RelativeLayout rl_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		if (rl_bg != null) {
			// Dims the root's original background to alpha 50 of 255 before the content is filled
			// in.
			rl_bg.getBackground().setAlpha(50);
		}
		TextView contentTv = (TextView) mView.findViewById(R.id.mContent);
		contentTv.setText(content);
		ImageView mShowImg = (ImageView) mView.findViewById(R.id.mShowImg);
		// An empty or null path leaves the image view with its layout default. decodeBitmap runs
		// on the calling thread.
		if (!TextUtils.isEmpty(filePath)) {
			mShowImg.setImageBitmap(ImageUtil.decodeBitmap(filePath));
		}
		RelativeLayout mCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		// Cancel uses CancelSendClickListener and OK uses OkSendClickListener, both holding the
		// handler passed in.
		mCalcel.setOnClickListener(new CancelSendClickListener(this, handler));
		rlayout_dialog.setOnClickListener(new OkSendClickListener(this, handler));
		if (rl_bg != null) {
			// The root background is then replaced with the btm color, and the root is made
			// non-focusable, with ConsumeBackKeyListener bound to it.
			rl_bg.setBackgroundDrawable(new BitmapDrawable());
			rl_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
			rl_bg.setFocusable(false);
			rl_bg.setFocusableInTouchMode(false);
			rl_bg.setOnKeyListener(new ConsumeBackKeyListener(this));
		}
	}

	/**
	 * 显示提现pw
	 * @param ac
	 * @param money
	 */
	public void showCashDialog(Activity ac, String money, String leftTxt, View attach, View.OnClickListener listener) {
		// Checks for a null activity first, because the inflater comes from it.
		if (ac == null || closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_cash_dialog, null, false);
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView contentTv = (TextView) mView.findViewById(R.id.mContent);

		contentTv.setText(money);
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		TextView ok = (TextView) mView.findViewById(R.id.mqd);
		// leftTxt becomes the OK label, and only that view gets the caller's click listener.
		ok.setText(leftTxt);
		rlayout_dialog.setOnClickListener(listener);
	}

	/**
	 * 显示企业邀请弹框
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showCompanyInviteDialog(Activity ac, View attach, Handler msgHandler,
			ArrayList<CompanyIDInfor> list) {
		if (closePopupIfShowing()) {
			return;
		}
		// After the previous popup is cleared, the method stops for a null or finishing activity
		// or a null list. An empty list still shows the dialog.
		if (ac == null || ac.isFinishing() || list == null) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.company_invite_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		mView.setFocusableInTouchMode(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView mtitle = (TextView) mView.findViewById(R.id.mtitle);
		// The format string gets the login name as its single argument.
		mtitle.setText(String.format(ac.getResources().getString(R.string.select_add_company), UserManager
				.getInstance().getLoginName()));
		ListView selectCompanyList = (ListView) mView.findViewById(R.id.selectCompanyList);
		// Caps the list at five 50dp rows once there are six or more companies; with five or fewer
		// the list keeps its layout height. E.g. 8 entries give a list five rows high that
		// scrolls.
		if (list.size() > 5) {
			setListHeight(selectCompanyList, UserSession.dip2px(ac, 50.0f), 5);
		}
		selectCompanyList.setAdapter(new SelectCompanyAdapter(ac, list));
		RelativeLayout cancelBtn = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		cancelBtn.setOnClickListener(new CompanyInviteCancelClickListener(this, msgHandler));
		RelativeLayout okBtn = (RelativeLayout) mView.findViewById(R.id.rOk);
		okBtn.setOnClickListener(new OkMessageClickListener(this, msgHandler));
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		rlayout_dialog.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		// The key listener sits on mView, which was made focusable in touch mode above so it can
		// receive the back key.
		mView.setOnKeyListener(new BackKeyPassListener(this));
	}

	/**
	 * 设置List高度
	 * @param list
	 * @param itemHeight
	 * @param showItemsCount
	 */
	private void setListHeight(ListView list, int itemHeight, int showItemsCount) {
		// Null lists, non-positive heights and counts below 1 are ignored. The height is
		// itemHeight times showItemsCount, e.g. 100 px rows times 5 give 500 px. The list must
		// already have layout params, because lp is used directly.
		if (list == null || itemHeight <= 0 || showItemsCount < 1) {
			return;
		}
		int height = itemHeight * showItemsCount;
		LayoutParams lp = list.getLayoutParams();
		lp.height = height;
		list.setLayoutParams(lp);
	}

	/**
	 * 选择某个企业进入弹框 
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 * @param list
	 */
	public void showChooseCompanyDialog(Activity ac, View attach, Handler msgHandler,
			ArrayList<CompanyIDInfor> list) {
		if (closePopupIfShowing()) {
			return;
		}
		// A null or empty list shows nothing. Unlike showCompanyInviteDialog, there is no check on
		// the activity.
		if (list == null || list.size() <= 0) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.choose_company_to_enter_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		mView.setFocusableInTouchMode(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		ListView chooseCompanyList = (ListView) mView.findViewById(R.id.chooseCompanyList);
		// Same cap of five rows as the invite dialog, but with 55dp rows.
		if (list.size() > 5) {
			setListHeight(chooseCompanyList, UserSession.dip2px(ac, 55.0f), 5);
		}
		// The adapter gets an ArgForwardHandler wrapping msgHandler, so row actions reach the
		// caller through that wrapper.
		ChooseCompanyToEnterDialogAdapter chooseCompanyAdapter = new ChooseCompanyToEnterDialogAdapter(ac, list,
				new ArgForwardHandler(this, msgHandler));
		chooseCompanyList.setAdapter(chooseCompanyAdapter);
		LinearLayout rlayout_dialog = (LinearLayout) mView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		rlayout_dialog.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new BackKeyReturnListener(this));
	}

	/**
	 * 添加通讯录对话框
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showAddContactDialog(Activity ac, View attach, Handler msgHandler) {
		// Replaces pw without closing an earlier popup first.
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.contact_add_content_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		mView.setFocusableInTouchMode(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		Button mCancelBtn = (Button) mView.findViewById(R.id.cancel);
		ListView addContactList = (ListView) mView.findViewById(R.id.addContactList);
		// The adapter gets an ObjForwardHandler wrapping msgHandler, and the cancel button has its
		// own close listener.
		AddContentDialogAdapter adapter = new AddContentDialogAdapter(ac, new ObjForwardHandler(this, msgHandler));
		mCancelBtn.setOnClickListener(new ActionCloseClickListener(this));
		addContactList.setAdapter(adapter);
		LinearLayout rlayout_dialog = (LinearLayout) mView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		rlayout_dialog.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new AddContactBackKeyListener(this));
	}

	/**
	 * 消息界面 右上方弹出菜单
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 * @param callback
	 */
	public void showMessageMorePopup(Activity ac, View attach, Handler msgHandler, PopupCallback callback) {	
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.message_fragment_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		mView.setFocusableInTouchMode(true);
		pw.setFocusable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// window on older platform versions.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.Animation_DWAWER);
		pw.showAsDropDown(attach, UserSession.dip2px(ac, 50.0f), UserSession.dip2px(ac, 0.0f));
		RelativeLayout chatLayout = (RelativeLayout) mView.findViewById(R.id.rlChat);
		chatLayout.setOnClickListener(new SendWhatZeroClickListener(this, msgHandler));
		// The dismiss listener holds the callback, so any dismissal, including an outside tap, can
		// reach the caller. The back-key and root-click listeners get the same callback.
		pw.setOnDismissListener(new MessageMorePopupDismissListener(this, callback));
		RelativeLayout callLayout = (RelativeLayout) mView.findViewById(R.id.rlCall);
		callLayout.setOnClickListener(new SendWhatOneClickListener(this, msgHandler));
		LinearLayout rlayout_dialog = (LinearLayout) mView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		rlayout_dialog.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new BackKeyNotifyListener(this, callback));
		mView.setOnClickListener(new ConfirmClickListener(this, callback));
	}

	/**
	 * 企业切换弹框
	 * @param ac
	 */
	public void showSwitchCompanyDialog(Activity ac, View attach, ArrayList<CompanyIDInfor> list, PopupCallback callback) {
		if (closePopupIfShowing()) {
			return;
		}
		if (list == null || list.size() < 1) {
			return;
		}
		// Inflates with App.appContext instead of the activity, and the offsets and row height use
		// it too. The window itself is still attached through ac.
		LayoutInflater inflater = (LayoutInflater) App.appContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.lyt_switch_compnay_dlg, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		mView.setFocusableInTouchMode(true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.Animation_DWAWER);
		pw.setFocusable(true);
		pw.showAsDropDown(attach, UserSession.dip2px(App.appContext, 50.0f), UserSession.dip2px(App.appContext, 0.0f));
		// The adapter gets a CallbackAdapter wrapping callback, while the dismiss, key and click
		// listeners get callback directly.
		CallbackAdapter callback2 = new CallbackAdapter(this, callback);
		pw.setOnDismissListener(new PopupDismissNotifyListener(this, callback));
		ListView companyList = (ListView) mView.findViewById(R.id.listview_company_list);
		// The cap applies only when size minus one exceeds 5, that is, with 7 or more entries.
		// With 6 the list keeps its layout height. Rows are 63dp.
		if ((list.size() - 1) > 5) {
			setListHeight(companyList, UserSession.dip2px(App.appContext, 63.0f), 5);
		}
		SwitchCompanyListDlgAdapter adapter = new SwitchCompanyListDlgAdapter(App.appContext, list, callback2);
		companyList.setAdapter(adapter);
		mView.setOnKeyListener(new BackKeyFinishListener(this, callback));
		mView.setOnClickListener(new CallbackFinishClickListener(this, callback));
	}

	public void showPictureSelectDialog(Activity activity, View attach, Handler msgHandler, boolean hasSendOrgImage) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.message_detail_picture_dialog, null, false);
		// MATCH_PARENT for both sizes instead of the cached device size, and shown at the bottom
		// of attach's window.
		pw = new MyPopupWindow(activity, mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.BOTTOM, 0, 0);
		// SOFT_INPUT_ADJUST_RESIZE lets the window resize rather than be covered when the keyboard
		// opens.
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		final TextView mSelectPic = (TextView) mView.findViewById(R.id.mSelectPic);
		final GridView mGridView = (GridView) mView.findViewById(R.id.mGridView);
		// Gallery thumbnails load in a GalleryLoadTask that starts before the option rows are
		// wired. The task gets the grid, the selection label and hasSendOrgImage.
		loadGalleryAsync(activity, mGridView, mSelectPic, hasSendOrgImage);
		RelativeLayout two = (RelativeLayout) mView.findViewById(R.id.two);
		// In this dialog row two goes to ImageShareClickListener with the activity, and row three
		// sends state two.
		two.setOnClickListener(new ImageShareClickListener(this, activity, msgHandler));
		RelativeLayout three = (RelativeLayout) mView.findViewById(R.id.three);
		three.setOnClickListener(new StateTwoClickListener(this, msgHandler));
		RelativeLayout rlcancel = (RelativeLayout) mView.findViewById(R.id.rlCancel);
		rlcancel.setOnClickListener(new CloseClickListener(this));
		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(activity.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new BackKeyConsumeListener(this));
	}

	/**
	 * 底部弹出图片选择菜单
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showPictureSelectPopup(Activity ac, View attach, Handler msgHandler) {
		// Inflates from the application context and does not close an earlier popup.
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.message_detail_picture_dialog, null, false);
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		// Ids two and three in this layout map to states one and two here. showPictureSelectDialog
		// binds id two to image sharing instead.
		RelativeLayout one = (RelativeLayout) mView.findViewById(R.id.two);
		one.setOnClickListener(new StateOneClickListener(this, msgHandler));
		RelativeLayout two = (RelativeLayout) mView.findViewById(R.id.three);
		two.setOnClickListener(new StateTwoClickListener(this, msgHandler));
		RelativeLayout rlcancel = (RelativeLayout) mView.findViewById(R.id.rlCancel);
		rlcancel.setOnClickListener(new CloseClickListener(this));
		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new BackKeyConsumeListener(this));
	}

	/**
	 * 上传选择对话框
	 * @param ac
	 * @param view
	 * @param msgHandler
	 */
	public void showUploadLoadDialog(Activity ac, View view, Handler msgHandler) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View upload_load_dialog_view = inflater.inflate(R.layout.upload_load_dialog, null, false);
		// MATCH_PARENT window with a background drawable, so outside touches and the back key are
		// handled by the popup window.
		pw = new MyPopupWindow(ac, upload_load_dialog_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		pw.setTouchable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(true);
		pw.update();
		pw.setAnimationStyle(R.style.Animation_REVER_DWAWER);
		pw.showAtLocation(view, Gravity.CENTER, 0, 0);
		RelativeLayout one = (RelativeLayout) upload_load_dialog_view.findViewById(R.id.one);
		// A PersonDetailEditActivity still showing the default image disables the first option
		// and greys out its label. Any other activity always enables it.
		boolean disableFirstOption = false;
		if (ac instanceof PersonDetailEditActivity) {
			PersonDetailEditActivity temp = (PersonDetailEditActivity) ac;
			disableFirstOption = temp.isDefaultImage();
		}
		if (disableFirstOption) {
			one.setEnabled(false);
			TextView pzTv = (TextView) upload_load_dialog_view.findViewById(R.id.mPz);
			if (pzTv != null) {
				pzTv.setTextColor(ac.getResources().getColor(R.color.huise_bg));
			}
		} else {
			one.setOnClickListener(new StateOneClickListener(this, msgHandler));
		}
		RelativeLayout two = (RelativeLayout) upload_load_dialog_view.findViewById(R.id.two);
		// Rows two and three always send states two and three. Row one is wired only when it is
		// enabled.
		two.setOnClickListener(new StateTwoClickListener(this, msgHandler));
		RelativeLayout three = (RelativeLayout) upload_load_dialog_view.findViewById(R.id.three);
		three.setOnClickListener(new StateThreeClickListener(this, msgHandler));
		RelativeLayout rlcancel = (RelativeLayout) upload_load_dialog_view.findViewById(R.id.rlCancel);
		rlcancel.setOnClickListener(new CloseClickListener(this));
		RelativeLayout ll_bg = (RelativeLayout) upload_load_dialog_view.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		upload_load_dialog_view.setOnKeyListener(new BackKeyConsumeListener(this));
	}

	/**
	 * 个人信息性别设置对话框
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showSexSelectDialog(Activity ac, View attach, Handler msgHandler) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.lyt_select_sex_dlg, null, false);
		pw = new MyPopupWindow(ac, mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setAnimationStyle(R.style.Animation_REVER_DWAWER);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		// One GenderClickListener serves cancel, male and female, so it has to tell the three
		// views apart by the view it is given.
		GenderClickListener listener = new GenderClickListener(this, msgHandler);

		View mButtonMale = mView.findViewById(R.id.lyt_male);
		View mButtonFeMale = mView.findViewById(R.id.lyt_female);

		mView.findViewById(R.id.rlCancel).setOnClickListener(listener);
		mButtonMale.setOnClickListener(listener);
		mButtonFeMale.setOnClickListener(listener);

		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new BackKeyConsumeListener(this));
	}

	private void loadGalleryAsync(Activity activity, GridView view, TextView sizeView, boolean hasSendOrg) {
		// execute() returns at once, so the dialog appears before the gallery data is ready.
		new GalleryLoadTask(this, activity, view, hasSendOrg, sizeView).execute();
	}

	/**
	 * 设置消息的可见阶层
	 * @param ac
	 * @param attach
	 * @param layerList
	 * @param msgHandler
	 */
	public void showRangeSelectDialog(Activity ac, View attach, ArrayList<AnnRInfor> layerList, Handler msgHandler) {
		// Does nothing while another tracked popup is on screen, instead of replacing it.
		if (pw == null || !pw.isShowing()) {
			LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View mView = inflater.inflate(R.layout.select_ann_range_dialog, null, false);

			pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
			pw.setAnimationStyle(R.style.AnimationPreview);
			pw.showAtLocation(attach, Gravity.CENTER, 0, 0);

			ListView listView = (ListView) mView.findViewById(R.id.list_range);

			RangeListAdapter adapter = new RangeListAdapter(ac);
			adapter.setData(layerList);
			// The adapter gets the handler, so selections in the list go to msgHandler from the
			// adapter rather than from a list listener.
			adapter.setHandler(msgHandler);
			listView.setAdapter(adapter);

			final RelativeLayout list = (RelativeLayout) mView.findViewById(R.id.layout_range_list);
			RelativeLayout cancel = (RelativeLayout) mView.findViewById(R.id.layout_cancel);

			// Both the list area and the cancel area close the popup through CloseClickListener.
			list.setOnClickListener(new CloseClickListener(this));
			cancel.setOnClickListener(new CloseClickListener(this));

			RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
			rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
			rlayout_dialog.setBackgroundColor(ac.getResources().getColor(R.color.btm));
			mView.setOnKeyListener(new BackKeyConsumeListener(this));
		}
	}

	/**
	 *  发件箱文件详情操作弹出 pop
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showFileOperationPopup(Activity ac, View attach, Handler msgHandler) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.file_operation_dialog, null, false); // 布局加载

		// Full device width with wrap-content height, placed by screen coordinates rather than
		// centred.
		pw = new MyPopupWindow(ac, popView, deviceWidth, LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.AnimationPreview);

		int[] location = new int[2];
		attach.getLocationOnScreen(location);
		int dis = UserSession.dip2px(ac, 50.0f);
		int mwidth = UserSession.dip2px(ac, 60.0f);
		// Centres a 60dp-wide menu over attach and lifts it 50dp above. E.g. anchor at x 100 and
		// 200 px wide, with mwidth 120 px, gives x = 100 + 100 - 60 = 140.
		int x = location[0] + (attach.getWidth() / 2) - mwidth / 2;
		int y = location[1] - dis;
		pw.showAtLocation(attach, Gravity.NO_GRAVITY, x, y);

		Button forward = (Button) popView.findViewById(R.id.btn_forward);
		Button delete = (Button) popView.findViewById(R.id.btn_delete);

		forward.setOnClickListener(new StateOneClickListener(this, msgHandler));
		delete.setOnClickListener(new StateTwoClickListener(this, msgHandler));

		RelativeLayout rlayout_dialog = (RelativeLayout) popView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		rlayout_dialog.setBackgroundColor(ac.getResources().getColor(R.color.qtm));
		popView.setOnKeyListener(new BackKeyConsumeListener(this));
	}

	public void showRedBagPopup(Activity ac, View attach, Handler msgHandler) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.my_red_bag_dialog, null, false); // 布局加载

		// A wrap-content window, placed from the top-right of the window rather than centred.
		pw = new MyPopupWindow(ac, popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.AnimationPreview);

		int[] location = new int[2];
		attach.getLocationOnScreen(location);
		int x = attach.getWidth() / 3;
		// With Gravity.TOP | Gravity.RIGHT, x is measured from the right edge and y from the top.
		// E.g. an anchor 90 px wide and 48 px tall gives x 30 and y 72. The screen location filled
		// just above is not used in this calculation.
		int y = (int) (1.5 * attach.getHeight());
		pw.showAtLocation(attach, Gravity.TOP | Gravity.RIGHT, x, y);

		Button receive = (Button) popView.findViewById(R.id.btn_receive);
		Button send = (Button) popView.findViewById(R.id.btn_send);

		// Receive sends state two and send sends state one, the reverse of their order in the
		// layout ids.
		receive.setOnClickListener(new StateTwoClickListener(this, msgHandler));
		send.setOnClickListener(new StateOneClickListener(this, msgHandler));

		RelativeLayout rlayout_dialog = (RelativeLayout) popView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		popView.setOnKeyListener(new BackKeyConsumeListener(this));
	}

	/**
	 * 准备发红包的界面
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showReadyToSendEnvelope(Activity ac, View attach, Handler msgHandler) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.showdialog_ready_to_send_envelope, null, false);
		// 设置红包背景
		View readEnvelopeLayout = mView.findViewById(R.id.readEnvelopeLayout);
		// The background drawable is set on the layout before the window is created. Both
		// listeners below receive this same layout view.
		readEnvelopeLayout.setBackgroundDrawable(ac.getResources().getDrawable(R.drawable.ready_to_send_red_bg));
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);

		Button btn = (Button) mView.findViewById(R.id.btn_send_red_bag);
		ImageView mClose = (ImageView) mView.findViewById(R.id.mClose);
		btn.setOnClickListener(new ReadyToSendClickListener(this, msgHandler, readEnvelopeLayout));
		mClose.setOnClickListener(new ReadyToSendCloseClickListener(this, msgHandler, readEnvelopeLayout));
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
	}

	/**
	 * 准备抢红包的界面
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 * @param senderName
	 */
	public void showReadyToGrabEnvelope(Activity ac, View attach, Handler msgHandler, String senderName) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.showdialog_ready_to_grab_envelope, null, false);
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);

		Button btn = (Button) mView.findViewById(R.id.btn_grab_red_bag);
		TextView tvSenderName = (TextView) mView.findViewById(R.id.tv_red_bag_grab);
		// An empty or null sender name keeps the layout's default heading.
		if (!TextUtils.isEmpty(senderName)) {
			tvSenderName.setText(senderName + "的红包");
		}
		ImageView mClose = (ImageView) mView.findViewById(R.id.mClose);
		// Grab and close reuse the OK/cancel pair from showSystemDialog.
		btn.setOnClickListener(new CloseAndConfirmClickListener(this, msgHandler));
		mClose.setOnClickListener(new InviteCancelClickListener(this, msgHandler));
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
	}

	/**
	 * 在顶部弹出 会议更多菜单
	 */
	public void showMeetingMorePopup(Activity ac, View attach, Handler msgHandler, PopupCallback callback) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.meeting_more_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		mView.setFocusableInTouchMode(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// No animation style is set, although the offsets match the contact menu's.
		pw.showAsDropDown(attach, UserSession.dip2px(ac, 50.0f), UserSession.dip2px(ac, 0.0f));

		RelativeLayout callLayout = (RelativeLayout) mView.findViewById(R.id.updateMeeting);
		// The update and cancel rows reuse the listener classes of the contact menu's chat and
		// call rows, so showPopupMenu's handler receives what those listeners send.
		callLayout.setOnClickListener(new SendClickListener(this, msgHandler));

		RelativeLayout cancelLayout = (RelativeLayout) mView.findViewById(R.id.cancelMeeting);
		cancelLayout.setOnClickListener(new MessageOneClickListener(this, msgHandler));
		LinearLayout rlayout_dialog = (LinearLayout) mView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		mView.setOnKeyListener(new BackKeyCallbackListener(this, callback));
		mView.setOnClickListener(new CallbackClickListener(this, callback));
	}

	/**
	 * 会议图片选择框
	 */
	public void showImageMenu(Activity ac, View attach, Handler msgHandler) {
		// 关闭其他popuwindow
		closePopup();
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.photo_detail_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);

		RelativeLayout one = (RelativeLayout) mView.findViewById(R.id.one);
		one.setOnClickListener(new StateOneClickListener(this, msgHandler));
		RelativeLayout two = (RelativeLayout) mView.findViewById(R.id.two);
		// The second option is hidden, but its listener is still bound.
		two.setVisibility(View.GONE);
		two.setOnClickListener(new StateTwoClickListener(this, msgHandler));
		RelativeLayout three = (RelativeLayout) mView.findViewById(R.id.three);
		three.setOnClickListener(new StateThreeClickListener(this, msgHandler));
		RelativeLayout rlcancel = (RelativeLayout) mView.findViewById(R.id.rlCancel);
		rlcancel.setOnClickListener(new DismissClickListener(this));
		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new BackKeyListener(this));
	}

	public void showFavoriteToast(Context ctx, int ImgId) {
		// A new Toast on every call, separate from the shared toast field, so cancelToast and
		// closeAll do not affect it.
		Toast toast = new Toast(ctx);
		View view = LayoutInflater.from(ctx).inflate(R.layout.favorite_dialog, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.showBg);
		imageView.setBackgroundResource(ImgId);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 转发消息或文件对话框
	 * @param cx
	 * @param attach
	 * @param content
	 * @param msgHandler
	 */
	public void showForwardMsgDialog(final Activity cx, View attach, String content, Handler msgHandler) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.lyt_forward_msg_dialog, null, false);

		pw = new MyPopupWindow(cx, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);

		TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) mView.findViewById(R.id.tv_content);
		tvContent.setText(content);

		RelativeLayout rlCalcel = (RelativeLayout) mView.findViewById(R.id.rCalcel);
		// The cancel area uses StopClickListener and the OK area uses CancelClickListener.
		rlCalcel.setOnClickListener(new StopClickListener(this, msgHandler));
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.rOk);
		rlayout_dialog.setOnClickListener(new CancelClickListener(this, msgHandler));

		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		// 设置能获取到后退键事件
		ll_bg.setFocusable(true);
		ll_bg.setFocusableInTouchMode(true);
		// The root is made focusable just above so this listener receives the back key.
		ll_bg.setOnKeyListener(new BackKeyDismissListener(this));
	}

	/**
	 * 消息详情 拍照
	 * @param ac
	 * @param attach
	 * @param tel
	 */
	public void showCallPhoneDialog(Activity ac, View attach, String tel) {
		// 关闭其他popuwindow
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.call_photo_dialog, null, false);
		// The phone text is set before the window exists.
		TextView callText = (TextView) mView.findViewById(R.id.mCallPhotoTip);
		callText.setText(tel);

		RelativeLayout callLayout = (RelativeLayout) mView.findViewById(R.id.two);
		RelativeLayout copyLayout = (RelativeLayout) mView.findViewById(R.id.three);
		RelativeLayout openLinkLayout = (RelativeLayout) mView.findViewById(R.id.four);
		// 创建pw
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);

		// The same tel string goes to the call, copy and link listeners, and call and copy also
		// get the activity.
		callLayout.setOnClickListener(new CallClickListener(this, ac, tel));
		copyLayout.setOnClickListener(new CopyClickListener(this, ac, tel));
		openLinkLayout.setOnClickListener(new LinkClickListener(this, tel, ac));

		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		bindPopupListenersDefault(rlayout_dialog, null);
	}

	/**
	 * 消息详情 拨打电话
	 * @param ac
	 * @param attach
	 * @param tel
	 */
	public void showPhoneMenu(Activity ac, View attach, String tel) {
		// 关闭其他popuwindow
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.message_detail_call_phone_dialog, null, false);
		RelativeLayout cancle = (RelativeLayout) mView.findViewById(R.id.rlCancel);
		RelativeLayout callLayout = (RelativeLayout) mView.findViewById(R.id.one);
		RelativeLayout openLinkLayout = (RelativeLayout) mView.findViewById(R.id.three);
		// 创建pw
		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		cancle.setOnClickListener(new CloseClickListener(this));
		// The dial and URL listeners get tel and the activity, and the cancel row closes the
		// popup.
		callLayout.setOnClickListener(new DialClickListener(this, ac, tel));
		openLinkLayout.setOnClickListener(new UrlClickListener(this, tel, ac));
		RelativeLayout rlayout_dialog = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		// Dims the root's own background to alpha 50 of 255. The default listeners then make the
		// root focusable.
		rlayout_dialog.getBackground().setAlpha(50);
		bindPopupListenersDefault(rlayout_dialog, null);
	}

	/**
	 * 激活账号短信验证码请求 提示
	 * @param ac
	 * @param attach
	 * @param msg
	 */
	public void showActivateAccountPopup(final Activity ac, View attach, String msg) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 使指定xml的文件转换成View
		View view_activate_account_popuwindow = inflater.inflate(R.layout.activate_account_popuwindow, null, false);
		TextView textview = (TextView) view_activate_account_popuwindow.findViewById(R.id.tv_activateaccount);
		// 将要显示的内容添加进去
		textview.setText(msg);
		// 把要显示的View 添加进去 并设置宽度和高度
		pw = new MyPopupWindow(ac, view_activate_account_popuwindow, deviceWidth, deviceHeight, true);
		view_activate_account_popuwindow.setFocusableInTouchMode(true);
		pw.setFocusable(true); // 设置可以获取到焦点
		pw.setOutsideTouchable(true); // 设置点击外部退出
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.showAsDropDown(attach, UserSession.dip2px(ac, 50.0f), UserSession.dip2px(ac, 0.0f));
		// Cancels any timer left by an earlier timed popup, so only the newest schedule remains.
		// The new task fires once after 2000 ms.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new DelayedDismissTask(this), 2000);
	}

	/**
	 * 会议详情操作框
	 */

	public void showMeetingDetailOperation(Activity ac, View attach, Handler msgHandler) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.meeting_detail_operation, null, false); // 布局加载

		pw = new MyPopupWindow(ac, popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		// Unlike showFileOperationPopup, this window is made focusable and sized to its content.
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.AnimationPreview);

		int[] location = new int[2];
		attach.getLocationOnScreen(location);
		int dis = UserSession.dip2px(ac, 40.0f);
		int mwidth = UserSession.dip2px(ac, 60.0f);
		// Same centring as the file menu, but lifted 40dp. E.g. anchor at y 600 with 40dp as 80 px
		// gives y 520.
		int x = location[0] + (attach.getWidth() / 2) - mwidth / 2;
		int y = location[1] - dis;
		pw.showAtLocation(attach, Gravity.NO_GRAVITY, x, y);

		Button copyButton = (Button) popView.findViewById(R.id.btn_copy_meeting);

		copyButton.setOnClickListener(new ExtraClickListener(this, msgHandler));

		RelativeLayout rlayout_dialog = (RelativeLayout) popView.findViewById(R.id.cj_popup);
		rlayout_dialog.setBackgroundDrawable(new BitmapDrawable());
		rlayout_dialog.setBackgroundColor(ac.getResources().getColor(R.color.qtm));
		// KeyCancelListener is bound on the content view, and the copy button sends through
		// ExtraClickListener.
		popView.setOnKeyListener(new KeyCancelListener(this));
	}

	/**
	 * 闹钟时间显示 一般在选择时间时使用
	 * @param ac
	 * @param attach
	 * @param msg
	 */

	public void showMeetingTimePopup(final Activity ac, View attach, String msg) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 使指定xml的文件转换成View
		View view_meeting_time_popuwindow = inflater.inflate(R.layout.activity_create_meeting_time_popuwindow, null, false);
		TextView textview = (TextView) view_meeting_time_popuwindow.findViewById(R.id.tv_meeting_time);
		// 将要显示的内容添加进去
		textview.setText(msg);
		// 把要显示的View 添加进去 并设置宽度和高度
		pw = new MyPopupWindow(ac, view_meeting_time_popuwindow, deviceWidth, deviceHeight, true);
		view_meeting_time_popuwindow.setFocusableInTouchMode(true);
		pw.setFocusable(true); // 设置可以获取到焦点
		pw.setOutsideTouchable(true); // 设置点击外部退出
		pw.showAsDropDown(attach, UserSession.dip2px(ac, 50.0f), UserSession.dip2px(ac, 0.0f));
		// Same single-timer rule as the activation notice, with MeetingTimePopupDismissTask
		// scheduled once after 2000 ms.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new MeetingTimePopupDismissTask(this), 2000);

	}

	/**
	 *  创建会议返回提示框
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */

	public void showCreateMeetingBackDialog(Activity ac, View attach, Handler msgHandler) {
		// Calls closePopup directly. This has the same effect as the closePopupIfShowing guard,
		// which only calls closePopup.
		closePopup();
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.create_meetting_back_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.Animation_REVER_DWAWER);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		RelativeLayout Layout_save_metting_create = (RelativeLayout) mView
				.findViewById(R.id.two_metting_create);
		// Save and drop send through MessageOne and MessageTwo listeners, and cancel has its own
		// listener.
		Layout_save_metting_create.setOnClickListener(new MessageOneClickListener(this, msgHandler));
		RelativeLayout Layout_drop_metting_create = (RelativeLayout) mView
				.findViewById(R.id.three_metting_create);
		Layout_drop_metting_create.setOnClickListener(new MessageTwoClickListener(this, msgHandler));
		RelativeLayout rlCancel = (RelativeLayout) mView.findViewById(R.id.rlCancel_metting_create);
		rlCancel.setOnClickListener(new MeetingBackDialogCancelClickListener(this));
		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup_metting_create);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new MeetingBackDialogBackKeyListener(this));
	}

	/**
	 *  创建会议已存在未修改提示框
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */

	public void showCreateMeetingRepeatDialog(Activity ac, View attach, Handler msgHandler) {
		closePopup();
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.create_meetting_repeat_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.Animation_REVER_DWAWER);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		// The four options map in order to the MessageOne to MessageFour listeners, all holding
		// msgHandler.
		RelativeLayout Layout_save_metting_create = (RelativeLayout) mView
				.findViewById(R.id.one_metting_repeat);
		Layout_save_metting_create.setOnClickListener(new MessageOneClickListener(this, msgHandler));
		RelativeLayout Layout_drop_metting_create_share = (RelativeLayout) mView
				.findViewById(R.id.two_metting_repeat);
		Layout_drop_metting_create_share.setOnClickListener(new MessageTwoClickListener(this, msgHandler));
		RelativeLayout Layout_drop_metting_create_AddOne = (RelativeLayout) mView
				.findViewById(R.id.three_metting_repeat);
		Layout_drop_metting_create_AddOne.setOnClickListener(new MessageThreeClickListener(this, msgHandler));
		RelativeLayout Layout_drop_metting_create_AddAll = (RelativeLayout) mView
				.findViewById(R.id.four_metting_repeat);
		Layout_drop_metting_create_AddAll.setOnClickListener(new MessageFourClickListener(this, msgHandler));
		RelativeLayout rlCancel = (RelativeLayout) mView.findViewById(R.id.cancel_metting_repeat);
		rlCancel.setOnClickListener(new MeetingRepeatDialogCancelClickListener(this));
		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.popup_metting_repeat);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new MeetingRepeatDialogBackKeyListener(this));
	}

	/**
	 * 密保问题选择框，排除已选的两个问题
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 * @param msgWhat
	 * @param question1
	 * @param question2
	 */
	public void showEncryptedQuestionDialog(final Activity ac, View attach, final Handler msgHandler,
			final int msgWhat, String question1, String question2) {
		// 关闭其他popuwindow
		closePopup();
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.encrypted_questionshow_load_dialog, null, false);
		ListView listview_encrypted_question = (ListView) mView.findViewById(R.id.listview_encrypted_question);
		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		String[] encrypted_questions = ac.getResources().getStringArray(R.array.encrypted_question);
		final ArrayList<String> questionsList = new ArrayList<String>();
		// Skips the two questions already chosen and numbers the rest in order, because size()+1
		// is added as an int before "." is appended. E.g. five entries with the second and fourth
		// excluded give "1.", "2." and "3." for entries one, three and five.
		for (int m = 0; m < encrypted_questions.length; m++) {
			if (!encrypted_questions[m].equals(question1) && !encrypted_questions[m].equals(question2)) {
				questionsList.add(questionsList.size() + 1 + "." + encrypted_questions[m]);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ac, R.layout.encrypted_questionshow_item,
				questionsList);
		listview_encrypted_question.setAdapter(adapter);

		// Tapping the root background closes the popup.
		ll_bg.setOnClickListener(new PopupCloseClickListener(this));

		pw = new MyPopupWindow(ac, mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		// This second call overrides the AnimationPreview style set two lines up, so
		// Animation_REVER_DWAWER applies.
		pw.setAnimationStyle(R.style.Animation_REVER_DWAWER);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		// The item listener is bound after the window is shown. It gets msgWhat, the numbered list
		// and the handler.
		listview_encrypted_question.setOnItemClickListener(new ListItemMessageClickListener(this, msgWhat,
				questionsList, msgHandler));
	}

	/**
	 * 打开图库弹出菜单
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showSexPictureDialog(Activity ac, View attach, Handler msgHandler) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.lyt_select_sex_dlg, null, false);
		pw = new MyPopupWindow(ac, mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setAnimationStyle(R.style.Animation_REVER_DWAWER);

		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		((TextView) mView.findViewById(R.id.tv_sex_male)).setText("选择图片");
		((TextView) mView.findViewById(R.id.tv_sex_female)).setText("拍照");
		// Reuses the gender layout with both option labels changed, and with the same
		// GenderClickListener, so the male and female rows carry the new choices.
		GenderClickListener listener = new GenderClickListener(this, msgHandler);

		View mButtonMale = mView.findViewById(R.id.lyt_male);
		View mButtonFeMale = mView.findViewById(R.id.lyt_female);

		mView.findViewById(R.id.rlCancel).setOnClickListener(listener);
		mButtonMale.setOnClickListener(listener);
		mButtonFeMale.setOnClickListener(listener);

		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		// BackKeyCancelListener gets msgHandler, so the back key can report to the caller rather
		// than only closing.
		mView.setOnKeyListener(new BackKeyCancelListener(this, msgHandler));
	}

	/**
	 * 点击某个消息链接返回错误 再次请求的提示
	 * @param ac
	 * @param attach
	 * @param msgType
	 * @param errorStr
	 * @param msgHandler
	 */

	public void showWebViewErrorDialog(Activity ac, View attach, String msgType, String errorStr,
			Handler msgHandler) {
		if (closePopupIfShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.show_webview_errordialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);

		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setFocusable(true);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		TextView content = (TextView) mView.findViewById(R.id.mContent);
		content.setText(errorStr);

		// In this layout rOk is a TextView, not a RelativeLayout.
		TextView rlayout_dialog = (TextView) mView.findViewById(R.id.rOk);
		rlayout_dialog.setOnClickListener(new CancelRetryClickListener(this, msgHandler));
		LinearLayout ll_bg = (LinearLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		ll_bg.setFocusable(false);
		ll_bg.setFocusableInTouchMode(false);
		ll_bg.setOnKeyListener(new BackKeyConsumeListener(this));
	}

	/**
	 * 创建会议取消提示框
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showCreateMeetingCancelDialog(Activity ac, View attach, Handler msgHandler) {
		closePopup();
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.create_meetting_cancel_dialog, null, false);

		pw = new MyPopupWindow(ac, mView, deviceWidth, deviceHeight, true);
		pw.setAnimationStyle(R.style.Animation_REVER_DWAWER);
		pw.showAtLocation(attach, Gravity.CENTER, 0, 0);
		RelativeLayout Layout_save_metting_create_share = (RelativeLayout) mView
				.findViewById(R.id.one_metting_repeat);
		// Four options map in order to the MessageOne to MessageFour listeners, and cancel gets
		// MeetingCancelDialogCancelClickListener.
		Layout_save_metting_create_share.setOnClickListener(new MessageOneClickListener(this, msgHandler));
		RelativeLayout Layout_drop_metting_create_SaveCancel = (RelativeLayout) mView
				.findViewById(R.id.two_metting_repeat);
		Layout_drop_metting_create_SaveCancel.setOnClickListener(new MessageTwoClickListener(this, msgHandler));
		RelativeLayout Layout_drop_metting_create_DropCancel = (RelativeLayout) mView
				.findViewById(R.id.three_metting_repeat);
		Layout_drop_metting_create_DropCancel.setOnClickListener(new MessageThreeClickListener(this, msgHandler));
		RelativeLayout Layout_drop_metting_create_ChangeCancel = (RelativeLayout) mView
				.findViewById(R.id.four_metting_repeat);
		Layout_drop_metting_create_ChangeCancel.setOnClickListener(new MessageFourClickListener(this, msgHandler));
		RelativeLayout rlCancel = (RelativeLayout) mView.findViewById(R.id.cancel_metting_repeat);
		rlCancel.setOnClickListener(new MeetingCancelDialogCancelClickListener(this));
		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.popup_metting_repeat);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new MeetingCancelDialogBackKeyListener(this));
	}

	/**
	 * 上方弹出加号功能选择dialog
	 */
	private View plusView;
	/**
	 * Kept apart from pw, so closePopup, closeAll and isPopupShowing never touch the plus menu. It
	 * closes through its own listeners or by an outside tap.
	 */
	MyPopupWindow plusPopupWindow;

	public void showPlusPopup(Activity ac, View attach, Handler msgHandler, PopupCallback callback) {

		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		//使指定xml的文件转换成View
		plusView = inflater.inflate(R.layout.ss_message_fragmemt_plus_pw, null, false);

		// MATCH_PARENT in both directions, dropped down directly under attach with zero offset.
		plusPopupWindow = new MyPopupWindow(ac, plusView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		plusView.setFocusableInTouchMode(true);

		// A transparent background is set so that outside taps can dismiss the window.
		plusPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		plusPopupWindow.setFocusable(true);
		plusPopupWindow.setOutsideTouchable(true);
		plusPopupWindow.showAsDropDown(attach, UserSession.dip2px(ac, 0.0f), UserSession.dip2px(ac, 0.0f));
		plusPopupWindow.update();
		// plusView must be assigned first, because bindPlusPopupClicks reads the field instead of
		// taking the view.
		bindPlusPopupClicks(ac);

		// The dismiss listener holds callback, so the caller is told when the plus menu goes away
		// by any route.
		plusPopupWindow.setOnDismissListener(new PopupDismissCallbackListener(this, callback));
	}

	private void bindPlusPopupClicks(Activity ac) {
		// One listener serves the three menu rows and the parent area, and it gets the activity.
		final PopupMenuItemClickListener listener = new PopupMenuItemClickListener(this, ac);
		plusView.findViewById(R.id.tv_pw_begin_chat).setOnClickListener(listener);
		plusView.findViewById(R.id.tv_pw_swept).setOnClickListener(listener);
		plusView.findViewById(R.id.tv_pw_add_friend).setOnClickListener(listener);
		// The parent view is the dim around the rows, so a tap beside the rows closes the menu.
		plusView.findViewById(R.id.ll_pw_parent).setOnClickListener(listener);

	}

	/**
	 * 联系人上下文菜单弹框
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showContactContextMenu(Activity ac, View attach, Handler msgHandler) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.ss_contact_fragment_dialog, null, false);

		// A local window, not the pw field, so closePopup and isPopupShowing do not see it. The
		// item listener receives it instead.
		MyPopupWindow pw = new MyPopupWindow(ac, mView,
				attach.getWidth() * 4, LayoutParams.WRAP_CONTENT, true);
		mView.setFocusableInTouchMode(true);
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(attach, UserSession.dip2px(ac, 0.0f),
				UserSession.dip2px(ac, 0.0f));
		pw.update();
		ListView block_list = (ListView) mView.findViewById(R.id.lv_dialog_list);
		String[] menu_list = ac.getResources().getStringArray(R.array.array_delet_friend_dialog);
		int[] icons = new int[]{R.drawable.nav_menu_delete};
		List<Map<String, Object>> adapter_list = new ArrayList<Map<String, Object>>();
		// One map per menu string, with keys name and img feeding the text and image views. icons
		// has one entry, so the string array must hold exactly one item for icons[i] to stay in
		// range.
		for (int i = 0; i < menu_list.length; i++) {
			Map<String, Object> item_map = new HashMap<String, Object>();
			item_map.put("name", menu_list[i]);
			item_map.put("img", icons[i]);
			adapter_list.add(item_map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(ac, adapter_list,
				R.layout.list_adapter_delet_friend_layout, new String[]{"name", "img"},
				new int[]{R.id.pop_list_textview, R.id.pop_list_image});

		block_list.setAdapter(simpleAdapter);
		// The list listener gets msgHandler and the local window, which lets a row tap close it.
		block_list.setOnItemClickListener(new PopupListItemClickListener(this, msgHandler, pw));
		pw.setOnDismissListener(new DismissListener(this));

	}

	/**
	 * 邀请好友弹出对话框
	 * @param ac
	 * @param attach
	 * @param msgHandler
	 */
	public void showInviteFriendsDialog(Activity ac, View attach, Handler msgHandler) {
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.lyt_select_invitefriends_dlg, null, false);

		pw = new MyPopupWindow(ac, mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// A full-screen window aligned to the bottom, with no animation style.
		pw.showAtLocation(attach, Gravity.BOTTOM, 0, 0);
		LinearLayout ll_inviteFriendBySMS = (LinearLayout) mView.findViewById(R.id.invite_friend_sms);
		LinearLayout ll_inviteFriendByWX = (LinearLayout) mView.findViewById(R.id.invite_friend_weixin);
		LinearLayout ll_inviteFriendByWXFriendCircle = (LinearLayout) mView
				.findViewById(R.id.invite_friend_wxcricle);
		Button btn_inviteFriendsCancel = (Button) mView.findViewById(R.id.invite_friends_cancel);
		// One listener serves the SMS, WeChat and Moments rows and the cancel button.
		InviteFriendClickListener listener = new InviteFriendClickListener(this, msgHandler);
		ll_inviteFriendBySMS.setOnClickListener(listener);
		ll_inviteFriendByWX.setOnClickListener(listener);
		ll_inviteFriendByWXFriendCircle.setOnClickListener(listener);
		btn_inviteFriendsCancel.setOnClickListener(listener);
		RelativeLayout ll_bg = (RelativeLayout) mView.findViewById(R.id.cj_popup);
		ll_bg.setBackgroundDrawable(new BitmapDrawable());
		ll_bg.setBackgroundColor(ac.getResources().getColor(R.color.btm));
		mView.setOnKeyListener(new BackKeyCancelListener(this, msgHandler));
	}

	/**
	 * 会议详情的更多菜单（修改会议、退出会议）
	 */
	public interface OnPopupMenuListener {
		void OnPopupDimissListener();

		void exitMeeting();

		void goModifyMeeting();
	}

	/**
	 * Shows the meeting "more" popup; its two items go to the listener.
	 */
	public void showPopupMenu(Activity ac, View attach, OnPopupMenuListener listener, PopupCallback callback) {
		// Wraps the listener in a PopupMenuHandler and passes it to showMeetingMorePopup as the
		// message handler, so row taps reach the listener methods.
		showMeetingMorePopup(ac, attach, new PopupMenuHandler(listener), callback);
	}

	/**
	 * what 0 (update item) edits the meeting, 1 (cancel item) leaves it.
	 */
	static class PopupMenuHandler extends Handler {
		private final OnPopupMenuListener listener;

		PopupMenuHandler(OnPopupMenuListener listener) {
			// Bound to the main looper, so handleMessage and the listener calls run on the main
			// thread wherever the handler is created.
			super(Looper.getMainLooper());
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if (msg.what == 0) {
				listener.goModifyMeeting();
			} else if (msg.what == 1) {
				listener.exitMeeting();
			}
		}
	}

	public interface PopupCallback {
		/**
		 * Called by the listeners that hold a callback once the popup has closed.
		 */
		public void onPopupClosed();
	}

	/**
	 * A handler on the given looper whose handleMessage discards every message.
	 */
	static class EmptyHandler extends Handler {
		public EmptyHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
		}
	}
}
