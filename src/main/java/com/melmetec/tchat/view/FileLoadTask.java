/*
 * Lists a directory on a background thread, then fills FileLayout's list on the UI thread.
 * doInBackground only calls FileUtil.listFilesSorted and keeps the result in listed. onPostExecute
 * drops results for a directory that is no longer shown. Otherwise it either shows the empty view
 * or builds a new adapter, whose files it then replaces with folders first and regular files
 * after, each group sorted by its own comparator. A failed listing shows a toast and leaves the
 * list untouched.
 */
package com.melmetec.tchat.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melmetec.tchat.adapter.LocalFileAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FileLoadTask extends
        AsyncTask<Void, Integer, Boolean> {
    FileLoadTask(FileLayout fileLayout, String path) {
        this.fileLayout = fileLayout;
        this.path = path;
    }

    protected Boolean doInBackground(Void... params) {
        try {
            // Any exception from the listing makes the task report false, so onPostExecute shows
            // the failure toast instead.
            listed = FileUtil.listFilesSorted(path);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            // Enables AppState only when this result is for the directory now shown; a late result
            // for an older path disables it and is dropped.
            if (fileLayout.currentDir.getAbsolutePath().equals(path)) {
                AppState.setEnabled(true);
            } else {
                AppState.setEnabled(false);
                return;
            }
            // listed is read only here. AsyncTask runs onPostExecute after doInBackground has
            // finished, so the value is already set.
            fileLayout.files = listed;
            // An empty listing hides the list and shows the empty view with the file_no image. If
            // decodeResource returns null, the image is left as it was.
            if (fileLayout.files.size() == 0) {
                fileLayout.listView.setVisibility(View.GONE);
                fileLayout.emptyView.setVisibility(View.VISIBLE);
                Bitmap bmp = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.file_no);
                if (null != bmp) {
                    fileLayout.emptyImage.setImageBitmap(bmp);
                }
            } else {
                fileLayout.listView.setVisibility(View.VISIBLE);
                fileLayout.emptyView.setVisibility(View.GONE);
                // Clears any image left on the empty view from an earlier empty directory.
                fileLayout.emptyImage.setImageBitmap(null);
                // The new adapter starts from the raw listing, and the saved selection is restored
                // before the grouped list replaces its contents.
                fileLayout.adapter = new LocalFileAdapter(fileLayout.context, fileLayout.files);
                fileLayout.listView.setAdapter(fileLayout.adapter);
                fileLayout.listView.setSelection(fileLayout.selection);
                // Clearing first keeps entries from a previously shown directory out of the groups
                // that classifyFiles fills.
                fileLayout.folders.clear();
                fileLayout.regularFiles.clear();
                fileLayout.classifyFiles(fileLayout.files);
                Collections.sort(fileLayout.folders, new FolderComparator(this));
                Collections.sort(fileLayout.regularFiles, new FileComparator(this));
                // Folders fill the first positions and regular files follow, e.g. two folders and
                // three files give positions 0 to 1 for folders and 2 to 4 for files.
                List result = new ArrayList();
                result.addAll(fileLayout.folders);
                result.addAll(fileLayout.regularFiles);
                fileLayout.adapter.setFiles(result);
                fileLayout.adapter.setSelectedPosition(-1);
                fileLayout.adapter.notifyDataSetChanged();
            }
        } else {
            // The failure message is shown in the layout's context and the current list stays as
            // it was.
            Toast.makeText(fileLayout.context, "查询失败", Toast.LENGTH_LONG).show();
        }
    }

    final FileLayout fileLayout;
    private final String path;
    private List listed;
}
