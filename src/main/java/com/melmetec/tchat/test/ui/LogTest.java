/*
 * Measures how long Logger.info takes to write a chosen number of lines of user-entered text. A
 * click checks that both fields are filled, then starts an AsyncTask. The task shows a progress
 * dialog on the UI thread and writes the lines in the background between startTime and endTime.
 * onPostExecute prints both times and the elapsed time split into seconds and milliseconds, then
 * dismisses the dialog.
 */
package com.melmetec.tchat.test.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 日志测试界面
 * 
 * 
 */
public class LogTest extends Activity implements OnClickListener {

	EditText logCount; // 个数
	TextView timeconsuming; // 耗时
	TextView logprint; // 运行结果
	EditText logContent; // 日志内容
	private Button determine; // 确定
	long startTime; // 开始时间
	long endTime; // 结束时间
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_test);
		findView();
	}

	private void findView() {
		logCount = (EditText) this.findViewById(R.id.logCount);
		logContent = (EditText) this.findViewById(R.id.logContent);
		determine = (Button) this.findViewById(R.id.determine);

		logprint = (TextView) this.findViewById(R.id.logprint);
		timeconsuming = (TextView) this.findViewById(R.id.timeconsuming);
		determine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.determine:
			if (TextUtils.isEmpty(logCount.getText().toString())) {
				PopupDialogManager.getInstance().showToast((Context) this, "日志个数不能为空!");
				return;
			}
			if (TextUtils.isEmpty(logContent.getText().toString())) {
				PopupDialogManager.getInstance().showToast((Context) this, "日志内容不能为空!");
				return;
			}

			new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {

					startTime = System.currentTimeMillis();
					int i = StringUtils.toInt(logCount.getText().toString());
					for (int s = 0; s < i; s++) {
						// Each line ends with its 0-based index, so a count of 3 writes content:0,
						// content:1 and content:2.
						Logger.info(logContent.getText().toString() + ":" + s);
					}
					endTime = System.currentTimeMillis();
					// The returned value is not read; onPostExecute uses only the time fields set
					// above.
					return 0;
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					dialog = new ProgressDialog(LogTest.this);
					dialog.setMessage("正在写日志请稍候......");
					dialog.show();

				}

				@Override
				protected void onPostExecute(Integer result) {
					logprint.setText("开始时间:" + startTime + "\t 结束时间:" + endTime);
					// 3400 ms gives 3400*60/1000 = 204, 204/60 = 3 seconds, and s = 3400 - 3000 =
					// 400 milliseconds.
					long m = ((endTime - startTime) * 60 / 1000) / 60;
					long s = ((endTime - startTime) - (m * 1000));
					timeconsuming.setText("耗时" + m + "秒  " + s + "毫秒");
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			}.execute();

		}

	}
}
