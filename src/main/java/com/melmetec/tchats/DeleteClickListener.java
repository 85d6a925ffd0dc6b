/*
 * Click handler for removing an organisation entry. It shows a confirm dialog anchored on the
 * telephone layout and hands the entry to a DeleteResultHandler, so the entry is removed only
 * after the dialog reports confirmation.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 删除组织
 */
class DeleteClickListener implements View.OnClickListener {

    final BaseContactDetailEditActivity activity;
    /**
     * Entry captured when the listener was built; it is passed on to the result handler unchanged.
     */
    private final BaseContactDetailEditActivity.OrgEntry item;

    DeleteClickListener(BaseContactDetailEditActivity baseContactDetailEditActivity2, BaseContactDetailEditActivity.OrgEntry item) {
        this.activity = baseContactDetailEditActivity2;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        //移除
        PopupDialogManager.getInstance().showSystemDialog(activity,
                activity.telephoneLayout,
                activity.getString(R.string.isdelete),
                new DeleteResultHandler(this, item));
    }
}
