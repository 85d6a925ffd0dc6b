/*
 * Position click listener for the settings fragment; it returns false for every position.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.listener.PositionClickListener;

class SettingClickListener implements PositionClickListener {
    final SettingFragment fragment;

    SettingClickListener(SettingFragment settingFragment) {
        fragment = settingFragment;
    }

    @Override
    public boolean onClick(int position) {
        switch (position) {
        }
        return false;
    }
}
