/*
 * Handles the download button of one cloud file row, using the file URL as the key into the
 * adapter's shared downloadResults map. An empty local path means the file is not on disk. In that
 * case a download is started through the cache manager, the adapter's download listener receives
 * its callbacks, and a map entry is recorded so later taps do not start it again. A non-empty path
 * means the file is present, so the file is recorded as finished and opened.
 */
package com.melmetec.tchat.adapter;

import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.file.FileDownloadResult;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;

class CloudFileDownloadClickListener implements View.OnClickListener {

    final MyCloudFileExpandAdapter adapter;

    private final MyCloudFileExpandAdapter.ChildViewHolder holder;
    private final String localPath;
    private final CollectFileRequest.FileInfo fileInfo;

    CloudFileDownloadClickListener(final MyCloudFileExpandAdapter adapter,
                                   final String localPath, final CollectFileRequest.FileInfo fileInfo,
                                   final MyCloudFileExpandAdapter.ChildViewHolder holder) {
        this.adapter = adapter;
        this.localPath = localPath;
        this.fileInfo = fileInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // A null path does nothing at all, unlike an empty path, which starts a download.
        if (localPath == null) {
            return;
        }

        if (TextUtils.isEmpty(localPath)) {
            // The map entry also serves as the in-flight marker. While it exists, further taps
            // only refresh this row's button and progress bar.
            if (!adapter.downloadResults.containsKey(fileInfo.getUrl())) {
                if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
                    PopupDialogManager.getInstance().showToast(adapter.activity
                            , "网络不可用，请检查网络设置!");
                    return;
                }
                WiCacheManagement.getInstance().getCollectFilePath(fileInfo.getUrl(), fileInfo.getfName(),
                        adapter.downloadListener);
                // The entry is stored with result 2 and progress 0. MyCloudFileDownloadListener
                // drops any callback whose key has no entry.
                final FileDownloadResult downloadResult = new FileDownloadResult();
                downloadResult.setDownloadResult(2);
                downloadResult.setDownloadProgress(0);
                adapter.downloadResults.put(fileInfo.getUrl(), downloadResult);
            }
            adapter.updateDownloadButton(holder.downloadButton, fileInfo.getUrl(), fileInfo.getfName());
            adapter.updateDownloadProgress(holder.downloadProgress, fileInfo.getUrl(), fileInfo.getfName());
        } else {
            // Result 0 and progress 100 are stored before the file opens, so later redraws of this
            // row read a full progress value.
            final FileDownloadResult downloadResult = new FileDownloadResult();
            downloadResult.setDownloadResult(0);
            downloadResult.setDownloadProgress(100);
            adapter.downloadResults.put(fileInfo.getUrl(), downloadResult);
            adapter.openFile(fileInfo);
        }
    }
}
