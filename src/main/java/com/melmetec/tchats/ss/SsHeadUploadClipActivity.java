/*
 * Crop step for a picked image. It decodes the file path passed as the "bitmap" extra, scaled to
 * the device size cached in MemoryCache, corrects its orientation and shows it in ClipImageLayout.
 * On completion it crops, saves a JPEG-compressed copy at quality 60 in the avatar cache
 * directory, and broadcasts the saved path locally under the upload-image action before finishing.
 * Both bitmaps are recycled in onDestroy.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.ImageUtil;
import com.melmetec.tchat.view.ClipImageLayout;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/**
 * 上传图像剪切
 * 
 */
public class SsHeadUploadClipActivity extends BaseActivity implements View.OnClickListener {

    private ClipImageLayout clipLayout; // 图像剪切
    private Button backBtn; // 返回键
    private TextView successText; // 完成响应
    /**
     * Key passed to CacheDirs to choose the directory for saved crops.
     */
    private static final int IMAGE_TYPE_AVATAR = 10010;
    private Bitmap clipBitmap;
    private Bitmap srcBitmap;

    // 设备宽高
    private int[] deviceSize = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_clip);
        initViews();
        // Views must exist and deviceSize be filled before decoding, since the decode uses
        // those sizes and the result goes into clipLayout.
        loadSourceImage();

    }

    private void loadSourceImage() {
        String imgPath = getIntent().getStringExtra("bitmap");
        Logger.logDebug("tm", "PictureUtil.getNormalBitmap(path)");
        srcBitmap = BitmapTools.decodeWithAdaptiveQuality(imgPath, deviceSize, false);
        Logger.logDebug("tm", "PictureUtil.getNormalBitmap(path)");
        // If decoding fails or the path is empty, the clip layout is left without an image.
        if ((srcBitmap != null) && !TextUtils.isEmpty(imgPath)) {
            srcBitmap = ImageUtil.fixOrientation(srcBitmap, imgPath);

            clipLayout.setClipBitmap(srcBitmap);
        }
    }

    private void initViews() {
        // The cached values are cast to Integer and unboxed into the array.
        deviceSize[0] = (Integer) MemoryCache.getInstance().getIntValue("deviceWidth");
        deviceSize[1] = (Integer) MemoryCache.getInstance().getIntValue("deviceHeight");

        backBtn = (Button) findViewById(R.id.mBack);
        successText = (TextView) findViewById(R.id.mSuccess);
        clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        backBtn.setOnClickListener(this);
        successText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is checked before recycling, since either may be null or already recycled.
        if ((srcBitmap != null) && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }

        if ((clipBitmap != null) && !clipBitmap.isRecycled()) {
            clipBitmap.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mBack:
            finish();
            break;
        case R.id.mSuccess:
            if (clipLayout != null) {
                clipBitmap = clipLayout.clip();
                String dir = CacheDirs.getDirPath(IMAGE_TYPE_AVATAR);
                // Quality 60 trades image detail for a smaller upload.
                String path = ImageUtil.saveCompressed(clipBitmap, dir, 60);
                Logger.logDebug("Test", "lqh选取bitmap 保存到sdcard-->" + path);
                // The same action string that SsCertificationAuditActivity registers for; the
                // receiver reads the path from "imgPath".
                Intent intentSelf = new Intent("com.melmetec.tchat.upload.image.broadCast");
                intentSelf.putExtra("imgPath", path);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentSelf);
                finish();
            }
            break;

        default:
            break;
        }

    }
}
