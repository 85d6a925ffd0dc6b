/*
 * Toggles whether the photo on the detail screen's current page is in the shared selection, then
 * updates the checkbox and the send button to match. The selection holds at most 9 items. At 9 or
 * more, a picked photo can still be unpicked, but trying to pick another shows a max-count toast
 * instead.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 选择图片.
 * 
 */
class SelectClickListener implements View.OnClickListener {
	final PhotoDetailActivity activity;
	
	SelectClickListener(final PhotoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int selectedCount = AppState.getInstance().getSelectedCount();
		// Returns early when there is no photo list or the list is shorter than currentIndex.
		if (activity.photos == null || activity.photos.size() < activity.currentIndex)
			return;
		boolean isPicked = AppState.getInstance().isItemSelected(activity.photos.get(activity.currentIndex).getImgPath());
		if (selectedCount >= 9) {
			if (isPicked) {
				AppState.getInstance().setItemSelected(false, activity.photos.get(activity.currentIndex).getImgPath());
				activity.selectButton.setBackgroundResource(R.drawable.checkbox_normal);
			} else {
				PopupDialogManager.getInstance().showToast(activity,
				activity.getResources().getString(R.string.max_count_img));
			}
		} else {
			if (!isPicked) {
				AppState.getInstance().setItemSelected(true, activity.photos.get(activity.currentIndex).getImgPath());
				activity.selectButton.setBackgroundResource(R.drawable.checkbox_checked);
			} else {
				AppState.getInstance().setItemSelected(false, activity.photos.get(activity.currentIndex).getImgPath());
				activity.selectButton.setBackgroundResource(R.drawable.checkbox_normal);
			}
		}
		// The count is read again after the toggle. For example, 3 selected out of 10 pages shows
		// the send label followed by (3/10), while 0 shows the plain send label.
		int newCount = AppState.getInstance().getSelectedCount();
		if (newCount >= 1) {
			activity.sendButton.setText(activity.getResources().getString(R.string.send) + "(" + newCount + "/"+activity.viewPager.getAdapter().getCount()+")");
		} else {
			activity.sendButton.setText(activity.getResources().getString(R.string.send));
		}
	}
}
