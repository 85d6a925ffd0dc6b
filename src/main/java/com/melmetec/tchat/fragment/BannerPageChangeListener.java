/*
 * Keeps the index fragment's page indicator in step with the banner by passing each selected page
 * position to selectIndicator, while scroll fractions are ignored.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.BannerLayout;

class BannerPageChangeListener implements BannerLayout.ScrollListener {
    final SsIndexFragment fragment;

    BannerPageChangeListener(SsIndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.selectIndicator(position);
    }

    @Override
    public void onScrolled(float fraction) {
    }
}
