/*
 * Item listener for the province list that stores the tapped province and opens its city popup
 * anchored to the tapped row.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中省份后弹出该省的城市列表.
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	final SsModifyAreaInfoActivity activity;

	ProvinceItemClickListener(SsModifyAreaInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes provinceList directly, which assumes the list has no header rows.
		activity.selectedProvince = activity.provinceList.get(position);
		activity.showCityPopup(view, activity.selectedProvince);
	}
}
