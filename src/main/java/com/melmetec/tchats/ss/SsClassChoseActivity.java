/*
 * Single-wheel picker, shown as a bottom sheet, listing class names read from assets/class.json.
 * The file is decoded as GBK, and each "c" field of the "classlist" array fills classNames.
 * returnChoose sends the chosen name back with editType 9 and RESULT_OK.
 */
package com.melmetec.tchats.ss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melmetec.tchat.log.Logger;
import com.valtetro.yunkang.R;
import com.yk.wheel.widget.OnWheelChangedListener;
import com.yk.wheel.widget.WheelView;
import com.yk.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择课标
 * 
 */
public class SsClassChoseActivity extends Activity implements OnWheelChangedListener {

	private WheelView classWheel;
	private String[] classNames;
	private String selectedClass;
	private JSONObject classJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_classes);
		Window win = this.getWindow();
		WindowManager.LayoutParams wl = win.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

		wl.gravity = Gravity.BOTTOM;
		win.setAttributes(wl);
		// Must run before parseClassList, which reads classJson.
		loadClassJson();
		// The wheel uses the id_province id inside the ss_classes layout.
		classWheel = (WheelView) findViewById(R.id.id_province);
		parseClassList();
		classWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				classNames));
		classWheel.addChangingListener(this);
		classWheel.setVisibleItems(5);
	}

	private void parseClassList() {
		JSONArray ja;
		try {
			ja = classJson.getJSONArray("classlist");
			// If a JSONException stops the loop, the remaining slots stay null.
			classNames = new String[ja.length()];
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				String clazz = jo.getString("c");
				classNames[i] = clazz;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parsed tree is released once classNames is built.
		classJson = null;
	}

	// 加载class.json文件
	private void loadClassJson() {
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			InputStream is = getAssets().open("class.json");
			byte[] data = new byte[1024];
			int n = 0;
			while ((n = is.read(data)) != -1) {
				// Bytes are collected whole and decoded as GBK once, after the last read.
				sb.write(data, 0, n);
			}
			is.close();
			// Decoded once after all reads, so multi-byte GBK characters are never split.
			classJson = new JSONObject(new String(sb.toByteArray(), "gbk"));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Reads the wheel's current item rather than newValue, so selectedClass always matches the
		// index the wheel shows.
		int cItem = classWheel.getCurrentItem();
		this.selectedClass = classNames[cItem];

	}

	/**
	 * An untouched wheel returns the class it shows.
	 */
	public void returnChoose(View v) {
		if (selectedClass == null && classNames != null && classNames.length > 0) {
			selectedClass = classNames[classWheel.getCurrentItem()];
		}
		Intent intent = new Intent();
		// editType 9 lets the caller tell this result apart from other editors' results.
		intent.putExtra("editType", 9);
		intent.putExtra("value", selectedClass);
		setResult(Activity.RESULT_OK, intent);
		Logger.logInfo("Test", "choose class" + selectedClass);
		this.finish();
	}

}
