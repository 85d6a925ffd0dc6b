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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom-anchored picker with two linked wheels; the second wheel's entries depend on what is
 * chosen in the first.
 */
public class SsZcChoseActivity extends Activity implements OnWheelChangedListener {
	private WheelView categoryWheel, titleWheel;
	private String[] categories;
	private String selectedCategory;
	private String selectedTitle;
	private Map<String, String[]> titleMap = new HashMap<String, String[]>();
	private JSONObject titleJson;
	public static final int REQUEST_ZC_CHOOSE = 101;// 选择结果码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_zcs);
		// 设置屏幕的宽高
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM; // 居底部显示
		win.setAttributes(params);
		// The JSON must be loaded before parsing, and parsing must finish before the adapters are
		// set, because categories is filled there.
		loadTitleJson();
		categoryWheel = (WheelView) findViewById(R.id.id_province);
		titleWheel = (WheelView) findViewById(R.id.id_city);
		parseTitleJson();
		categoryWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				categories));
		categoryWheel.addChangingListener(this);
		titleWheel.addChangingListener(this);
		categoryWheel.setVisibleItems(5);
		titleWheel.setVisibleItems(5);
		// Fills the second wheel for the initial first-wheel item.
		updateTitles();
	}

	private void updateTitles() {
		int current = categoryWheel.getCurrentItem();
		selectedCategory = categories[current];
		String[] titles = titleMap.get(selectedCategory);
		// An entry with no list gets a single empty item, so the wheel and selectedTitle still have
		// index 0.
		if (titles == null) {
			titles = new String[] { "" };
		}
		titleWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
		titleWheel.setCurrentItem(0);
		selectedTitle = titles[0];
	}

	private void parseTitleJson() {
		try {
			JSONArray zcArray = titleJson.getJSONArray("zclist");
			categories = new String[zcArray.length()];
			for (int i = 0; i < zcArray.length(); i++) {
				  JSONObject category = zcArray.getJSONObject(i);  
				  String categoryName= category.getString("z");
				  categories[i] = categoryName;  
				  JSONArray titles=null;
				  try{
					   titles= category.getJSONArray("c");
				  }catch(Exception e)
				  {
					  // An entry without a "c" array is kept in categories but gets no titleMap
					  // entry, which updateTitles handles.
					  continue;
				  }
				  String[] titleArray = new String[titles.length()];
					for (int k = 0; k < titles.length(); k++) {
						String titleName = titles.getJSONObject(k).getString(
								"d");
						titleArray[k] = titleName;
						// Stores the same array on each pass; after the loop the map holds the
						// full array.
						titleMap.put(categoryName, titleArray);
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Released after parsing because only categories and titleMap are used from here on.
		titleJson = null;
	}

	/**
	 * 加载二级联动json配置文件<br>
	 * 将抽出来的json字段转换成jsonobject对象，方便下次使用<br>
	 * 
	 */
	private void loadTitleJson() {
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			InputStream is = getAssets().open("zc.json");
			byte[] buf = new byte[1024];
			for (int ch = -1; (ch = is.read(buf)) != -1;) {
				// Bytes are collected whole and decoded as GBK once, after the last read.
				sb.write(buf, 0, ch);
			}
			is.close();
			titleJson = new JSONObject(new String(sb.toByteArray(), "gbk"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == categoryWheel) {
			updateTitles();
		} else if (wheel == titleWheel) {
			String[] titles = titleMap.get(selectedCategory);
			selectedTitle = titles != null ? titles[newValue] : "";
		}
	}

	public void returnChoose(View v) {
		Intent data=new Intent();
		// The result carries edit type 10 and a "first second" string joined by a space.
		data.putExtra("editType", 10);
		data.putExtra("value", selectedCategory+" "+selectedTitle);
		setResult(REQUEST_ZC_CHOOSE, data);
		Logger.log("Test", "choose Zc"+selectedCategory+selectedTitle);
		finish();
	}
}
