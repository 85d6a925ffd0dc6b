/*
 * Measures in-memory string cache speed. The write button builds an array of N strings in a
 * background AsyncTask and times it, and the read button logs the first M entries of that same
 * array and times that. Both tasks share the fields cacheStrings, startTime, endTime and dialog,
 * so a read succeeds only after a write has filled cacheStrings. Each task shows a progress dialog
 * in onPreExecute and, in onPostExecute on the UI thread, writes the elapsed time to the result
 * view and closes the dialog.
 */
package com.melmetec.tchat.test.ui;

import android.app.Activity;
import android.app.ProgressDialog;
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
 * 缓存性能测试
 */
public class CacheTest extends Activity implements OnClickListener {

	private Button witeBtn,readBtn;
	private EditText witeCount,witeContent;
	EditText readCount;
	/**
	 * Both tasks set this pair in doInBackground and read it in onPostExecute, each overwriting
	 * the other's values.
	 */
	private long startTime,endTime;
	String[] cacheStrings;
	ProgressDialog dialog;
	TextView mResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cache_test);
		findView();
	}
	
	private void findView(){
		witeCount = (EditText)findViewById(R.id.witeCount);
		witeContent = (EditText)findViewById(R.id.witeContent);
		witeBtn = (Button)findViewById(R.id.witeBtn);
		readCount = (EditText)findViewById(R.id.readCount);
		readBtn = (Button)findViewById(R.id.readBtn);
		mResult = (TextView)findViewById(R.id.result);
		witeBtn.setOnClickListener(this);
		readBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.witeBtn:
			// Both fields must be non-empty; otherwise a toast is shown and no task starts.
			if(!TextUtils.isEmpty(witeCount.getText().toString()) && !TextUtils.isEmpty(witeContent.getText().toString())){
				// count and content are read on the UI thread and captured as finals for the
				// background task.
				final int count = StringUtils.toInt(witeCount.getText().toString());
				final String content = witeContent.getText().toString();
				 new AsyncTask<Void, Void, Integer>() {

					@Override
					protected Integer doInBackground(Void... params) {
						startTime = System.currentTimeMillis();
						// Each write replaces the whole array, so earlier entries are dropped.
						// Every entry is content plus ':' plus its index; content a with count 3
						// gives a:0, a:1, a:2.
						cacheStrings = new String[count];
						for(int i=0;i<count;i++){
							cacheStrings[i] = new String(content+":"+i);
						}
						endTime = System.currentTimeMillis();
						return 0;
					}
					 
					 protected void onPreExecute()
				    { 
						 super.onPreExecute();
				    	dialog = new ProgressDialog(CacheTest.this);
				        dialog.setMessage("请稍候......");
				        dialog.show();
				    } 
					 
					protected void onPostExecute(Integer result) 
					{
						// Elapsed ms times 60/1000 then /60 leaves whole seconds by integer
						// division. For 2500 ms: 150000/1000=150, 150/60=2 seconds, and secondTime
						// is 2500-2000=500 ms.
						long $minute = ((endTime - startTime) * 60 / 1000) / 60;
						long secondTime = (endTime - startTime) - ($minute * 1000);
						mResult.setText("写入耗时"+$minute+"秒   "+secondTime+"毫秒");
						if(dialog!=null && dialog.isShowing())
							dialog.dismiss();
					}; 
					 
				}.execute();
			}else{
				PopupDialogManager.getInstance().showToast(CacheTest.this, "写入个数或内容不能为空!");
			}
			break;
		case R.id.readBtn:
			new AsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					startTime = System.currentTimeMillis();
					// The read count is parsed here inside doInBackground, not captured beforehand
					// like the write values.
					int max = StringUtils.toInt(readCount.getText().toString());
					// The task returns -1 when no write has run yet or when more entries are asked
					// for than are stored (100 stored, 150 asked); endTime is then left as it was.
					if(cacheStrings!=null && max<=cacheStrings.length){
						for(int i=0;i<max;i++){
							Logger.log(cacheStrings[i]);
						}
						endTime = System.currentTimeMillis();
						return 0;
					}else{
						return -1;
					}
				}
				 
				 protected void onPreExecute()
			    { 
					 super.onPreExecute();
			    	dialog = new ProgressDialog(CacheTest.this);
			        dialog.setMessage("请稍候......");
			        dialog.show();
			    } 
				 
				protected void onPostExecute(Integer result) 
				{
					// On -1 the toast reports how many entries exist, or 0 when nothing has been
					// written.
					if(result==-1){
						PopupDialogManager.getInstance().showToast(CacheTest.this, "里面只有:"+(cacheStrings == null ? 0 : cacheStrings.length)+"个");
					}else{
						long $minute = ((endTime - startTime) * 60 / 1000) / 60;
						long secondTime = (endTime - startTime) - ($minute * 1000);
						mResult.setText("读取时耗时"+$minute+"秒   "+secondTime+"毫秒");
					}
					// The dialog is closed on both outcomes.
					if(dialog!=null && dialog.isShowing())
						dialog.dismiss();
				}; 
				 
			}.execute();
			break;
		default:
			break;
		}
	}

	
}
