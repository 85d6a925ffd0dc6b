/*
 * Loads one file thumbnail off the main thread. doInBackground decodes the file at position
 * through the adapter. onPostExecute sets the result on the given view, or a picture icon when
 * decoding returned null, then lowers the adapter's activeLoads count.
 */
package com.melmetec.tchat.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valtetro.yunkang.R;

class LocalFileThumbTask extends AsyncTask<Void, Void, Bitmap> {
    final LocalFileAdapter adapter;
    private final int position;
    private final ImageView thumbView;

    LocalFileThumbTask(LocalFileAdapter adapter, int position, ImageView thumbView) {
        this.adapter = adapter;
        this.position = position;
        this.thumbView = thumbView;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected Bitmap loadBitmap(Void... params) {
        // position is read when the task runs, so it must still be valid in the adapter's files
        // list at that time.
        return adapter.decodeThumbnail(adapter.files.get(position).toString());
    }

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            thumbView.setImageBitmap(bitmap);
        } else {
            thumbView.setImageResource(R.drawable.file_icon_picture);
        }
        // The count is lowered on both the image path and the fallback icon path.
        adapter.activeLoads--;
    }
}
