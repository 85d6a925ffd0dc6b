/*
 * Update-check callback for the settings screen, extending com.pgyersdk.h.b. Both overridden
 * methods first close the activity's dialogs. a(String) then shows an update dialog built from the
 * object c(xml) returns, and a() shows an up-to-date toast.
 */
package com.melmetec.tchats.ss;

import android.app.AlertDialog;
import android.widget.Toast;

class SetUpUpdateChecker extends com.pgyersdk.h.b
{
    final SsSettingSetUpActivity activity;

    SetUpUpdateChecker(SsSettingSetUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(String xml)
    {
        com.pgyersdk.f.a appBeanFromString = c(xml);

        activity.closeDlgs();
        // The dialog has only a negative button, labelled for download, whose
        // UpdateDialogClickListener receives this checker and the object returned by c.
        AlertDialog.Builder dialog2 = new AlertDialog.Builder(activity)
                .setTitle("更新提醒")
                .setMessage(appBeanFromString.d())
                .setNegativeButton("下载", new UpdateDialogClickListener(this, appBeanFromString));
        dialog2.show();
    }

    @Override
    public void a()
    {
        activity.closeDlgs();
        Toast.makeText(activity, "已经是最新版本！", Toast.LENGTH_SHORT).show();
    }
}
