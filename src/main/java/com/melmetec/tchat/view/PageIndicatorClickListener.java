/*
 * Handles a click on one tab of a SimpleViewPagerIndicator: it moves the indicator's ViewPager to
 * the tab's fixed position and highlights that tab.
 */
package com.melmetec.tchat.view;

import android.view.View;

class PageIndicatorClickListener implements View.OnClickListener {

    final SimpleViewPagerIndicator indicator;

    private final int position;

    PageIndicatorClickListener(SimpleViewPagerIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Nothing happens until a ViewPager is attached.
        if (this.indicator.viewPager != null) {
            this.indicator.viewPager.setCurrentItem(position);
            this.indicator.highlightTab(position);
        }
    }

}
