/*
 * Region picker shown as a bottom sheet with province, city and area wheels. It reads
 * assets/citys.json as GBK text and fills name maps from it. The province and city wheels are
 * fixed to 广东 and 深圳, and the area wheel lists 深圳's areas from the map. returnChoose sends the
 * picks back as space-joined text under editType 8, with result code RESULT_CITY.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择
 * 
 */
public class SsCityChoseActivity extends Activity implements OnWheelChangedListener {

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private String[] provinces;
	private String selectedProvince;
	private String selectedCity;
	/**
	 * Maps each province name to its city names; filled by parseCityList.
	 */
	private Map<String, String[]> provinceCities = new HashMap<String, String[]>();
	private JSONObject cityJson;
	public static final int RESULT_CITY = 0x66;
	/**
	 * Maps each city name to its area names. updateAreas and onChanged read it for 深圳.
	 */
	private Map<String, String[]> cityAreas = new HashMap<String, String[]>();
	private WheelView areaWheel;
	private String selectedArea = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_citys);
		// The window spans the full width, wraps its height and sits at the bottom of the screen.
		Window win = this.getWindow();
		WindowManager.LayoutParams wl = win.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

		wl.gravity = Gravity.BOTTOM;
		win.setAttributes(wl);
		// Must run before parseCityList, which reads cityJson.
		loadCityJson();
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		areaWheel = (WheelView) findViewById(R.id.id_area);
		parseCityList();
		// Replaces the array built by parseCityList with a single fixed province.
		provinces = new String[] { "广东" };
		provinceWheel
				.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		areaWheel.addChangingListener(this);
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		areaWheel.setVisibleItems(5);
		updateCities();
		updateAreas();
	}

	/**
	 * If the city has no areas, a single "" entry keeps the wheel non-empty and makes selectedArea
	 * "".
	 */
	private void updateAreas() {
		selectedCity = "深圳";
		String[] areas = cityAreas.get(selectedCity);
		if (areas == null) {
			areas = new String[] { "" };
		}
		areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				areas));
		areaWheel.setCurrentItem(0);
		selectedArea = areas[0];
	}

	private void updateCities() {
		selectedProvince = "广东";
		String[] cities = new String[] { "深圳" };
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				cities));
		cityWheel.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Expects {"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":area}]}]}]}. A province without
	 * "c" is skipped. A city without "a" keeps its name but gets no area entry. A JSONException
	 * stops all remaining parsing.
	 */
	private void parseCityList() {
		JSONArray ja;
		try {
			ja = cityJson.getJSONArray("citylist");
			provinces = new String[ja.length()];
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				String pname = jo.getString("p");
				String[] cities;
				JSONArray ca;
				try {
					ca = jo.getJSONArray("c");
				} catch (Exception e) {
					continue;
				}
				cities = new String[ca.length()];
				for (int j = 0; j < ca.length(); j++) {
					JSONObject cityJo = ca.getJSONObject(j);
					String cityName = cityJo.getString("n");
					cities[j] = cityName;
					JSONArray areaArr;
					try {
						areaArr = cityJo.getJSONArray("a");
					} catch (Exception e) {
						continue;
					}
					String[] areas = new String[areaArr.length()];
					for (int k = 0; k < areaArr.length(); k++) {
						JSONObject areaObj = areaArr.getJSONObject(k);
						String sName = areaObj.getString("s");
						areas[k] = sName;
					}
					cityAreas.put(cityName, areas);
				}
				provinceCities.put(pname, cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parsed tree is released once the maps hold what is needed.
		cityJson = null;
	}

	// 加载citys.json文件
	private void loadCityJson() {
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			InputStream is = getAssets().open("citys.json");
			byte[] data = new byte[1024];
			int n = 0;
			while ((n = is.read(data)) != -1) {
				// Bytes are collected whole and decoded as GBK once, after the last read.
				sb.write(data, 0, n);
			}
			is.close();
			// The whole file is decoded as GBK at once, so multi-byte characters split across
			// 1024-byte reads stay intact.
			cityJson = new JSONObject(new String(sb.toByteArray(), "gbk"));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province or city change resets the areas to index 0. An area change indexes the area
		// list with newValue.
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateAreas();
		} else if (wheel == areaWheel) {
			String[] areas = cityAreas.get(selectedCity);
			selectedArea = areas != null ? areas[newValue] : "";
		}

	}

	public void returnChoose(View v) {
		Intent intent = new Intent();
		intent.putExtra("editType", 8);
		// For example, with no area the value reads "广东 深圳 ", ending in a space.
		intent.putExtra("value", selectedProvince
				+ " " + selectedCity + " " + selectedArea);
		intent.putExtra("province", selectedProvince);
		intent.putExtra("city", selectedCity);
		// RESULT_CITY is the result code, not RESULT_OK, so the caller must test for this value.
		setResult(RESULT_CITY, intent);
		Logger.logInfo("Test", "choose area" + selectedProvince + selectedCity
				+ selectedArea);
		this.finish();
	}
}
