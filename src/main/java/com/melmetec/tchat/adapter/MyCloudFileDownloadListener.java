/*
 * Receives the cache manager's download callbacks for cloud files and writes the result or
 * progress into the adapter's downloadResults entry for the URL key. Callbacks for keys with no
 * entry are ignored. Entries whose URL the adapter no longer contains are removed instead of
 * updated. Each update posts a NotifyRunnable to the adapter's handler, so the list refresh runs
 * there and not inside the callback.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.file.FileDownloadResult;

class MyCloudFileDownloadListener implements WiCacheManagement.LoadCallback {

    final MyCloudFileExpandAdapter adapter;

    MyCloudFileDownloadListener(final MyCloudFileExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(final String key, final String path, final int result) {
        MyCloudFileExpandAdapter.log("fileLoaded key " + key + " result = path =" + path + "result=" + result);
        final FileDownloadResult downloadResult = adapter.downloadResults.get(key);
        if (downloadResult == null) {
            MyCloudFileExpandAdapter.log("fileLoaded key list has no result");
            return;
        }
        // Removing the stale entry keeps the map from holding files that the list no longer
        // contains.
        if (!adapter.containsUrl(key)) {
            MyCloudFileExpandAdapter.log("fileLoaded remve key = " + key);
            adapter.downloadResults.remove(key);
            return;
        }
        downloadResult.setDownloadResult(result);
        adapter.downloadResults.put(key, downloadResult);
        adapter.handler.post(adapter.new NotifyRunnable());
    }

    @Override
    public void onProgress(final String key, final int process) {
        MyCloudFileExpandAdapter.log("fileLoaded 下载进度, 刷新UI完成  key " + key + " process = " + process);
        final FileDownloadResult downloadResult = adapter.downloadResults.get(key);
        if (downloadResult == null) {
            MyCloudFileExpandAdapter.log("fileLoadProcess key list has no result");
            return;
        }
        if (!adapter.containsUrl(key)) {
            MyCloudFileExpandAdapter.log("fileLoadProcess remve key = " + key);
            adapter.downloadResults.remove(key);
            return;
        }
        // Only the progress changes here; the result field keeps its last value.
        downloadResult.setDownloadProgress(process);
        adapter.downloadResults.put(key, downloadResult);
        adapter.handler.post(adapter.new NotifyRunnable());
    }

}
