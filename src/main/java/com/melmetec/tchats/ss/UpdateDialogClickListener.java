/*
 * Starts the update download when the dialog button is pressed, using the checker's activity and a
 * value taken from the stored update info.
 */
package com.melmetec.tchats.ss;

import android.content.DialogInterface;

import com.pgyersdk.f.a;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final SetUpUpdateChecker owner;

    private final a updateInfo;

    /**
     * dlg弹出框按钮事件
     *
     * @param checker 检查更新
     *
     * @param info 更新信息
     */
    UpdateDialogClickListener(final SetUpUpdateChecker checker, final a info) {
        this.owner = checker;
        this.updateInfo = info;
    }

    @Override

    public void onClick(final DialogInterface arg0, final int arg1) {
        // Which button was pressed (arg1) is not checked, so any button wired to this listener
        // starts the download.
        SetUpUpdateChecker.startDownload(owner.activity, updateInfo.b());
    }
}
