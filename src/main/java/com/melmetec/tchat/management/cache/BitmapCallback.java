package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;

/**
 * <p>This interface will call back the bitmap to the users as soon as tha process
 * of loading bitmap has been done.</p>
 */
public interface BitmapCallback {

    /**
     * Called once loading has finished; the bitmap may be null when loading fails.
     */
    void onPhotoReady(Bitmap bitmap);

}
