/*
 * On a city tap, returns RESULT_OK with the stored province and the city at that position, then
 * dismisses the city popup and finishes the activity.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选中城市：把省份和城市返回给资料界面.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	final SsModifyAreaInfoActivity activity;

	CityItemClickListener(SsModifyAreaInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("positionProvince", activity.selectedProvince);
		// position indexes cityList directly, so cityList must be the list backing this adapter
		// view.
		data.putExtra("positionCity", activity.cityList.get(position));
		activity.setResult(Activity.RESULT_OK, data);
		activity.cityPopup.dismiss();
		activity.finish();
	}
}
