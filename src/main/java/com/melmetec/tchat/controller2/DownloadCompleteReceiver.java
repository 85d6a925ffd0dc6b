/*
 * Listens for download-complete broadcasts and starts installing the APK once the download that
 * AppUpdateManager tracks has succeeded.
 */
package com.melmetec.tchat.controller2;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final AppUpdateManager controller;

    DownloadCompleteReceiver(AppUpdateManager controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id from the intent is only logged; the query below filters by controller.downloadId
        // instead.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        controller.logInfo(downloadId+"");
        controller.logInfo("[checkAppVersion] -- onReceive run : sDownloadId = " + controller.downloadId);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(controller.downloadId);
        Cursor cur = controller.downloadManager.query(query);
        // Nothing changes when no row is found. Once a row is read, the download state resets for
        // any status, and only a successful status triggers installation.
        if ((cur != null) && cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cur.getInt(columnIndex);

            controller.logInfo("[mDownloadReceiver] -- download Id : " + controller.downloadId + ", status : " + status);

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    controller.startInstall(controller.apkPath);
                    break;

                default:
                    break;
            }

            //reset the download state
            controller.downloadId = -1L;
            controller.forceUpdating = false;
        }
    }
}
