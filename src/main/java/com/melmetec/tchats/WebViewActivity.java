/*
 * Hosts a TchatWebView that loads the URL passed in the launching intent or, when none is given,
 * whatever the view's own loadHtml() chooses. Page events arrive through WebViewBridge and drive
 * the activity's public methods: the progress bar, a 30-second timeout armed by onLoadStart and
 * cancelled by onLoadFinish, an image-source dialog for file uploads, and a confirmation dialog
 * that takes over the back key. Dialog buttons come back as Handler messages to ActivityHandler,
 * which captures or picks an image, cancels the upload or closes the page. onDestroy tears down
 * the web view and releases the shared WebViewOperation and Html5CryptosystemController
 * singletons.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melmetec.tchat.controller2.WebViewOperation;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.html5.Html5CryptosystemController;
import com.melmetec.tchat.html5.TchatWebView;
import com.melmetec.tchat.html5.ss.AffirmDialogBean;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VTitleBarView;
import com.valtetro.yunkang.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends BaseActivity {
	/**
	 * Intent extra keys read in onCreate; with no url extra the view falls back to loadHtml() with
	 * no argument.
	 */
	public static final String EXTRA_URL = "url";
	/**
	 * When this extra is absent, onCreate overwrites the field's initial 0 with -1.
	 */
	public static final String EXTRA_FIRST_PAGER_TYPE = "first_Pager_Type";
	TchatWebView webView;
	
	VTitleBarView titleBar;
	/**
	 * Timeout scheduled by onLoadStart; onLoadFinish and releaseResources cancel it and set it to
	 * null.
	 */
	private TimerTask timeoutTask;

	private String url;
	int firstPagerType = 0;
	/**
	 * The page's pending upload callback, set by showFileChooser or setUploadMessage;
	 * cancelFileChooser and onActivityResult answer it with null and then drop it, so it is not
	 * answered twice.
	 */
	ValueCallback<Uri> uploadCallback = null;
	private Handler handler = null;
	private ProgressBar progressBar = null;
	/**
	 * String id of the last error dialog shown; finishOrGoBack closes the activity outright when
	 * it is webview_delcommpany, and otherwise steps back through the web history first.
	 */
	private int pendingMessageRes = 0;
	/**
	 * Set only by parseAffirm; while true, every back press shows the confirmation dialog instead
	 * of navigating.
	 */
	boolean affirmPending = false;
	AffirmDialogBean affirmBean;
	/**
	 * A substring of a history URL taken from the confirmation bean; the next back press that is
	 * not intercepted jumps toward the matching entry and then clears it.
	 */
	String tagUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

		firstPagerType = getIntent().getIntExtra(EXTRA_FIRST_PAGER_TYPE, -1);
		url = getIntent().getStringExtra(EXTRA_URL);
		Log.v("demo","mainHtml----> "+url);
		titleBar = (VTitleBarView) findViewById(R.id.titleView);
		titleBar.setTitleBack(R.drawable.mback_sel);
		titleBar.hideAddAndSearch();
		progressBar = (ProgressBar) findViewById(R.id.proBar);
		webView = (TchatWebView) findViewById(R.id.webviews);
		// The bridge is registered before initConfig and the first load, so callbacks raised by
		// that load already reach this activity.
		webView.setWebViewCallback(new WebViewBridge(this));

		webView.initConfig(this);

		// Created before loading because showErrorPage hands this handler to its dialog, and a
		// failed first load can call it.
		handler = new ActivityHandler(this);
		// no url (the working tab's office row): the configured OA page
		if (url == null) {
			webView.loadHtml();
		} else {
			webView.loadHtml(url);
		}
		setTitleBackListener();

		registerReceiveActions();
	}

	private void registerReceiveActions() {
		// Subscribes to broadcasts whose action string parses to 9737, which
		// handleBroadcastReceiver handles.
		addReceiveAction(9737);
	}

	public void setTitleOnUiThread(String text) {
		// SetTitleTask is posted with runOnUiThread, so this is safe to call from any thread; the
		// title changes on the UI thread.
		runOnUiThread(new SetTitleTask(this, text));
	}

	private void setTagUrl(String url) {
		this.tagUrl = url;
	}

	/**
	 * A failed cast leaves affirmBean null, so affirmPending becomes false and the back key goes
	 * back to normal navigation.
	 */
	final void parseAffirm(String json) {
		try {
			affirmBean = (AffirmDialogBean)WiJsonTools.json2BeanObject(json, AffirmDialogBean.class);
		} catch (ClassCastException e) {
			affirmBean = null;
		}
		affirmPending = affirmBean != null;
		
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		if (intent == null) {
			return;
		}
		// The action is parsed as an int, so any action other than 9737 falls through and does
		// nothing here.
		switch (StringUtils.toInt(intent.getAction())) {
		case 9737:
			if (UserSession.isRestoringData()) {
				// 用户界面数据还未恢复
			} else {
				// The dialog appears only when at least one company ID is stored. Setting
				// pendingMessageRes first means that closing the dialog through message 101
				// finishes the activity rather than stepping back.
				ArrayList<CompanyIDInfor> info = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
				if (info!= null && info.size() > 0) {
					hideKeyboard();
					pendingMessageRes = R.string.webview_delcommpany;
					PopupDialogManager.getInstance().showWebViewErrorDialog(this,
								webView, null , getString(R.string.webview_delcommpany), handler);
				}
			}
			break;
		}
	};

	public void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void setTitleBackListener() {
		titleBar.setOnTitleListener(new WebViewBackListener(this));
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (imm != null && focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}

	public void showFileChooser(ValueCallback<Uri> uploadMsg) {
		hideKeyboard();
		this.uploadCallback = uploadMsg;
		PopupDialogManager.getInstance().showSexPictureDialog(this, webView, handler);
	}

	/**
	 * Answering null completes the page's pending chooser request as empty, so the page is not
	 * left waiting.
	 */
	private void cancelFileChooser() {
		if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to WebViewOperation first; after that the callback is answered with null
		// whether the pick succeeded or failed.
		WebViewOperation.getInstance().handleActivityResult(requestCode, resultCode, data);
		// 不论接受失败还是成功都要重置uploadCallback
		if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		Logger.debug("WebViewClient", "WebViewActivity-->onDestroy....");
	}

	public ValueCallback<Uri> getUploadMessage() {
		return uploadCallback;
	}

	public void setUploadMessage(ValueCallback<Uri> uploadCallback) {
		this.uploadCallback = uploadCallback;
	}

	protected void goToFirstPage() {
		// getCurrentIndex equals the number of steps back to the first entry; for example, at
		// index 3, goBackOrForward(-3) lands on index 0.
		WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
		int count = mWebBackForwardList.getCurrentIndex();
		if (webView.canGoBackOrForward(-count)) {
			webView.goBackOrForward(-count);
		}
	}
	
	/**
	 * The loop scans history from the current entry backward, and i counts steps back. With
	 * history A,B,C,D at index 3 and a tag matching B: i=0 checks D, i=1 checks C, i=2 checks B,
	 * so temp=2. The call then moves -1 to C, and onBackPressed's following goBack reaches B. A
	 * match on the current entry (temp 0) moves nothing. With no match, temp stays -1 and +2 steps
	 * are requested, which only happens if that many forward entries exist.
	 */
	private void goBackToUrl( String tagUrl) {
		WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
		int count = mWebBackForwardList.getCurrentIndex() +1;
		int temp = -1;
		for (int i = 0; i < count ; i++) {
			if (mWebBackForwardList.getItemAtIndex(count - i - 1).getUrl().toString().contains(tagUrl)) {
				temp = i;
				break;
			}
		}
		Log.v("demo","size----> "+count);
		Log.v("demo","temp----> "+temp);
		if (temp !=0 && webView.canGoBackOrForward(- temp + 1)) {
			webView.goBackOrForward(- temp +1);
		}
	}

	@Override
	public void onBackPressed() {
		// The pending confirmation always wins. After a tagUrl jump, the normal goBack below still
		// runs, as the trace above shows.
		if (affirmPending) {
			showAffirmDialog(0x0000FFFF, affirmBean);
			return;
		} else if (!StringUtils.isEmpty(tagUrl)) {
			goBackToUrl(tagUrl);
			tagUrl = null;
		}
		if (webView.canGoBack()) {
			// 采用网页回退，回退到上一级页面  
			webView.goBack();
		} else {
			//网页无法回退时，直接退出webView
			super.onBackPressed();
		}
	}
	
	private void showAffirmDialog(int recode, AffirmDialogBean bean) {
		if (bean != null) {
			// tagUrl is recorded when the dialog is shown, but onBackPressed only reaches it once
			// affirmPending has become false.
			PopupDialogManager.getInstance().showTitledAlertDialog(this, recode,
					bean.getTitle(), bean.getContent(), bean.getSureText(),
					bean.getCancelText() , new WebViewHandler(this));
			//传tag url
			setTagUrl(bean.getTagUrl());
		}
	}

	private void releaseResources() {
		// The timer is cancelled first so that a late timeout does not post work for a view that
		// is about to be destroyed.
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		
		WebViewOperation.getInstance().release();
		Html5CryptosystemController.getInstance().release();
		webView.release();
		((LinearLayout) findViewById(R.id.webviewlayout)).removeView(webView);
		webView.removeAllViews();
		webView.destroy();
		webView = null;
		uploadCallback = null;
		handler = null;
		System.gc();
	}

	/**
	 * Reached through ActivityHandler message 101 from the error dialogs; see pendingMessageRes.
	 */
	private void finishOrGoBack() {
		if (pendingMessageRes == R.string.webview_delcommpany) {
			finish();
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}
	
	/**
	 * 网络请求失败或错误时提示
	 */
	public void showErrorPage() {
		hideKeyboard();
		pendingMessageRes = R.string.webview_loaderror;
		PopupDialogManager.getInstance().showWebViewErrorDialog(this, webView, 
				null,	getString(R.string.webview_loaderror), handler);
	}
	
	public void onLoadStart() {
		// Each call starts a fresh Timer and replaces timeoutTask; if onLoadFinish does not follow
		// within 30000 ms (30 s), LoadTimeoutTask runs.
		Timer timer = new Timer();
		timeoutTask = new LoadTimeoutTask();
		timer.schedule(timeoutTask, 30000L);
	}
	
	public void onLoadFinish() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	/**
	 * Runs on the Timer's background thread, so it only checks the view and posts
	 * WebViewTimeoutTask to App.mainHandler for the UI work.
	 */
	class LoadTimeoutTask extends TimerTask  {

		final WebViewActivity outer = WebViewActivity.this;

		@Override
		public void run() {
			if (webView != null && webView.getTchatWebViewClient() != null) {
				App.mainHandler.post(new WebViewTimeoutTask(this));
			}
			
		}
		
	}
	
	/**
	 * Holds the activity through a WeakReference, so queued dialog messages do not keep a
	 * destroyed activity alive; each action quietly does nothing once the activity has been
	 * collected.
	 */
	private static class ActivityHandler extends Handler {
		private final WeakReference<WebViewActivity> activityRef;

		public ActivityHandler(WebViewActivity activity) {
			activityRef = new WeakReference<WebViewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//拍摄
			case 0:
				WebViewOperation.getInstance().captureImage();
				break;
			//选择图片
			case 1:
				// If picking cannot start (false), the page's upload callback is answered with
				// null immediately.
				if (!WebViewOperation.getInstance().pickImage()) {
					cancelUpload();
				}
				break;
			//finish当前的界面或者返回上一层
			case 101:
				finishOrGoBack();
				break;
			default:
				cancelUpload();
				break;
			}
		}

		private void cancelUpload() {
			WebViewActivity activity = activityRef.get();
			if (activity != null) {
				activity.cancelFileChooser();
			}
		}
		
		private void finishOrGoBack() {
			WebViewActivity activity = activityRef.get();
			if (activity != null) {
				activity.finishOrGoBack();
			}
		}
	}
}
