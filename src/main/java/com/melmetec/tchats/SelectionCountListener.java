/*
 * Finish callback that shows the selection count in the explorer's indicator. With one or more
 * items selected, the indicator becomes visible with the formatted count; at zero it is cleared
 * and hidden.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.valtetro.yunkang.R;

class SelectionCountListener implements PhotoGridViewActivity.OnFinishListener {
	final PhotoExplorViewActivity activity;
	
	SelectionCountListener(final PhotoExplorViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		int newCount = AppState.getInstance().getSelectedCount();
		if (newCount >= 1) {
			String tmp = activity.getString(R.string.fileexplor_indicator, new Object[] { newCount });
			activity.indicator.setText(tmp);
			activity.indicator.setVisibility(View.VISIBLE);
		} else {
			activity.indicator.setText("");
			activity.indicator.setVisibility(View.GONE);
		}
	}

}
