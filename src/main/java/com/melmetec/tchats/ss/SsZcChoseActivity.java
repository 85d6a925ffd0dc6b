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
	private WheelView provinceWheel, cityWheel;
	private String[] provinces;
	private String selectedProvince;
	private String selectedCity;
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();
	private JSONObject regionJson;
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
		// set, because provinces is filled there.
		loadRegionJson();
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		parseRegionJson();
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		// Fills the second wheel for the initial first-wheel item.
		updateCities();
	}

	private void updateCities() {
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinces[pCurrent];
		String[] cities = cityMap.get(selectedProvince);
		// An entry with no list gets a single empty item, so the wheel and selectedCity still have
		// index 0.
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityWheel.setCurrentItem(0);
		selectedCity = cities[0];
	}

	private void parseRegionJson() {
		try {
			JSONArray zcArray = regionJson.getJSONArray("zclist");
			provinces = new String[zcArray.length()];
			for (int i = 0; i < zcArray.length(); i++) {
				  JSONObject province = zcArray.getJSONObject(i);  
				  String proName= province.getString("z");
				  provinces[i] = proName;  
				  JSONArray cities=null;
				  try{
					   cities= province.getJSONArray("c");
				  }catch(Exception e)
				  {
					  // An entry without a "c" array is kept in provinces but gets no cityMap
					  // entry, which updateCities handles.
					  continue;
				  }
				  String[] cityArray = new String[cities.length()];
					for (int k = 0; k < cities.length(); k++) {
						String cityName = cities.getJSONObject(k).getString(
								"d");
						cityArray[k] = cityName;
						// Stores the same array on each pass; after the loop the map holds the
						// full array.
						cityMap.put(proName, cityArray);
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Released after parsing because only provinces and cityMap are used from here on.
		regionJson = null;
	}

	/**
	 * 加载二级联动json配置文件<br>
	 * 将抽出来的json字段转换成jsonobject对象，方便下次使用<br>
	 * 
	 */
	private void loadRegionJson() {
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			InputStream is = getAssets().open("zc.json");
			byte[] buf = new byte[1024];
			for (int ch = -1; (ch = is.read(buf)) != -1;) {
				// Bytes are collected whole and decoded as GBK once, after the last read.
				sb.write(buf, 0, ch);
			}
			is.close();
			regionJson = new JSONObject(new String(sb.toByteArray(), "gbk"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			String[] cities = cityMap.get(selectedProvince);
			selectedCity = cities != null ? cities[newValue] : "";
		}
	}

	public void returnChoose(View v) {
		Intent data=new Intent();
		// The result carries edit type 10 and a "first second" string joined by a space.
		data.putExtra("editType", 10);
		data.putExtra("value", selectedProvince+" "+selectedCity);
		setResult(REQUEST_ZC_CHOOSE, data);
		Logger.log("Test", "choose Zc"+selectedProvince+selectedCity);
		finish();
	}
}
