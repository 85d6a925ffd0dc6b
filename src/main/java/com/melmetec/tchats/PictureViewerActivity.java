/*
 * Shows one chat image full screen, decoded to fit the device size stored in MemoryCache and
 * rotated by its EXIF data. When the intent marks the image as not full size and the local file
 * exists, that file is shown while WiCacheManagement fetches the chat file, with downloadListener
 * as its callback. loadImage later swaps in the new file, sets isBigImage and hides the loading
 * view. Forwarding requires isBigImage, saving copies the current file into a saveImg folder, and
 * the back key closes the screen.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.ImageUtil;
import com.melmetec.tchat.util.MediaOpener;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.io.File;

public class PictureViewerActivity extends Activity {
	private static final String SAVE_FOLDER_NAME = "saveImg"; // 保存文件夹名
	private ImageView backButton;
	private ImageView imageView;
	private String msgId = "";
	private long conversationId = 0;
	private boolean isSaved = false;
	private String imagePath = "";
	private boolean isBigImage = false;
	private String fileUrl = "";
	private String fileName;
	private Bitmap bitmap;
	private View loadingView;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler();
	private int[] deviceSize = new int[2]; // 设备的长宽

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_viewer);
		// Both loadDeviceSize and findViews must run before loadIntentData, which decodes against
		// deviceSize and writes into imageView and loadingView.
		loadDeviceSize();
		findViews();
		bindListeners();
		loadIntentData();
	}
	
	private void loadDeviceSize(){
		// The values are cast to Integer and unboxed, so both keys must already hold integers in
		// MemoryCache.
		this.deviceSize[0] = (Integer) MemoryCache.getInstance().getValue("deviceWidth");
		this.deviceSize[1] = (Integer) MemoryCache.getInstance().getValue("deviceHeight");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the bitmap that loadImage keeps in the field is recycled; the ones decoded in
		// loadIntentData are held only by the ImageView.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}

	private void loadIntentData() {
		Intent intent = this.getIntent();
		this.imagePath = intent.getStringExtra("imgPath");
		this.msgId = intent.getStringExtra("msgId");
		this.fileUrl = intent.getStringExtra("fileUrl");
		this.conversationId = intent.getLongExtra("conversationId", 0l);
		this.isBigImage = intent.getBooleanExtra("isBigImage", false);
		this.fileName = intent.getStringExtra("fileName");
		if (!TextUtils.isEmpty(imagePath)) {
			// An image already marked full size is decoded at once, with no download.
			if (this.isBigImage) {
				Bitmap bm = BitmapTools.decodeWithAdaptiveQuality(imagePath,this.deviceSize,false);
				bm = ImageUtil.rotateByExif(bm, imagePath);
				if(null != bm && null != imageView){
					imageView.setImageBitmap(bm);
				}
			} else {
				File originFile = new File(imagePath);
				if (originFile != null && originFile.exists()) {
					Bitmap bm = BitmapTools.decodeWithAdaptiveQuality(imagePath,this.deviceSize,false);
					bm = ImageUtil.rotateByExif(bm, imagePath);
					if(bm != null){
						// The loading view is shown only when the local file decoded; the download
						// request below is issued either way once the file exists.
						this.loadingView.setVisibility(View.VISIBLE);
						imageView.setImageBitmap(bm);
					}
					WiCacheManagement.getInstance().getChatFilePath(fileUrl, this.conversationId,fileName,false, downloadListener);
				}
			}
		}
	}

	/**
	 * Posts the work to handler, which was created along with the activity on its thread, so the
	 * runnable runs after the caller returns.
	 */
	final void loadImageAsync(String path) {
		PictureToastRunnable r = new PictureToastRunnable(this, path);
		handler.post(r);
	}

	private void loadImage(String imgPath) {
		if (!TextUtils.isEmpty(imgPath)) {
			File originFile = new File(imgPath);
			if (originFile != null && originFile.exists()) {
				// Recycles the previous full image before decoding its replacement, so the field
				// holds one bitmap at a time.
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
					bitmap = null;
				}
				this.imagePath = imgPath;
				// Marks the image as full size, which is what forwardImage checks before allowing
				// a forward.
				this.isBigImage = true;
				this.bitmap = BitmapTools.decodeWithAdaptiveQuality(imagePath,this.deviceSize,false);
				this.bitmap = ImageUtil.rotateByExif(bitmap, imagePath);
				if(bitmap != null){
					this.loadingView.setVisibility(View.GONE);
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	private void findViews() {
		this.backButton = (ImageView) super.findViewById(R.id.mBack);
		this.imageView = (ImageView) super.findViewById(R.id.showImg);
		this.loadingView = super.findViewById(R.id.loading);
		this.loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * 获取保存图片文件夹路径
	 */
	public static String getSaveDir() {
		// Falls back to the app's files directory when external storage is not mounted.
		File baseFile = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory() : App.getAppContext()
				.getFilesDir();
		 String folderName = App.getAppContext().getString(R.string.app_data_path);
		// With external storage at /storage/emulated/0, for example, the result is
		// /storage/emulated/0/<app_data_path>/saveImg. The directory is created before the path is
		// returned.
		String folderPath = new StringBuilder().append(baseFile.getPath())
				.append("/").append(folderName).append("/")
				.append(SAVE_FOLDER_NAME).toString();
		FileUtil.makeDir(folderPath);
		return folderPath;
	}
	
	private void bindListeners() {
		imageView.setOnClickListener(new PictureViewerBackClickListener(this));
		imageView.setOnLongClickListener(new PictureViewerLongClickListener(this));
		backButton.setOnClickListener(new PictureViewerCloseClickListener(this));
	}


	/**
	 * Only a fully loaded image can be forwarded; otherwise a toast explains why.
	 */
	final void forwardImage() {
		if (isBigImage) {
			forwardMessage(msgId, conversationId, imagePath,
					isSaved, 1);
		} else {
			PopupDialogManager.getInstance().showToast(
					PictureViewerActivity.this,
					getResources().getString(R.string.no_download_success_not_forward));
		}
	}

	/**
	 * Copies the current image into getSaveDir under its own file name. An existing file of that
	 * name is not overwritten, and the toast shows the existing path. The popup is closed in every
	 * case, including an empty path.
	 */
	final void saveImage() {
		String saveDir = getSaveDir();
		if (!TextUtils.isEmpty(imagePath)) {
			String fileName = imagePath.substring(
					imagePath.lastIndexOf("/") + 1, imagePath.length());
			String savePath = new StringBuilder(saveDir).append("/")
					.append(fileName).toString();
			if (FileUtil.isFileExists(savePath)) {
				PopupDialogManager.getInstance().showToast(PictureViewerActivity.this,getResources().getString(R.string.picsaveto) + savePath);
			} else {
				boolean result = FileUtil.copyFile(imagePath, savePath);
				if (result) {
					PopupDialogManager.getInstance().showToast(PictureViewerActivity.this,getResources().getString(R.string.picsaveto) + savePath);
					// 保存完成后强制media更新
					MediaOpener opener = new MediaOpener(App.appContext);
					opener.scanFile(savePath,"image/*");
				} else {
					PopupDialogManager.getInstance().showToast(PictureViewerActivity.this,getResources().getString(R.string.savefailure));
				}
			}
		}
		PopupDialogManager.getInstance().closePopup();
	}

	/**
	 * 消息转发
	 */
	private void forwardMessage(String msgId, long conversationId, String content, boolean isSaved,int type) {
		// Only content and type reach the contact picker; msgId, conversationId and isSaved are
		// accepted but not put in the intent.
		Intent intent = new Intent(this,
				SelectContactWithOrgListActivity.class);
		intent.putExtra("from_key", 2); // 来自其他界面的转发
		intent.putExtra("forward_msg_content", content);
		intent.putExtra("forward_msg_type", type);
		startActivity(intent);
		PopupDialogManager.getInstance().closePopup();
		finish();
	}

	/**
	 * 下载文件监听
	 */
	final WiCacheManagement.LoadCallback downloadListener = new PictureDownloadListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is consumed, since true is returned for all keys; only back acts.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return true;
	}

	/**
	 * Runs loadImage on the given path when it is posted to a handler.
	 */
	class ImageLoadRunnable implements Runnable {
		String path;

		ImageLoadRunnable(String path) {
			this.path = path;
		}

		@Override
		public void run() {
			loadImage(path);
		}
	}
}
