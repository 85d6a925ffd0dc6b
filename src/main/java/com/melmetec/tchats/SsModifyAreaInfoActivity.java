/*
 * Lets the user pick an area. CityDataLoader supplies the province list for a ListView. Tapping a
 * province (through ProvinceItemClickListener) opens a full-screen popup listing that province's
 * regions. Meanwhile a Baidu LocationClient writes the detected province and city into areaText.
 * The popup, its ListView and cityList are rebuilt on every showCityPopup call, and the location
 * client is stopped after the first non-null fix or in onDestroy.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.ss.CityDataLoader;
import com.melmetec.tchats.ss.SsAreaListAdapter;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 修改地址界面的代码
 * 
 */
public class SsModifyAreaInfoActivity extends Activity {
	public static final int AREA_LEVEL = 2;
	private ListView provinceListView;
	private ListView cityListView;
	private ImageView clearImage;
	private SsAreaListAdapter provinceAdapter;
	private SsAreaListAdapter cityAdapter;
	TextView areaText;
	PopupWindow cityPopup = null;
	private View cityPopupView = null;
	private VNewTitleBar titleBar;
	ArrayList<String> provinceList;
	ArrayList<String> cityList;
	private LocationClient locationClient = null;
	/**
	 * Created at field initialisation, so it already exists when startLocation registers it during
	 * onCreate.
	 */
	private BDLocationListener locationListener = new LocationReceiver();
	String selectedProvince;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_nomal_singleedit);
		// Must run first: setupAreaAdapter needs provinceList and provinceListView, and
		// LocationReceiver writes into areaText, all of which are set here.
		initViews();
		// 开启定位
		startLocation();
		// 设置适配器
		setupAreaAdapter();
	}

	protected void startLocation() {
		// A new client is built on the application context on each call; the field keeps the
		// latest one so LocationReceiver and onDestroy can stop it.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		// Options are applied before start() so the first request already uses them.
		configureLocationClient();
		locationClient.start();

	}

	private void configureLocationClient() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// 1秒
		option.setScanSpan(1000);
		// 获取位置描述信息
		option.setIsNeedAddress(true);
		// 打开GPS
		option.setOpenGps(true);

		option.setLocationNotify(true);

		option.setIsNeedLocationDescribe(true);

		option.setIsNeedLocationPoiList(true);

		option.setIgnoreKillProcess(false);

		option.SetIgnoreCacheException(false);

		option.setEnableSimulateGps(false);

		locationClient.setLocOption(option);
	}

	/**
	 * 设置省列表适配器
	 */
	private void setupAreaAdapter() {
		// The adapter shows whatever list CityDataLoader returned in initViews, so this must run
		// after initViews.
		provinceAdapter = new SsAreaListAdapter(this, provinceList);
		provinceListView.setAdapter(provinceAdapter);
	}

	/**
	 * 初始化视图
	 */
	protected void initViews() {
		titleBar = (VNewTitleBar) this.findViewById(R.id.yk_titleView);
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);
		titleBar.setTitle(this.getResources().getString(R.string.yk_area));
		titleBar.setOnTitleListener(new AreaInfoDialogListener(this));
		// Provinces are loaded synchronously on the UI thread before any list is shown.
		CityDataLoader loader = new CityDataLoader();
		provinceList = loader.getProvinces();
		areaText = (TextView) findViewById(R.id.yk_edit_text);
		clearImage = (ImageView) this.findViewById(R.id.yk_del_image);
		clearImage.setOnClickListener(new ModifyAreaInfoClearClickListener(this));
		provinceListView = (ListView) this.findViewById(R.id.yk_area_lv);
		provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this));
	}

	/**
	 * @param view
	 *            弹出窗口的依附视图
	 * @param province
	 *            省份名称
	 */
	protected void showCityPopup(View view, String province) {
		// Builds a fresh popup, title bar and cityListView each time, so cityListView exists
		// before the adapter is attached below.
		initCityPopup();
		CityDataLoader loader = new CityDataLoader();
		cityList = loader.loadRegions(SsModifyAreaInfoActivity.this, province);
		Logger.debug("Test", "SsModifyAreaInfoActivity----->>>>\u57ce\u5e02\u5217\u8868" + cityList);
		// If loadRegions finds nothing, the province itself becomes the only entry. For example, a
		// province with no region data shows a one-row list with its own name.
		if (cityList == null) {
			cityList = new ArrayList<String>();
			cityList.add(province);
		}
		// 添加市
		cityAdapter = new SsAreaListAdapter(SsModifyAreaInfoActivity.this, cityList);
		cityListView.setAdapter(cityAdapter);
		// Centred with zero offset in the window that holds the given view.
		cityPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * 初始化城市选择窗口
	 */
	private void initCityPopup() {
		// Inflated with no parent, so the size comes from the MATCH_PARENT width and height given
		// to the PopupWindow below.
		cityPopupView = LayoutInflater.from(this).inflate(R.layout.ss_nomal_cityedit, null);
		// 设置返回监听
		VNewTitleBar title = (VNewTitleBar) cityPopupView.findViewById(R.id.yk_titleView);
		title.setCenterViewHidden();
		title.setRightHidden(View.GONE);
		title.setOnTitleListener(new DismissDialogListener(this));
		cityList = new ArrayList<String>();
		cityListView = (ListView) cityPopupView.findViewById(R.id.yk_city_lv);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		cityPopup = new PopupWindow(cityPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		cityPopup.setAnimationStyle(R.style.AnimationPreview);
		cityPopup.update();
		cityPopup.setTouchable(true);
		// A focusable popup takes key events, so the back key reaches it instead of the activity.
		cityPopup.setFocusable(true);
		// A fully transparent background. PopupWindow needs a background drawable for outside
		// touches and the back key to dismiss it on older Android versions.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		cityPopup.setBackgroundDrawable(dw);
		cityPopup.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Receives each periodic fix. A null fix shows a hint and leaves the client running, so the
	 * next 1000 ms fix retries. A real fix writes "province  city", with two spaces between them.
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				areaText.setText(R.string.yk_area_hint4);
			} else {
				areaText.setText(location.getProvince() + "  " + location.getCity());
				// Stops after the first real fix, so later periodic updates no longer overwrite
				// areaText.
				locationClient.stop();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against onCreate not having reached startLocation.
		if (locationClient != null) {
			locationClient.stop();
		}
	}

}
