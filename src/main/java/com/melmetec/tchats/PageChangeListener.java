package com.melmetec.tchats;

import android.support.v4.view.ViewPager;

import com.melmetec.tchat.config.AppState;
import com.valtetro.yunkang.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoDetailActivity activity;
	
	PageChangeListener(final PhotoDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method will be invoked when the current page is scrolled, either as
	 * part of a programmatically initiated smooth scroll or a user initiated
	 * touch scroll.
	 * 
	 * @param position
	 *            Position index of the first page currently being displayed.
	 *            Page position+1 will be visible if positionOffset is nonzero.
	 * @param positionOffset
	 *            Value from [0, 1) indicating the offset from the page at
	 *            position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {

	}

	/**
	 * This method will be invoked when a new page becomes selected. Animation
	 * is not necessarily complete.
	 * 
	 * @param position
	 *            Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		// currentIndex is updated first because the path lookup and the other listeners read it.
		activity.currentIndex = position;
		// The checkbox is redrawn from the shared selection state, so it matches whether the photo
		// was picked on another page.
		boolean isPicked = AppState.getInstance().isItemSelected(
		activity.photos.get(position).getImgPath());
		if (isPicked) {
			activity.selectButton.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			activity.selectButton.setBackgroundResource(R.drawable.checkbox_normal);
		}
		// The indicator is 1-based: position 0 of 5 pages shows as page 1 of 5.
		String tmp = activity.getString(R.string.viewpager_indicator, new Object[] { position + 1, activity.viewPager.getAdapter().getCount() });
		activity.indicator.setText(tmp);
		// The path is cached here so the original-size label follows the page now shown.
		activity.currentImgPath = activity.photos.get(activity.currentIndex).getImgPath();
		activity.updateOriginalLabel(activity.currentImgPath);
	}

	/**
	 * Called when the scroll state changes.
	 * 
	 * @param state
	 *            The new scroll state.
	 */
	@Override
	public void onPageScrollStateChanged(final int state) {

	}

}
