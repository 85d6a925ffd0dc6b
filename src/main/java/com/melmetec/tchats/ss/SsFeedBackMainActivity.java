/*
 * Feedback screen with a text box, a live character counter and a submit button. A click shows a
 * loading dialog and queues a FeedBackVolleyRequest on HttpVolley, with an empty contact string.
 * FeedBackResponseCallback receives the reply.
 */
package com.melmetec.tchats.ss;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.FeedBackVolleyRequest;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/**
 * 意见反馈
 * 
 */
public class SsFeedBackMainActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText contentEdit;
	private TextView numberText;
	private Button submitButton;
	private VNewTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.pgyersdk.h.a.a(this);
		setContentView(R.layout.ss_feedback_main);
		initTitleBar();
		initViews();
		setListeners();
	}

	/**
	 * view初始化
	 */
	private void initViews() {
		submitButton = (Button) findViewById(R.id.feedback_submit);
		numberText = (TextView) findViewById(R.id.feedback_submit_number);
		contentEdit = (EditText) findViewById(R.id.feedback_submit_content);
	}

	private void setListeners() {
		contentEdit.addTextChangedListener(new CountTextWatcher());
		submitButton.setOnClickListener(this);
	}

	/**
	 * 初始化TITLE
	 */
	protected void initTitleBar() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleViewBar);
		titleBar.setTitle(getResources().getString(R.string.yk_help));
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden();
		titleBar.setOnTitleListener(new FeedBackMainDialogListener(this));
	}

	@Override
	public void onResume() {
		com.pgyersdk.d.b.a(this, false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.pgyersdk.d.b.a();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit:
			// The text is sent as it is, with no emptiness check here, and the contact string is
			// always empty.
			submitFeedback(contentEdit.getText().toString(), "");
			break;

		}
	}

	private void submitFeedback(String message, String contractInfo) {
		// The dialog is shown before the request is queued, so it is already up when the callback
		// runs.
		showLoadingDlg(getString(R.string.processing));
		FeedBackVolleyRequest request = new FeedBackVolleyRequest(message,
				contractInfo, new FeedBackResponseCallback(this));
		HttpVolley.addRequest(request.getRequest());
	}

	/**
	 * Only afterTextChanged acts. It writes the current length over 500, so 12 characters show
	 * "12/500". The counter displays the length but does not limit input.
	 */
	private class CountTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s == null || s.length() == 0) {
				numberText.setText("0/500");
			} else {
				numberText.setText(s.length() + "/" + 500);
			}
		}
	}

}
