/*
 * Click listener for the index banner; a click at any banner position triggers nothing.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.BannerLayout;

class BannerPageListener implements BannerLayout.ClickListener {
    final SsIndexFragment fragment;

    BannerPageListener(SsIndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public void onBannerClick(int position) {
    }
}
