/*
 * Pages over a caller-supplied list of fragments by index, with the page count taken from that
 * list's size.
 */
package com.melmetec.tchat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<Fragment>();
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept by reference, replacing the empty default, so later changes to
        // it change what getCount and getItem return.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
