/*
 * Supplies a view pager with pages straight from the contact fragment's fragments list: the count
 * is the list size and each position returns the stored fragment. The list must therefore hold
 * every page before the pager asks for it.
 */
package com.melmetec.tchat.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ContactsPagerAdapter extends FragmentPagerAdapter {
    final SsContactFragment fragment;

    ContactsPagerAdapter(SsContactFragment contactFragment, FragmentManager fm) {
        super(fm);
        fragment = contactFragment;
    }

    @Override
    public int getCount() {
        return fragment.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.fragments.get(position);
    }
}
