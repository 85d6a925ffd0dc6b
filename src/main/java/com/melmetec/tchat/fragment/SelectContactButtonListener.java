/*
 * Dispatches clicks by view id: the back button finishes the page and the OK button confirms the
 * selection. Other ids are ignored, so one instance can serve several buttons.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

import com.valtetro.yunkang.R;

class SelectContactButtonListener implements View.OnClickListener {
    final SelectContactWithOrgListFragment fragment;

    SelectContactButtonListener(SelectContactWithOrgListFragment selectContactWithOrgListFragment) {
        this.fragment = selectContactWithOrgListFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.fragment.finishPage();
                return;
            case R.id.btn_ok:
                this.fragment.confirmSelection();
                return;
            default:
                return;
        }
    }
}
