/*
 * Shows accounts near the device. onCreate starts a Baidu LocationClient configured for a
 * high-accuracy fix. LocationReceiver turns each fix into a GetAroundAcountVolleyRequest with the
 * fix's longitude and latitude. showResults binds a returned list to the ListView, and
 * openContactDetail opens a contact by its kxId. The client is stopped in onDestroy.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.GetAroundAcountVolleyRequest;
import com.melmetec.tchat.http.ss.response.GetAroundAcountResponse;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.SsContactDetailActivity;
import com.valtetro.yunkang.R;

import java.util.List;

public class SsAroundAcountActivity extends BaseActivity {
	
	private static final String LOG_TAG = "dzt";
	
	List<GetAroundAcountResponse.GetAroundAcountResponseData> results;
	LocationClient locationClient = null;
	private VNewTitleBar titleBar;
	private ListView listView;
	private BDLocationListener locationListener = new LocationReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_aroundacount);
		initViews();
		initListeners();
		// The client must exist before configureLocation calls setLocOption. The listener and the
		// options are both set before start, so the first fix reaches LocationReceiver under these
		// settings.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		this.configureLocation();
		locationClient.start();
		showLoadingDlg("正在定位...");

	}

	private void initViews() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleView);
		titleBar.setTitle(getString(R.string.yk_aroundacount));
		titleBar.setCenterViewHidden();
		titleBar.setBackgroundResource(R.drawable.back_click);
		titleBar.setRightBackground(R.drawable.mrefresh_sel);
		listView =(ListView) findViewById(R.id.list_aroundacount);
	}

	private void initListeners() {
		titleBar.setOnTitleListener(new AroundAcountOptionListener(this));
		listView.setOnItemClickListener(new AroundAcountItemClickListener(this));
	}

	private void configureLocation() {
		// With coordinate type bd09ll, the longitude and latitude sent to the server are in that
		// Baidu coordinate system.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");
		// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setScanSpan(0);
		// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);
		// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);
		// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);
		// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);
		// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation
		// .getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);
		// 可选，默认false，设置是否需要POI结果，可以在BDLocation
		// .getPoiList里得到
		option.setIgnoreKillProcess(false);
		// 可选，默认true，定位SDK内部是一个service，并放到了独立进程。
		// 设置是否在stop的时候杀死这个进程，默认不杀死
		option.SetIgnoreCacheException(false);
		// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);
		// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		locationClient.setLocOption(option);
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only shows a message, and no request is sent.
			if (location == null) {
				showCanceableLoadingDlg("无定位依据，请到空地重新定位！");
			} else {
				requestAroundAccounts(location.getLongitude(),location.getLatitude());
			}

		}
	}

	private void requestAroundAccounts(Double longitude, Double latitude) {
		// The request is queued through HttpVolley, and its reply goes to an
		// AroundAcountResponseCallback holding this activity.
		HttpVolley.addRequest(new GetAroundAcountVolleyRequest(longitude, latitude,new AroundAcountResponseCallback(this)).getRequest());
	}

	void showResults(GetAroundAcountResponse response) {
		// The list is kept in the results field. A null list shows a message, while an empty one
		// still binds an adapter with no rows.
		results = response.getData();
		if (results == null) {
			showCanceableLoadingDlg("附近没有联系人");
		} else {
			SsAroundAcountListAdapter adapter = new SsAroundAcountListAdapter(this,
					results);
			listView.setAdapter(adapter);
		}
	}

	void openContactDetail(String kxId) {
		// The id is passed under the extra key kxId.
		Intent detail = new Intent(this,
				SsContactDetailActivity.class);
		detail.putExtra("kxId", kxId);
		startActivity(detail);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client started in onCreate.
		locationClient.stop();
	}

}
