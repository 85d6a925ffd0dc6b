/*
 * Sets the fragment's pager adapter when run. Both fields are read at run time, not at
 * construction, so the runnable attaches whatever pagerAdapter holds when it runs.
 */
package com.melmetec.tchat.fragment;

/**
 * Gives the contacts pager its adapter once the fragment transaction that attached it has finished.
 */
class ContactsPagerRunnable implements Runnable {
    final SsContactFragment fragment;

    ContactsPagerRunnable(SsContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void run() {
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
    }
}
