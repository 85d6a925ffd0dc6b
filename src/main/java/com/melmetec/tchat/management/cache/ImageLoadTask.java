/*
 * AsyncTask whose background step only submits a decode to the cache manager's single worker
 * thread. The picture reaches the view later through ImageLoadCallback, once the decode is
 * delivered.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 
 * @description 图片异步加载类
 *
 */
class ImageLoadTask extends AsyncTask {
	@Override
    protected Object doInBackground(Object ... params) {
	    return loadBitmap();
    }

	@Override
    protected void onPostExecute(Object result) {
	    showBitmap((Bitmap)result);
    }
	private final int maxWidth;
    private final ImageView view;
    private final String path;
	final ImageCacheManager cache;

    ImageLoadTask(ImageCacheManager imageCacheManager, int maxWidth, String path, ImageView imageView) {
        super();
		this.cache = imageCacheManager;
        this.maxWidth = maxWidth;
        this.path=path;
        this.view = imageView;
    }


	protected Bitmap loadBitmap(Void... params) {
	    // decodeAsync always returns null, so doInBackground yields null and showBitmap sets
	    // nothing; only the callback updates the view.
	    return cache.decodeAsync(maxWidth, path, new ImageLoadCallback(this,view));
    }


	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	}


	protected void showBitmap(Bitmap bitmap) {
		if (null != bitmap) {
			view.setImageBitmap(bitmap);
		}
    }
}
