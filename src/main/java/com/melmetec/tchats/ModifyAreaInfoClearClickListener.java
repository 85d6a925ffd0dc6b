/*
 * Click listener that empties the area text field on SsModifyAreaInfoActivity.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 清空定位得到的地区.
 */
class ModifyAreaInfoClearClickListener implements View.OnClickListener {

	final SsModifyAreaInfoActivity activity;

	ModifyAreaInfoClearClickListener(SsModifyAreaInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.areaText.setText("");
	}
}
