/*
 * Shows a burn-after-reading image full screen and reports what happened to it. onCreate sets up
 * the views and device size, registers two local broadcast receivers, reads the intent extras and
 * then loads the image. A path already marked as big is decoded and shown through a posted
 * runnable. Otherwise a placeholder and a progress label are shown while WiCacheManagement fetches
 * the big file and reports to transferCallback. Showing the big image sets the message's fire
 * state to 2 and posts delayedTask after 500 ms. sendResultAndFinish writes the final state to the
 * database, broadcasts it to the conversation page and closes the screen.
 */
package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.ImageUtil;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.io.File;

/**
 * 显示阅后即焚原图的界面
 * 当大图没有下载时，先显示默认图，下载完后再显示大图
 */
public class FireImgActivity extends BaseActivity {
    private RelativeLayout progressLayout;

    TextView progressText;
    TextView fireTimeView;
    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * 图片路径
     */
    private String imagePath;
    private String fileUrl;
    private long conversationId;
    private String messageId;
    private String fileName;
    /**
     * 焚毁时间
     */
    int fireCountTime;
    /**
     * Echoed back in the update broadcast so the conversation page can find the message.
     */
    private int position;
    /**
     * Runs ImageLoadRunnable and delayedTask on the main thread; onDestroy and ResetReceiver set
     * it to null.
     */
    Handler handler = new Handler();
    /**
     * 0---width,1---height
     */
    private int[] deviceSize = new int[2];
    private boolean isBigImage = false;

    private DestroyReceiver destroyReceiver;
    private BroadcastReceiver resetReceiver = null;

    //图片下载的回调
    final WiCacheManagement.LoadCallback transferCallback = new FireImgCacheListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_fire_img_layout);
        // initViews must run before loadImage, which writes to imageView, progressLayout and
        // progressText.
        initViews();
        loadDeviceSize();
        registerReceivers();
        // Extras must be read before loadImage, which depends on imagePath, isBigImage, fileUrl
        // and fileName.
        readExtras();
        loadImage();
    }

    private void registerReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);

        destroyReceiver = new DestroyReceiver();
        IntentFilter filter = new IntentFilter();
        // This action string must match the one DestroyReceiver compares against.
        filter.addAction("com.melmetec.thcat.destory.fire.img.broadcast");
        localBroadcastManager.registerReceiver(destroyReceiver, filter);

        resetReceiver = new ResetReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("sdk_status_chanage");
        LocalBroadcastManager.getInstance(this).registerReceiver(resetReceiver, filter2);

    }

    /**
     * Each receiver is nulled after it is unregistered, so a repeated call skips it.
     */
    private void unregisterReceivers() {
        if (destroyReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(destroyReceiver);
            destroyReceiver = null;
        }
        if (resetReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(resetReceiver);
            resetReceiver = null;
        }
    }

    /**
     * 加载移动设备的显示器尺寸
     */
    private void loadDeviceSize() {
        // Both keys must already hold Integer values in MemoryCache, since the cast is unboxed
        // into an int.
        deviceSize[0] = (Integer) MemoryCache.getInstance().getValue("deviceWidth");
        deviceSize[1] = (Integer) MemoryCache.getInstance().getValue("deviceHeight");
    }

    private void readExtras() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imgPath");
        fileUrl = intent.getStringExtra("fileUrl");
        conversationId = intent.getLongExtra("conversationId", 0);
        messageId = intent.getStringExtra("msgId");
        // With the default of 0, sendResultAndFinish records state 3 rather than 2.
        fireCountTime = intent.getIntExtra("fireCountTime", 0);
        isBigImage = intent.getBooleanExtra("isBigImage", false);
        fileName = intent.getStringExtra("fileName");
        position = intent.getIntExtra("position", 0);
    }

    private void loadImage() {
        // An empty path loads nothing, leaving the no-download placeholder set in initViews.
        if (!TextUtils.isEmpty(imagePath)) {
            if (isBigImage) {
                handler.post(new ImageLoadRunnable(imagePath));
            } else {
                File f = new File(imagePath);
                // If no local file exists at imagePath, nothing is loaded or downloaded.
                if (null == f || !f.exists()) {
                } else {
                    //设置默认图
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_picview_default_image);
                    if (null != defaultBitmap) {
                        imageView.setImageBitmap(defaultBitmap);
                    }
                    progressLayout.setVisibility(View.VISIBLE);
                    progressText.setText("0%");
                    //下载大图
                    WiCacheManagement.getInstance().getChatFilePath(fileUrl, conversationId, fileName, false, transferCallback);
                }
            }
        }
    }

    //初始化控件
    protected void initViews() {
        progressLayout = (RelativeLayout) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.mFileProccess);

        //焚毁时间显示控件
        fireTimeView = (TextView) findViewById(R.id.mFireTime);

        imageView = (ImageView) findViewById(R.id.mImage);

        // This bitmap is the one later recycled in showImage and onDestroy.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_down_load_default);//未下载时的默认图片
        imageView.setImageBitmap(bitmap);
    }

    private void showImage(String path) {
        // The progress view is hidden even when the path is empty or the file is missing.
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (null == f || !f.exists()) {
            } else {
                //释放
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
                isBigImage = true;//走到这，就肯定是大图了
                // The decode is sized against the device width and height read again from
                // MemoryCache.
                bitmap = BitmapTools.decodeWithAdaptiveQuality(path, new int[]{
                        (Integer) MemoryCache.getInstance().getValue("deviceWidth"),
                        (Integer) MemoryCache.getInstance().getValue("deviceHeight")}, false);
                // If saveAsPng returns null, the else branch clears the image view.
                bitmap = ImageUtil.saveAsPng(bitmap, path);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    //显示大图后延时执行任务
                    handler.postDelayed(delayedTask, 500);
                    //显示成功后更新消息状态为2
                    WiDbHelperMgr.getInstance().getChatMessageDao().setMessageFireState(messageId, 2);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * 显示大图后延时执行的任务
     */
    Runnable delayedTask = new FireImgCountdownRunnable(this);

    /**
     * Set to true as soon as sendResultAndFinish begins.
     */
    boolean finishing = false;

    @Override
    public void onBackPressed() {
        //发结果给当前会话页
        sendResultAndFinish();
    }

    /**
     * 发出焚毁图片结果
     */
    final void sendResultAndFinish() {
        finishing = true;
        //倒计时为0时状态为3，否则为2
        int destroyState = (fireCountTime == 0) ? 3 : 2;
        //修改焚毁图片消息数据库状态
        WiDbHelperMgr.getInstance().getChatMessageDao().setMessageFireState(messageId, destroyState);
        //修改会话中焚毁图片消息的状态
        WiDbHelperMgr.getInstance().getChatMessageDao().setConversationFireState(String.valueOf(conversationId), UserManager
                .getInstance().getCurrentUserId(), destroyState);

        //修改会话页焚毁图片消息显示
        Intent sendIntent = new Intent("com.melmetec.thcat.update.fire.img.broadcast");
        // The receiver gets the list position and the remaining time to redraw that message.
        sendIntent.putExtra("position", position);
        sendIntent.putExtra("fireCountTime", fireCountTime);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
        finish();
    }

    /**
     * 通过Handler显示大图片
     */
    class ImageLoadRunnable implements Runnable {
        String imagePath;

        ImageLoadRunnable(String path) {
            this.imagePath = path;
        }

        @Override
        public void run() {
            // The image is decoded and shown on the handler's thread, outside onCreate's call
            // stack.
            showImage(imagePath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler and the task drops this activity's references to them; posted
        // messages are not removed here.
        if (handler != null) {
            handler = null;
            delayedTask = null;
        }
        // The bitmap is recycled only if it still exists and has not already been recycled.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        if (imageView != null) imageView = null;
        unregisterReceivers();
    }

    private class DestroyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null broadcasts and broadcasts without an action are ignored.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.melmetec.thcat.destory.fire.img.broadcast")) {
                // Shows a toast saying the message has been withdrawn, then closes without calling
                // sendResultAndFinish, so no fire state is written.
                PopupDialogManager.getInstance().showToast(FireImgActivity.this, "该消息已被撤销!");
                finish();
            }
        }

    }

    private class ResetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //SDK连接状态改变时走这里
            if (handler != null) {
                handler = null;
                delayedTask = null;
            }
        }

    }

}
